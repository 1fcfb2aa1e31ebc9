/*
 * Serializable holder for one chat message: sender and recipient identifiers and names, content, a
 * creation date kept as a string, and several int fields. Every field is public and also has a
 * getter and setter pair, so direct access and the accessors read and write the same value.
 * Nothing is checked: strings may be null and the ints take any value.
 */
package com.quareren.minshi.greatteacher.qqchat.bean;

import java.io.Serializable;

public class ChatInfo  implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable while this value is unchanged; changing it
	 * makes older serialized objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6240488099748291325L;
	
	public String TalkInfoGUID;
	public String FromUserGUID;
	public String FromUserName;
	public String ToUSerGUID;
	public String ToUSerName;
	public String Content;
	public String CreateDate;
	
	/**
	 * These ints are 0 until set, and the setters store any int without a range check.
	 */
	public int IfReceive_Client;
	public int IfReceive_Server;
	public int fromOrTo;
	
	public int ToUserType;
	
	
	public String getTalkInfoGUID() {
		return TalkInfoGUID;
	}
	
	public void setTalkInfoGUID(String TalkInfoGUID) {
		this.TalkInfoGUID = TalkInfoGUID;
	}
	
	
	public String getFromUserGUID() {
		return FromUserGUID;
	}
	
	public void setFromUserGUID(String FromUserGUID) {
		this.FromUserGUID = FromUserGUID;
	}
	
	
	public String getFromUserName() {
		return FromUserName;
	}
	
	public void setFromUserName(String FromUserName) {
		this.FromUserName = FromUserName;
	}
	
    
	/**
	 * The accessor names keep the field's "USer" capitalization, so callers must use these exact
	 * names.
	 */
	public String getToUSerGUID() {
		return ToUSerGUID;
	}
	public void setToUSerGUID(String ToUSerGUID) {
		this.ToUSerGUID = ToUSerGUID;
	}
	
	
	public String getToUSerName() {
		return ToUSerName;
	}
	
	public void setToUSerName(String ToUSerName) {
		this.ToUSerName = ToUSerName;
	}
	
	public String getContent() {
		return Content;
	}
	
	public void setContent(String Content) {
		this.Content = Content;
	}
	
	public String getCreateDate() {
		return CreateDate;
	}
	
	public void setCreateDate(String CreateDate) {
		this.CreateDate = CreateDate;
	}
	
	public int getIfReceive_Client() {
		return IfReceive_Client;
	}
	
	public void setIfReceive_Client(int IfReceive_Client) {
		this.IfReceive_Client = IfReceive_Client;
	}
	
	public int getIfReceive_Server() {
		return IfReceive_Server;
	}
	
	public void setIfReceive_Server(int IfReceive_Server) {
		this.IfReceive_Server = IfReceive_Server;
	}
	
	public int getFromOrTo() {
		return fromOrTo;
	}
	
	public void setFromOrTo(int fromOrTo) {
		this.fromOrTo = fromOrTo;
	}
	
	public int getToUserType() {
		return ToUserType;
	}
	
	public void setToUserType(int ToUserType) {
		this.ToUserType = ToUserType;
	}

	

}
