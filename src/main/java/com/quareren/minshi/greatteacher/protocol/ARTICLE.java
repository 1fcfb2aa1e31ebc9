/*
 * ActiveAndroid model for an article with short title, id and title, copied from and to JSON under
 * the same keys.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/** 文章 */

@Table(name = "ARTICLE")

public class ARTICLE extends Model  {
	/*短标题*/
	@Column(name = "short_title")
	public String short_title;
	/**
	 * Stored in the ARTICLE_id column while the JSON key is plain id.
	 */
	@Column(name = "ARTICLE_id")
	public String  id;
	/*标题*/
	@Column(name = "title")
	public String  title;

	/**
	 * A null object leaves the fields unchanged; optString turns a missing key into an empty
	 * string, not null.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			short_title = jsonObject.optString("short_title");
			id = jsonObject.optString("id");
			title = jsonObject.optString("title");
		}
	}
    							
	/**
	 * JSONObject.put with a null value drops the key, so unset fields are left out.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("short_title", short_title);
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		return localItemObject;
	}

}
