package com.quareren.minshi.greatteacher.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息（FLOW_DONE_DATA.order_info）。No code reads any of its fields, so it keeps the object
 * it was filled from as it is and writes it back unchanged.
 */
public class ORDER_INFO {

	private JSONObject data = new JSONObject();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A null argument keeps the previous object.
			data = jsonObject;
		}
	}

	public JSONObject toJson() throws JSONException {
		// The held object itself is returned, so edits to it change this ORDER_INFO.
		return data;
	}
}
