/*
 * Shows a messaging screen with two tabs, system messages (layout_status 1) and contacts
 * (layout_status 2), switched by two text views placed in the title bar. A single POST request
 * returns both lists, and handleMessage parses it, caching the message JSON and count and handing
 * the contact list to a pull-to-refresh list adapter. initMainData both triggers that request and
 * redraws the active tab from cached results, and the response handler calls it again once data
 * arrives. The static first-download flags are shared by every instance of the fragment. Taps open
 * the message list screen or a chat screen for the chosen contact.
 */
package com.quareren.minshi.greatteacher.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.fragment.BaseFragment;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.EcmobileManager;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.C_Message_List;
import com.quareren.minshi.greatteacher.activity.MinShi_LoginActivity;
import com.quareren.minshi.greatteacher.adapter.C_Contact_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.C_CONTACT_ENTITY;
import com.quareren.minshi.greatteacher.protocol.C_MESSAGE_ENTITY;
import com.quareren.minshi.greatteacher.qqchat.C_Contact_Chat;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, EcmobileManager.RegisterApp
{
	/**
	 * Static, so a new instance whose first response has not arrived yet, but which finds this
	 * already false, shows the no-new-message hint with msgCounts still 0.
	 */
	public static boolean isMsgFirstDownLoad = true;
	public static boolean isContactScheduleFirstDownLoad = true;
	DisplayImageOptions options_low = EcmobileApp.options_low;

	private Gson gson = new Gson();
	private LinearLayout title_left_ly , title_right_ly , title_content_ly ;
	private ImageButton title_left_btn, title_right_btn;
	private TextView title_content;
	/**
	 * 1 shows the system-message panel and 2 the contact list; onClick sets it, and initMainView,
	 * initMainData and handleMessage each branch on it.
	 */
	private int layout_status = 1;
	private View contentView_one, contentView_two;
	private LinearLayout content_layout_ly;
	
	private LinearLayout e_message_notice_ly;
	private TextView e_message_notice_hint_tv , e_message_notice_num_tv;
	private LinearLayout e_message_service_ly;
	private TextView e_message_service_num_tv;
	private PullToRefreshListView ptrOrder;
	private C_Contact_Adapter contact_list_adt;
	private View mainView;
	private String userID = null ;
	private int msgCounts = 0 , contactCounts = 0;
	/**
	 * Raw JSON of the last message list, passed unchanged to the message list screen.
	 */
	private String msgResultStr=null , contactResultStr = null;
	/**
	 * Set by a pull-down so the response or error case knows to close the refresh indicator.
	 */
	private boolean isRefresh = false ;
	private PopupWindow  popupWindow;
    private View c_message_top_type;
    private TextView d5_orderlist_topbar_nt,d5_orderlist_topbar_ct;
    private LinearLayout c_message_top_type_ly;
    private int page = 1;
    private String myHeadIcon = null;
	/**
	 * Latest parsed contacts, kept even while tab 1 is showing so switching tabs can display them
	 * without waiting.
	 */
	private List<C_CONTACT_ENTITY> contact_json_dates = new ArrayList<C_CONTACT_ENTITY>();
	/**
	 * The one list the adapter holds; setAdapter refills it in place rather than replacing it.
	 */
	private List<C_CONTACT_ENTITY> contact_adt_dates = new ArrayList<C_CONTACT_ENTITY>();
	/**
	 * True from the registration in onResume until onStop finds the app no longer in the
	 * foreground.
	 */
	public boolean isActive = false;

	@Override
	public boolean handleMessage(Message msg)
	{

		switch (msg.what)
		{
			// 获取消息和联系人
			case HttpModeBase.ID_GETMSGANDCONTACT:
				// Done before parsing so the indicator closes even when the body fails to parse.
				if( layout_status == 2 && isRefresh ){
					ptrOrder.onRefreshComplete();
					isRefresh=false;
				}
				String result_get = (String) msg.obj;
				try
				{
					// A leading U+FEFF byte-order mark would make JSONObject reject the body, so
					// it is cut off.
					if (result_get.startsWith("\uFEFF"))
					{
						result_get = result_get.substring(1);
					}
					LogUtils.e("获取消息和联系人", "返回结果值：result_up" + result_get + "  ");
					JSONObject obj_get = new JSONObject(result_get);
					// getInt throws if status is missing, which the catch below turns into
					// skipping both lists.
					int status = obj_get.getInt("status");

					// 系统消息列表
					String mgs_json = obj_get.optString("result");
					if (status == 1 && !StringUtils.isEmpty(mgs_json))
					{
						List<C_MESSAGE_ENTITY> message_json = new ArrayList<C_MESSAGE_ENTITY>();
						message_json = JsonUtil.jsonObject(mgs_json,
								new TypeToken<List<C_MESSAGE_ENTITY>>()
								{
								});
						msgCounts = message_json.size();
						msgResultStr= mgs_json;
						// With the flag cleared and msgResultStr now set, initMainData redraws the
						// active tab without another request; on tab 2 it briefly shows the
						// previous contacts until the block below replaces them.
						isMsgFirstDownLoad = false;
						initMainData();
					}
					// 联系人列表
					String contact_json_str = obj_get.optString("msg_total");
					if (status == 1 && !StringUtils.isEmpty(contact_json_str))
					{
						List<C_CONTACT_ENTITY> contact_json = new ArrayList<C_CONTACT_ENTITY>();
						contact_json = JsonUtil.jsonObject( contact_json_str ,
								new TypeToken<List<C_CONTACT_ENTITY>>(){});
						contactCounts = contact_json.size();
						contact_json_dates = contact_json;
						// On tab 1 the contacts are only cached; the list view belongs to the
						// other panel.
						if ( layout_status == 2 ) {
							setAdapter(contact_json);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			case HttpModeBase.ID_ERROR:
				if( layout_status == 2 && isRefresh ){
					ptrOrder.onRefreshComplete();
					isRefresh=false;
				}
				break;
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// All four views are inflated up front; the two content panels are swapped into
		// content_layout_ly by initMainView.
		mainView = inflater.inflate(R.layout.content_layout, null);
		c_message_top_type = inflater.inflate(R.layout.c_message_top_type, null);
		contentView_one = inflater.inflate( R.layout.c_message_content_one , null);
		contentView_two = inflater.inflate(R.layout.content_ptrlist, null);
		// initTitle and initMainView must run first because initMainData writes into the views
		// they look up.
		initTitle();
		initMainView();
		initMainData();
		return mainView;
	}


	private void initTitle() {
		title_left_ly = ( LinearLayout ) mainView.findViewById(R.id.title_left_ly);
		title_left_ly.setVisibility( View.GONE );
		title_left_btn = ( ImageButton ) mainView.findViewById(R.id.title_left);
		title_left_btn.setVisibility( View.VISIBLE );
		
		title_content_ly = ( LinearLayout ) mainView.findViewById(R.id.title_content_ly);
		c_message_top_type_ly = (LinearLayout)c_message_top_type.findViewById(R.id.c_message_top_type_ly);
		title_content = ( TextView ) mainView.findViewById(R.id.title_content);
		// The plain title text is replaced by the two-tab toggle view inside the same container.
		title_content_ly.removeView(title_content);
		title_content_ly.addView(c_message_top_type);
		d5_orderlist_topbar_nt = (TextView)c_message_top_type.findViewById(R.id.d5_orderlist_topbar_nt);
		d5_orderlist_topbar_nt.setOnClickListener(this);
		d5_orderlist_topbar_ct = (TextView)c_message_top_type.findViewById(R.id.d5_orderlist_topbar_ct);
		d5_orderlist_topbar_ct.setOnClickListener(this);
	}
	
	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		if( layout_status==1 ){
			// Clearing first detaches the other panel; adding a view that still has a parent would
			// throw IllegalStateException.
			content_layout_ly.removeAllViews();
			content_layout_ly.addView( contentView_one );
			// Found through mainView, which works only because contentView_one was attached just
			// above.
			e_message_notice_ly = (LinearLayout) mainView.findViewById( R.id.e_message_notice_ly );
			e_message_notice_ly.setOnClickListener(this);
			e_message_notice_hint_tv = (TextView) mainView.findViewById( R.id.e_message_notice_hint_tv );
			e_message_notice_num_tv = (TextView) mainView.findViewById( R.id.e_message_notice_num_tv );
		}else{
			content_layout_ly.removeAllViews();
			content_layout_ly.addView( contentView_two );
			ptrOrder = (PullToRefreshListView) contentView_two.findViewById(R.id.listView);
			ptrOrder.setOnRefreshListener(this);
			ptrOrder.setOnItemClickListener(this);
			ptrOrder.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			ptrOrder.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
			ptrOrder.getRefreshableView().setDividerHeight(1);
			// Stays hidden until setAdapter first fills it.
			ptrOrder.setVisibility(View.GONE);
		}
	}

	private void initMainData() {

		userID = LoginUtils.getUserInfo(mContext).getId()+"";
		myHeadIcon = LoginUtils.getUserBaseInfo(mContext).getAvatar();
		// Requests again on a first load or when no message JSON is cached, which covers a fresh
		// instance.
		if ( isMsgFirstDownLoad || StringUtils.isEmpty( msgResultStr )) {
			message_list_get( userID );
		}
		// For example msgCounts 3 gives a sentence with the 3 passed through
		// StringUtils.setSringColor, while 0 shows the no-new-message text and hides the count
		// badge.
		if( layout_status==1 && !isMsgFirstDownLoad ){
			if( msgCounts !=0 ){
				 e_message_notice_hint_tv.setText("你有"+ StringUtils.setSringColor("", msgCounts+"", "#DD0005", "")+"条系统消息");
			}else{
				e_message_notice_hint_tv.setText("暂无系统新消息");
				e_message_notice_num_tv.setVisibility(View.GONE);
			}
		}else if( layout_status==2 ){
			setAdapter(contact_json_dates);
		}
	}
	
	/**
	 * 消息列表和联系人列表接口
	 */
	private void message_list_get( String uid ) {
		// The id routes the response to the ID_GETMSGANDCONTACT case of handleMessage.
		mHttpModeBase.doPost(HttpModeBase.ID_GETMSGANDCONTACT,
				"https://app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.message_list_get(uid));
	}

	public void onResume()
	{
		super.onResume();
		// The flag keeps registerApp to once per foreground period; onStop clears it when the app
		// leaves the foreground.
		if (!isActive)
		{
			isActive = true;
			EcmobileManager.registerApp(this);
		}
		// 友盟统计
		MobclickAgent.onPageStart("Home");
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * The first call wraps contact_adt_dates in a new adapter; later calls reuse that adapter and
	 * only notify it of changes.
	 */
	private void setAdapter(List<C_CONTACT_ENTITY> course_json ) {
		ptrOrder.setVisibility(View.VISIBLE);
		if (contact_list_adt == null)
		{
			contact_adt_dates.addAll(course_json);
			contact_list_adt = new C_Contact_Adapter(mContext,mHandler,contact_adt_dates );
			
			ptrOrder.setAdapter( contact_list_adt );
		} else
		{
			// Refilling in place keeps the adapter's reference valid; callers pass a different
			// list, so clearing does not empty the source.
			contact_adt_dates.clear();
			contact_adt_dates.addAll(course_json);
			contact_list_adt.notifyDataSetChanged();
		}
	}


	public int getDisplayMetricsWidth()
	{
		// Returns the shorter screen side, e.g. 1080 for a 1080 by 1920 display in either
		// orientation.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
	}
	private void loginSystem()
	{
		// Opens the login screen and waits for a result under request code 257.
		Intent login = new Intent(getActivity(), MinShi_LoginActivity.class);
		startActivityForResult(login, 257);
	}

	@Override
	public void onRegisterResponse(boolean isSuccess) {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Home");
	}

	@Override
	public void onStop() {

		super.onStop();
		// Only leaving the app resets isActive, so moving between screens of the same app does not
		// cause a second registration.
		if (!isAppOnForeground()) {
			isActive = false;
		}
	}
	public boolean isAppOnForeground() {
		// Scans the running processes for one with this package name at foreground importance; a
		// null process list counts as not in the foreground.
		ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent info ;
		switch (v.getId()) {
		// 跳转到消息列表
		case R.id.e_message_notice_ly:
			// The badge is hidden on tap even when no message JSON is cached and nothing opens.
			e_message_notice_num_tv.setVisibility( View.GONE );
			if (!StringUtils.isEmpty(msgResultStr)) {
				info = new Intent( mContext, C_Message_List.class);
				info.putExtra("msgResultStr", msgResultStr);
				startActivity(info);
			}
			break;
		// 跳转到联系人
		case R.id.e_message_service_ly:
			// 重置一次联系人数量，以及隐藏数目显示框
			contactCounts = 0;
			e_message_service_num_tv.setVisibility( View.GONE );
			if ( !StringUtils.isEmpty(contactResultStr) ) {
				info = new Intent( mContext, C_Contact_Chat.class );
				info.putExtra("userID", userID);
				startActivity( info );
			}
			break;
			// 切换到系统消息
		case R.id.d5_orderlist_topbar_nt:
			// Switching tabs rebuilds the content panel and redraws it from cached data; a request
			// is sent only if the message JSON is still missing.
			layout_status = 1;
			d5_orderlist_topbar_nt.setTextColor(Color.parseColor("#45A5F1"));
			d5_orderlist_topbar_ct.setTextColor(Color.WHITE);
			d5_orderlist_topbar_nt.setBackgroundResource(R.drawable.top_left_bg);
			d5_orderlist_topbar_ct.setBackgroundResource(R.drawable.top_right_a_bg);
			initMainView();
			initMainData();
			break;
			// 切换到联系人
		case R.id.d5_orderlist_topbar_ct:
			layout_status = 2;
			d5_orderlist_topbar_nt.setTextColor(Color.WHITE);
			d5_orderlist_topbar_ct.setTextColor(Color.parseColor("#45A5F1"));
			d5_orderlist_topbar_nt.setBackgroundResource(R.drawable.top_left_a_bg);
			d5_orderlist_topbar_ct.setBackgroundResource(R.drawable.top_right_bg);
			initMainView();
			initMainData();
			break;
		case R.id.title_left_ly:
			getActivity().finish();
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Sending the same combined request refreshes both lists; isRefresh lets the response
		// close the indicator.
		page =1;
		message_list_get( userID );
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the header row at position 0 still opens a chat, only without the contact
		// extras.
		Intent chat = new Intent( mContext, C_Contact_Chat.class );
		chat.putExtra("userID", userID);
		chat.putExtra("myHead_Icon", myHeadIcon);
		// 列表首项为下拉刷新头部，数据下标需减一
		if( position-1>=0  ){
			chat.putExtra("contact_id", contact_adt_dates.get(position-1).getContact_id());
			chat.putExtra("toHead_Icon", contact_adt_dates.get(position-1).getAvatar());
		}
		startActivity( chat );
	}

	

}
