/*
 * Model for the result of placing an order: nested order info, order number and order id. fromJson
 * hands the nested object to ORDER_INFO, and toJson writes it back.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/** 下单结果数据 */

@Table(name = "FLOW_DONE_DATA")
public class FLOW_DONE_DATA extends Model {
	/*订单信息*/
	@Column(name = "order_info")
	public ORDER_INFO order_info;
	/*订单编号*/
	@Column(name = "order_sn")
	public String order_sn;
	/*订单id*/
	@Column(name = "order_id")
	public int order_id;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A fresh ORDER_INFO is built and assigned even when the key is absent, so after
			// parsing non-null input order_info is not null.
			ORDER_INFO order_info = new ORDER_INFO();
			order_info.fromJson(jsonObject.optJSONObject("order_info"));
			this.order_info = order_info;
			order_sn = jsonObject.optString("order_sn");
			// A missing or non-numeric order_id gives 0.
			order_id = jsonObject.optInt("order_id");
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Guarded because order_info stays null until fromJson has run.
		if (order_info != null) localItemObject.put("order_info", order_info.toJson());
		localItemObject.put("order_sn", order_sn);
		localItemObject.put("order_id", order_id);
		return localItemObject;
	}
}
