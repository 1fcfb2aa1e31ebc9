/*
 * Mutable contact record: id, user name, avatar, a count, creation date and group type, each
 * exposed through a getter and setter.
 */
package com.quareren.minshi.greatteacher.protocol;

public class C_CONTACT_ENTITY {
	private String contact_id;
	private String UserName;
	private String avatar;
	private int cnt;
	private String CreateDate;
	private int GroupType;
	/**
	 * Leaves every field null or zero.
	 */
	public C_CONTACT_ENTITY() {
		super();
	}
	/**
	 * Sets only name, avatar and creation date; contact_id, cnt and GroupType keep their defaults
	 * until set.
	 */
	public C_CONTACT_ENTITY(String userName, String avatar, String createDate) {
		super();
		this.UserName = userName;
		this.avatar = avatar;
		this.CreateDate = createDate;
	}
	public int getGroupType() {
		return GroupType;
	}
	public void setGroupType(int groupType) {
		GroupType = groupType;
	}
	public String getContact_id() {
		return contact_id;
	}
	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
		
	
	public String getCreateDate() {
		return CreateDate;
	}
	/**
	 * The parameter is named modifyTime but writes CreateDate, the same field getCreateDate
	 * returns.
	 */
	public void setCreateDate(String modifyTime) {
		this.CreateDate = modifyTime;
	}
	
	
}
