/*
 * Loads one user's course list from the server page by page and shows it in a pull-to-refresh
 * list. Requests go out through mHttpModeBase with an id, and each reply comes back to
 * handleMessage under that id. There, an answer with status 1 is parsed into COURSE_ENTITY items
 * and handed to setAdapter. The page field is shared state: refresh paths set it to 1, load-more
 * paths add 1, and setAdapter reads it when a reply arrives to choose between replacing and
 * appending.
 */
package com.quareren.minshi.greatteacher.fragment.child;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quareren.minshi.BeeFramework.fragment.BaseFragment;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Home_Article_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.widget.PullToRefreshLayout;
import com.quareren.minshi.greatteacher.widget.PullableListView;
import com.quareren.minshi.greatteacher.widget.RefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherArticleFragment  extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>  {
	private View content_ptrlist;//加载数据列表的v
	private PullableListView course_pull_ls;//老师课程列表
	private PullToRefreshLayout course_ptr_refresh;//刷新
	private DisplayImageOptions options_low = EcmobileApp.options_low;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private A_Home_Article_Adapter course_list_adt;
	private Gson gson = new Gson();
	private LinearLayout content_nohead_ly;
	private View mainView,noscolllist_ly,a_home_userinfo_items;
	private PopupWindow popupWindow;
	private GridView b_course_schedule_gridview;
	public boolean isActive = false;
	private int layout_status = 0;
    private int userID = 46;//登陆ID
    private int filterType = 0;//排序 分类 默认为0
    private int filterData = 0;//分类 默认为0
    private int page = 1;//默认为1
    private boolean isRefresh = false;//默认false, 刷新为true
	/**
	 * Set to 1 in onCreateView. The first onHiddenChanged call moves it to 2 without sending a
	 * request, and only after that do un-hides reload.
	 */
	private int isFisrtLoading = 1;//第一次启动为1 其他为2
	private List<COURSE_ENTITY> course_data_adt = new ArrayList<COURSE_ENTITY>();
	
	/**
	 * Returns false for every message. Both cases strip a leading byte-order mark, because
	 * JSONObject rejects text that does not begin with an opening brace.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		//老师课程
		case HttpModeBase.ID_GETCOURSEINFO:
		{
			String result_get = (String) msg.obj;
			if (result_get.startsWith("\ufeff"))
				result_get = result_get.substring(1);
			LogUtils.e("获取老师课程", "返回结果值：result_up" + result_get + "  ");
			try {
				JSONObject obj_get = new JSONObject(result_get);
				// getInt throws JSONException when status is missing or not numeric, and the catch
				// below absorbs it, leaving the list as it was. optString gives an empty string
				// for a missing result, which the isEmpty check rejects.
				int status = obj_get.getInt("status");
				String result_json = obj_get.optString("result");
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					List<COURSE_ENTITY> course_json = new ArrayList<COURSE_ENTITY>();
					// The empty list created just above is replaced by whatever JsonUtil returns
					// for the result text.
					course_json = JsonUtil.jsonObject(
							result_json,
							new TypeToken<List<COURSE_ENTITY>>() {
							});
					
					setAdapter(course_json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		//获取课程详情
		case HttpModeBase.ID_GETCOURSEDETAILS:
		{
			String result_d = (String) msg.obj;
			if (result_d.startsWith("\ufeff"))
				result_d = result_d.substring(1);
			LogUtils.e("获取老师课程", "返回结果值：result_up" + result_d + "  ");
			break;
		}
			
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets up the image loader with a default configuration each time the view is created,
		// before any adapter can request images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		mainView = inflater.inflate(R.layout.content_nohead_layout, null);
		noscolllist_ly = inflater.inflate(R.layout.common_noscolllist, null);
		a_home_userinfo_items = inflater.inflate(R.layout.a_home_userinfo_items, null);
		initMainView();
		isFisrtLoading = 1;
		// Replaces the default userID with the logged-in user's id before the first request, which
		// asks for the current page value (1 on a new instance).
		userID = LoginUtils.getUserInfo(mContext).getId();
		tea_course_list_get(userID, filterType, filterData, page);
		return mainView;
	}

	// 设置主题布局
	private void initMainView() {
		content_nohead_ly = (LinearLayout)mainView.findViewById(R.id.content_nohead_ly);
		// The container is emptied before the list layout is added, so it holds exactly that one
		// child.
		content_nohead_ly.removeAllViews();
		content_nohead_ly.addView(noscolllist_ly);
		course_ptr_refresh = (PullToRefreshLayout)noscolllist_ly.findViewById(R.id.ptr_refresh);
		course_pull_ls = (PullableListView)noscolllist_ly.findViewById(R.id.pull_ls);
		//关闭滚动条
		course_pull_ls.setHaveScrollbar(false);
		// Stays hidden until setAdapter receives a non-empty list, and nothing in this class hides
		// it again.
		course_ptr_refresh.setVisibility(View.GONE);
		//设置列表刷新模式
		course_ptr_refresh.setOnRefreshListener(new RefreshListener() {  
			  
            @Override  
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {  
                // 下拉刷新操作  
            	super.onRefresh(pullToRefreshLayout);
            	// Pulling down restarts at page 1, so the reply replaces the list. Pulling up asks
            	// for the next page, and its reply is appended.
            	page = 1;
                tea_course_list_get(userID, filterType, filterData, page);
            }  
            @Override  
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {  
                // 加载操作
            	super.onLoadMore(pullToRefreshLayout);
            	page = page + 1;
                tea_course_list_get(userID, filterType, filterData, page);
            } 
        });
	}
	
	//设置课程列表
	private void setAdapter(List<COURSE_ENTITY> course_json) {
		// Only a non-empty reply reveals the list. An empty one still passes through the branches
		// below.
		if (course_json != null && course_json.size() > 0 ) {
			course_ptr_refresh.setVisibility(View.VISIBLE);
		}
		// On the first reply the parsed list itself becomes the adapter's backing list, so later
		// clear and addAll calls on course_data_adt change what the adapter shows before
		// notifyDataSetChanged redraws it. Example: a page 2 reply with 10 items after 10 items on
		// page 1 gives 20 rows, and a later page 1 reply with 10 items brings it back to 10.
		if (course_list_adt == null) {
			course_data_adt = course_json;
			course_list_adt = new A_Home_Article_Adapter(getActivity(), mHandler, course_data_adt);
			course_pull_ls.setAdapter(course_list_adt); 
		} else {
			// page holds its value at the moment the reply arrives. A value of 1 means a refresh,
			// so the old rows are dropped before the new ones are added.
			if(page == 1){
				course_data_adt.clear();
				}
			course_data_adt.addAll(course_json);
			course_list_adt.notifyDataSetChanged();
		}
	}
    //	请求老师课程列表 filterType排序分类 filterData分类 page页数
	private void tea_course_list_get(int uid, int filterType, int filterData,int page) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSEINFO, "https://teacher-api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.tea_course_list_get(uid, filterType, filterData, page));
	}
	
	private void course_detail_get(int uid, int c_type) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSEDETAILS, "https://teacher-api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.course_detail_get(uid, c_type));
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
		System.out.println("TeacherArticle===========onHiddenChanged"+hidden);
		// When the page is shown again after its first load, it reloads from page 1, and that
		// reply replaces the list.
		if (isFisrtLoading != 1 && !hidden) {
			page = 1;
			tea_course_list_get(userID, filterType, filterData, page);
		}else{
			isFisrtLoading = 2;
		}
    }

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeCourse"); //统计页面
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Uses the same paging as the RefreshListener above, but for the PullToRefreshBase callbacks,
	 * and both of these callbacks also set isRefresh.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = 1;
		tea_course_list_get(userID, filterType, filterData, page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = page+1;
		tea_course_list_get(userID, filterType, filterData, page);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeCourse");
	}
}
