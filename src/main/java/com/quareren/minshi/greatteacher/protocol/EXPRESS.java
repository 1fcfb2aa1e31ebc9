/*
 * ActiveAndroid model for one logistics entry, a time and its text, copied from and to JSON under
 * the keys time and context.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/** 物流信息 */

@Table(name = "EXPRESS")
public class EXPRESS extends Model {
    /*时间*/
	@Column(name = "time")
	public String time;
	/*内容*/
	@Column(name = "context")
	public String context;
	/**
	 * Null input changes nothing; missing keys become empty strings.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			time = jsonObject.optString("time");
			context = jsonObject.optString("context");
		}
	}
	/**
	 * A null field is left out of the output object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("time", time);
		localItemObject.put("context", context);
		return localItemObject;
	}
}
