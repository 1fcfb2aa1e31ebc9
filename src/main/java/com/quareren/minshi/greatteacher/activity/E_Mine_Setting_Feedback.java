/*
 * Shows a feedback form and posts the entered text and contact string for the logged-in user.
 * onCreate inflates a shared frame layout and this screen's content view, fills in the title bar,
 * places the content into the frame and then shows the frame. Submit posts only when both fields
 * hold text. The reply arrives in handleMessage under ID_SETFEEDBACK, where it is logged and the
 * screen closes. handleMessage also parses a status/result reply under message id 35 into a course
 * list.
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
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E_Mine_Setting_Feedback extends BaseActivity implements View.OnClickListener {

	private View mainView; //主填充View
	private View contentView; //主题View
	private LayoutInflater flater;
	
	private TextView title_content; //标题
	private LinearLayout title_content_ly; //标题布局
	private ImageButton title_left; //左上角返回箭头
	private LinearLayout title_left_ly; //左上角返回布局
	
	// 意见反馈
	private EditText feedback_contact_et; //联系方式
	private EditText feedback_info_et; //反馈内容
	private TextView feedback_submit_btntv; //提交

	/**
	 * Overwritten in onCreate with the logged-in user's id, so this value only holds until then.
	 */
	private int uID=46;
	
	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();
	private B_Course_Adapter order_list_adt ;
	private View headView; //头部的View
	private LinearLayout content_layout_ly; //上层内容布局
	
	
	@Override
	public boolean handleMessage(Message msg) {
		String result = "";
		JSONObject obj;
		switch (msg.what) {
		case HttpModeBase.ID_SETFEEDBACK: // 意见反馈
			{
				// Strips a leading byte order mark so the logged text starts at its first real
				// character.
				result = (String) msg.obj;
				if (result.startsWith("\ufeff"))
				{
					result = result.substring(1);
				}
				LogUtils.e("意见反馈返回：", result);
				// Closes the screen once any reply for this id arrives, whatever the body says.
				finish();
			}
			break;
		case 35:
			// The same byte order mark strip is needed here, because JSONObject cannot parse text
			// that starts with that character.
			result = (String) msg.obj;
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			LogUtils.e("我的订单返回：",result);
			try {
				obj = new JSONObject(result);
				// getInt throws JSONException when "status" is missing or not numeric, and that
				// goes to the catch below; optString instead yields "" for a missing "result".
				int status = obj.getInt("status");
				String json = obj.optString("result");
				// Example: {"status":1,"result":"[...]"} gets converted, while status 0 or an
				// empty result string skips the conversion.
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

		// Both views are inflated with no parent; initTitle and initMainView look up children in
		// them, so this inflation must come first.
		mainView = flater.inflate(R.layout.content_layout, null); //主题
		contentView = flater.inflate(R.layout.e_mine_userinfo_setting_feedback_ly, null); //主页内容
		
		// A logged-in user is required here, since getId is called directly on the returned
		// object; this id goes into every feedback post.
		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid==="+uid);
		uID = uid;
		
		initTitle();
		
		initMainView();
		
		// setContentView runs last, after the frame already holds the content view and every
		// listener is attached.
		setContentView(mainView);
		
	}

	private void initTitle() {
		title_content_ly = (LinearLayout)mainView.findViewById(R.id.title_content_ly);
		
		title_left_ly = (LinearLayout)mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton)mainView.findViewById(R.id.title_left);
		// The back arrow is made visible, but the click listener sits on its wrapping layout, so
		// taps anywhere in that area reach onClick.
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		
		title_content = (TextView)mainView.findViewById(R.id.title_content);
		title_content.setText("意见反馈");
		title_content.setVisibility(View.VISIBLE);
		
	}
	

	private void initMainView() {
		
		content_layout_ly = (LinearLayout)mainView.findViewById(R.id.content_layout_ly);
		// Clears whatever the shared frame layout holds before adding this screen's content, so
		// the frame holds exactly one content view.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);

		feedback_contact_et = (EditText)contentView.findViewById(R.id.feedback_contact_et);
		feedback_info_et = (EditText)contentView.findViewById(R.id.feedback_info_et);
		
		feedback_submit_btntv = (TextView)contentView.findViewById(R.id.feedback_submit_btntv);
		feedback_submit_btntv.setOnClickListener(this);
		// Puts the submit view in the selected state, which a state-based background can draw
		// differently.
		feedback_submit_btntv.setSelected(true);
	}

	/**
	 * 意见反馈
	 */
	private void app_yijian_set(int uID,String yijian,String contact){
		// The request is tagged with ID_SETFEEDBACK so handleMessage can match the reply;
		// ApiInterface builds the body from the user id, feedback text and contact.
		mHttpModeBase.doPost(HttpModeBase.ID_SETFEEDBACK, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.app_yijian_set(uID,yijian,contact));
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_ly: //标题
			finish();
			// Called right after finish so the closing screen uses the slide-right animations
			// instead of the default transition.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.feedback_submit_btntv: // 意见反馈提交处理
			String feedback_content_info = feedback_info_et.getText().toString();
			String feedback_contact_info = feedback_contact_et.getText().toString();
			// The two checks run independently, so if both fields are empty, both toasts show.
			if(StringUtils.isEmpty(feedback_content_info)){
				ToastFactory.getToast(mContext, "请输入你宝贵的意见").show();
			}
			if(StringUtils.isEmpty(feedback_contact_info)){
				ToastFactory.getToast(mContext, "请留下你的联系方式，方便我们沟通").show();
			}
			// Example: text "slow video" with contact "" shows only the contact toast and sends
			// nothing; with both filled, exactly one post goes out.
			if((!StringUtils.isEmpty(feedback_content_info))&&(!StringUtils.isEmpty(feedback_contact_info))){
				app_yijian_set(uID,feedback_content_info,feedback_contact_info);
			}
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
