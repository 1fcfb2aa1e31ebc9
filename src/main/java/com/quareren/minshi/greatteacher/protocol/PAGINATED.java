/*
 * ActiveAndroid model for paging info, total, more flag and count, all ints read from and written
 * to JSON.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/** 分页信息 */

@Table(name = "PAGINATED")
public class PAGINATED extends Model  {
	/*总页数*/
	@Column(name = "total")
	public int total;
	/*是否有更多*/
	@Column(name = "more")
	public int more;
	/*总条目数*/
	@Column(name = "count")
	public int count;
	/**
	 * A missing or non-numeric value becomes 0, so an absent more flag cannot be told apart from
	 * an explicit 0.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			total = jsonObject.optInt("total");
			more = jsonObject.optInt("more");
			count = jsonObject.optInt("count");
		}
	}
	/**
	 * All three keys are present in every output because ints cannot be null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("total", total);
		localItemObject.put("more", more);
		localItemObject.put("count", count);
		return localItemObject;
	}
}
