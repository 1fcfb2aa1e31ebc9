/*
 * Holds one city row for ParentAdapter: a name, a text colour passed to setTextColor, and the
 * district names drawn inline beneath it; childNames may stay null, which ParentAdapter shows as
 * no districts.
 */
package com.quareren.minshi.greatteacher.tree.entity;

import java.util.ArrayList;

/**
 * 二级列表（城市）：名称、颜色和三级列表（区县）的名称
 */
public class ChildEntity {

	private String groupName;
	private int groupColor;
	private ArrayList<String> childNames;// 3级列表内部显示内容

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupColor() {
		return groupColor;
	}

	public void setGroupColor(int groupColor) {
		this.groupColor = groupColor;
	}

	public ArrayList<String> getChildNames() {
		return childNames;
	}

	public void setChildNames(ArrayList<String> childNames) {
		this.childNames = childNames;
	}
}
