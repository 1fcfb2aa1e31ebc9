/*
 * Shows a screen of fourteen checkbox rows, each turning one kind of SMS notice on or off, and
 * keeps them in step with a server. onCreate builds the views and then posts a get request. Its
 * reply reaches handleMessage, which parses the JSON and sets each box through initViewDate.
 * Tapping a row flips its box, stores 0 or 1 in the matching int field and posts all fourteen
 * fields at once through app_notice_set, whose reply is only logged. The int fields and the
 * checkboxes are the state that onClick and the two request methods share.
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
import com.quareren.minshi.greatteacher.protocol.CUSTOM_SMS_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: the back button's layout and every settings row register this activity
 * as their listener, and onClick tells them apart by view ID.
 */
public class E_Mine_Setting_Custom_SMS_Setting extends BaseActivity implements View.OnClickListener {
	private LayoutInflater flater;
	private View contentView;
	private View filterView;
	private TextView topbar_one, topbar_two, topbar_three;
	private View headView, mainView;
	// 头部标题
	private LinearLayout title_left_ly, title_right_ly, title_content_ly,
			content_layout_ly;
	private ImageButton title_left, title_right;
	private TextView title_content;
	/**
	 * Each setting is a pair: a RelativeLayout row that receives the click and the CheckBox inside
	 * it that shows the state. The pairs below follow the same pattern.
	 */
	private RelativeLayout e_mine_setting_costom_sms_addorder_rl;//下单
	private CheckBox e_mine_setting_costom_sms_addorder_cb;
	private RelativeLayout e_mine_setting_costom_sms_payorder_rl;//付款
	private CheckBox e_mine_setting_costom_sms_payorder_cb;
	private RelativeLayout e_mine_setting_costom_sms_ordercancel_rl;//取消
	private CheckBox e_mine_setting_costom_sms_ordercancel_cb;
	private RelativeLayout e_mine_setting_costom_sms_o2ocourse_send_rl;//一对一
	private CheckBox e_mine_setting_costom_sms_o2ocourse_send_cb;
	private RelativeLayout e_mine_setting_costom_sms_o2ocourse_sure_rl;//一对一
	private CheckBox e_mine_setting_costom_sms_o2ocourse_sure_cb;
	private RelativeLayout e_mine_setting_costom_sms_o2ocourse_cancel_rl;//一对一
	private CheckBox e_mine_setting_costom_sms_o2ocourse_cancel_cb;
	private RelativeLayout e_mine_setting_costom_sms_o2ocourse_afterday_rl;//一对一
	private CheckBox e_mine_setting_costom_sms_o2ocourse_afterday_cb;
	private RelativeLayout e_mine_setting_costom_sms_o2ocourse_aftertime_rl;//一对一
	private CheckBox e_mine_setting_costom_sms_o2ocourse_aftertime_cb;
	private RelativeLayout e_mine_setting_costom_sms_classcourse_addoder_rl;//下单
	private CheckBox e_mine_setting_costom_sms_classcourse_addoder_cb;
	private RelativeLayout e_mine_setting_costom_sms_classcourse_payoder_rl;//付款
	private CheckBox e_mine_setting_costom_sms_classcourse_payoder_cb;
	private RelativeLayout e_mine_setting_costom_sms_classcourse_cancel_rl;//取消
	private CheckBox e_mine_setting_costom_sms_classcourse_cancel_cb;
	private RelativeLayout e_mine_setting_costom_sms_classcourse_full_rl;//满班
	private CheckBox e_mine_setting_costom_sms_classcourse_full_cb;
	private RelativeLayout e_mine_setting_costom_sms_rl;//续课
	private CheckBox e_mine_setting_costom_sms_cb;
	private RelativeLayout e_mine_setting_costom_sms_funds_rl;//资金到账
	private CheckBox e_mine_setting_costom_sms_funds_cb;
	
