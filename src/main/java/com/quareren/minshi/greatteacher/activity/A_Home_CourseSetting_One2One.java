/*
 * Shows the signed-in teacher's one-to-one courses in a pull-to-refresh list and lets the teacher
 * add, edit or delete them. Each request goes out through mHttpModeBase with a message id, and its
 * answer comes back to handleMessage under that id, where it is parsed and passed to setAdapter.
 * Row actions also arrive at handleMessage, with arg1 as the row position and arg2 as the course
 * id. Both are kept in editID and oneID so that the later edit, delete or delete-answer step can
 * use them. The paging state lives in page: pull-down resets it to 1 and pull-up increments it.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.quareren.minshi.greatteacher.adapter.A_Course_OneSettin_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmListDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_CourseSetting_One2One extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {
	private PullToRefreshListView ptrO2OCourse;
	private LinearLayout  content_layout_ly; 
	private A_Course_OneSettin_Adapter course_one_list_adt;
	private LinearLayout o2o_course_add_ly;	
	private TextView forget_psw;
	private TextView minshi_register_tvBtn;
	private TextView minshi_forgest_psw_tvBtn;
	private TextView minshi_login_tvBtn;
	private EditText minshi_login_phone;
	private EditText minshi_login_psd;

	private TextView _tvBtn;
	private View mainView;
	private View contentView;
	
	private List<COURSE_ENTITY> course_one_data_adt=new ArrayList<COURSE_ENTITY>();
	private List<CHOOSE_DAILOG_ITEMS> edit_list=new ArrayList<CHOOSE_DAILOG_ITEMS>();
	
	private TextView filter_one_tv;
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
	
	private ConfirmListDialog confirmDialog;
	
	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;
	
	/**
	 * Replaced in onCreate by the logged-in user's id before any request is sent.
	 */
	private int uID = 46;

	/**
	 * Position in course_one_data_adt of the row last acted on. The delete answer removes this
	 * index, so it must still name the same row when that answer arrives.
	 */
	private int editID = 0;
	/**
	 * Server id of that course, sent with the delete request and passed as the "oneID" extra on
	 * edit.
	 */
	private int oneID = 0;
	/**
	 * Sent unchanged with every list request, with c_type in the filterData slot; c_type's 2
	 * matches the literal type the response filter keeps.
	 */
	private int filterType = 4;
	private int c_type = 2;
	private int order_status = 1;	
	/**
	 * 1-based page number; setAdapter replaces the rows when it is 1 and appends them otherwise.
	 */
	private int page = 1;
	
	/**
	 * True while a pull gesture is waiting, so that the answer or error branch knows it must close
	 * the refresh header.
	 */
	private boolean isRefresh = false;
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// The header is closed before parsing, so it stops even when the body below fails to
		// parse.
		case HttpModeBase.ID_GETCOURSEO2OINFO:{	
				if(isRefresh==true){
					ptrO2OCourse.onRefreshComplete();
					isRefresh=false;
				}
				String result_o = (String) msg.obj;
				// Drops a leading byte-order mark, which would otherwise make the JSONObject
				// parser reject the text.
				if(result_o.startsWith("\uFEFF")){
					result_o = result_o.substring(1);
				}
				LogUtils.e("一对一课程返回：", result_o);
				JSONObject obj_o = null;
				try {
					obj_o = new JSONObject(result_o);
					int status = obj_o.getInt("status");
					String result_json = obj_o.optString("result");
					// With any status other than 1, or an empty result, the list is left as it
					// was.
					if(status == 1){
						if(!StringUtils.isEmpty(result_json)){

							List<COURSE_ENTITY> course_json=new ArrayList<COURSE_ENTITY>();
							course_json = JsonUtil.jsonObject(result_json,
									new TypeToken<List<COURSE_ENTITY>>() {
									});							
							// The size check runs on the unfiltered list. A page holding no type-2
							// courses still reaches setAdapter with an empty list, which clears
							// the rows when page is 1.
							if(course_json != null && course_json.size() > 0){
								int lenAll = course_json.size();
								List<COURSE_ENTITY> course_Onejson=new ArrayList<COURSE_ENTITY>();
								// keep only the one-to-one courses (c_type 2)
								for(int i=0;i<lenAll;i++){
									COURSE_ENTITY course_all=new COURSE_ENTITY();
									course_all=course_json.get(i);
									int c_typeO=course_all.getC_type();
									if(c_typeO==2){
										COURSE_ENTITY oneEntity=new COURSE_ENTITY();
										oneEntity=course_json.get(i);
										course_Onejson.add(oneEntity);
									}
								}
								setAdapter(course_Onejson);
							}
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		// The request failed: only the refresh header is closed, and the rows and page stay as
		// they are.
		case HttpModeBase.ID_ERROR:
			if(isRefresh == true){
	    		isRefresh = false;
	    		ptrO2OCourse.onRefreshComplete();
	    	}
			break;
		// Serializes the entity at row arg1 to JSON and hands it, with the course id, to the add
		// screen under request code 256. That screen's result code 515 triggers the reload in
		// onActivityResult.
		case HttpModeBase.ID_EDITCOURSEO2OACTION:
				editID = msg.arg1;
				oneID = msg.arg2;
				
				Intent info=new Intent(mContext, A_Home_CourseSetting_One2One_Add.class);
				info.putExtra("oneID", oneID);
				String courseStr=null;
				COURSE_ENTITY cEntity=new COURSE_ENTITY();
				cEntity=course_one_data_adt.get(editID);
				if(cEntity!=null){
					courseStr = JsonUtil.toJson(cEntity);
				}
				info.putExtra("oneID", oneID);
				info.putExtra("courseStr", courseStr);
				startActivityForResult(info,256);
			
			break;
		// Only sends the delete request; the row is removed later, when ID_DELCOURSEO2OINFO
		// reports status 1.
		case HttpModeBase.ID_DELCOURSEO2OACTION:{							
			editID = msg.arg1;
			oneID = msg.arg2;
			course_one_del(oneID);			
			break;
		}
		// Records the pressed row, then rebuilds edit_list from scratch as two items, id 1 for
		// edit and id 2 for delete, and shows them in the list dialog.
		case HttpModeBase.ID_SHOWCOURSEO2OEDIT:{			
			editID = msg.arg1;
			oneID = msg.arg2;
			int len=2;
			if(edit_list.size()>0){
				edit_list.clear();
			}
			for(int i=0;i<len;i++){
				CHOOSE_DAILOG_ITEMS itemEntity=new CHOOSE_DAILOG_ITEMS();
				if(i==0){
    				itemEntity.setD_ID(i+1);
    				itemEntity.setItemName("编辑");
    			}else if(i==1){
    				itemEntity.setD_ID(i+1);
    				itemEntity.setItemName("删除");
    			}				
    			if (i < len) {
    				edit_list.add(itemEntity);
				}				
			}			
			conFirmListDialog(null,edit_list,0.5f);	
			break;
		}		
		// Removes the row editID recorded by the delete action, but only on status 1; any other
		// status leaves the list untouched.
		case HttpModeBase.ID_DELCOURSEO2OINFO: {			
			String result_d = (String) msg.obj;
			if (result_d.startsWith("\uFEFF")) {
				result_d = result_d.substring(1);
			}
			LogUtils.e("一对一课程删除返回：", result_d);	
			try {
				if (new JSONObject(result_d).getInt("status") == 1) {
					course_one_data_adt.remove(editID);
					course_one_list_adt.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			}
		default:
			break;
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mainView must be inflated before initTitle and initMainView, which look up views inside
		// it, and setContentView comes last.
		super.onCreate(savedInstanceState);
		flater = LayoutInflater.from(this);		
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.a_home_coursesetting_o2o_ly_list, null);
		int uid=LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid==="+uid);
		uID = uid;
		initTitle();		
		initMainView();		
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
		
		title_content.setText("一对一课程设置");

	}
	private void initMainView() {
		
		// The first page is requested here; the list view stays hidden until setAdapter makes it
		// visible when an answer is shown.
		tea_course_list_get(uID, filterType,c_type, page);
		
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);		
		content_layout_ly.addView(contentView);
		
		o2o_course_add_ly = (LinearLayout) contentView.findViewById(R.id.o2o_course_add_ly);
		o2o_course_add_ly.setOnClickListener(this);
		
		
		ptrO2OCourse = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		ptrO2OCourse.setOnRefreshListener(this);
		ptrO2OCourse.setMode(PullToRefreshBase.Mode.BOTH);
		ptrO2OCourse.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		ptrO2OCourse.getRefreshableView().setDividerHeight(1);		
		//如果列表数据为空或者未联网，隐藏此listview.或者用背景图标显示
		ptrO2OCourse.setVisibility(View.GONE);
	
	}
	
	/**
	 * Posts the list query; the answer is delivered to handleMessage as ID_GETCOURSEO2OINFO.
	 */
	private void tea_course_list_get(int uid,int filterType, int filterData, int page) {
		String url = "https://teacher-app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
		mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSEO2OINFO, url, ApiInterface.tea_course_list_get(uid,filterType,filterData,page));
	}
	
	private void course_one_del(int id){
		String url = "https://teacher-app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
		// The answer is delivered as ID_DELCOURSEO2OINFO.
		mHttpModeBase.doPost(HttpModeBase.ID_DELCOURSEO2OINFO, url, ApiInterface.course_one_del(id));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.o2o_course_add_ly:			
			// Opens the same screen as the edit path, but without the oneID and courseStr extras.
			Intent info=new Intent(mContext, A_Home_CourseSetting_One2One_Add.class);
			startActivityForResult(info,256);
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
	 * Later calls clear it when page is 1 and then append. For example, page 1 brings 3 rows; a
	 * pull-up sets page 2 and brings 2 more, so the list shows 5.
	 */
	private void setAdapter(List<COURSE_ENTITY> course_json) {
		ptrO2OCourse.setVisibility(View.VISIBLE);
		if (course_one_list_adt == null) {
			course_one_data_adt = course_json;
			course_one_list_adt = new A_Course_OneSettin_Adapter(mContext,
					mHandler, course_one_data_adt);
			ptrO2OCourse.setAdapter(course_one_list_adt);

		} else {
			if (page == 1) {
				course_one_data_adt.clear();
			}
			course_one_data_adt.addAll(course_json);
			course_one_list_adt.notifyDataSetChanged();
		}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Branches on resultCode, not requestCode. On 515 it reloads page 1 for the "uID" read
		// from the returned extras, a local that shadows the field.
		switch(resultCode){			
		case 515:
			int uID = data.getExtras().getInt("uID");
			page = 1;
			tea_course_list_get(uID, filterType,c_type, page);
			break;
		}
	} 
	public void CloseKeyBoard() {
		minshi_login_psd.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(minshi_login_psd.getWindowToken(), 0);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Resetting page to 1 makes setAdapter replace the rows rather than append.
		page = 1;
		tea_course_list_get(uID, filterType,c_type, page);
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// The next page's rows are appended by setAdapter, since page is now above 1.
		page++;
		tea_course_list_get(uID, filterType,c_type, page);
	}	
	private void conFirmListDialog(String title,List<CHOOSE_DAILOG_ITEMS> items,float bg){
    	// A new dialog bound to mHandler is built on each call; its listener does nothing, and
    	// tapping outside closes it.
    	confirmDialog = new ConfirmListDialog(mContext, mHandler, null,items,new ConFirmListDialogListener() {
			
			@Override
			public void refreshPriorityUI(int id,String data) {
			}
		});
    	
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);
	}
	
	public void setTransparency(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha runs from 0.0, fully transparent, to 1.0, opaque.
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}
}
