/*
 * About page that loads its content layout into a shared title-bar wrapper and handles taps on
 * back, a like row and a complaint row. onCreate inflates both layouts, reads the logged-in user
 * id into uID, wires the views, and only then sets the wrapper as the content view. handleMessage
 * receives network replies. A like reply under HttpModeBase.ID_SETONELIKE is only logged, and a
 * reply with what 35 is parsed into a COURSE_ENTITY list.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E_Mine_Setting_AboutUs extends BaseActivity implements View.OnClickListener {
	private LayoutInflater flater;
	private View mainView;

	private LinearLayout title_content_ly;
	private LinearLayout title_left_ly;
	private ImageButton title_left;
	private LinearLayout title_right_ly;
	private ImageButton title_right;

	private TextView title_content;
	private LinearLayout content_layout_ly;

	private View contentView;
	private View headView;
	private View filterView;

	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;

	private B_Course_Adapter order_list_adt;
	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();
	/**
	 * Starts at 46 but is replaced in onCreate by the id from LoginUtils.getUserInfo; it is the id
	 * sent with each like request.
	 */
	private int uID = 46;  // 用户ID
	private int isYcName = 0;
	private int isYcHeadIcon = 0;


	private ImageView e_mine_settine_aboutus_iv;   //about's 图标
	private LinearLayout e_mine_settine_aboutus_diangzhang_ly;  //点个赞
	private LinearLayout e_mine_settine_aboutus_tucao_ly;  //吐个槽
	private RelativeLayout e_mine_settine_aboutus_service_content_rl;  //服务条款

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both layouts are inflated with no parent, and views are looked up on these trees rather
		// than on the activity, which is why initTitle and initMainView can run before
		// setContentView.
		flater = LayoutInflater.from(this);
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.e_mine_setting_aboutus, null);
		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid===" + uid);
		uID = uid;
		initTitle();
		initMainView();
		this.setContentView(mainView);

	}

	private void initTitle() {
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("关于我们");
		title_content.setVisibility(View.VISIBLE);
	}

	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		// Removing the existing children first leaves the e_mine_setting_aboutus tree as the only
		// child of the content container.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);
		e_mine_settine_aboutus_iv = (ImageView) contentView.findViewById(R.id.e_mine_settine_aboutus_iv);
		e_mine_settine_aboutus_diangzhang_ly = (LinearLayout) contentView.findViewById(R.id.e_mine_settine_aboutus_diangzhang_ly);
		e_mine_settine_aboutus_diangzhang_ly.setOnClickListener(this);
		e_mine_settine_aboutus_tucao_ly = (LinearLayout) contentView.findViewById(R.id.e_mine_settine_aboutus_tucao_ly);
		e_mine_settine_aboutus_tucao_ly.setOnClickListener(this);
		e_mine_settine_aboutus_service_content_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_settine_aboutus_service_content_rl);
		e_mine_settine_aboutus_service_content_rl.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String result_o = "";
		JSONObject obj_o;
		switch (msg.what) {
			case 35:
				result_o = (String) msg.obj;
				if (result_o.startsWith("\ufeff")) {
					result_o = result_o.substring(1);
				}
				LogUtils.e("我的订单返回：", result_o);
				try {
					obj_o = new JSONObject(result_o);
					int status = obj_o.getInt("status");
					String result_json = obj_o.optString("result");
					if (status == 1 && !StringUtils.isEmpty(result_json)) {
						List<COURSE_ENTITY> t = new ArrayList<COURSE_ENTITY>();
						// The anonymous TypeToken subclass captures the generic
						// List<COURSE_ENTITY> type, which a plain class literal cannot express.
						t = JsonUtil.jsonObject(result_json, new TypeToken<List<COURSE_ENTITY>>() {
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case HttpModeBase.ID_SETONELIKE:
				result_o = (String) msg.obj;
				if (result_o.startsWith("\ufeff")) {
					result_o = result_o.substring(1);
				}
				LogUtils.e("点个赞返回：", result_o);
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Posts ApiInterface.app_like_set(uid) under HttpModeBase.ID_SETONELIKE, so the reply arrives
	 * in the like case of handleMessage.
	 */
	private void app_like_set(int uid) {
		String url = "https://server.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
		JSONObject params = ApiInterface.app_like_set(uid);  //请求的参数字符串
		mHttpModeBase.doPost(HttpModeBase.ID_SETONELIKE, url, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_ly:
				this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.e_mine_settine_aboutus_diangzhang_ly:
				app_like_set(uID);
				break;
			case R.id.e_mine_settine_aboutus_tucao_ly:
				Intent tucao = new Intent(this, E_Mine_Setting_Feedback.class);
				startActivityForResult(tucao, 256);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
