/*
 * Shows a form where the user edits a course's minimum and maximum student counts and sends them
 * back to the launching screen as an activity result. onCreate reads any earlier counts from the
 * launching intent, inflates a shared title-bar frame plus the counts form, and then wires the
 * views in initTitle and initMainView. onClick either closes the screen or checks the form, packs
 * both counts into a bundle and finishes with result code 514. handleMessage separately processes
 * an order-info network reply and caches its result string for the logged-in user.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_CourseSetting_ClassCourse_Counts extends BaseActivity
		implements View.OnClickListener {
	private LinearLayout title_content_ly;
	private LinearLayout title_left_ly;
	private LinearLayout title_right_ly;
	private ImageButton title_left;
	private ImageButton title_right;
	private TextView title_content;

	private LinearLayout content_layout_ly;
	private View contentView;
	private LayoutInflater flater;
	private View mainView;
	private View headView;

	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;
	private View filterView;

	private B_Course_Adapter order_list_adt;
	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();

	/**
	 * The start value is replaced in onCreate by the logged-in user's id, which then keys the
	 * cached order data in handleMessage.
	 */
	private int uID = 46;
	/**
	 * Nothing here changes c_type, so the c_type == 2 branch in handleMessage is always taken.
	 */
	private int c_type = 2;
	private int order_status = 1;
	private int page = 0;
	private boolean isRefresh = false;

	private EditText course_setting_class_mincount_et;
	private EditText course_setting_class_maxcount_et;
	private TextView course_setting_class_comfirm_tvBtn;
	/**
	 * Hold the counts passed in by the caller; on confirm, maxStudents is overwritten with the
	 * parsed field value.
	 */
	private int maxStudents = 0;
	private int minStudents = 0;

	/**
	 * Handles the ID_GETORDERINFO reply, whose body arrives as a String in msg.obj; other message
	 * ids fall through untouched.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_GETORDERINFO:
			String result_o = (String) msg.obj;
			// The byte-order mark character is removed so that the text handed to JSONObject
			// starts with the JSON value itself.
			if (result_o.startsWith("\ufeff"))// UTF-8,移除编码
			{
				result_o = result_o.substring(1);
			}
			LogUtils.e("我的订单返回：", result_o);
			try {
				JSONObject obj_o = new JSONObject(result_o);
				// getInt throws JSONException when status is missing, which lands in the catch
				// below, while optString yields an empty string when result is missing and the
				// isEmpty test then rejects it.
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					if (c_type == 2) {
						// Stores the raw result string under the current user's id before it is
						// parsed into COURSE_ENTITY objects.
						SharedPreferencesUtil.writeOrderData(mContext,
								result_json, uID);
					}
					List<COURSE_ENTITY> order_list = new ArrayList<COURSE_ENTITY>();
					order_list = JsonUtil.jsonObject(result_json,
							new TypeToken<List<COURSE_ENTITY>>() {
							});

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mainView is the shared frame with the title bar and contentView is the counts form. Both
		// must be inflated before initTitle and initMainView, which look up views in them.
		flater = LayoutInflater.from(this);
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(
				R.layout.a_home_coursesetting_class_content_counts, null);

		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid===" + uid);
		uID = uid;

		Intent i = getIntent();
		// These are read before initMainView because it uses them to prefill the fields; a missing
		// extra gives 0.
		minStudents = i.getIntExtra("minStudents", 0);
		maxStudents = i.getIntExtra("maxStudents", 0);

		initTitle();
		initMainView();

		setContentView(mainView);

	}

	private void initTitle() {
		title_content_ly = (LinearLayout) mainView
				.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView
				.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);

		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("课程人数");
		title_content.setVisibility(View.VISIBLE);
	}

	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView
				.findViewById(R.id.content_layout_ly);
		// Clearing first leaves the counts form as the frame's only child.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);
		course_setting_class_mincount_et = (EditText) contentView
				.findViewById(R.id.course_setting_class_mincount_et);
		// Only positive counts are written into the field, so a caller passing 0 sees an empty
		// field with its layout hint.
		if(minStudents>0){
			course_setting_class_mincount_et.setText(minStudents+"");
		}
		course_setting_class_maxcount_et = (EditText) contentView
				.findViewById(R.id.course_setting_class_maxcount_et);
		if(maxStudents>0){
			course_setting_class_maxcount_et.setText(maxStudents+"");
		}
		course_setting_class_comfirm_tvBtn = (TextView) contentView
				.findViewById(R.id.course_setting_class_comfirm_tvBtn);
		course_setting_class_comfirm_tvBtn.setOnClickListener(this);
	}

	/**
	 * Posts the order-list request; handleMessage matches the reply by the same ID_GETORDERINFO.
	 */
	private void tea_order_list_get(int uid, int c_type, int order_status, int page) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETORDERINFO,
				"https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.tea_order_list_get(
						uid, c_type, order_status, page));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			// Back finishes without calling setResult, so the caller gets RESULT_CANCELED and no
			// extras.
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.course_setting_class_comfirm_tvBtn:
			// The maximum count is required; the minimum is returned too (0 when left empty).
			String maxcount = course_setting_class_maxcount_et.getText().toString();
			if (StringUtils.isEmpty(maxcount)) {
				ToastFactory.getToast(mContext,"请填写开班人数")
						.show();
				return;
			}
			Intent i = new Intent();
			Bundle b = new Bundle();
			// Example: a typed "30" becomes 30, which is kept in maxStudents and put in the
			// bundle.
			maxStudents = Integer.parseInt(maxcount); 
			b.putInt("maxStudents", maxStudents);
			String mincount = course_setting_class_mincount_et.getText().toString();
			b.putInt("minStudents", StringUtils.isEmpty(mincount) ? 0 : Integer.parseInt(mincount));
			i.putExtras(b);
			// The bundle travels back with result code 514 and the screen then closes with the
			// same slide animation as the back button.
			this.setResult(514, i);
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Only delegates to the superclass; this screen launches no activity of its own for a result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
