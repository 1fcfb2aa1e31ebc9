/*
 * Holds one district entry: a numeric id and the name that CListSpinnerAdapter shows.
 */
package com.quareren.minshi.greatteacher.tree.entity;

/**
 * 三级列表（区县）：id 和名称
 */
public class ThreeChildEntity {

	private int tID;
	private String groupName;

	public int gettID() {
		return tID;
	}

	public void settID(int tID) {
		this.tID = tID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
