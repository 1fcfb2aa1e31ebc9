/*
 * Shows the logged-in teacher's courses in a pull-to-refresh list placed inside a no-header
 * container. onCreateView inflates the layouts, wires the refresh listener and posts the first
 * page request. The reply comes back to handleMessage under ID_GETCOURSEINFO, where it is parsed
 * into COURSE_ENTITY items and passed to setAdapter. setAdapter either builds the adapter or
 * replaces or appends rows, depending on page. page, filterType and filterData are shared by every
 * request path, so refresh, load-more and re-showing each reset or advance page before posting.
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
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.widget.PullToRefreshLayout;
import com.quareren.minshi.greatteacher.widget.PullableListView;
import com.quareren.minshi.greatteacher.widget.RefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名师课程
 *
 */
public class TeacherCourseFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private GridView b_course_schedule_gridview;
    private LinearLayout content_nohead_ly;//状态页面NoHead
    private View content_ptrlist;
    private View mainView;


    private DisplayImageOptions options_low = EcmobileApp.options_low;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Gson gson = new Gson();

    public boolean isActive = false;


    private int layout_status = 0;
    /**
     * Overwritten in onCreateView with the logged-in user's id before any request is sent.
     */
    private int userID = 46;

    private int filterType = 0;
    private int filterData = 0;
    /**
     * One-based page number sent with every list request; setAdapter reads it to choose between
     * replacing rows (page 1) and appending them (any other page).
     */
    private int page = 1;
    private boolean isRefresh = false;
    /**
     * Starts at 1 and becomes 2 on the first onHiddenChanged call, which lets that call skip
     * reloading right after onCreateView has already requested page 1.
     */
    private int isFisrtLoading = 1;
    /**
     * Static, so all instances of this class share one list; after the first setAdapter call it is
     * the same list object the adapter was built with.
     */
    public static List<COURSE_ENTITY> course_data_adt = new ArrayList<COURSE_ENTITY>();

    private View a_home_userinfo_items;//无数据

    private PullToRefreshLayout course_ptr_refresh;
    private PullableListView course_pull_ls;
    private B_Course_Adapter course_list_adt;
    private PopupWindow popupWindow;
    private View noscolllist_ly;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HttpModeBase.ID_GETCOURSEINFO:
                String result_get = (String) msg.obj;
                // Strips a leading byte order mark, since JSONObject would otherwise fail to parse
                // text that does not start with '{'.
                if (result_get.startsWith("\ufeff"))
                {
                    result_get = result_get.substring(1);
                }
                LogUtils.e("获取老师课程", "返回结果值：result_up" + result_get + "  ");
                try {
                    JSONObject obj_get = new JSONObject(result_get);
                    int status = obj_get.getInt("status");
                    String result_json = obj_get.optString("result");
                    // Only status 1 with a non-empty result updates the list; any other status, or
                    // a JSONException caught below, leaves the current rows unchanged.
                    if (status == 1) {
                        if (!StringUtils.isEmpty(result_json)) {
                            // Saves the raw result string together with userID before it is
                            // parsed.
                            SharedPreferencesUtil.writeCourseData(mContext, result_json, userID);
                            List<COURSE_ENTITY> course_json = new ArrayList<COURSE_ENTITY>();
                            course_json = JsonUtil.jsonObject(result_json, new TypeToken<List<COURSE_ENTITY>>() {
                            });
                            setAdapter(course_json);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Reply to course_detail_get: the body is only cleaned of the byte order mark and
            // logged, never shown.
            case HttpModeBase.ID_GETCOURSEDETAILS:
                String result_d = (String) msg.obj;
                if (result_d.startsWith("\ufeff"))
                {
                    result_d = result_d.substring(1);
                }
                LogUtils.e("获取老师课程", "返回结果值：result_up" + result_d + "  ");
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
        mainView = inflater.inflate(R.layout.content_nohead_layout, null);
        noscolllist_ly = inflater.inflate(R.layout.common_noscolllist, null);
        a_home_userinfo_items = inflater.inflate(R.layout.a_home_userinfo_items, null);
        initMainView();
        // Reset so that the next onHiddenChanged call is treated as the first one and does not
        // repeat the page-1 request posted below.
        isFisrtLoading = 1;
        userID = LoginUtils.getUserInfo(mContext).getId();
        // Requests page 1 with both filters at 0; the reply is handled in the ID_GETCOURSEINFO
        // case of handleMessage.
        tea_course_list_get(userID, filterType, filterData, page);
        return mainView;
    }

    private void initMainView()
    {
        content_nohead_ly = (LinearLayout) mainView.findViewById(R.id.content_nohead_ly);//状态页面NoHead
        // Clears the container before adding the list layout, so the container holds exactly that
        // one child.
        content_nohead_ly.removeAllViews();
        content_nohead_ly.addView(noscolllist_ly);
        course_ptr_refresh = (PullToRefreshLayout) noscolllist_ly.findViewById(R.id.ptr_refresh);//ListView外层容器
        course_pull_ls = (PullableListView) noscolllist_ly.findViewById(R.id.pull_ls);//ListView

        course_pull_ls.setHaveScrollbar(false);//隐藏滚动右侧滚动条
        // Stays hidden until setAdapter receives at least one course.
        course_ptr_refresh.setVisibility(View.GONE);

        course_ptr_refresh.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                //下啦刷新时
                page = 1;
                // page was reset to 1 above, so setAdapter clears the old rows before adding the
                // reply.
                tea_course_list_get(userID, filterType, filterData, page);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                super.onLoadMore(pullToRefreshLayout);
                //加载更多时
                page = page + 1;
                // Example: with pages 1 and 2 already shown, this sends page 3, and setAdapter
                // appends its items after the existing rows.
                tea_course_list_get(userID, filterType, filterData, page);
            }
        });
    }


    private void setAdapter(List<COURSE_ENTITY> course_json) {
        // A null or empty list leaves the visibility as it is, so an already shown list is never
        // hidden here.
        if (course_json != null && course_json.size() > 0) {
            course_ptr_refresh.setVisibility(View.VISIBLE);
        }
        // On the first reply the adapter is built over course_json itself and course_data_adt
        // points at the same list, so later clear and addAll calls change the rows the adapter
        // shows.
        if (course_list_adt == null) {
            course_data_adt = course_json;
            course_list_adt = new B_Course_Adapter(getActivity(), mHandler, course_data_adt);
            course_pull_ls.setAdapter(course_list_adt);
        } else {
            // Page 1 replaces all rows; every later page appends to them.
            if (page == 1) {
                course_data_adt.clear();
            }
            course_data_adt.addAll(course_json);
            course_list_adt.notifyDataSetChanged();
        }
    }

    private void tea_course_list_get(int uid, int filterType, int filterData, int page) {
        mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSEINFO, "https://api.school.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.tea_course_list_get(uid, filterType, filterData, page));
    }

    private void course_detail_get(int uid, int c_type) {
        mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSEDETAILS, "https://api.school.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.course_detail_get(uid, c_type));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("TeacherCourse===========onHiddenChanged" + hidden);
        // The first call after onCreateView only moves the flag from 1 to 2. On later calls,
        // becoming visible reloads from page 1, so switching back replaces the rows with a fresh
        // page 1; becoming hidden does nothing.
        if (isFisrtLoading != 1) {
            if (!hidden) {
                page = 1;
                tea_course_list_get(userID, filterType, filterData, page);
            }
        } else {
            isFisrtLoading = 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page time
        // runs from resume to pause.
        MobclickAgent.onPageStart("HomeCourse"); // 统计页面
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
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Same reset as the layout's pull-down: with page at 1, the reply replaces the list.
        page = 1;
        tea_course_list_get(userID, filterType, filterData, page);
    }

    /**
     * 加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Advances page so setAdapter appends the reply rather than replacing the rows.
        page++;
        tea_course_list_get(userID, filterType, filterData, page);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeCourse"); // 统计页面
    }
}
