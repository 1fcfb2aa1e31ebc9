/*
 * Shows the signed-in teacher's course orders in a pull-to-refresh list, filtered by course type
 * and by order status. onCreate builds the screen from four inflated layouts and sends the first
 * request. Every tab tap, filter tap or pull gesture sends the same request again, using the
 * current values of c_type, order_status and page held in fields. The reply comes back through
 * handleMessage, which parses the JSON and hands the entries to setAdapter. The list view stays
 * hidden until the first successful reply.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Home_Order_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ORDER_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_MyOrder extends BaseActivity implements OnClickListener,OnRefreshListener2<ListView>{
	private LayoutInflater flater;
	
	private View mainView;
	private View headView;
	private View filterView;
	private View contentView;
	
	private TextView title_content;
	private LinearLayout title_content_ly;
	private LinearLayout title_left_ly;
	private ImageButton title_left;
	private LinearLayout title_right_ly;
	private ImageButton title_right;
	
	private LinearLayout content_layout_ly;
	private LinearLayout filter_one_ly,filter_two_ly,filter_three_ly,filter_four_ly;
	private TextView filter_one_tv,filter_two_tv,filter_three_tv,filter_four_tv;

	private PullToRefreshListView ptrOrder;
	
	private EditText minshi_login_psd;
	
	private A_Home_Order_Adapter order_list_adt;
	/**
	 * Starts at a placeholder; onCreate replaces it with the logged-in user's id before any
	 * request is sent.
	 */
	private int uID = 46;                                     //用户id
	/**
	 * Starts at 0, which is none of the listed types, and is sent that way until one of the three
	 * tabs is tapped.
	 */
	private int c_type = 0;//课程类型：2为一对一，1为班课，3为视频课
	private int order_status = 1;                          //订单状态：1为全部；2为待付款；3为进行中；4为完成
	/**
	 * Sent with every request; nothing in this class changes it, so each request asks for the same
	 * page.
	 */
	private int page = 0;
	
	private TextView topbar_one,topbar_two,topbar_three;
	
	/**
	 * Marks a request started by a pull gesture, so that its reply or error can stop the pull
	 * spinner.
	 */
	private boolean isRefresh = false;
	

	/**
	 * After the first successful reply this holds the same list instance the adapter reads, so it
	 * is changed in place and never reassigned.
	 */
	private List<COURSE_ORDER_ENTITY> order_data_adt = new ArrayList<COURSE_ORDER_ENTITY>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flater = LayoutInflater.from(this);
		mainView = flater.inflate(R.layout.content_layout, null);
		headView = flater.inflate(R.layout.content_head_btn, null);
		filterView = flater.inflate(R.layout.content_filter_type, null);
		contentView = flater.inflate(R.layout.content_ptrlist, null);

		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid==="+uid);
		uID = uid;
		initTitle();
		initMainView();
		// The request is only queued here; its reply reaches handleMessage later, after
		// setContentView has run.
		tea_order_list_get(uID,c_type,order_status,page);
		
		setContentView(mainView);
	}
	
	//初始化头部栏
	private void initTitle(){
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		// Removes the plain title and puts the three-tab header in its place, so the tabs take the
		// title's slot.
		title_content_ly.removeView(title_content);
		title_content_ly.addView(headView);
		
        topbar_one = (TextView) headView.findViewById(R.id.topbar_one);
        topbar_one.setText("一对一");
        topbar_one.setOnClickListener(this);
        topbar_two = (TextView) headView.findViewById(R.id.topbar_two);
        topbar_two.setText("班课");
        topbar_two.setOnClickListener(this);
        topbar_three = (TextView) headView.findViewById(R.id.topbar_three);
        topbar_three.setText("视频课");
        topbar_three.setOnClickListener(this);
		
	}
	
	//初始化主内容
	private void initMainView(){
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		content_layout_ly.addView(filterView);
		filter_one_ly = (LinearLayout) mainView.findViewById(R.id.filter_one_ly);
		filter_one_ly.setOnClickListener(this);
		filter_two_ly = (LinearLayout) mainView.findViewById(R.id.filter_two_ly);
		filter_two_ly.setOnClickListener(this);
		filter_three_ly = (LinearLayout) mainView.findViewById(R.id.filter_three_ly);
		filter_three_ly.setOnClickListener(this);
		filter_four_ly = (LinearLayout) mainView.findViewById(R.id.filter_four_ly);
		filter_four_ly.setOnClickListener(this);
		
		filter_one_tv = (TextView) mainView.findViewById(R.id.filter_one_tv);
		filter_one_tv.setText("全部");
		filter_two_tv = (TextView) mainView.findViewById(R.id.filter_two_tv);
		filter_two_tv.setText("待支付(0)");
		filter_three_tv = (TextView) mainView.findViewById(R.id.filter_three_tv);
		filter_three_tv.setText("进行中(0)");
		filter_four_tv = (TextView) mainView.findViewById(R.id.filter_four_tv);
		filter_four_tv.setText("待评价(0)");
		
		content_layout_ly.addView(contentView);
		ptrOrder = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		ptrOrder.setOnRefreshListener(this);
		// Both pull directions are enabled, and both callbacks send the same full reload.
		ptrOrder.setMode(PullToRefreshBase.Mode.BOTH);
		// 调整ListView divider样式
		ptrOrder.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		ptrOrder.getRefreshableView().setDividerHeight(1);
		// Hidden until setAdapter first shows it, so the screen stays empty until a reply
		// succeeds.
		ptrOrder.setVisibility(View.GONE);
	}
	
	//我的订单
  	private void tea_order_list_get(int uid,int c_type,int order_status,int page){						
  		// The ID_GETORDERINFO tag is how handleMessage recognises the reply for this request.
  		mHttpModeBase.doPost(HttpModeBase.ID_GETORDERINFO, "https://app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.tea_order_list_get(uid,c_type,order_status,page));
  	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_ERROR:
			// A failed request only ends the pull spinner; the list keeps whatever it showed
			// before.
			if(isRefresh){
				isRefresh = false;
				ptrOrder.onRefreshComplete();
			}
			break;
		case HttpModeBase.ID_GETORDERINFO:
			if(isRefresh){
				ptrOrder.onRefreshComplete();
				isRefresh = false;
			}
			String result_o = (String) msg.obj;
			// Removes a leading byte order mark, because JSONObject would reject text that starts
			// with it.
			if(result_o.startsWith("\ufeff")){
				result_o = result_o.substring(1);
			}
			try {
				LogUtils.e("我的订单返回：", result_o);
				JSONObject obj_o = new JSONObject(result_o);
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				// Only status 1 with a non-empty result updates the list. Any other status, or an
				// empty result, leaves the current rows in place.
				if (status ==1 && !StringUtils.isEmpty(result_json)){
					if(c_type==2){
						// Only the c_type 2 result is written to the cache, stored under the user
						// id.
						SharedPreferencesUtil.writeOrderData(mContext, result_json,uID); //用于缓存数据
					}
					List<COURSE_ORDER_ENTITY> course_json = new ArrayList<COURSE_ORDER_ENTITY>();
					course_json = JsonUtil.jsonObject(result_json, new TypeToken<List<COURSE_ORDER_ENTITY>>(){});
					setAdapter(course_json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
			
		default:
			break;
		}
		// Returning false reports that the message was not consumed by this method.
		return false;
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_one_ly:
			// A filter tap changes only order_status and keeps the current c_type. A tab tap does
			// the reverse, so each request sends both current values together.
			order_status = 1;  //1为全部；2为待付款；3为进行中；4为完成
			tea_order_list_get(uID,c_type,order_status,page);
			break;
		case R.id.filter_two_ly:
			order_status = 2;  //1为全部；2为待付款；3为进行中；4为完成
			tea_order_list_get(uID,c_type,order_status,page);
			break;
		case R.id.filter_three_ly:
			order_status = 3;  //1为全部；2为待付款；3为进行中；4为完成
			tea_order_list_get(uID,c_type,order_status,page);
			break;
		case R.id.filter_four_ly:
			order_status = 4;  //1为全部；2为待付款；3为进行中；4为完成
			tea_order_list_get(uID,c_type,order_status,page);
			break;
			
        case R.id.topbar_one:
			// The tapped tab gets the selected background and blue text, and the other two are
			// reset to the unselected look.
			c_type = 2;
			topbar_one.setBackgroundResource(R.drawable.top_left_bg);
			topbar_one.setTextColor(Color.parseColor("#45A5F1"));
			topbar_two.setBackgroundResource(R.drawable.top_mid_a_bg);
			topbar_two.setTextColor(Color.WHITE);
			topbar_three.setBackgroundResource(R.drawable.top_right_a_bg);
			topbar_three.setTextColor(Color.WHITE);
			tea_order_list_get(uID,c_type,order_status,page);
			break;
        case R.id.topbar_two:
        	c_type = 1;
			topbar_one.setBackgroundResource(R.drawable.top_left_a_bg);
			topbar_one.setTextColor(Color.WHITE);
			topbar_two.setBackgroundResource(R.drawable.top_mid_bg);
			topbar_two.setTextColor(Color.parseColor("#45A5F1"));
			topbar_three.setBackgroundResource(R.drawable.top_right_a_bg);
			topbar_three.setTextColor(Color.WHITE);
			tea_order_list_get(uID,c_type,order_status,page);
			break;
        case R.id.topbar_three:
        	c_type = 3;
			topbar_one.setBackgroundResource(R.drawable.top_left_a_bg);
			topbar_one.setTextColor(Color.WHITE);
			topbar_two.setBackgroundResource(R.drawable.top_mid_a_bg);
			topbar_two.setTextColor(Color.WHITE);
			topbar_three.setBackgroundResource(R.drawable.top_right_bg);
			topbar_three.setTextColor(Color.parseColor("#45A5F1"));
			tea_order_list_get(uID,c_type,order_status,page);
			break;
			
		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

			
		default:
			break;
		}
		
	}
	
	/**
	 * On the first call the parsed list becomes the adapter's backing list. On later calls it
	 * replaces the existing contents. For example, if 5 rows are showing and a reply brings 3
	 * entries, the 5 are cleared, the 3 are added, and the adapter redraws 3 rows.
	 */
	private void setAdapter(List<COURSE_ORDER_ENTITY> course_json) {
		ptrOrder.setVisibility(View.VISIBLE);
		if (order_list_adt == null) {
			order_data_adt = course_json;
			order_list_adt = new A_Home_Order_Adapter(mContext, mHandler, order_data_adt);
			ptrOrder.setAdapter(order_list_adt);
		}else{
			// Clearing and refilling keeps the instance the adapter holds. Assigning a new list
			// here would leave the adapter showing the old rows.
			order_data_adt.clear();
			order_data_adt.addAll(course_json);
			order_list_adt.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Clears focus from the field, then hides the soft keyboard using that field's window token.
	 */
	public void CloseKeyBoard(){
		minshi_login_psd.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(minshi_login_psd.getWindowToken(), 0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sets isRefresh before the request so that handleMessage ends this pull once the reply or
		// error arrives.
		isRefresh = true;
		tea_order_list_get(uID,c_type,order_status,page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		tea_order_list_get(uID,c_type,order_status,page);
	}

}
