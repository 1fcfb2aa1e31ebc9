/*
 * Read-only id and name pair for one dictionary entry.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 字典项
 */
public class DICTIONARY_ITEMS {

	private int id;		//ID
	private String name;	//名称

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
