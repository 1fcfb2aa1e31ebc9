/*
 * Plain data holder for one group in the multi-level tree list: an integer id, a display name, a
 * color value as an int, and the list of third-level child entries shown inside the group.
 */
package com.quareren.minshi.greatteacher.tree.entity;

import java.util.ArrayList;

public class ChildSpinnerEntity {

	private int cID;
	private String groupName;
	private int groupColor;
	/**
	 * Holds the setter's list reference directly, so changes made by the caller to that list show
	 * up here.
	 */
	private ArrayList<ThreeChildEntity> childNames;// 3级列表内部显示内容

	public int getcID() {
		return cID;
	}

	public void setcID(int cID) {
		this.cID = cID;
	}

	public int getGroupColor() {
		return groupColor;
	}

	public String getGroupName() {
		return groupName;
	}

	public ArrayList<ThreeChildEntity> getChildNames() {
		return childNames;
	}

	public void setGroupColor(int groupColor) {
		this.groupColor = groupColor;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setChildNames(ArrayList<ThreeChildEntity> childNames) {
		this.childNames = childNames;
	}
}
