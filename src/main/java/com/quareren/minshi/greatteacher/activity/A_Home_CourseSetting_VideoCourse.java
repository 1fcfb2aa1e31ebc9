/*
 * Lists the signed-in teacher's video courses (c_type 3) in a pull-to-refresh list, filtered by
 * video_filter_status. Every load goes through tea_order_list_get, and the answer comes back to
 * handleMessage as ID_GETORDERINFO. There it is parsed from the JSON "result" field and passed to
 * setAdapter, which replaces the whole list each time. The filter tabs, pull-down and pull-up all
 * just resend the query with the current filter and the fixed page 0, so no paging takes place.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_CourseSetting_VideoCourse extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {
	private PullToRefreshListView ptrOrder;
	private LinearLayout  content_layout;
	private B_Course_Adapter order_list_adt;
	private View filterView;
	private View headView;
	private LinearLayout filter_four_ly;
	
	private TextView forget_psw;
	private TextView minshi_register_tvBtn;
	private TextView minshi_forgest_psw_tvBtn;
	private TextView minshi_login_tvBtn;
	private EditText minshi_login_phone;
	private EditText minshi_login_psd;

	private TextView _tvBtn;
	private View mainView;
	private View contentView;
	
	
	private List<COURSE_ENTITY> order_data_adt=new ArrayList<COURSE_ENTITY>();
	
	private TextView filter_two_tv;
	private TextView filter_three_tv;
	private TextView filter_four_tv;
	
	private TextView title_content;
	private LinearLayout title_left_ly;
	private ImageButton title_left;
	private LinearLayout title_right_ly;
	private ImageButton title_right;
	private LinearLayout title_content_ly;
	
	private LayoutInflater flater;


	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;
	
	private LinearLayout coursesetting_video_filter_all_ly;
	private LinearLayout coursesetting_video_filter_pay_ly;
	private LinearLayout coursesetting_video_filter_free_ly;
	private View coursesetting_video_filter_all_line;
	private View coursesetting_video_filter_pay_line;
	private View coursesetting_video_filter_free_line;
	
	/**
	 * Replaced in onCreate by the logged-in user's id before the first request.
	 */
	private int uID = 46;

	/**
	 * Sent as the course type with every request and never reassigned.
	 */
	private int c_type=3;
	/**
	 * Starts at 1, which matches the "all" tab whose underline initMainView colours blue.
	 */
	private int video_filter_status = 1;	
	/**
	 * Never changed, so every request asks for page 0.
	 */
	private int page = 0;
	
	/**
	 * True while a pull gesture is waiting, so the answer or error branch knows it must close the
	 * refresh header.
	 */
	private boolean isRefresh = false;
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_GETORDERINFO:{				
			// The header is closed before parsing, so it stops even when the body fails to parse.
			if(isRefresh==true){
				ptrOrder.onRefreshComplete();
				isRefresh=false;
			}
			String result_o = (String) msg.obj;
			// Drops a leading byte-order mark, which would otherwise make the JSONObject parser
			// reject the text.
			if(result_o.startsWith("\uFEFF")){
				result_o = result_o.substring(1);
			}
			LogUtils.e("我的订单返回：", result_o);
			JSONObject obj_o = null;
			try {
				obj_o = new JSONObject(result_o);
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				// A status other than 1 or an empty result still calls setAdapter with an empty
				// list. Rows from the previous filter are cleared, and the list is shown empty
				// instead of stale.
				if(status == 1){
					if(!StringUtils.isEmpty(result_json)){
						if(c_type==2){
							SharedPreferencesUtil.writeOrderData(mContext, result_json, uID);
						}
						List<COURSE_ENTITY> course_json=new ArrayList<COURSE_ENTITY>();
						course_json = JsonUtil.jsonObject(result_json,
								new TypeToken<List<COURSE_ENTITY>>() {
								});
						setAdapter(course_json);
					} else {
						setAdapter(new ArrayList<COURSE_ENTITY>());
					}
				} else {
					setAdapter(new ArrayList<COURSE_ENTITY>());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		}
		// The request failed: only the refresh header is closed, and the rows shown stay as they
		// are.
		case HttpModeBase.ID_ERROR:
			if(isRefresh == true){
	    		isRefresh = false;
	    		ptrOrder.onRefreshComplete();
	    	}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are inflated and wired before the first request, and setContentView comes last,
		// once mainView is filled.
		super.onCreate(savedInstanceState);
		flater = LayoutInflater.from(this);		
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.a_home_coursesetting_video_ly_list, null);
		int uid=LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid==="+uid);
		uID = uid;
		initTitle();		
		initMainView();
		// The initial load uses filter 1 and page 0.
		tea_order_list_get(uID,c_type,video_filter_status,page);
		setContentView(mainView);
	}
	
	private void initTitle(){
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
		
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);		
		title_content.setText("视频课设置");

	}
	private void initMainView() {
		content_layout = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		
		content_layout.addView(contentView);		
		
		//视频课程筛选：免费课、收费课、全部课程等。status：1[全部]、2[收费]、3[免费]
		coursesetting_video_filter_all_ly = (LinearLayout) mainView.findViewById(R.id.coursesetting_video_filter_all_ly);
		coursesetting_video_filter_all_ly.setOnClickListener(this);
		
		coursesetting_video_filter_pay_ly = (LinearLayout) mainView.findViewById(R.id.coursesetting_video_filter_pay_ly);
		coursesetting_video_filter_pay_ly.setOnClickListener(this);
		
		coursesetting_video_filter_free_ly = (LinearLayout) mainView.findViewById(R.id.coursesetting_video_filter_free_ly);
		coursesetting_video_filter_free_ly.setOnClickListener(this);

		// The initial underline colours mark "all" as the selected tab: blue for it, white for
		// paid and free.
		coursesetting_video_filter_all_line=(View)mainView.findViewById(R.id.coursesetting_video_filter_all_line);
		coursesetting_video_filter_all_line.setBackgroundColor(Color.parseColor("#45A5F1"));
		coursesetting_video_filter_pay_line=(View)mainView.findViewById(R.id.coursesetting_video_filter_pay_line);
		coursesetting_video_filter_pay_line.setBackgroundColor(Color.parseColor("#FFFFFF"));
		coursesetting_video_filter_free_line=(View)mainView.findViewById(R.id.coursesetting_video_filter_free_line);
		coursesetting_video_filter_free_line.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		
		ptrOrder = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		ptrOrder.setOnRefreshListener(this);
		ptrOrder.setMode(PullToRefreshBase.Mode.BOTH);
		ptrOrder.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		ptrOrder.getRefreshableView().setDividerHeight(1);	
		//如果列表数据为空或者未联网，隐藏此listview.或者用背景图标显示
		ptrOrder.setVisibility(View.GONE);

	}
	
	/**
	 * The parameters shadow the fields of the same names; the answer is delivered as
	 * ID_GETORDERINFO.
	 */
	private void tea_order_list_get(int uid, int c_type, int video_filter_status,int page) {
		String url = "https://teacher-app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
		mHttpModeBase.doPost(HttpModeBase.ID_GETORDERINFO, url, ApiInterface.tea_order_list_get(uid, c_type, video_filter_status,page));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coursesetting_video_filter_all_ly:
			// Each tab stores its status and reloads at the unchanged page; setAdapter then
			// replaces the rows with the new filter's results.
			video_filter_status=1;
			tea_order_list_get(uID,c_type,video_filter_status,page);
			break;
		case R.id.coursesetting_video_filter_pay_ly:
			video_filter_status=2;
			tea_order_list_get(uID,c_type,video_filter_status,page);
			break;
		case R.id.coursesetting_video_filter_free_ly:
			video_filter_status=3;
			tea_order_list_get(uID,c_type,video_filter_status,page);
			break;
		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * On the first call, the given list becomes the backing list shared with the new adapter.
	 * Later calls clear it and add the new rows, always replacing everything. For example,
	 * switching from "all" with 8 rows to "free" with 3 leaves 3 rows.
	 */
	private void setAdapter(List<COURSE_ENTITY> course_json) {
		ptrOrder.setVisibility(View.VISIBLE);
		if (order_list_adt == null) {
			order_data_adt = course_json;
			order_list_adt = new B_Course_Adapter(mContext, mHandler,
					order_data_adt);
			ptrOrder.setAdapter(order_list_adt);

		} else {
			order_data_adt.clear();
			order_data_adt.addAll(course_json);
			order_list_adt.notifyDataSetChanged();
		}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		
	} 
	public void CloseKeyBoard() {
		minshi_login_psd.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(minshi_login_psd.getWindowToken(), 0);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down and pull-up send the same query, so either gesture just reloads the current
		// filter.
		isRefresh = true;
		tea_order_list_get(uID,c_type,video_filter_status,page);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		tea_order_list_get(uID,c_type,video_filter_status,page);
	}		
	
}
