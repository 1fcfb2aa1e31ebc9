/*
 * Shows a teacher's courses in one of two modes: a filterable, paged pull-to-refresh list, or a
 * scrolling grid of days that forms a timetable. onCreateView works out a date range of 100 days
 * either side of today, builds the title tabs and content, and initMainData sends one combined
 * request. handleMessage receives the reply, caches both parts in SharedPreferences and passes
 * them to setAdapter (list) or reSetAdapterDate and then setKBAdapter (grid), depending on
 * layout_status. Grid positions are list indices plus 100000, and 100100 is today. The grid's
 * scroll listener snaps to week boundaries that start on Sunday. Clicks on filters, tabs and
 * refresh buttons, and the pull gestures, change the filter and page fields and then request
 * again.
 */
package com.quareren.minshi.greatteacher.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.fragment.BaseFragment;
import com.quareren.minshi.BeeFramework.view.MyListView;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_ClassCourse_Add;
import com.quareren.minshi.greatteacher.activity.MinShi_LoginActivity;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.adapter.B_Course_Schedule_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.B_COURSE_DETAILS_DATES_ENTITY;
import com.quareren.minshi.greatteacher.protocol.B_COURSE_DETAILS_DATES_LIST;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.HtmlRegexpUtil;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmAlerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves both modes. It is its own click listener and its own pull-to-refresh
 * listener, so every tap and pull callback goes through onClick, onPullDownToRefresh and
 * onPullUpToRefresh below.
 */
