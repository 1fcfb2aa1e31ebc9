/*
 * ActiveAndroid model for order counts by status: shipped, awaiting shipment, awaiting payment and
 * finished. The counts are held as strings, so a JSON number such as 3 is read as "3" and written
 * back as a string.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/** 各状态订单数目 */

@Table(name = "ORDER_NUM")
public class ORDER_NUM extends Model {
    /*已发货*/
	@Column(name = "shipped")
	public String shipped;
	/*待发货*/
	@Column(name = "await_ship")
	public String await_ship;
	/*待付款*/
	@Column(name = "await_pay")
	public String await_pay;
	/*已完成*/
	@Column(name = "finished")
	public String finished;

	/**
	 * Null input changes nothing; a missing key gives an empty string, not zero.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			shipped = jsonObject.optString("shipped");
			await_ship= jsonObject.optString("await_ship");
			await_pay = jsonObject.optString("await_pay");
			finished = jsonObject.optString("finished");
		}
	}
	/**
	 * Values go out as JSON strings, and null fields are omitted.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("shipped", shipped);
		localItemObject.put("await_ship", await_ship);
		localItemObject.put("await_pay", await_pay);
		localItemObject.put("finished", finished);
		return localItemObject;
	}
}
