/*
 * Lists the teacher's class courses and supports adding, editing and deleting them. initMainView
 * posts the list request, and handleMessage parses the reply into COURSE_ENTITY items for
 * setAdapter, which shows the list. The adapter gets mHandler and sends edit and delete taps as
 * messages with the row position in arg1 and an id in arg2. Those values are kept in postNum and
 * editID and read later by the edit intent, the delete confirmation and the delete reply.
 * Returning from the add/edit screen with result code 515 reloads the list.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Context;
import android.content.Intent;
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
import com.quareren.minshi.greatteacher.adapter.A_Course_ClassSettin_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmAlerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我-课程管理-班课程界面
 */
public class A_Home_CourseSetting_ClassCourse extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	private View mainView;
	private LayoutInflater flater;
	private ImageButton title_left;
	private ImageButton title_right;
	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;
	private TextView title_content;
	private LinearLayout title_content_ly;
	private LinearLayout title_left_ly;
	private LinearLayout title_right_ly;
	
	//Content_View
	private View headView,filterView,contentView;	//当前分类默认的View、headerView
	private LinearLayout content_layout_ly;
	private PullToRefreshListView prtBanCourse;				//班课课程
	private A_Course_ClassSettin_Adapter bancourse_list_adt;
	private TextView filter_one_tv,filter_two_tv,filter_three_tv,filter_four_tv;
	private TextView minshi_login_tvBtn,minshi_register_tvBtn,forget_psw;
	private EditText minshi_login_phone,minshi_login_psd;
	private TextView minshi_forgest_psw_tvBtn;
	private TextView _tvBtn;
	private LinearLayout class_course_add_ly;				//添加班课程
	
	/**
	 * Starts at 46 but is replaced in onCreate by the logged-in user's id.
	 */
	private int uID = 46;
	/**
	 * editID and postNum hold the arg2 and arg1 of the latest edit or delete message. The dialog
	 * and the delete reply depend on them still naming the same row.
	 */
	private int editID = 0;
	private int postNum = 0;
	/**
	 * filterType, c_type and page are sent with every list request. page is 0 for the first load
	 * and becomes 1 after any pull.
	 */
	private int filterType = 4;
	private int c_type = 1;
	private int order_status = 1;
	private int page = 0;
	/**
	 * True only while a pull gesture is pending, so the reply or error handlers end the pull
	 * indicator just in that case.
	 */
	private boolean isRefresh = false;
	private List<COURSE_ENTITY> bancourse_data_adt = new ArrayList<COURSE_ENTITY>();
	
	@Override
	public boolean handleMessage(Message msg) {		
		switch (msg.what) {
		case HttpModeBase.ID_GETCOURSECLASSINFO:
			// The indicator is ended before parsing, so it stops even when the status is not 1 or
			// the JSON fails to parse.
			if(isRefresh){
				prtBanCourse.onRefreshComplete();
				isRefresh = false;
			}
			String result_o = (String) msg.obj;
			// Strips a leading byte order mark so JSONObject can parse the body.
			if (result_o.startsWith("\uFEFF"))  
				result_o = result_o.substring(1);   
			LogUtils.e("班课课程返回：", result_o);
			try {
				JSONObject obj_o = new JSONObject(result_o);
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				// Only status 1 with a non-empty result replaces the rows; any other reply leaves
				// the current list unchanged.
				if (1 == status && !StringUtils.isEmpty(result_json)) {
					List<COURSE_ENTITY> course_json = new ArrayList<COURSE_ENTITY>();
					course_json = JsonUtil.jsonObject(result_json, new TypeToken<List<COURSE_ENTITY>>(){});
					setAdapter(course_json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// Matches the request id used by ban_course_del.
		case 71:
			String result_d = (String) msg.obj;
			if (result_d.startsWith("\uFEFF"))  
				result_d = result_d.substring(1);   
			LogUtils.e("班课课程删除返回：", result_d);
			try {
				JSONObject obj_d = new JSONObject(result_d);
				int status = obj_d.getInt("status");
				String result_json = obj_d.optString("result");
				if (1 == status) {
					// Removes the row at postNum from the list the adapter shares, then refreshes
					// it. This relies on postNum still being the position chosen when the dialog
					// was opened.
					bancourse_data_adt.remove(postNum);
					bancourse_list_adt.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// A network error only ends a pending pull; the list is left as it was.
		case HttpModeBase.ID_ERROR:
			if(isRefresh){
				isRefresh = false;
				prtBanCourse.onRefreshComplete();
			}
			break;
		
		// Edit tap: the course at position arg1 is serialized to JSON as "courseStr" and sent with
		// "editID" to the add/edit screen.
		case HttpModeBase.ID_EDITSHOWCOURSECLASS:
			postNum = msg.arg1;
			editID = msg.arg2;
			Intent info = new Intent(mContext,A_Home_CourseSetting_ClassCourse_Add.class);
			info.putExtra("editID", editID);
			String courseStr = null;
			COURSE_ENTITY cEntity = new COURSE_ENTITY();
			cEntity = bancourse_data_adt.get(postNum);
			if(cEntity!=null){
				courseStr = JsonUtil.toJson(cEntity);										
			}
			info.putExtra("courseStr", courseStr);
			startActivityForResult(info,256);
			break;
			
		// Delete tap: only stores the position and id and asks for confirmation; the request is
		// sent from doConfirm.
		case HttpModeBase.ID_SHOWCOURSECLASSDEL:
			postNum = msg.arg1;
			editID = msg.arg2;
			creatConfirmDialog(mContext,"温馨提示",null,"您是否确定删除？");
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		flater = LayoutInflater.from(this);
		// content_layout is the shared frame with the title bar; the course list layout is added
		// to its content area.
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.a_home_coursesetting_class_ly_list, null);
		
		int uid = LoginUtils.getUserInfo(mContext).getId();
		uID = uid;
		
		initTitle();
		initMainView();
		setContentView(mainView);
	}

	
	private void initTitle() {
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);		
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);		
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("班课设置");
		title_content.setVisibility(View.VISIBLE);
	}
	
	private void initMainView(){
		// The first request (page 0) is posted before prtBanCourse is looked up. Its reply uses
		// prtBanCourse in handleMessage, so it must arrive after this method finishes.
		tea_course_list_get(uID,filterType, c_type, page);
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);			
		content_layout_ly.addView(contentView);
		
		class_course_add_ly = (LinearLayout) contentView.findViewById(R.id.class_course_add_ly);
		class_course_add_ly.setOnClickListener(this);
		
		prtBanCourse = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		prtBanCourse.setOnRefreshListener(this);
		// Only pull-up is enabled. Both refresh callbacks behave the same anyway.
		prtBanCourse.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		prtBanCourse.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		prtBanCourse.getRefreshableView().setDividerHeight(1);
		// Stays hidden until setAdapter receives the first successful reply.
		prtBanCourse.setVisibility(View.GONE);
	}
		
	
	//课程列表
	private void tea_course_list_get(int uid,int fillter,int type,int page) {

		// ID_GETCOURSECLASSINFO routes the reply to the list-parsing case in handleMessage.
		mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSECLASSINFO, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.tea_course_list_get(uid,fillter,type,page));
	}
	
	//删除班课
	private void ban_course_del(int id) {

		mHttpModeBase.doPost(71, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.ban_course_del(id));
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_course_add_ly:
			// Opened without "editID" or "courseStr" extras, unlike the edit path in
			// handleMessage.
			Intent info = new Intent(mContext,A_Home_CourseSetting_ClassCourse_Add.class);
			startActivityForResult(info,256);
			break;
			
		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		
		default:
			break;
		}
		
	}
	
	/**
	 * The first call takes the parsed list itself as the backing data and builds the adapter.
	 * Later calls refill that same list in place, because the adapter holds the reference. For
	 * example, if a reload returns 3 courses where 5 were shown, the list is cleared and the 3 are
	 * added.
	 */
	private void setAdapter(List<COURSE_ENTITY> course_json){
	
		prtBanCourse.setVisibility(View.VISIBLE);
		if (bancourse_list_adt == null) {
			bancourse_data_adt = course_json;
			bancourse_list_adt = new A_Course_ClassSettin_Adapter(mContext,mHandler,bancourse_data_adt);

			prtBanCourse.setAdapter(bancourse_list_adt);
		} else {
			bancourse_data_adt.clear();
			bancourse_data_adt.addAll(course_json);
			bancourse_list_adt.notifyDataSetChanged();
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. Code 515 reloads the list using the "uID" from
		// the returned extras rather than the field.
		switch (resultCode) {
		case 515://添加返回到这里
			int uID = data.getExtras().getInt("uID");
			tea_course_list_get(uID,filterType, c_type, page);
			break;

		default:
			break;
		}
	}


	public void CloseKeyBoard(){
		//清除焦点不让键盘出现
		minshi_login_psd.clearFocus();
		//关闭键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow( minshi_login_psd.getWindowToken(), 0);
	}

	

	/**
	 * Both pull directions set isRefresh and reload page 1 with the same filter and type.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = 1;
		tea_course_list_get(uID, filterType, c_type, page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = 1;
		tea_course_list_get(uID, filterType, c_type, page);
	}
	
	/*
	 * 自定义确认对话框
	 */
	private void creatConfirmDialog(Context context , String title, String titleHint, String message){
		// The dialog is shown and tapping outside cancels it; its buttons are wired through
		// ClickListenerInterface.
		final ConfirmAlerDialog confirmDialog = new ConfirmAlerDialog(context, title, titleHint, message);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setClicklistener(new ConfirmAlerDialog.ClickListenerInterface() {				
			@Override
			public void doConfirm() {
				if(confirmDialog.isShowing()){
					confirmDialog.dismiss();
				}
				// Sends the delete for the editID stored by the last delete message; the row is
				// removed only when the reply has status 1.
				ban_course_del(editID);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
			@Override
			public void doCancel() {
				if(confirmDialog.isShowing()){
					confirmDialog.dismiss();
				}
			}
		});
	}

}