public class B_CourseFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private LinearLayout b_course_top_filter_all_ly,b_course_top_filter_one2one_ly,
		b_course_top_filter_class_ly,b_course_top_filter_video_ly;
	private TextView b_course_top_filter_all_tv,b_course_top_filter_one2one_tv,
		b_course_top_filter_class_tv,b_course_top_filter_video_tv,
		d5_orderlist_topbar_kc,d5_orderlist_topbar_ls,d5_orderlist_topbar_kb;
	private ImageView b_course_top_filter_all_iv,b_course_top_filter_one2one_iv,
		b_course_top_filter_class_iv,b_course_top_filter_video_iv;
	private View mainView,b_course_top_type,b_course_order_type,b_course_content_one,
		b_course_content_two;
	private LinearLayout b_course_content_layout,title_left_ly,title_content_ly,
		b_course_schedule_refresh_ly,a_home_content_ly,title_right_ly,b_course_top_type_ly;
	private PullToRefreshListView lvCourse;
	private LinearLayout b_course_schedule_month_ly;
	private GridView b_course_schedule_gridview;
	private TextView b_course_schedule_month_tv,title_content;
	private PopupWindow popupWindow;
	private DisplayImageOptions options_low = EcmobileApp.options_low;
	private RelativeLayout b_course_schedule_ly;
	private B_Course_Adapter course_list_adt;
	private B_Course_Schedule_Adapter courseschedule_list_adt;
	private ImageButton title_left_btn,title_right_btn;
	private SimpleDateFormat sdf;
	private Calendar calendar;
	private Gson gson=new Gson();
	/**
	 * Set to false by onStop when isAppOnForeground finds that the app's process is no longer in
	 * the foreground.
	 */
	public boolean isActive=false;
	private MyListView mListView;
	
	/**
	 * initMainView reads this value to decide which content view to attach, and handleMessage
	 * reads it to decide which half of the combined reply gets rendered.
	 */
	private int layout_status=0;	//界面状态：0 为默认老师课程，1 为老师的课表
	/**
	 * Replaced in initMainData by the logged-in user's id before any request. It is also the key
	 * under which replies are cached.
	 */
	private int userID = 46;
	/**
	 * 0 for the "all" filter and 4 for each of the other three filters. It is sent with filterData
	 * in every course list request.
	 */
	private int filterType = 0;
	/**
	 * 0 all, 1 class, 2 one-to-one, 3 video. initMainData uses it to choose which filter tab to
	 * highlight.
	 */
	private int filterData = 0;
	/**
	 * Counts from 1. It is reset to 1 on pull-down, on a filter or tab change and when the
	 * fragment is shown again; pull-up increments it. setAdapter appends for any page above 1.
	 */
	private int page = 1;
	private int page_kb = 1;
	/**
	 * Set by the pull gestures so that the reply handler ends the pull animation once and then
	 * clears the flag.
	 */
	private boolean isRefresh = false;
	/**
	 * The list the course adapter shows. After the first setAdapter it is the same object the
	 * adapter holds, so later pages are cleared and appended in place.
	 */
	private List<COURSE_ENTITY> course_data_adt = new ArrayList<COURSE_ENTITY>();
	/**
	 * The latest course list parsed from the combined reply, kept even while the grid is shown. If
	 * it is empty, initMainData requests again.
	 */
	private List<COURSE_ENTITY> course_data_adt_json = new ArrayList<COURSE_ENTITY>();
	private List<B_COURSE_DETAILS_DATES_ENTITY> course_schedule_entity = new ArrayList<B_COURSE_DETAILS_DATES_ENTITY>();
	/**
	 * Raw per-day schedule entries from the server. reSetAdapterDate looks them up by date_time.
	 */
	private List<B_COURSE_DETAILS_DATES_LIST> course_schedule_dates = new ArrayList<B_COURSE_DETAILS_DATES_LIST>();
	/**
	 * The current 200-day window; index i is shown at grid position 100000 + i.
	 */
	private List<B_COURSE_DETAILS_DATES_LIST> course_schedule_adt = new ArrayList<B_COURSE_DETAILS_DATES_LIST>();
	/**
	 * Holds the window from the first build only, set when isFisrtGVADT is 1.
	 */
	private List<B_COURSE_DETAILS_DATES_LIST> course_schedule_adt_out = new ArrayList<B_COURSE_DETAILS_DATES_LIST>();
	private Date nowDay=null;
	private String nowAddDayStr = null;		//现在时间上向后加的时间++
	private String starDay_Data=null;	//起始时间为现在的前100天
	private String endDay_Data=null;	//终止时间为现在的后100天
	private String nowDayStr=null;		//字符串形式的现在时间
	private String nowMonStr=null;		//现在处于几月
	private String nowWeek=null;
	private int gvHeight=0;				//表格GridView的高度
	/**
	 * Counts reSetAdapterDate calls. On the first build, setKBAdapter centres the grid on today's
	 * week; on later builds it keeps the current position.
	 */
	private int isFisrtGVADT = 0;		//标识是否是GridView第一个adapter
	private int isFisrtDownload = 0;
	/**
	 * The grid position last selected by setKBAdapter or by the snap logic. onScroll also uses it
	 * to set its first baseline.
	 */
	private int scrollPost = 0;
	/**
	 * setKBAdapter overwrites this starting value before it is ever read.
	 */
	private int fisrtItem = 500;		//第一个可见位置
	/**
	 * Row height, gvHeight / 7. It is passed to the schedule adapter and also serves as the
	 * half-row snap threshold.
	 */
	private int mItemHeight = 0;
	/**
	 * False until the first onScroll callback, which uses it to set the scroll baseline exactly
	 * once.
	 */
	private boolean isScrolly = false;
	private int firsScrollY = 0;		//初始值，首次滑动完之后的值
	private int inifScrollY = 0;		//初始值
	private int newScrollY = 0;			//最新的滑动高度
	private int firsScroll = 0;			//首次滑动完之后的值
	/**
	 * The grid position of the Sunday of today's week. The schedule refresh button jumps back to
	 * it.
	 */
	private int inifScroll = 0;			//初始值
	private int newScroll = 0;			//最新的滑动高度
	private int mInifVisibleItem = 0;	//开始可见的item
	private int mFirstVisibleItemout = 0;
	private int mFirstVisibleItem = 0;	//结束可见的item
	/**
	 * Static flags, so they are shared by every instance of this fragment and survive its
	 * recreation. isCourseFirstDownLoad is cleared after the first successful combined reply.
	 */
	public static boolean isCourseFirstDownLoad = true;
	public static boolean isCourseScheduleFirstDownLoad = true;
	//申请新课表的接口
	private int addTimeType=0;
	private String addTimeStr=null;
	
	/**
	 * Dispatches network replies and adapter messages on msg.what. It always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
		case HttpModeBase.ID_GETCOURSEINFO://教师我的课程列表
			// Ends the pull animation before parsing, so it stops even when the reply cannot be
			// parsed.
			if(isRefresh){
				lvCourse.onRefreshComplete();
				isRefresh = false;
			}
			String result_get=(String) msg.obj;
			// Removes a leading byte order mark; otherwise JSONObject fails on the first
			// character.
			if(result_get.startsWith("\ufeff")){
				result_get = result_get.substring(1);
			}
			LogUtils.e("获取老师课程", "返回结果值："+"result_up"+result_get+"  ");
			try {
				JSONObject obj_get = new JSONObject(result_get);
				int status = obj_get.getInt("status");
				String result_json = obj_get.optString("result");
				// Only status 1 with a non-empty result updates anything. The raw JSON is cached
				// before it is parsed.
				if(status == 1 && !StringUtils.isEmpty(result_json)){
					SharedPreferencesUtil.writeCourseData(mContext, result_json, userID);
					List<COURSE_ENTITY> course_json = new ArrayList<COURSE_ENTITY>();
					course_json = JsonUtil.jsonObject(
							result_json,new TypeToken<List<COURSE_ENTITY>>(){});
					setAdapter(course_json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// A network error only stops the pull animation; the views keep their previous data.
		case HttpModeBase.ID_ERROR://网络信息连接异常
			if(isRefresh){
				isRefresh = false;
				lvCourse.onRefreshComplete();
			}
			break;
		// 87 is the id that requestCourseANDSchedule passes. The bundle carries the course reply
		// under "result" and the schedule reply under "result2".
		case 87://教师接口2.0组合	get 请求
			// The list refresh is only ended in course mode, because the list is not attached
			// while the grid is shown.
			if(isRefresh && layout_status==0){
				lvCourse.onRefreshComplete();
				isRefresh = false;
			}
			String result_Course=null;
			Bundle data = msg.getData();
			result_Course = data.getString("result");
			if(result_Course.startsWith("\ufeff")){
				result_Course = result_Course.substring(1);
			}
			
			Log.e("课程列表", result_Course);
			// HTML tags are stripped from the course reply before JSON parsing; the schedule reply
			// does not get this step.
			result_Course = HtmlRegexpUtil.delHTMLTag(result_Course);
			try {
				JSONObject obj_d = new JSONObject(result_Course);
				int status = obj_d.getInt("status");
				String result_json = obj_d.optString("result");
				if(status == 1 && !StringUtils.isEmpty(result_json)){
					SharedPreferencesUtil.writeCourseData(mContext, result_json, userID);
					List<COURSE_ENTITY> course_json = new ArrayList<COURSE_ENTITY>();
					course_json = JsonUtil.jsonObject(
							result_json,new TypeToken<List<COURSE_ENTITY>>(){});
					course_data_adt_json=course_json;
					if(layout_status==0){
						setAdapter(course_json);
					}
					// The shared flag clears only after a successful parse, so after a failure the
					// next initMainData call requests again.
					isCourseFirstDownLoad = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Parsed in its own try block, so a JSON error in the course part does not stop the
			// schedule part.
			String result_schedule=data.getString("result2");
			if(result_schedule.startsWith("\ufeff")){
				result_schedule = result_schedule.substring(1);
			}
			
			Log.e("课表列表", result_schedule);
			try {
				JSONObject obj_s = new JSONObject(result_schedule);
				int status = obj_s.getInt("status");
				String result_kb_json = obj_s.optString("result");
				if(status == 1 && !StringUtils.isEmpty(result_kb_json)){
					SharedPreferencesUtil.writeCourseScheduleData(mContext, result_kb_json, userID);
					List<B_COURSE_DETAILS_DATES_LIST> course_kb_json = new ArrayList<B_COURSE_DETAILS_DATES_LIST>();
					course_kb_json = JsonUtil.jsonObject(
							result_kb_json,new TypeToken<List<B_COURSE_DETAILS_DATES_LIST>>(){});
					// The raw schedule is replaced in either mode, but the grid is rebuilt only in
					// schedule mode. Passing null centres the window on the current system date.
					course_schedule_dates=course_kb_json;
					if(layout_status==1){
						reSetAdapterDate(null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// The message carries a day string in obj and a type in arg1. Both are stored for the
		// dialog's confirm action.
		case HttpModeBase.ID_KBADDCLASSCOURSE:	//弹出确认框，确认后添加班课
			 addTimeStr = (String) msg.obj;
			 addTimeType = msg.arg1;
			 creatConfirmDialog(mContext,"温馨提示", null, "点击确定按钮可进行添加班课操作");
			 
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All five layouts are inflated once here. initMainView then attaches and detaches the
		// same instances when the mode changes.
		mainView = inflater.inflate(R.layout.b_course_layout, null);
		b_course_top_type = inflater.inflate(R.layout.b_course_top_type, null);
		b_course_order_type = inflater.inflate(R.layout.b_course_order_type, null);
		b_course_content_one = inflater.inflate(R.layout.b_course_content_one, null);
		b_course_content_two = inflater.inflate(R.layout.b_course_content_two, null);
		// The fragment always starts in course mode.
		layout_status = 0;
		isFisrtDownload = 1;
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		nowDay = new Date();				//获取现在的系统时间
		nowDayStr = sdf.format(nowDay);		//字符串形式的现在时间
		// Sent as the schedule request range: today minus 100 days to today plus 100 days, as
		// yyyy-MM-dd strings.
		starDay_Data = beforNumDay(nowDay,-100);
		endDay_Data = beforNumDay(nowDay,100);
		calendar = Calendar.getInstance();
		// The order matters: initMainData recolours filter views that initMainView looks up.
		initTitle();
		initMainView();
		initMainData();
		return mainView;
	}

	/**
	 * Puts the three-tab bar in place of the title text, registers clicks on the tabs and on the
	 * right refresh button, and keeps the left button's container invisible.
	 */
	private void initTitle() {
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left_btn = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left_btn.setVisibility(View.VISIBLE);
		title_left_ly.setVisibility(View.INVISIBLE);
		
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
		b_course_top_type_ly = (LinearLayout) b_course_top_type.findViewById(R.id.b_course_top_type_ly);
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		String ecmobileStr = getResources().getString(R.string.app_title);
		title_content.setText(ecmobileStr);
		title_content_ly.removeView(title_content);		//隐藏原标题文字，添加自定义布局
		title_content_ly.addView(b_course_top_type_ly);	//显示自定义的顶部切换布局
		
		
		//课程
		d5_orderlist_topbar_kc = (TextView) 
			b_course_top_type_ly.findViewById(R.id.d5_orderlist_topbar_kc);
		d5_orderlist_topbar_kc.setOnClickListener(this);
		//历史
		d5_orderlist_topbar_ls = (TextView) 
			b_course_top_type_ly.findViewById(R.id.d5_orderlist_topbar_ls);
		d5_orderlist_topbar_ls.setOnClickListener(this);
		//课表
		d5_orderlist_topbar_kb = (TextView) 
			b_course_top_type_ly.findViewById(R.id.d5_orderlist_topbar_kb);
		d5_orderlist_topbar_kb.setOnClickListener(this);
		
		
		//右侧刷新按钮  刷新课程
		title_right_ly = (LinearLayout) mainView.findViewById(R.id.title_right_ly);
		title_right_btn = (ImageButton) mainView.findViewById(R.id.title_right);
		title_right_btn.setImageResource(R.drawable.refresh_icon);		//设置刷新按钮图片
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_ly.setOnClickListener(this);
	}
	
	/**
	 * Rebuilds the content area for the current layout_status. removeAllViews ensures that only
	 * one mode's views are attached. Listeners are registered again on every call.
	 */
	private void initMainView() {
		//默认主布局加载
		b_course_content_layout = 
			(LinearLayout) mainView.findViewById(R.id.b_course_content_layout);
		b_course_content_layout.setOnClickListener(this);
		if(layout_status == 0){
			b_course_content_layout.removeAllViews();
			b_course_content_layout.addView(b_course_order_type);
			//分类筛选，全部
			b_course_top_filter_all_ly = (LinearLayout) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_all_ly);
			//一对一
			b_course_top_filter_one2one_ly = (LinearLayout) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_one2one_ly);
			//班级
			b_course_top_filter_class_ly = (LinearLayout) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_class_ly);
			//网课
			b_course_top_filter_video_ly = (LinearLayout) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_video_ly);
			
			b_course_top_filter_all_tv = (TextView) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_all_tv);
			b_course_top_filter_one2one_tv = (TextView) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_one2one_tv);
			b_course_top_filter_class_tv = (TextView) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_class_tv);
			b_course_top_filter_video_tv = (TextView) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_video_tv);
			b_course_top_filter_all_iv = (ImageView) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_all_iv);
			b_course_top_filter_one2one_iv = (ImageView) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_one2one_iv);
			b_course_top_filter_class_iv = (ImageView) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_class_iv);
			b_course_top_filter_video_iv = (ImageView) 
				b_course_order_type.findViewById(R.id.b_course_top_filter_video_iv);
			//全部
			b_course_top_filter_all_ly.setOnClickListener(this);
			b_course_top_filter_one2one_ly.setOnClickListener(this);
			b_course_top_filter_class_ly.setOnClickListener(this);
			b_course_top_filter_video_ly.setOnClickListener(this);
			b_course_content_layout.addView(b_course_content_one);
			
			lvCourse = (PullToRefreshListView) b_course_content_one.findViewById(R.id.listView);
            lvCourse.setOnRefreshListener(this);
			// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
			// page.
			lvCourse.setMode(PullToRefreshBase.Mode.BOTH);
            lvCourse.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#EDEFEF")));
            lvCourse.getRefreshableView().setDividerHeight(1);
            lvCourse.setVisibility(View.VISIBLE);
			
			//布局完成后计算表格GridView的高度及每行高度
			ViewTreeObserver vto = b_course_content_layout.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removes itself so that the measurement comes from the first layout pass
					// only.
					b_course_content_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Example: a content height of 1580 px gives gvHeight 1400 and a row height of
					// 200. The grid shows seven rows.
					gvHeight = b_course_content_layout.getHeight()-180;
					mItemHeight = gvHeight/7;
					System.out.println("b_course_content_layout的高度："+b_course_content_layout.getHeight()+"gvHeight="+gvHeight);
				}
			});
		}else{
			//课表及设置
			b_course_content_layout.removeAllViews();
			b_course_content_layout.addView(b_course_content_two);
			b_course_schedule_ly = (RelativeLayout) b_course_content_two.findViewById(R.id.b_course_schedule_ly);
			b_course_schedule_month_ly = (LinearLayout) b_course_content_two.findViewById(R.id.b_course_schedule_month_ly);
			//刷新按钮
			b_course_schedule_refresh_ly = (LinearLayout) b_course_content_two.findViewById(R.id.b_course_schedule_refresh_ly);
			b_course_schedule_refresh_ly.setOnClickListener(this);
			b_course_schedule_month_tv = (TextView) b_course_content_two.findViewById(R.id.b_course_schedule_month_tv);
			b_course_schedule_gridview = (GridView) b_course_content_two.findViewById(R.id.b_course_schedule_gridview);
			
			//给表格GridView 设置高度
			ViewGroup.LayoutParams params = b_course_schedule_gridview.getLayoutParams();
			// gvHeight comes from the course-mode layout pass and stays 0 until that pass has run.
			params.height=gvHeight;
			params.width=ViewGroup.LayoutParams.MATCH_PARENT;  
			b_course_schedule_gridview.setLayoutParams(params);
			
			// onScroll tracks the first visible position and the month label; onScrollStateChanged
			// snaps to a week when scrolling stops.
			b_course_schedule_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
						//滚动停止
						if(scrollState==SCROLL_STATE_IDLE){
							Log.e("第一个位置", mFirstVisibleItem+"srcollY="+(newScrollY-firsScrollY));
							System.out.println("firsScrollY="+firsScrollY+"srcollY="+(newScrollY-firsScrollY));
							// The first child's top offset. A value of 0 means the row is already
							// aligned, so no snap happens.
							int	item_height_2 = b_course_schedule_gridview.getChildAt(0).getTop();
							// Distance scrolled since the last snap baseline; a positive value
							// means the user scrolled down.
							int chance = (newScrollY-firsScrollY);
							//过滤掉当为0的时候
							if(item_height_2 != 0 ){
								
							// Only a move of more than half a row jumps to a week boundary. With a
							// row height of 200, that is more than 100 px.
							if(Math.abs(chance)>mItemHeight/2){	//滚动距离大于高度/2
								// Positions inside the loaded window take their date from the
								// adapter data. Positions outside it compute the date as an offset
								// in days from nowDay, whose position is 100100.
								if(mFirstVisibleItem>=100000 && mFirstVisibleItem<course_schedule_adt.size()+100000){
									String dayStr=course_schedule_adt.get(mFirstVisibleItem-100000).getDate_time();
									nowWeek = getWeekByDateStr(dayStr);	//根据日期获取  星期
								}else{
									String dayStr=beforNumDay(nowDay,mFirstVisibleItem-100100);
									nowWeek = getWeekByDateStr(dayStr);
								}
								// Scrolling down jumps to the next Sunday. If the first visible
								// day is a Wednesday, +4 lands on the Sunday after it; a Sunday
								// goes forward a full 7.
								if(chance>0){
									System.out.println("nowWeek1="+nowWeek);
									if(nowWeek.equals("星期日")){
										scrollPost=mFirstVisibleItem+7;
									}else if(nowWeek.equals("星期一")){
										scrollPost=mFirstVisibleItem+6;
									}
									else if(nowWeek.equals("星期二")){
										scrollPost=mFirstVisibleItem+5;
									}
									else if(nowWeek.equals("星期三")){
										scrollPost=mFirstVisibleItem+4;
									}
									else if(nowWeek.equals("星期四")){
										scrollPost=mFirstVisibleItem+3;
									}
									else if(nowWeek.equals("星期五")){
										scrollPost=mFirstVisibleItem+2;
									}
									else if(nowWeek.equals("星期六")){
										scrollPost=mFirstVisibleItem+1;
									}
									// setSelection makes that position the first visible item.
									b_course_schedule_gridview.setSelection(scrollPost);
									
								}else if(-chance>mItemHeight/2){
									// Scrolling up goes back to the Sunday of the same week:
									// Saturday −6, Monday −1, Sunday stays where it is.
									System.out.println("nowWeek2="+nowWeek);
									if(nowWeek.equals("星期日")){
										scrollPost=mFirstVisibleItem+0;
									}
									else if(nowWeek.equals("星期一")){
										scrollPost=mFirstVisibleItem-1;
									}
									else if(nowWeek.equals("星期二")){
										scrollPost=mFirstVisibleItem-2;
									}
									else if(nowWeek.equals("星期三")){
										scrollPost=mFirstVisibleItem-3;
									}
									else if(nowWeek.equals("星期四")){
										scrollPost=mFirstVisibleItem-4;

									}else if(nowWeek.equals("星期五")){
										scrollPost=mFirstVisibleItem-5;
									}
									else if(nowWeek.equals("星期六")){
										scrollPost=mFirstVisibleItem-6;	
									}
									b_course_schedule_gridview.setSelection(scrollPost);
								}
								//最新的滑动Y
								firsScrollY=scrollPost*b_course_schedule_gridview.getChildAt(0).getHeight();
								System.out.println("最新的inifScrollY="+firsScrollY);
							}else if(-chance<mItemHeight/2){
								System.out.println("nowWeek3="+nowWeek);
								b_course_schedule_gridview.setSelection(mFirstVisibleItem+1);
							}else{
								// Reached only when the upward move is exactly half a row; the
								// grid stays on the first visible position.
								b_course_schedule_gridview.setSelection(mFirstVisibleItem);
							}
						}
					}
				}
					
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {	
						mFirstVisibleItem=firstVisibleItem;
						// An estimated offset from getScrollY. Only its difference from
						// firsScrollY is used.
						newScrollY=getScrollY();
						// The baseline is set on the first callback only, from setKBAdapter's
						// scrollPost × row height.
						if(!isScrolly){
							isScrolly=true;
							inifScrollY=scrollPost*mItemHeight;
							firsScrollY=inifScrollY;
						}
						
						// Inside the loaded window, the month comes from the adapter's date.
						// Outside it, the date is computed from nowDay. Example: position 100250
						// gives today + 150 days.
						if(firstVisibleItem>=100000 && firstVisibleItem<course_schedule_adt.size()+100000){
							String monStr=course_schedule_adt.get(firstVisibleItem-100000).getDate_time();
								nowMonStr = getMonByDateStr(monStr);	//根据日期获取语句  月份
								b_course_schedule_month_tv.setText(nowMonStr);
						}else{
							String dayStr=beforNumDay(nowDay,firstVisibleItem-100100);
							nowMonStr = getMonByDateStr(dayStr);
							b_course_schedule_month_tv.setText(nowMonStr);
						}
					}
			});
			
			
		}
	}
	
	/**
	 * Reads the user id again on every call. It requests whenever no successful download has
	 * happened yet or no course list is held.
	 */
	private void initMainData() {
		//获取用户ID
		userID = LoginUtils.getUserInfo(mContext).getId();
		//进入程序时在次网络请求列表数据
		if(isCourseFirstDownLoad || null==course_data_adt_json || course_data_adt_json.size()==0){
			//分类筛选，全部
			b_course_top_filter_all_tv.setTextColor(Color.parseColor("#E60000"));
			b_course_top_filter_all_iv.setImageResource(R.drawable.icon_xia_reg);
			
			//课程和课表组合 请求
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
		}
		
		// After the first download in course mode, it recolours all four filters. The selected
		// filter gets red #E60000 with a red arrow; the others get grey #828282. Example:
		// filterData 1 highlights "class".
		if(layout_status == 0 && !isCourseFirstDownLoad){
			//我的课程，列表
			if(filterData==0){
				b_course_top_filter_all_tv.setTextColor(Color.parseColor("#E60000"));
				b_course_top_filter_all_iv.setImageResource(R.drawable.icon_xia_reg);
				
				b_course_top_filter_one2one_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_one2one_iv.setImageResource(R.drawable.icon_xia);
				b_course_top_filter_class_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_class_iv.setImageResource(R.drawable.icon_xia);
				b_course_top_filter_video_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_video_iv.setImageResource(R.drawable.icon_xia);
			}else if(filterData==1){
				//分类筛选，班级
				b_course_top_filter_all_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_all_iv.setImageResource(R.drawable.icon_xia);
				
				b_course_top_filter_one2one_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_one2one_iv.setImageResource(R.drawable.icon_xia);		//灰色下拉箭头
				b_course_top_filter_class_tv.setTextColor(Color.parseColor("#E60000"));		//红色
				b_course_top_filter_class_iv.setImageResource(R.drawable.icon_xia_reg);		//红色下拉箭头
				b_course_top_filter_video_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_video_iv.setImageResource(R.drawable.icon_xia);
			}else if(filterData==2){
				//分类筛选，一对一
				b_course_top_filter_all_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_all_iv.setImageResource(R.drawable.icon_xia);
				
				b_course_top_filter_one2one_tv.setTextColor(Color.parseColor("#E60000"));
				b_course_top_filter_one2one_iv.setImageResource(R.drawable.icon_xia_reg);
				b_course_top_filter_class_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_class_iv.setImageResource(R.drawable.icon_xia);
				b_course_top_filter_video_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_video_iv.setImageResource(R.drawable.icon_xia);
			}else if(filterData==3){
				//分类筛选，网课
				b_course_top_filter_all_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_all_iv.setImageResource(R.drawable.icon_xia);
				
				b_course_top_filter_one2one_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_one2one_iv.setImageResource(R.drawable.icon_xia);
				b_course_top_filter_class_tv.setTextColor(Color.parseColor("#828282"));
				b_course_top_filter_class_iv.setImageResource(R.drawable.icon_xia);
				b_course_top_filter_video_tv.setTextColor(Color.parseColor("#E60000"));
				b_course_top_filter_video_iv.setImageResource(R.drawable.icon_xia_reg);
			}
			lvCourse.setVisibility(View.VISIBLE);
		}else if(layout_status == 1){
			//我的课表
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
		}
	}
	
	
	/**
	 * Builds the grid's day window around the given date, or around now when the date is null,
	 * merging in the server's schedule entries.
	 */
	private void reSetAdapterDate(Date dates) {
		isFisrtGVADT++;
		Date date;
		if(dates==null){
			date = new Date();				//获取现在的系统时间
		}else{
			date = dates;
		}
		nowAddDayStr = sdf.format(date);		//字符串形式的现在时间++
		System.out.println("nowAddDayStr=="+nowAddDayStr);
		// dayDist returns 200, so the loop covers date − 100 to date + 99. Index 100 is the date
		// itself.
		String starDay_N = beforNumDay(date,-100);	//前100天
		String endDay_N = beforNumDay(date,100);	//后100天
		
		System.out.println("starDay_N=="+starDay_N);
			try {
				int len = dayDist(starDay_N,endDay_N);	//数据量的大小
				List<B_COURSE_DETAILS_DATES_LIST> course_schedule_adt_new = new ArrayList<B_COURSE_DETAILS_DATES_LIST>();
				Date date_star = sdf.parse(starDay_N);
				int len_d = course_schedule_dates.size();
				for(int i=0;i<len;i++){
					//获取日期
					String nowDay = beforNumDay(date_star, i);
					String week_str = getWeekByDateStr(nowDay);
					Date date_new = sdf.parse(nowDay);
					String day_str = getDateStrByDate(date_new);
					
					B_COURSE_DETAILS_DATES_LIST c_schedule_entity = new B_COURSE_DETAILS_DATES_LIST();
					boolean isExit = false;
					int matchIndex = 0;
					// The scan does not break, so if several entries share a date, the last one
					// wins. The cost is days × entries.
					for(int j=0;j<len_d;j++){
						if(course_schedule_dates.get(j).getDate_time().equals(nowDay)){
							isExit = true;
							matchIndex = j;
						}
					}
					if(isExit){
						// Reuses the server's object and sets its week and "MM/dd" fields on that
						// same object.
						c_schedule_entity = course_schedule_dates.get(matchIndex);
						
						c_schedule_entity.setWeek(week_str);
						c_schedule_entity.setDatestr(day_str);
						
						course_schedule_adt_new.add(c_schedule_entity);
					}else{
						// Days with no server entry get a new object holding only the date, the
						// week and the "MM/dd" string.
						c_schedule_entity.setDate_time(nowDay);
						c_schedule_entity.setWeek(week_str);
						c_schedule_entity.setDatestr(day_str);
						course_schedule_adt_new.add(c_schedule_entity);
					}
					
				}
				if(isFisrtGVADT==1){
					course_schedule_adt_out=course_schedule_adt_new;
					
				}
				setKBAdapter(course_schedule_adt_new);
			} catch (Exception e) {
				
				// A date parse failure abandons the whole rebuild, and the grid keeps its previous
				// data.
				e.printStackTrace();
			}
			
		
	}

	/**
	 * Makes the list visible and shows the given courses. The first call wraps the list directly
	 * in a new adapter.
	 */
	private void setAdapter(List<COURSE_ENTITY> course_json) {
		lvCourse.setVisibility(View.VISIBLE);
		if(course_list_adt == null){
			course_data_adt = course_json;
			course_list_adt = new B_Course_Adapter(getActivity(), mHandler , course_data_adt);
			lvCourse.setAdapter(course_list_adt);
		}else{
			// Page 1 replaces the rows; later pages are appended after the existing ones.
			if(page == 1){
				course_data_adt.clear();
			}
			course_data_adt.addAll(course_json);
			course_list_adt.notifyDataSetChanged();
		}
	}
	
	/**
	 * Creates or refreshes the schedule adapter, then positions the grid.
	 */
	private void setKBAdapter(List<B_COURSE_DETAILS_DATES_LIST> courseschedule_json) {
		if(courseschedule_list_adt==null){
			course_schedule_adt = courseschedule_json;
			courseschedule_list_adt = new B_Course_Schedule_Adapter(getActivity(), mHandler , course_schedule_adt, mItemHeight);
			b_course_schedule_gridview.setAdapter(courseschedule_list_adt);
		}else{
			course_schedule_adt = courseschedule_json;
			courseschedule_list_adt.setItems(course_schedule_adt);
			courseschedule_list_adt.notifyDataSetChanged();
		}
		
		// On the first build, position 100100 is index 100, which is the centre date. Later builds
		// use the current first visible position.
		if(isFisrtGVADT <= 1){		//首次加载时定位到中间位置
			fisrtItem=100;
		}else{
			fisrtItem=b_course_schedule_gridview.getFirstVisiblePosition()-100000;
		}
		fisrtItem=100000+fisrtItem;
		
		inifScroll=100000+100;
		
		//nowAddDayStr为现在的时间++
		String weekStr = getWeekByDateStr(nowAddDayStr);
		// Backs up to the Sunday on or before the centre date. Example: a Wednesday gives 100097,
		// which is index 97.
		if(weekStr.equals("星期日")){
			scrollPost=fisrtItem+0;
			inifScroll=inifScroll+0;
		}else if(weekStr.equals("星期一")){
			scrollPost=fisrtItem-1;
			inifScroll=inifScroll-1;
		}else if(weekStr.equals("星期二")){
			scrollPost=fisrtItem-2;
			inifScroll=inifScroll-2;
		}else if(weekStr.equals("星期三")){
			scrollPost=fisrtItem-3;
			inifScroll=inifScroll-3;
		}else if(weekStr.equals("星期四")){
			scrollPost=fisrtItem-4;
			inifScroll=inifScroll-4;
		}else if(weekStr.equals("星期五")){
			scrollPost=fisrtItem-5;
			inifScroll=inifScroll-5;
		}else if(weekStr.equals("星期六")){
			scrollPost=fisrtItem-6;
			inifScroll=inifScroll-6;
		}
		// Later rebuilds keep the user's position rather than jumping back to today.
		if(isFisrtGVADT > 1){		//再次加载时保持当前第一个可见位置
			scrollPost=fisrtItem;
		}
		b_course_schedule_gridview.requestFocus();			//请求获得焦点
		b_course_schedule_gridview.setSelection(scrollPost);
		
		mInifVisibleItem = scrollPost;
		mFirstVisibleItemout = scrollPost;


			firsScroll=inifScroll;
			// Only the first build sets the month label; after that, onScroll updates it.
			if(isFisrtGVADT<=1){
				String monStr=course_schedule_adt.get(scrollPost-100000).getDate_time();
				nowMonStr = getMonByDateStr(monStr);	//根据日期获取语句  月份
				b_course_schedule_month_tv.setText(nowMonStr);
			}
		
	}

	//1.我的课程  --  老师   列表获取
	private void tea_course_list_get(int uid, int filterType, int filterData, int page){
		// Requests the course list alone; the reply arrives as ID_GETCOURSEINFO. Only the title
		// refresh button calls this.
		mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSEINFO, "https://api.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", 
				ApiInterface.tea_course_list_get(uid, filterType, filterData, page));
	}
	
	//1+2课表和课程数据同时获取接口
	private void requestCourseANDSchedule(int uid, int filterType, int filterData, int page, String startdate, String enddate){
		// Two request objects, course list first and schedule second. Their replies come back
		// together under id 87 as "result" and "result2".
		List<JSONObject> objList = new ArrayList<JSONObject>();
		objList.add(ApiInterface.tea_course_list_get(uid, filterType, filterData, page));
		objList.add(ApiInterface.tea_course_kb_list_get(uid, startdate, enddate));
		mHttpModeBase.doGetTaskList(87, "https://api.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", objList);
	}
	
	/**
	 * When the fragment is shown again, it resets to page 1, recolours the filters and requests
	 * both lists again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		System.out.println("===========onHiddenChanged" + hidden);
		if (hidden) {
			isFisrtDownload=2;
		} else {
			page=1;
			initMainData();
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is recorded under "Home".
		MobclickAgent.onPageStart("Home");
		System.out.println("============onResume()");
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onRefresh(int id) {
		
	}
	
	public int getDisplayMetricsWidth() {
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		// Returns the shorter screen side, whatever the orientation.
		return width > height ? height : width;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Home");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (!isAppOnForeground()) {
	          //app 进入后台
	          //全局变量isActive = false 记录当前已经进入后台
	          isActive = false;
	     }
		isFisrtDownload=2;
	}
	
	 public boolean isAppOnForeground() {
		    // Returns true only if a running process named after this package has foreground
		    // importance. A null process list returns false.
		    boolean isForeground = false;
	        // Returns a list of application processes that are running on the
  		   // device
	        ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext()
	                .getSystemService(Context.ACTIVITY_SERVICE);
	        String packageName = getActivity().getApplicationContext().getPackageName();
	 
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
	                .getRunningAppProcesses();
	        if (appProcesses == null)
	            return false;
	 
	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	            // The name of the process that this object is associated with.
	            if (appProcess.processName.equals(packageName)
	                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	                isForeground = true;
	                break;
	            }
	        }
	        return isForeground;
	    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 1, and setAdapter replaces the rows.
		isRefresh = true;
		page = 1;
		requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Requests the next page, which setAdapter appends. The schedule range is sent again as
		// well.
		page++;
		requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		//表格gv	刷新按钮
		case R.id.b_course_schedule_refresh_ly:
			// Scrolls back to the Sunday of today's week that setKBAdapter computed.
			b_course_schedule_gridview.setSelection(inifScroll);
			break;
		//分类筛选，全部
		case R.id.b_course_top_filter_all_ly:
			// Each filter sets its filterData and filterType pair, recolours the tabs through
			// initMainData, resets to page 1 and requests again.
			filterData = 0;
			filterType = 0;
			initMainData();
			page = 1;
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
			break;
			//分类筛选，一对一
		case R.id.b_course_top_filter_one2one_ly:
			filterData = 2;
			filterType = 4;
			initMainData();
			page = 1;
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
			break;
			//分类筛选，班级
		case R.id.b_course_top_filter_class_ly:
			filterData = 1;
			filterType = 4;
			initMainData();
			page = 1;
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
			break;
			//分类筛选，网课
		case R.id.b_course_top_filter_video_ly:
			filterData = 3;
			filterType = 4;
			initMainData();
			page = 1;
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
			break;
			//切换顶部  	课程
		case R.id.d5_orderlist_topbar_kc:
			// The course tab resets the filters to "all", restyles the tabs, rebuilds the list
			// view and reloads page 1.
			layout_status = 0;
			filterData = 0;
			filterType = 0;
			d5_orderlist_topbar_kc.setTextColor(Color.parseColor("#45A5F1"));
			d5_orderlist_topbar_kc.setBackgroundResource(R.drawable.top_left_bg);	 
			d5_orderlist_topbar_ls.setTextColor(Color.WHITE);
			d5_orderlist_topbar_ls.setBackgroundResource(R.drawable.top_mid_a_bg);
			d5_orderlist_topbar_kb.setTextColor(Color.WHITE);
			d5_orderlist_topbar_kb.setBackgroundResource(R.drawable.top_right_a_bg);
			initMainView();
			initMainData();
			page = 1;
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
			break;
			//切换顶部		课表
		case R.id.d5_orderlist_topbar_kb:
			// The schedule tab keeps the current filters. initMainData requests in schedule mode,
			// and the reply rebuilds the grid.
			layout_status = 1;
			d5_orderlist_topbar_kc.setTextColor(Color.WHITE);
			d5_orderlist_topbar_kc.setBackgroundResource(R.drawable.top_left_a_bg);	 
			d5_orderlist_topbar_ls.setTextColor(Color.WHITE);
			d5_orderlist_topbar_ls.setBackgroundResource(R.drawable.top_mid_a_bg);
			d5_orderlist_topbar_kb.setTextColor(Color.parseColor("#45A5F1"));
			d5_orderlist_topbar_kb.setBackgroundResource(R.drawable.top_right_bg);
			initMainView();
			initMainData();
			break;
			//左侧主页按钮
		case R.id.title_left_ly:
			getActivity().finish();
			break;
		case R.id.title_right_ly:
			//刷新课程
			tea_course_list_get(userID, filterType, filterData, page);
			break;
		default:	
			break;
		}
	}
	
	/**
	 * 得到相隔几天的时间
	 * 
	 * @param date
	 * @param day
	 * @return yyyy-MM-dd 格式的日期
	 */
	public String beforNumDay(Date date,int day) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar rolls over months and years; a negative day count goes back. Example: −100
		// gives the date 100 days earlier, as yyyy-MM-dd.
		c.add(c.DATE, day);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(c.getTime());
	}
	
	/**
	 * 根据日期转换所得星期
	 * @param strDate
	 * @return
	 */
	public static String getWeekByDateStr(String strDate) {
        // Expects at least 10 characters in yyyy-MM-dd form; fixed substrings pick out the year,
        // month and day.
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(5, 7));
        int day = Integer.parseInt(strDate.substring(8, 10));
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.DATE, day);
        String week = "";
        int week_index = cal.get(Calendar.DAY_OF_WEEK);
        
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Other methods compare the returned
        // names with equals, so they must match exactly.
        switch (week_index) {
        case 1:
            week = "星期日";
            break;
        case 2:
            week = "星期一";
            break;
        case 3:
            week = "星期二";
            break;
        case 4:
            week = "星期三";
            break;
        case 5:
            week = "星期四";
            break;
        case 6:
            week = "星期五";
            break;
        case 7:
            week = "星期六";
            break;
        }
        return week;
    }
	
	/**
	 * 根据日期转换所得月份
	 * @param strDate
	 * @return
	 */
    public static String getMonByDateStr(String strDate) {
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(5, 7));
        int day = Integer.parseInt(strDate.substring(8, 10));
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.DATE, day);
        String month_str = "";
        // Calendar is lenient by default, so a day past the month's end rolls into the next month
        // before the month is read.
        int month_index = cal.get(Calendar.MONTH)+1;
        
        switch (month_index) {
        case 1:
        	month_str = "一月";
            break;
        case 2:
        	month_str = "二月";
            break;
        case 3:
        	month_str = "三月";
            break;
        case 4:
        	month_str = "四月";
            break;
        case 5:
        	month_str = "五月";
            break;
        case 6:
        	month_str = "六月";
            break;
        case 7:
        	month_str = "七月";
            break;
        case 8:
        	month_str = "八月";
            break;
        case 9:
        	month_str = "九月";
            break;
        case 10:
        	month_str = "十月";
            break;
        case 11:
        	month_str = "十一月";
            break;
        case 12:
        	month_str = "十二月";
            break;
        }
        return month_str;
    }
    
    public static String getDateStrByDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Pads each part to two digits. Example: month 3 and day 7 give "03/07".
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);
		String day_str = "";
		String month_str = "";
		if(day<10){
			day_str = "0"+day;
		}else{
			day_str = day+"";
		}
		
		if(month<10){
			month_str = "0"+month;
		}else{
			month_str = month+"";
		}
		return month_str+"/"+day_str;
    }
    
    /**
     * 计算starday到endday之间相隔的天数（endday-starday）
     * 
     * @param starday
     * @param endday
     * @return
     * @throws Exception
     */
    public static int dayDist(String starday, String endday) throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date sDay = df.parse(starday);
        Date eDay = df.parse(endday);
        // Divides the millisecond difference by 86,400,000 and truncates. Example: today − 100 to
        // today + 100 gives 200.
        int dist = (int) ((eDay.getTime() - sDay.getTime()) / (24 * 60 * 60 * 1000));
        return dist;
    }
    
    
    public int getScrollY() {
        View c = b_course_schedule_gridview.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = b_course_schedule_gridview.getFirstVisiblePosition();
        int top = -c.getTop();
        int height = c.getHeight();
        // Estimated offset: −top + position × item height. Example: position 100097, height 200
        // and top −50 give 20019450. It is 0 when the grid has no child.
        return	 top +  firstVisiblePosition * height;
    }
    
	private void creatConfirmDialog(Context context, String title,String titleHint, String message) {
		final ConfirmAlerDialog confirmDialog = new ConfirmAlerDialog(context,
				title, titleHint, message);
		// Shown before the listener is set. Touching outside cancels it. Confirm dismisses it and
		// opens the add-class screen with request code 256; cancel only dismisses.
		confirmDialog.show();

		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setClicklistener(new ConfirmAlerDialog.ClickListenerInterface() {
					public void doConfirm() {
						if (confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
						
						//调转申请新课表接口
						Intent info = new Intent(mContext, A_Home_CourseSetting_ClassCourse_Add.class);
						info.putExtra("addTimeType", addTimeType);
						info.putExtra("addTimeStr", addTimeStr);
						startActivityForResult(info, 256);
					}

					public void doCancel() {
						// 取消按钮
						if (confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
					}
				});
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code. 515 reloads both lists with the current filters and page.
		switch (resultCode) {
		case 515:
			Bundle bundle = data.getExtras();
			int uID = bundle.getInt("uID");
			requestCourseANDSchedule(userID, filterType, filterData, page, starDay_Data, endDay_Data);
			break;

		default:
			break;
		}

	}
	
	
	private void loginSystem() {
		// Opens the login screen with request code 257.
		Intent login = new Intent(getActivity(), MinShi_LoginActivity.class);
		startActivityForResult(login, 257);
	}
	
	
}
