/*
 * ActiveAndroid model holding three lists of dictionary items, a178, a179 and a196, reachable only
 * through their getters and setters.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.List;

/**
 * Mapped to the table named USER; all three lists start null and nothing here fills them.
 */
@Table(name = "USER")
public class DICTIONARY_ENTITY extends Model {
	private List<DICTIONARY_ITEMS> a178;
	private List<DICTIONARY_ITEMS> a179;
	private List<DICTIONARY_ITEMS>a196;
	public List<DICTIONARY_ITEMS> getA178() {
		return a178;
	}
	public void setA178(List<DICTIONARY_ITEMS> a178) {
		this.a178 = a178;
	}
	public List<DICTIONARY_ITEMS> getA179() {
		return a179;
	}
	public void setA179(List<DICTIONARY_ITEMS> a179) {
		this.a179 = a179;
	}
	public List<DICTIONARY_ITEMS> getA196() {
		return a196;
	}
	public void setA196(List<DICTIONARY_ITEMS> a196) {
		this.a196 = a196;
	}
	
}
