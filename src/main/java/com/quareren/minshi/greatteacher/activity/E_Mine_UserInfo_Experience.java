/*
 * Edits the logged-in teacher's list of teaching experiences. onCreate builds the form and the
 * list, then posts a profile request, and handleMessage fills exp_list from the reply. The month
 * pickers and text box feed addExperience, which appends one entry and clears the form. A tapped
 * entry arrives in handleMessage as ID_SHOWDIALOGUE and is removed only after the user confirms.
 * Save posts the whole list, and only a status-1 reply closes the screen with result code 518,
 * carrying the last entry's intro.
 */
package com.quareren.minshi.greatteacher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.E_Mine_UserInf_Experience_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.EXPERIENC_ENTITY;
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
 * 教学经历：列出已有经历，添加（开始年月、结束年月或至今、内容）、点击删除，保存后以 518 回传 expStr（最后一条经历）。
 */
public class E_Mine_UserInfo_Experience extends BaseActivity implements View.OnClickListener {

	private LinearLayout title_left_ly, title_right_ly;
	private ImageButton title_left;
	private TextView title_content, title_content_right;

	private TextView experience_start_tv, experience_end_tv, experience_add_tv;
	private CheckBox experience_now_cb;
	private EditText experience_intro_et;
	private ListView experience_lv;

