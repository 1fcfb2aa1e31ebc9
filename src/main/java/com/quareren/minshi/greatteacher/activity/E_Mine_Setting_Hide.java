/*
 * Lets the logged-in user toggle two hide settings, one for the name and one for the head icon,
 * and posts the choice on every change. onCreate inflates the shared frame and this screen's
 * content, sets the title and wires the two setting rows as click targets, then shows the frame.
 * Each row click flips its checkbox and the matching 0/1 flag, then posts uID together with both
 * flags under ID_SETHIDEMODE. handleMessage logs the reply for that id. It also parses a
 * status/result reply under message id 35 into a course list.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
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

public class E_Mine_Setting_Hide extends BaseActivity implements View.OnClickListener {

	private View mainView; //主填充View
	private View contentView; //主题View
	private LayoutInflater flater;
	
	private TextView title_content; //标题
	private LinearLayout title_content_ly; //标题布局
	private ImageButton title_left; //左上角返回箭头
	private LinearLayout title_left_ly; //左上角返回布局

	private ImageButton title_right; //右上角布局
	private LinearLayout title_right_ly; //右上角布局
	
	
	// 隐藏的
	//姓名的隐藏
	private CheckBox setting_name_hide_cb;
	private RelativeLayout e_mine_userinfo_setting_name_hide_rl;
	//头像的隐藏
	private CheckBox setting_headicon_hide_cb;
	private RelativeLayout e_mine_userinfo_setting_headicon_hide_rl;

	/**
	 * Overwritten in onCreate with the logged-in user's id before any post can happen.
	 */
	private int uID=46;
	/**
	 * Set to 1 when the last click on the name row left its checkbox checked, and 0 otherwise;
	 * both flags start at 0 and are sent together on every post.
	 */
	private int isYcName=0;
	private int isYcHeadIcon=0;
	
	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();
	private B_Course_Adapter order_list_adt ;
	private View headView; //头部的View
	private LinearLayout content_layout_ly; //上层内容布局
	
	
	@Override
	public boolean handleMessage(Message msg) {
		String result = "";
		JSONObject obj;
		switch (msg.what) {
		case HttpModeBase.ID_SETHIDEMODE: // 设置隐藏
			{
				// Strips a leading byte order mark so the logged reply starts at its first real
				// character.
				result = (String) msg.obj;
				if (result.startsWith("\ufeff"))
				{
					result = result.substring(1);
				}
				// The reply is only logged; the checkboxes keep the state onClick already gave
				// them.
				LogUtils.e("设置隐藏返回：", result);
			}
			break;
		case 35:
			result = (String) msg.obj;
			// The mark must go here too, because JSONObject cannot parse text that starts with it.
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			LogUtils.e("我的订单返回：",result);
			try {
				obj = new JSONObject(result);
				// A missing or non-numeric "status" throws JSONException, which the catch below
				// prints; a missing "result" becomes "" through optString and skips conversion.
				int status = obj.getInt("status");
				String json = obj.optString("result");
				// Example: status 1 with a non-empty result string is converted to a COURSE_ENTITY
				// list; any other status skips conversion.
				if(status == 1 && !StringUtils.isEmpty(json) ){
					List<COURSE_ENTITY> templist = new ArrayList<COURSE_ENTITY>();
					 templist = JsonUtil.jsonObject(json,new TypeToken<List<COURSE_ENTITY>>() {
					}); 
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
		
		flater = LayoutInflater.from(this); //获取动态填充的实例

		mainView = flater.inflate(R.layout.content_layout, null); //主题
		contentView = flater.inflate(R.layout.e_mine_userinfo_setting_hide_ly, null); //主页内容
		
		// getId is called directly on the returned user, so a logged-in user is required when this
		// screen opens.
		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid==="+uid);
		uID = uid;
		// initTitle and initMainView find children inside the views inflated above, so they run
		// after the inflation and before setContentView.
		initTitle();
		
		initMainView();
		
		setContentView(mainView);
		
	}

	private void initTitle() {
		title_content_ly = (LinearLayout)mainView.findViewById(R.id.title_content_ly);
		
		title_left_ly = (LinearLayout)mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton)mainView.findViewById(R.id.title_left);
		// The arrow is shown, but clicks are taken on its wrapping layout, which gives a larger
		// tap area.
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		
		title_content = (TextView)mainView.findViewById(R.id.title_content);
		title_content.setText("隐藏模式");
		title_content.setVisibility(View.VISIBLE);
		
	}
	

	private void initMainView() {
		
		content_layout_ly = (LinearLayout)mainView.findViewById(R.id.content_layout_ly);
		// Empties the shared frame before inserting this screen's content, so the frame holds
		// exactly one content view.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);

		// 隐藏的
		//姓名的隐藏
		e_mine_userinfo_setting_name_hide_rl = (RelativeLayout)contentView.findViewById(R.id.e_mine_userinfo_setting_name_hide_rl);
		setting_name_hide_cb = (CheckBox)contentView.findViewById(R.id.setting_name_hide_cb);
		// Clicks are taken on the whole row rather than the checkbox, and onClick sets the
		// checkbox state itself.
		e_mine_userinfo_setting_name_hide_rl.setOnClickListener(this);
		//头像的隐藏
		e_mine_userinfo_setting_headicon_hide_rl = (RelativeLayout)contentView.findViewById(R.id.e_mine_userinfo_setting_headicon_hide_rl);
		setting_headicon_hide_cb = (CheckBox)contentView.findViewById(R.id.setting_headicon_hide_cb);
		e_mine_userinfo_setting_headicon_hide_rl.setOnClickListener(this);
	}

	/**
	 * 隐藏模式
	 */
	private void hide_mode_set(int uID,int isYcName, int isYcHeadIcon){
		// Tagging the post with ID_SETHIDEMODE lets handleMessage pick out the reply; ApiInterface
		// builds the body from the id and the two flags.
		mHttpModeBase.doPost(HttpModeBase.ID_SETHIDEMODE, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.hide_mode_set(uID,isYcName,isYcHeadIcon));
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_ly: //标题
			finish();
			// Called right after finish so the exit uses the slide-right animations.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.e_mine_userinfo_setting_name_hide_rl: //名字隐藏设置处理
			// Example: with the name box unchecked and isYcHeadIcon 0, this click checks the box,
			// sets isYcName to 1 and posts (uID, 1, 0).
			if (setting_name_hide_cb.isChecked()) {
				isYcName = 0;
				setting_name_hide_cb.setChecked(false);
			} else {
				isYcName = 1;
				setting_name_hide_cb.setChecked(true);
			}
			// Both flags go out on every post, so the head icon value sent here is the last one
			// this screen stored: 0 until that row is clicked.
			hide_mode_set(uID,isYcName,isYcHeadIcon);
			break;
		case R.id.e_mine_userinfo_setting_headicon_hide_rl: //头像隐藏设置处理
			if (setting_headicon_hide_cb.isChecked()) {
				isYcHeadIcon = 0;
				setting_headicon_hide_cb.setChecked(false);
			} else {
				isYcHeadIcon = 1;
				setting_headicon_hide_cb.setChecked(true);
			}
			// A second click on the same row reverses the first, so a click on the head icon row
			// that was unchecked and then checked ends by posting isYcHeadIcon 1 and then 0.
			hide_mode_set(uID,isYcName,isYcHeadIcon);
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
