/*
 * ActiveAndroid model for a message with content, action, parameter, time, id, custom data and
 * creation time. Each field is read from and written to JSON under its own name. The one exception
 * is id, whose database column is message_id.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/** 消息 */

@Table(name = "MESSAGE")
public class MESSAGE extends Model {
    /*内容*/
	@Column(name = "content")
	public String content;
	/*行为*/
	@Column(name = "action")
	public String action;
	/*参数*/
	@Column(name = "parameter")
	public String parameter;
	/*时间*/
	@Column(name = "time")
	public String time;
	/*ID*/
	@Column(name = "message_id")
	public int id;
	/*其他*/
	@Column(name = "custom_data")
	public String custom_data;
	/*生成时间*/
	@Column(name = "created_at")
	public String created_at;
	/**
	 * Null input leaves every field as it was; absent string keys become empty strings, and an
	 * absent or non-numeric id becomes 0.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			 content = jsonObject.optString("content");
			 action = jsonObject.optString("action");
			 parameter = jsonObject.optString("parameter");
			 time = jsonObject.optString("time");
			 id = jsonObject.optInt("id");
			 custom_data = jsonObject.optString("custom_data");
			 created_at = jsonObject.optString("created_at");
		}
	}
	/**
	 * id is written on every call because an int cannot be null, while a null string field loses
	 * its key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("content", content);
		localItemObject.put("action", action);
		localItemObject.put("parameter", parameter);
		localItemObject.put("time", time);
		localItemObject.put("id", id);
		localItemObject.put("custom_data", custom_data);
		localItemObject.put("created_at", created_at);
		return localItemObject;
	}
}
