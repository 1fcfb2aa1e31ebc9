/*
 * Edits the logged-in teacher's list of teaching results. onCreate builds the form and the list
 * and requests the profile, whose reply fills res_list in handleMessage. The title, month and text
 * form feeds addResult, which appends one entry and clears the form. A tapped entry arrives as
 * ID_SHOWDIALOGUE and is removed after confirmation. Save posts every entry, and only a status-1
 * reply closes the screen with result code 519, carrying the last entry's title.
 */
package com.quareren.minshi.greatteacher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.E_Mine_UserInf_Result_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.RESULTS_ENTITY;
import com.quareren.minshi.greatteacher.protocol.USER_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmAlerDialog;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.quareren.minshi.greatteacher.widget.DateTwoPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学成果：列出已有成果，添加（标题、年月、内容）、点击删除，保存后以 519 回传 resStr（最后一条成果的标题）。
 */
public class E_Mine_UserInfo_Result extends BaseActivity implements View.OnClickListener {

	private LinearLayout title_left_ly, title_right_ly;
	private ImageButton title_left;
	private TextView title_content, title_content_right;

	private EditText result_title_et, result_intro_et;
	private TextView result_time_tv, result_add_tv;
	private ListView result_lv;

	/**
	 * Built on res_list itself, so the list is changed in place and then notified, never replaced.
	 */
	private E_Mine_UserInf_Result_Adapter res_adt;
	private List<RESULTS_ENTITY> res_list = new ArrayList<RESULTS_ENTITY>();
	private int uID = 0;
	/**
	 * Month picked for the next entry; year 0 means nothing has been picked yet.
	 */
	private int year = 0, month = 0;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_GETUSERINFO:// 个人资料（取已有成果）
			try {
				// A leading byte order mark is dropped before parsing. A parse failure is printed
				// and leaves the list unchanged.
				JSONObject obj = new JSONObject(stripBom((String) msg.obj));
				String result_json = obj.optString("result");
				if (obj.getInt("status") == 1 && !StringUtils.isEmpty(result_json)) {
					USER_ENTITY user = JsonUtil.fromJson(result_json, USER_ENTITY.class);
					if (user != null && user.getResults() != null) {
						// Clearing and refilling keeps the object the adapter holds. A reply with
						// no results keeps the current entries.
						res_list.clear();
						res_list.addAll(user.getResults());
						res_adt.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpModeBase.ID_ADDRESULTDATA:// 保存成果
			LogUtils.e("设置成果返回", (String) msg.obj);
			try {
				JSONObject obj = new JSONObject(stripBom((String) msg.obj));
				if (obj.getInt("status") == 1) {
					ToastFactory.getToast(mContext, "保存成功").show();
					String resStr = null;
					if (res_list.size() > 0) {
						// With entries A then B, resStr is B's title; an empty list sends null.
						resStr = res_list.get(res_list.size() - 1).getTitle();// 取最后一条成果
					}
					Intent i = new Intent();
					i.putExtra("resStr", resStr);
					setResult(519, i);
					finish();
				} else {
					ToastFactory.getToast(mContext, "保存失败：" + obj.optString("message")).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpModeBase.ID_SHOWDIALOGUE:// 点击成果：删除
			// arg1 is taken as the tapped entry's position; nothing is removed unless the user
			// confirms.
			final int pos = msg.arg1;
			final ConfirmAlerDialog dialog = new ConfirmAlerDialog(mContext, "删除成果", null, "确定删除这条成果吗？");
			dialog.show();
			dialog.setClicklistener(new ConfirmAlerDialog.ClickListenerInterface() {
				public void doConfirm() {
					res_list.remove(pos);
					res_adt.notifyDataSetChanged();
					dialog.dismiss();
				}

				public void doCancel() {
					dialog.dismiss();
				}
			});
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_mine_userinfo_result_ly);
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("教学成果");
		title_right_ly = (LinearLayout) findViewById(R.id.title_right_ly);
		title_right_ly.setOnClickListener(this);
		title_content_right = (TextView) findViewById(R.id.title_content_right);
		title_content_right.setVisibility(View.VISIBLE);
		title_content_right.setText("保存");

		result_title_et = (EditText) findViewById(R.id.result_title_et);
		result_time_tv = (TextView) findViewById(R.id.result_time_tv);
		result_intro_et = (EditText) findViewById(R.id.result_intro_et);
		result_add_tv = (TextView) findViewById(R.id.result_add_tv);
		result_lv = (ListView) findViewById(R.id.result_lv);
		result_time_tv.setOnClickListener(this);
		result_add_tv.setOnClickListener(this);

		res_adt = new E_Mine_UserInf_Result_Adapter(mContext, mHandler, res_list);
		result_lv.setAdapter(res_adt);

		// The user id is needed by both the profile request here and the later save request.
		uID = LoginUtils.getUserInfo(mContext).getId();
		mHttpModeBase.doPost(HttpModeBase.ID_GETUSERINFO, ApiInterface.URL, ApiInterface.teacher_detail_get(uID));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			finish();
			break;
		case R.id.result_time_tv:
			DateTwoPickerDialog datedialog = new DateTwoPickerDialog(this, System.currentTimeMillis());
			datedialog.setOnDateTwoSetListener(new DateTwoPickerDialog.OnDateTwoSetListener() {
				@Override
				public void OnDateTwoSet(AlertDialog dialog, long date) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(date);
					year = c.get(Calendar.YEAR);
					// Calendar months start at 0, so a date in July gives MONTH 6, which is stored
					// and shown as 7.
					month = c.get(Calendar.MONTH) + 1;
					result_time_tv.setText(year + "年" + month + "月");
				}
			});
			datedialog.show();
			break;
		case R.id.result_add_tv:
			addResult();
			break;
		case R.id.title_right_ly:// 保存
			HashMap<String, Object> m = new HashMap<String, Object>();
			// Entries are keyed by index, so two results go out as results0 and results1. An empty
			// list still posts an empty map.
			for (int i = 0; i < res_list.size(); i++) {
				RESULTS_ENTITY r = res_list.get(i);
				JSONObject res = new JSONObject();
				try {
					res.put("title", r.getTitle());
					res.put("start_year", r.getStart_year());
					res.put("start_month", r.getStart_month());
					res.put("intro", r.getIntro());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				m.put("results" + i, res);
			}
			// The screen closes only from the ID_ADDRESULTDATA reply.
			mHttpModeBase.doPost(HttpModeBase.ID_ADDRESULTDATA, ApiInterface.URL, ApiInterface.teacher_rlt_info_set(uID, m));
			break;
		}
	}

	/** 把表单加入列表 */
	private void addResult() {
		String title = result_title_et.getText().toString().trim();
		String intro = result_intro_et.getText().toString().trim();
		// Title and time are required and are checked in that order; the content may be empty.
		if (StringUtils.isEmpty(title)) {
			ToastFactory.getToast(mContext, "请填写成果标题").show();
			return;
		}
		if (year == 0) {
			ToastFactory.getToast(mContext, "请选择时间").show();
			return;
		}
		JSONObject res = new JSONObject();
		try {
			res.put("title", title);
			// Year and month go in as strings, and JsonUtil turns the object into a
			// RESULTS_ENTITY.
			res.put("start_year", year + "");
			res.put("start_month", month + "");
			res.put("intro", intro);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		res_list.add(JsonUtil.fromJson(res.toString(), RESULTS_ENTITY.class));
		res_adt.notifyDataSetChanged();
		// Resetting to 0 makes the next entry need a new pick, because validation reads these
		// fields rather than the text view.
		year = month = 0;
		result_title_et.setText(null);
		result_time_tv.setText(null);
		result_intro_et.setText(null);
	}

	private static String stripBom(String s) {
		// Only one leading U+FEFF is removed.
		return s.startsWith("\uFEFF") ? s.substring(1) : s;
	}
}