	/**
	 * The adapter is built on exp_list itself, so the list is only ever changed in place and then
	 * notified, never reassigned.
	 */
	private E_Mine_UserInf_Experience_Adapter exp_adt;
	private List<EXPERIENC_ENTITY> exp_list = new ArrayList<EXPERIENC_ENTITY>();
	/**
	 * Id of the logged-in user, read in onCreate and sent with both the fetch request and the save
	 * request.
	 */
	private int uID = 0;
	/**
	 * Values chosen in the form. 0 means not yet picked; addExperience checks this before adding
	 * and resets to it after each add.
	 */
	private int startYear = 0, startMonth = 0, endYear = 0, endMonth = 0;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_GETUSERINFO:// 个人资料（取已有经历）
			try {
				// A leading byte order mark is dropped first so JSONObject can parse the reply. A
				// parse failure is only printed and leaves the list as it was.
				JSONObject obj = new JSONObject(stripBom((String) msg.obj));
				String result_json = obj.optString("result");
				if (obj.getInt("status") == 1 && !StringUtils.isEmpty(result_json)) {
					USER_ENTITY user = JsonUtil.fromJson(result_json, USER_ENTITY.class);
					if (user != null && user.getExperience() != null) {
						// Clear and addAll keep the list object the adapter holds. A reply without
						// experience data leaves the current entries in place.
						exp_list.clear();
						exp_list.addAll(user.getExperience());
						exp_adt.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpModeBase.ID_ADDEXPERIENCDATA:// 保存经历
			LogUtils.e("设置经历返回", (String) msg.obj);
			try {
				JSONObject obj = new JSONObject(stripBom((String) msg.obj));
				if (obj.getInt("status") == 1) {
					ToastFactory.getToast(mContext, "保存成功").show();
					String expStr = null;
					// An empty list sends a null expStr; with entries A then B, expStr is B's
					// intro.
					if (exp_list.size() > 0) {
						expStr = exp_list.get(exp_list.size() - 1).getIntro();// 取最后一条经历
					}
					Intent i = new Intent();
					i.putExtra("expStr", expStr);
					setResult(518, i);
					finish();
				} else {
					ToastFactory.getToast(mContext, "保存失败：" + obj.optString("message")).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpModeBase.ID_SHOWDIALOGUE:// 点击经历：删除
			// arg1 is taken as the position of the tapped entry; the entry stays until the user
			// confirms.
			final int pos = msg.arg1;
			final ConfirmAlerDialog dialog = new ConfirmAlerDialog(mContext, "删除经历", null, "确定删除这条经历吗？");
			dialog.show();
			dialog.setClicklistener(new ConfirmAlerDialog.ClickListenerInterface() {
				public void doConfirm() {
					exp_list.remove(pos);
					exp_adt.notifyDataSetChanged();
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
		setContentView(R.layout.e_mine_userinfo_experience_ly);
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("教学经历");
		title_right_ly = (LinearLayout) findViewById(R.id.title_right_ly);
		title_right_ly.setOnClickListener(this);
		title_content_right = (TextView) findViewById(R.id.title_content_right);
		title_content_right.setVisibility(View.VISIBLE);
		title_content_right.setText("保存");

		experience_start_tv = (TextView) findViewById(R.id.experience_start_tv);
		experience_end_tv = (TextView) findViewById(R.id.experience_end_tv);
		experience_now_cb = (CheckBox) findViewById(R.id.experience_now_cb);
		experience_intro_et = (EditText) findViewById(R.id.experience_intro_et);
		experience_add_tv = (TextView) findViewById(R.id.experience_add_tv);
		experience_lv = (ListView) findViewById(R.id.experience_lv);
		experience_start_tv.setOnClickListener(this);
		experience_end_tv.setOnClickListener(this);
		experience_add_tv.setOnClickListener(this);

		exp_adt = new E_Mine_UserInf_Experience_Adapter(mContext, mHandler, exp_list);
		experience_lv.setAdapter(exp_adt);

		// The user id must be known before the profile request, whose reply fills exp_list through
		// handleMessage.
		uID = LoginUtils.getUserInfo(mContext).getId();
		mHttpModeBase.doPost(HttpModeBase.ID_GETUSERINFO, ApiInterface.URL, ApiInterface.teacher_detail_get(uID));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			finish();
			break;
		case R.id.experience_start_tv:
			pickMonth(true);
			break;
		case R.id.experience_end_tv:
			pickMonth(false);
			break;
		case R.id.experience_add_tv:
			addExperience();
			break;
		case R.id.title_right_ly:// 保存
			HashMap<String, Object> m = new HashMap<String, Object>();
			// Each entry becomes one JSON object keyed by its index, so three entries are sent as
			// exp0, exp1 and exp2. An empty list still posts an empty map.
			for (int i = 0; i < exp_list.size(); i++) {
				EXPERIENC_ENTITY e = exp_list.get(i);
				JSONObject exp = new JSONObject();
				try {
					exp.put("start_year", e.getStart_year());
					exp.put("start_month", e.getStart_month());
					exp.put("end_year", e.getEnd_year());
					exp.put("end_month", e.getEnd_month());
					exp.put("intro", e.getIntro());
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				m.put("exp" + i, exp);
			}
			// The screen stays open until the reply arrives; the ID_ADDEXPERIENCDATA case decides
			// whether it closes.
			mHttpModeBase.doPost(HttpModeBase.ID_ADDEXPERIENCDATA, ApiInterface.URL, ApiInterface.teacher_exp_info_set(uID, m));
			break;
		}
	}

	/** 年月选择，写入开始或结束时间 */
	private void pickMonth(final boolean isStart) {
		// The picker opens on the current time; isStart decides whether the choice fills the start
		// fields or the end fields.
		DateTwoPickerDialog datedialog = new DateTwoPickerDialog(this, System.currentTimeMillis());
		datedialog.setOnDateTwoSetListener(new DateTwoPickerDialog.OnDateTwoSetListener() {
			@Override
			public void OnDateTwoSet(AlertDialog dialog, long date) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(date);
				int year = c.get(Calendar.YEAR);
				// Calendar months count from 0, so a date in March gives MONTH 2 and is stored and
				// shown as 3.
				int month = c.get(Calendar.MONTH) + 1;
				if (isStart) {
					startYear = year;
					startMonth = month;
					experience_start_tv.setText(year + "年" + month + "月");
				} else {
					endYear = year;
					endMonth = month;
					experience_end_tv.setText(year + "年" + month + "月");
				}
			}
		});
		datedialog.show();
	}

	/** 把表单加入列表 */
	private void addExperience() {
		String intro = experience_intro_et.getText().toString().trim();
		boolean isNow = experience_now_cb.isChecked();
		// Checks run in the order start, end, content, and the first failure shows a toast and
		// adds nothing. The end is needed only when the "now" box is unchecked.
		if (startYear == 0) {
			ToastFactory.getToast(mContext, "请选择开始时间").show();
			return;
		}
		if (!isNow && endYear == 0) {
			ToastFactory.getToast(mContext, "请选择结束时间").show();
			return;
		}
		if (StringUtils.isEmpty(intro)) {
			ToastFactory.getToast(mContext, "请填写经历内容").show();
			return;
		}
		JSONObject exp = new JSONObject();
		try {
			exp.put("start_year", startYear + "");
			exp.put("start_month", startMonth + "");
			// Ticking "now" stores end year and end month as 0, whatever end was picked. The
			// values go in as strings, and JsonUtil turns the object into an EXPERIENC_ENTITY.
			exp.put("end_year", isNow ? "0" : endYear + "");// 0 表示至今
			exp.put("end_month", isNow ? "0" : endMonth + "");
			exp.put("intro", intro);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		exp_list.add(JsonUtil.fromJson(exp.toString(), EXPERIENC_ENTITY.class));
		exp_adt.notifyDataSetChanged();
		// Resetting to 0 forces fresh picks for the next entry, because the validation above tests
		// these fields, not the text views.
		startYear = startMonth = endYear = endMonth = 0;
		experience_start_tv.setText(null);
		experience_end_tv.setText(null);
		experience_now_cb.setChecked(false);
		experience_intro_et.setText(null);
	}

	private static String stripBom(String s) {
		// Only one leading U+FEFF is removed; other strings pass through unchanged.
		return s.startsWith("\uFEFF") ? s.substring(1) : s;
	}
}
