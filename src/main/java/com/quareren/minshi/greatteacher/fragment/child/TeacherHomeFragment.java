/*
 * Shows the logged-in teacher's profile menu. onCreateView inflates the menu layout into the
 * no-header container and initMainView wires its rows. onClick then opens the matching edit,
 * certification or QR-code screen for a result. The class also holds course-list handling:
 * handleMessage parses ID_GETCOURSEINFO replies into COURSE_ENTITY items, and setAdapter fills
 * lvCourse, replacing rows on page 1 and appending them otherwise. The pull callbacks only set
 * page and isRefresh, and the detail, error and 104 replies are only cleaned and logged, or end a
 * running pull.
 */
package com.quareren.minshi.greatteacher.fragment.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.quareren.minshi.greatteacher.activity.A_Home_MyEWeiMa;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Attestatior_Setting;
import com.quareren.minshi.greatteacher.activity.MinShi_User_EditInfo;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师信息界面
 *
 */
public class TeacherHomeFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    //首页fragment_myhome_ly
    private View fragment_myhome_ly;
    private RelativeLayout fragment_home_baseinfo_rl;//基本资料
    private RelativeLayout fragment_home_intro_rl;//教学介绍
    private RelativeLayout fragment_home_attestation_rt;//资格认证
    private RelativeLayout fragment_home_myid_rt;//我的ID
    private TextView fragment_home_myid_tv;//我的ID
    private RelativeLayout fragment_home_mycode_rt;//我的二维码


    private View mainView;
    private LinearLayout title_left_ly;//左侧按钮父布局
    private ImageButton title_left_btn;//返回按钮
    private LinearLayout title_content_ly;//中间标题布局，包括下拉按钮
    private TextView title_content;//标题
    private LinearLayout title_right_ly;//右侧按钮布局
    private ImageButton title_right_btn;
    private LinearLayout content_nohead_ly;//状态页面NoHead

    private View b_course_order_type;
    private LinearLayout b_course_top_type_ly;
    private View b_course_top_type;
    private TextView b_course_top_filter_course_tv;
    private TextView b_course_top_filter_location_tv;
    private TextView b_course_top_filter_subject_tv;
    private TextView b_course_top_filter_order_tv;
    private PopupWindow popupWindow;

    private DisplayImageOptions options_low = EcmobileApp.options_low;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private PullToRefreshListView lvCourse;
    private B_Course_Adapter course_list_adt;
    private Gson gson = new Gson();

    public boolean isActive = false;

    private GridView b_course_schedule_gridview;
    private View b_course_content_one;
    private View b_course_content_two;

    private TextView d5_orderlist_topbar_kb;//课表
    private TextView d5_orderlist_topbar_kc;//课程
    private TextView d5_orderlist_topbar_ls;//历史
    private MyListView mListView;
    private LinearLayout a_home_content_ly;

    private int layout_status = 0;
    /**
     * Overwritten in initMainView with the logged-in user's id before it is shown or sent.
     */
    private int userID = 46;

    private int filterType = 0;
    private int filterData = 0;
    /**
     * One-based page number; setAdapter replaces rows when it is 1 and appends them otherwise.
     */
    private int page = 1;
    /**
     * True while a pull gesture is in progress; handleMessage uses it to call onRefreshComplete
     * once, on a list reply or on ID_ERROR, and then clears it.
     */
    private boolean isRefresh = false;
    /**
     * 0 until onCreateView sets it to 1; onHiddenChanged later moves it to 2.
     */
    private int isFisrtLoading = 0;

    /**
     * Per-instance list; after the first setAdapter call it is the same object the adapter was
     * built with.
     */
    private List<COURSE_ENTITY> course_data_adt = new ArrayList<COURSE_ENTITY>();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HttpModeBase.ID_GETCOURSEINFO:
                // Ends the pull indicator before parsing, so it stops even if the JSON below fails
                // to parse.
                if (isRefresh) {
                    lvCourse.onRefreshComplete();
                    isRefresh = false;
                }
                String result_get = (String) msg.obj;
                // Strips a leading byte order mark so JSONObject sees the text starting at '{'.
                if (result_get.startsWith("\ufeff"))
                {
                    result_get = result_get.substring(1);
                }
                LogUtils.e("获取老师课程", "返回结果值：result_up" + result_get + "  ");
                try {
                    JSONObject obj_get = new JSONObject(result_get);
                    int status = obj_get.getInt("status");
                    String result_json = obj_get.optString("result");
                    // Only status 1 with a non-empty result reaches setAdapter; any other status
                    // or a caught JSONException leaves the rows as they are.
                    if (status == 1) {
                        if (!StringUtils.isEmpty(result_json)) {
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

            case HttpModeBase.ID_GETCOURSEDETAILS:
                // Detail reply: only cleaned of the byte order mark and logged.
                String result_d = (String) msg.obj;
                if (result_d.startsWith("\ufeff"))
                {
                    result_d = result_d.substring(1);
                }
                LogUtils.e("获取老师课程", "返回结果值：result_up" + result_d + "  ");
                break;

            // Network failure reply: only ends a running pull so the indicator stops; the rows
            // stay as they were.
            case HttpModeBase.ID_ERROR:
                if (isRefresh) {
                    isRefresh = false;
                    lvCourse.onRefreshComplete();
                }
                break;

            // 104 is the what-code that tea_home_page_get posts with; its reply is only cleaned
            // and logged.
            case 104:
                String result_h = (String) msg.obj;
                if (result_h.startsWith("\ufeff"))
                {
                    result_h = result_h.substring(1);
                }
                LogUtils.e("获取首页数据", "返回结果值：result_h" + result_h + "  ");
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
        fragment_myhome_ly = inflater.inflate(R.layout.a_home_mineifno_fragment_myhome, null);
        // Set to 1 so that the next onHiddenChanged call is treated as the first one.
        isFisrtLoading = 1;
        initMainView();
        return mainView;
    }

    private void initMainView() {
        // Read before the ID label is set below, so the label shows the logged-in user's id rather
        // than the default.
        userID = LoginUtils.getUserInfo(mContext).getId();
        content_nohead_ly = (LinearLayout) mainView.findViewById(R.id.content_nohead_ly);//中间的内容容器
        // Clears the container before adding the menu layout, so the container holds exactly that
        // one child.
        content_nohead_ly.removeAllViews();
        content_nohead_ly.addView(fragment_myhome_ly);

        fragment_home_baseinfo_rl = (RelativeLayout) fragment_myhome_ly.findViewById(R.id.fragment_home_baseinfo_rl);//基本资料
        fragment_home_baseinfo_rl.setOnClickListener(this);
        fragment_home_intro_rl = (RelativeLayout) fragment_myhome_ly.findViewById(R.id.fragment_home_intro_rl);//教学介绍
        fragment_home_intro_rl.setOnClickListener(this);
        fragment_home_attestation_rt = (RelativeLayout) fragment_myhome_ly.findViewById(R.id.fragment_home_attestation_rt);//已认证
        fragment_home_attestation_rt.setOnClickListener(this);
        fragment_home_myid_rt = (RelativeLayout) fragment_myhome_ly.findViewById(R.id.fragment_home_myid_rt);//我的ID
        fragment_home_myid_tv = (TextView)  fragment_myhome_ly.findViewById(R.id.fragment_home_myid_tv);//我的ID
        // Only the text is filled in; the ID row gets no click listener, and onClick has no case
        // for it.
        fragment_home_myid_tv.setText("我的ID：" + userID);
        fragment_home_mycode_rt = (RelativeLayout) fragment_myhome_ly.findViewById(R.id.fragment_home_mycode_rt);//我的二维码
        fragment_home_mycode_rt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent info;
        // Each handled row opens its screen with startActivityForResult and request code 256; the
        // base-info and intro rows both open MinShi_User_EditInfo.
        switch (v.getId()) {
            case R.id.fragment_home_baseinfo_rl://基本资料
                info = new Intent(getActivity(), MinShi_User_EditInfo.class);
                startActivityForResult(info, 256);
                break;
            case R.id.fragment_home_intro_rl://教学介绍
                Intent intro = new Intent(getActivity(), MinShi_User_EditInfo.class);
                startActivityForResult(intro, 256);
                break;
            case R.id.fragment_home_attestation_rt://已认证
                Intent attestation = new Intent(getActivity(), E_Mine_Information_Attestatior_Setting.class);
                startActivityForResult(attestation, 256);
                break;
            case R.id.fragment_home_mycode_rt://我的二维码
                Intent mycode = new Intent(getActivity(), A_Home_MyEWeiMa.class);
                startActivityForResult(mycode, 256);
                break;
        }
    }

    private void setAdapter(List<COURSE_ENTITY> course_json) {
        // Shows the list on every reply that reaches here, even an empty one.
        lvCourse.setVisibility(View.VISIBLE);
        // On the first reply the adapter is built over course_json itself, so later clear and
        // addAll calls on course_data_adt change the rows it shows.
        if (course_list_adt == null) {
            course_data_adt = course_json;
            course_list_adt = new B_Course_Adapter(getActivity(), mHandler, course_data_adt);
            lvCourse.setAdapter(course_list_adt);
        } else {
            // Example: page 1 clears the old rows before adding, while page 2 adds its items after
            // page 1's rows.
            if (page == 1) {
                course_data_adt.clear();
            }
            course_data_adt.addAll(course_json);
            course_list_adt.notifyDataSetChanged();
        }
    }

    private void tea_home_page_get() {
        // Posts with what-code 104 so that handleMessage routes the reply to its 104 case.
        mHttpModeBase.doPost(104, "https://api.school.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.tea_home_page_get());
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
        System.out.println("TeacherHome===========onHiddenChanged" + hidden);
        // Only records state: the first call, or any call that hides the fragment, sets the flag
        // to 2; no request is sent here.
        if (isFisrtLoading == 1 || hidden) {
            isFisrtLoading = 2;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page time
        // runs from resume to pause.
        MobclickAgent.onPageStart("HomeInfo"); // 统计页面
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

    // 分辨率
    public int getDisplayMetricsWidth() {
        // Reads both sides and returns the shorter one, so the result does not depend on
        // orientation: 1080x1920 and 1920x1080 both give 1080.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(width, height);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeInfo"); // 统计页面
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks a pull in progress and resets page to 1, so a following list reply replaces the
        // rows; this handler posts no request itself.
        isRefresh = true;
        page = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Advances page so a following list reply is appended; like the pull-down handler, it
        // posts nothing itself.
        page++;
    }
}
