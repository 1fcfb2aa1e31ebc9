/*
 * Address edit screen. onCreate fills the form from any address passed in the intent, the area row
 * opens CityTreeSpinner for a result, and the save action checks the form before posting it.
 * handleMessage turns the server reply into a toast and, on success, closes the screen and returns
 * the trimmed address. The area fields province, city, district and districtID are shared by
 * onCreate, onActivityResult and the save check.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.tree.CityTreeSpinner;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑地址：所在地区（省市区下拉框 CityTreeSpinner，515 回传）、详细地址、是否默认；保存用 user_addree_set，
 * 成功后以 515 回传给地址列表。编辑时由列表传入 dID、province、city、district、address、latitude、longitude、isDefault。
 */
public class E_Mine_UserInfo_Address_MapShow extends BaseActivity implements View.OnClickListener {

	private LinearLayout title_left_ly, title_right_ly;
	private ImageButton title_left;
	private TextView title_content, title_content_right;

	private RelativeLayout mapshow_area_rt;
	private TextView mapshow_area_tv;
	private EditText mapshow_address_et;
	private CheckBox mapshow_default_cb;

	/**
	 * The logged-in user's id, captured once in onCreate and sent with every save.
	 */
	private int uID = 0;
	private int dID = 0; // 编辑的地址id，0 为添加
	private String province, city, district;
	/**
	 * Set only from the picker result in onActivityResult; onCreate does not read it from the
	 * intent.
	 */
	private int districtID = 0;
	/**
	 * Read from the intent, defaulting to 0, and sent unchanged; nothing on this screen edits
	 * them.
	 */
	private double latitude = 0, longitude = 0;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_ADDADDRESS:
			String result = (String) msg.obj;
			// The byte-order mark is removed before parsing, because JSONObject does not accept it
			// as the first character.
			if (result.startsWith("\uFEFF")) {
				result = result.substring(1);
			}
			LogUtils.e("设置地址返回：", result);
			try {
				JSONObject obj = new JSONObject(result);
				// getInt throws when "status" is absent. That case is only logged through the
				// catch, and no toast is shown.
				if (obj.getInt("status") == 1) {
					ToastFactory.getToast(mContext, "保存成功").show();
					Intent i = new Intent();
					// The address is read from the field again when the reply arrives, so it
					// includes any edit made while the request was pending.
					i.putExtra("address", mapshow_address_et.getText().toString().trim());
					setResult(515, i);
					finish();
				} else {
					// optString gives an empty string when "message" is absent, so the toast shows
					// just the prefix.
					ToastFactory.getToast(mContext, "保存失败：" + obj.optString("message")).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_mine_userinfo_address_mapshow);
		Intent in = getIntent();
		dID = in.getIntExtra("dID", 0);
		province = in.getStringExtra("province");
		city = in.getStringExtra("city");
		district = in.getStringExtra("district");
		latitude = in.getDoubleExtra("latitude", 0);
		longitude = in.getDoubleExtra("longitude", 0);
		uID = LoginUtils.getUserInfo(mContext).getId();

		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText(dID == 0 ? "添加地址" : "编辑地址");
		title_right_ly = (LinearLayout) findViewById(R.id.title_right_ly);
		title_right_ly.setOnClickListener(this);
		title_content_right = (TextView) findViewById(R.id.title_content_right);
		title_content_right.setVisibility(View.VISIBLE);
		title_content_right.setText("保存");

		mapshow_area_rt = (RelativeLayout) findViewById(R.id.mapshow_area_rt);
		mapshow_area_rt.setOnClickListener(this);
		mapshow_area_tv = (TextView) findViewById(R.id.mapshow_area_tv);
		mapshow_address_et = (EditText) findViewById(R.id.mapshow_address_et);
		mapshow_default_cb = (CheckBox) findViewById(R.id.mapshow_default_cb);
		// The area line is filled only when a district came in with the intent. For example,
		// province "A", city "B" and district "C" show "A>B>C".
		if (!StringUtils.isEmpty(district)) {
			mapshow_area_tv.setText(province + ">" + city + ">" + district);
		}
		mapshow_address_et.setText(in.getStringExtra("address"));
		// The box is checked only when "isDefault" is 1; any other value, or a missing extra,
		// leaves it unchecked.
		mapshow_default_cb.setChecked(in.getIntExtra("isDefault", 0) == 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			finish();
			break;
		case R.id.mapshow_area_rt:// 选择所在地区
			// Request code 256 is not checked on return; onActivityResult goes by result code
			// only.
			startActivityForResult(new Intent(mContext, CityTreeSpinner.class), 256);
			break;
		case R.id.title_right_ly:// 保存
			String address = mapshow_address_et.getText().toString().trim();
			// district is used as the test for a chosen area, since both the intent and the picker
			// set it. A blank trimmed address is refused next, and neither refusal sends a
			// request.
			if (StringUtils.isEmpty(district)) {
				ToastFactory.getToast(mContext, "请选择所在地区").show();
				break;
			}
			if (StringUtils.isEmpty(address)) {
				ToastFactory.getToast(mContext, "请填写详细地址").show();
				break;
			}
			// The checkbox becomes 1 or 0 for the request.
			int isDefault = mapshow_default_cb.isChecked() ? 1 : 0;
			mHttpModeBase.doPost(HttpModeBase.ID_ADDADDRESS, ApiInterface.URL,
					ApiInterface.user_addree_set(dID, uID, null, null, districtID, address, longitude, latitude, isDefault));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's data must be present. The province comes back under the key "provice" and
		// is read into province.
		if (resultCode == 515 && data != null) {// 省市区
			province = data.getStringExtra("provice");
			city = data.getStringExtra("city");
			district = data.getStringExtra("district");
			districtID = data.getIntExtra("districtID", 0);
			mapshow_area_tv.setText(province + ">" + city + ">" + district);
		}
	}
}