	private B_Course_Adapter order_list_adt;
	// 设置变量值
	private int uID=46;
	/**
	 * Each of these fourteen fields holds the value sent for one checkbox. They start at 2 and are
	 * set to 0 or 1 only in onClick, and app_notice_set posts them in the order they are declared
	 * here.
	 */
	private int newDzf=2;
	private int newYzf=2;
	private int orderCancel=2;
	private int YdystdFqYk=2;
	private int YdystdQrYk=2;
	private int YdyKcqx=2;
	private int YdyKcqyttz=2;
	private int YdyKcqyxxtz=2;
	private int BKnewDzf=2;
	private int BknewYzf=2;
	private int BkorderCancel=2;
	private int Bkmb=2;
	private int Lxtz=2;
	private int Zjdz=2;
	
	//订单列表适配器传值对象
	private List<COURSE_ENTITY> order_data_adt=new ArrayList<COURSE_ENTITY>();
	
	/**
	 * Switches on msg.what, using the same IDs that app_notice_get and app_notice_set pass to
	 * doPost, and expects msg.obj to hold the reply text as a String. Each case strips a leading
	 * U+FEFF byte-order mark so the text starts at the JSON itself. Every path returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {

		//我的订单
		case 35:
			// The cast assumes msg.obj is a String; any other type throws ClassCastException,
			// which the catch below does not cover.
			String status_str_msg=(String) msg.obj;

			 //去除异常字符
	        if(status_str_msg.startsWith("\ufeff")){
	        	status_str_msg = status_str_msg.substring(1);
	        }
	        LogUtils.e("我的订单返回：",status_str_msg);
	            try {
					JSONObject obj_o = new JSONObject(status_str_msg);
					// getInt throws JSONException when status is missing or not numeric, and the
					// catch only prints the trace.
					int status =obj_o.getInt("status");
					// optString does not throw when result is absent, so only the status lookup or
					// the parse can reach the catch.
					String result_json=obj_o.optString("result");
					
                   if(status==1&&!StringUtils.isEmpty(result_json))
                   {
                	   List<COURSE_ENTITY> data_list_orders=new ArrayList<COURSE_ENTITY>();
                	   data_list_orders=JsonUtil.jsonObject(result_json, new TypeToken<List<COURSE_ENTITY>>() {
   					});
                   }

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
	        
		return false;	
		//获取设置
		case HttpModeBase.ID_GETCUSTOMSMSSETTING:
			// Reply to the request made by app_notice_get in onCreate. It is cast the same way as
			// the case above.
			String set_msg=(String) msg.obj;
			 //去除异常字符
	        if(set_msg.startsWith("\ufeff")){
	        	set_msg = set_msg.substring(1);
	        }
	        LogUtils.e("获取自定义短信设置返回：",set_msg);
	        try {
				JSONObject obj = new JSONObject(set_msg);
				int status =obj.getInt("status");
				String result_json=obj.optString("result");
				CUSTOM_SMS_ENTITY cSMS=new CUSTOM_SMS_ENTITY();
				   // Only a reply with status 1 and a non-empty result touches the checkboxes. Any
				   // other reply leaves them as they were.
				   if(status==1&&!StringUtils.isEmpty(result_json))
				   {
					   // JsonUtil.fromJson builds the entity from the result text, and
					   // initViewDate then checks or clears each of the fourteen boxes from it.
					   cSMS = JsonUtil.fromJson(result_json,CUSTOM_SMS_ENTITY.class);

					   initViewDate(cSMS);
				   }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return false;
		//自定义短信设置返回
		case HttpModeBase.ID_SETCUSTOMSMSSETTING:
			// The reply to a save is only logged. The checkbox that onClick already changed keeps
			// its new state whatever the server answered.
			String set_msg_s=(String) msg.obj;
			 //去除异常字符
	        if(set_msg_s.startsWith("\ufeff")){
	        	set_msg_s = set_msg_s.substring(1);
	        }
	        LogUtils.e("自定义短信设置返回：",set_msg_s);
		return false;
		
		default:
			break;

		}
		
		// Reached for message IDs with no case above, including those this screen never sends.
		return false;
	}

	/**
	 * The order matters. The views are inflated and bound before the get request is posted,
	 * because its reply handler writes to the checkboxes that initMainView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flater = LayoutInflater.from(this);
		// content_layout holds the title bar and an empty container. The settings layout is
		// inflated separately, and initMainView places it in that container.
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.e_mine_userinfo_custom_sms_setting_ly, null);	
		// The logged-in user's ID replaces the default in uID, and every get and set request
		// carries it.
		int uid=LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid===" + uid);
		uID=uid;
		
		initTitle();
		initMainView();
		// Uses the local uid, which equals uID at this point.
		app_notice_get(uid);
		setContentView(mainView);

	}
	

	/**
	 * Shows only the back button and the centre title. The click listener goes on the button's
	 * surrounding LinearLayout, so onClick matches it as title_left_ly, not title_left.
	 */
	@SuppressWarnings("deprecation")
	private void initTitle() {

		title_content_ly = (LinearLayout) mainView
				.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView
				.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("自定义短信通知");
		title_content.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Places the settings view in the container and binds each row and checkbox pair. Only the
	 * rows get the listener, so onClick is keyed by row IDs, and a box changes only when its row
	 * is handled there.
	 */
	private void initMainView() {
		
		content_layout_ly = (LinearLayout) mainView
				.findViewById(R.id.content_layout_ly);
		// Clears whatever the container held, so the settings view ends up as its only child.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);
		// 新下单
		e_mine_setting_costom_sms_addorder_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_addorder_rl);
		e_mine_setting_costom_sms_addorder_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_addorder_cb);
		e_mine_setting_costom_sms_addorder_rl.setOnClickListener(this);
		//新付款
		e_mine_setting_costom_sms_payorder_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_payorder_rl);
		e_mine_setting_costom_sms_payorder_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_payorder_cb);
		e_mine_setting_costom_sms_payorder_rl.setOnClickListener(this);
		//订单取消
		e_mine_setting_costom_sms_ordercancel_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_ordercancel_rl);
		e_mine_setting_costom_sms_ordercancel_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_ordercancel_cb);
		e_mine_setting_costom_sms_ordercancel_rl.setOnClickListener(this);
		//一对一拼团课-已确认课程-老师发起验课
		e_mine_setting_costom_sms_o2ocourse_send_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_send_rl);
		e_mine_setting_costom_sms_o2ocourse_send_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_send_cb);
		e_mine_setting_costom_sms_o2ocourse_send_rl.setOnClickListener(this);
		//一对一，拼团课-教师已确认验课
		e_mine_setting_costom_sms_o2ocourse_sure_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_sure_rl);
		e_mine_setting_costom_sms_o2ocourse_sure_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_sure_cb);
		e_mine_setting_costom_sms_o2ocourse_sure_rl.setOnClickListener(this);
		//一对一，拼团课-教师拒绝验课
		e_mine_setting_costom_sms_o2ocourse_cancel_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_cancel_rl);
		e_mine_setting_costom_sms_o2ocourse_cancel_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_cancel_cb);
		e_mine_setting_costom_sms_o2ocourse_cancel_rl.setOnClickListener(this);
		// Same binding for the row whose checkbox initViewDate fills from getYdyKcqyttz().
		e_mine_setting_costom_sms_o2ocourse_afterday_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_afterday_rl);
		e_mine_setting_costom_sms_o2ocourse_afterday_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_afterday_cb);
		e_mine_setting_costom_sms_o2ocourse_afterday_rl.setOnClickListener(this);
		//一对一拼团课-延时
		e_mine_setting_costom_sms_o2ocourse_aftertime_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_aftertime_rl);
		e_mine_setting_costom_sms_o2ocourse_aftertime_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_aftertime_cb);
		e_mine_setting_costom_sms_o2ocourse_aftertime_rl.setOnClickListener(this);
		//班模课-新下单
		e_mine_setting_costom_sms_classcourse_addoder_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_classcourse_addoder_rl);
		e_mine_setting_costom_sms_classcourse_addoder_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_classcourse_addoder_cb);
		e_mine_setting_costom_sms_classcourse_addoder_rl.setOnClickListener(this);
		//班模课-新付款
		e_mine_setting_costom_sms_classcourse_payoder_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_classcourse_payoder_rl);
		e_mine_setting_costom_sms_classcourse_payoder_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_classcourse_payoder_cb);
		e_mine_setting_costom_sms_classcourse_payoder_rl.setOnClickListener(this);
		//班模课-新取消
		e_mine_setting_costom_sms_classcourse_cancel_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_classcourse_cancel_rl);
		e_mine_setting_costom_sms_classcourse_cancel_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_classcourse_cancel_cb);
		e_mine_setting_costom_sms_classcourse_cancel_rl.setOnClickListener(this);
		//班模课-满班
		e_mine_setting_costom_sms_classcourse_full_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_classcourse_full_rl);
		e_mine_setting_costom_sms_classcourse_full_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_classcourse_full_cb);
		e_mine_setting_costom_sms_classcourse_full_rl.setOnClickListener(this);
		//续课
		e_mine_setting_costom_sms_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_rl);
		e_mine_setting_costom_sms_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_cb);
		e_mine_setting_costom_sms_rl.setOnClickListener(this);
		//资金到账
		e_mine_setting_costom_sms_funds_rl = (RelativeLayout) contentView.findViewById(R.id.e_mine_setting_costom_sms_funds_rl);
		e_mine_setting_costom_sms_funds_cb = (CheckBox) contentView.findViewById(R.id.e_mine_setting_costom_sms_funds_cb);
		e_mine_setting_costom_sms_funds_rl.setOnClickListener(this);

	}
	/**
	 * A value of 0 clears a box, and any other value checks it, whether 1, 2 or negative. For
	 * example, getNewDzf() returning 1 checks the new-order box. A null entity changes nothing. No
	 * listener is set on the checkboxes themselves, so these setChecked calls send no request.
	 */
	private void initViewDate(CUSTOM_SMS_ENTITY entity)
	{
		 if(entity!=null){
			 if(entity.getNewDzf()==0)
				 e_mine_setting_costom_sms_addorder_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_addorder_cb.setChecked(true);
		     if(entity.getNewYzf()==0)
		    	 e_mine_setting_costom_sms_payorder_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_payorder_cb.setChecked(true);
		     if(entity.getOrderCancel()==0)
		    	 e_mine_setting_costom_sms_ordercancel_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_ordercancel_cb.setChecked(true);
		     if(entity.getYdystdFqYk()==0)
		    	 e_mine_setting_costom_sms_o2ocourse_send_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_o2ocourse_send_cb.setChecked(true);
		     if(entity.getYdystdQrYk()==0)
		    	 e_mine_setting_costom_sms_o2ocourse_sure_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_o2ocourse_sure_cb.setChecked(true);
		     if(entity.getYdyKcqx()==0)
		    	 e_mine_setting_costom_sms_o2ocourse_cancel_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_o2ocourse_cancel_cb.setChecked(true);
		     if(entity.getYdyKcqyttz()==0)
		    	 e_mine_setting_costom_sms_o2ocourse_afterday_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_o2ocourse_afterday_cb.setChecked(true);
		     if(entity.getYdyKcqyxxtz()==0)
		    	 e_mine_setting_costom_sms_o2ocourse_aftertime_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_o2ocourse_aftertime_cb.setChecked(true);
		     if(entity.getBKnewDzf()==0)
		    	 e_mine_setting_costom_sms_classcourse_addoder_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_classcourse_addoder_cb.setChecked(true);
		     if(entity.getBknewYzf()==0)
		    	 e_mine_setting_costom_sms_classcourse_payoder_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_classcourse_payoder_cb.setChecked(true);
		     if(entity.getBkorderCancel()==0)
		    	 e_mine_setting_costom_sms_classcourse_cancel_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_classcourse_cancel_cb.setChecked(true);
		     if(entity.getBkmb()==0)
		    	 e_mine_setting_costom_sms_classcourse_full_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_classcourse_full_cb.setChecked(true);
		     if(entity.getLxtz()==0)
		    	 e_mine_setting_costom_sms_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_cb.setChecked(true);
		     // Last of the fourteen checks; it matches the last field in the posted order.
		     if(entity.getZjdz()==0)
		    	 e_mine_setting_costom_sms_funds_cb.setChecked(false);
			 else
				 e_mine_setting_costom_sms_funds_cb.setChecked(true);
		 }
	
	}
	
	//设置
	private void app_notice_set(int uid,int newDzf,int newYzf,int orderCancel,int YdystdFqYk,int YdystdQrYk,int YdyKcqx,
			int YdyKcqyttz,int YdyKcqyxxtz,int BKnewDzf,int BknewYzf,int BkorderCancel,int Bkmb,int Lxtz,int Zjdz)
	{
		// Posts under ID_SETCUSTOMSMSSETTING, so handleMessage only logs the reply.
		// ApiInterface.app_notice_set receives the user ID and the fourteen values in this exact
		// order. All are plain ints, so a swapped argument compiles without error and sends the
		// wrong setting.
		mHttpModeBase.doPost(
				HttpModeBase.ID_SETCUSTOMSMSSETTING,
				"https://teacher.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.app_notice_set( uid, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx,YdyKcqyttz,
						YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb,  Lxtz, Zjdz));
	}
	
	//获取设置信息
	private void app_notice_get(int uid){
		// Posts under ID_GETCUSTOMSMSSETTING, so the reply reaches the case in handleMessage that
		// fills the checkboxes.
		mHttpModeBase.doPost(
				HttpModeBase.ID_GETCUSTOMSMSSETTING,
				"https://teacher.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.app_notice_get( uid));
		
	}
	/**
	 * Each row case is a toggle. A checked box becomes unchecked and its field 0, an unchecked box
	 * becomes checked and its field 1, and then all fourteen values are posted. Example: with the
	 * new-order box checked, a tap sets newDzf to 0, clears the box and posts newDzf 0 with the
	 * current values of the other thirteen fields.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
		case R.id.title_left_ly:
			// The screen closes without saving anything extra, since each tap has already posted
			// its change.
			this.finish();
			// overridePendingTransition is called right after finish so the slide-right pair
			// replaces the default closing animation.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.e_mine_setting_costom_sms_addorder_rl:
			// The box's state is read before it is changed, so the field gets the value opposite
			// to what was shown.
			if(e_mine_setting_costom_sms_addorder_cb.isChecked()){
				newDzf=0;
				e_mine_setting_costom_sms_addorder_cb.setChecked(false);
			}
			else{
				newDzf=1;
				e_mine_setting_costom_sms_addorder_cb.setChecked(true);
			}
			// Every tap sends the full set, not just the value that changed.
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);

			break;
		case R.id.e_mine_setting_costom_sms_payorder_rl:
			if(e_mine_setting_costom_sms_payorder_cb.isChecked()){
				newYzf=0;
				e_mine_setting_costom_sms_payorder_cb.setChecked(false);
			}
			else{
				newYzf=1;
				e_mine_setting_costom_sms_payorder_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// Same toggle for the order-cancel row; orderCancel is the third value in the request.
		case R.id.e_mine_setting_costom_sms_ordercancel_rl:
			if(e_mine_setting_costom_sms_ordercancel_cb.isChecked()){
				orderCancel=0;
				e_mine_setting_costom_sms_ordercancel_cb.setChecked(false);
			}
			else{
				orderCancel=1;
				e_mine_setting_costom_sms_ordercancel_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		case R.id.e_mine_setting_costom_sms_o2ocourse_send_rl:
			if(e_mine_setting_costom_sms_o2ocourse_send_cb.isChecked()){
				YdystdFqYk=0;
				e_mine_setting_costom_sms_o2ocourse_send_cb.setChecked(false);
			}
			else{
				YdystdFqYk=1;
				e_mine_setting_costom_sms_o2ocourse_send_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// Same toggle; YdystdQrYk is the field initViewDate reads through getYdystdQrYk().
		case R.id.e_mine_setting_costom_sms_o2ocourse_sure_rl:
			if(e_mine_setting_costom_sms_o2ocourse_sure_cb.isChecked()){
				YdystdQrYk=0;
				e_mine_setting_costom_sms_o2ocourse_sure_cb.setChecked(false);
			}
			else{
				YdystdQrYk=1;
				e_mine_setting_costom_sms_o2ocourse_sure_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		case R.id.e_mine_setting_costom_sms_o2ocourse_cancel_rl:
			if(e_mine_setting_costom_sms_o2ocourse_cancel_cb.isChecked()){
				YdyKcqx=0;
				e_mine_setting_costom_sms_o2ocourse_cancel_cb.setChecked(false);
			}
			else{
				YdyKcqx=1;
				e_mine_setting_costom_sms_o2ocourse_cancel_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// This row has no label comment in initMainView. Its checkbox is the one filled from
		// getYdyKcqyttz().
		case R.id.e_mine_setting_costom_sms_o2ocourse_afterday_rl:
			if(e_mine_setting_costom_sms_o2ocourse_afterday_cb.isChecked()){
				YdyKcqyttz=0;
				e_mine_setting_costom_sms_o2ocourse_afterday_cb.setChecked(false);
			}
			else{
				YdyKcqyttz=1;
				e_mine_setting_costom_sms_o2ocourse_afterday_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// Same toggle for YdyKcqyxxtz, the eighth value and the last of the block before the BK
		// fields.
		case R.id.e_mine_setting_costom_sms_o2ocourse_aftertime_rl:
			if(e_mine_setting_costom_sms_o2ocourse_aftertime_cb.isChecked()){
				YdyKcqyxxtz=0;
				e_mine_setting_costom_sms_o2ocourse_aftertime_cb.setChecked(false);
			}
			else{
				YdyKcqyxxtz=1;
				e_mine_setting_costom_sms_o2ocourse_aftertime_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// BKnewDzf is the ninth value posted. Its row ID uses the spelling addoder, which must
		// match the layout.
		case R.id.e_mine_setting_costom_sms_classcourse_addoder_rl:
			if(e_mine_setting_costom_sms_classcourse_addoder_cb.isChecked()){
				BKnewDzf=0;
				e_mine_setting_costom_sms_classcourse_addoder_cb.setChecked(false);
			}
			else{
				BKnewDzf=1;
				e_mine_setting_costom_sms_classcourse_addoder_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		case R.id.e_mine_setting_costom_sms_classcourse_payoder_rl:
			if(e_mine_setting_costom_sms_classcourse_payoder_cb.isChecked()){
				BknewYzf=0;
				e_mine_setting_costom_sms_classcourse_payoder_cb.setChecked(false);
			}
			else{
				BknewYzf=1;
				e_mine_setting_costom_sms_classcourse_payoder_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// Same toggle for BkorderCancel, which is separate from the orderCancel field handled
		// above.
		case R.id.e_mine_setting_costom_sms_classcourse_cancel_rl:
			if(e_mine_setting_costom_sms_classcourse_cancel_cb.isChecked()){
				BkorderCancel=0;
				e_mine_setting_costom_sms_classcourse_cancel_cb.setChecked(false);
			}
			else{
				BkorderCancel=1;
				e_mine_setting_costom_sms_classcourse_cancel_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// Same toggle for Bkmb, the twelfth value in the request.
		case R.id.e_mine_setting_costom_sms_classcourse_full_rl:
			if(e_mine_setting_costom_sms_classcourse_full_cb.isChecked()){
				Bkmb=0;
				e_mine_setting_costom_sms_classcourse_full_cb.setChecked(false);
			}
			else{
				Bkmb=1;
				e_mine_setting_costom_sms_classcourse_full_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// This row has the plain ID e_mine_setting_costom_sms_rl with no suffix, and its checkbox
		// is the one filled from getLxtz().
		case R.id.e_mine_setting_costom_sms_rl:
			if(e_mine_setting_costom_sms_cb.isChecked()){
				Lxtz=0;
				e_mine_setting_costom_sms_cb.setChecked(false);
			}
			else{
				Lxtz=1;
				e_mine_setting_costom_sms_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;
		// Same toggle for Zjdz, the fourteenth and last value in the posted order.
		case R.id.e_mine_setting_costom_sms_funds_rl:
			if(e_mine_setting_costom_sms_funds_cb.isChecked()){
				Zjdz=0;
				e_mine_setting_costom_sms_funds_cb.setChecked(false);
			}
			else{
				Zjdz=1;
				e_mine_setting_costom_sms_funds_cb.setChecked(true);
			}
			app_notice_set(uID, newDzf, newYzf, orderCancel, YdystdFqYk, YdystdQrYk, YdyKcqx, YdyKcqyttz, YdyKcqyxxtz, BKnewDzf, BknewYzf, BkorderCancel, Bkmb, Lxtz, Zjdz);
			
			break;

		// Clicks from any other view do nothing.
		default:
			break;
		}

	}
	
	/**
	 * Adds nothing to the base class's handling of results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	
}
