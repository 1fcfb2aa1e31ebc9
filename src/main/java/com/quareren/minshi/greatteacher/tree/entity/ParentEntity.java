/*
 * Holds one province row for ParentAdapter: the name and colour its group view shows, and the city
 * list whose size gives the group's child count, with a null list counting as none.
 */
package com.quareren.minshi.greatteacher.tree.entity;

import java.util.ArrayList;

/**
 * 一级列表（省份）：名称、颜色、id 和二级列表（城市）
 */
public class ParentEntity {

	private int pID;
	private String groupName;
	private int groupColor;
	private ArrayList<ChildEntity> childs;// 2级列表

	public void setpID(int pID) {
		this.pID = pID;
	}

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

	public ArrayList<ChildEntity> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<ChildEntity> childs) {
		this.childs = childs;
	}
}
