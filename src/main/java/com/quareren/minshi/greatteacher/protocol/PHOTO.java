/*
 * ActiveAndroid model for one image in three forms, small, thumb and the full url, copied field by
 * field to and from JSON with matching keys.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/** 图片信息 */
@Table(name = "PHOTO")
public class PHOTO  extends Model{
	@Column(name = "small")
	public String small;
	@Column(name = "thumb")
	public String thumb;
	@Column(name = "url")
	public String url;
	/**
	 * Null input leaves the fields untouched; a missing key becomes an empty string.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			small = jsonObject.optString("small");
			thumb = jsonObject.optString("thumb");
			url = jsonObject.optString("url");
		}
	}
    							
	/**
	 * Null fields are left out rather than written as JSON null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("small", small);
		localItemObject.put("thumb", thumb);
		localItemObject.put("url", url);
		return localItemObject;
	}

}
