/*
 * Shows the teacher's profile header and a set of menu rows, each of which opens another screen.
 * onCreateView inflates two layouts and puts the content one into a list as its header. If the
 * user is logged in it then requests the user's details; otherwise it opens the login screen. The
 * reply reaches handleMessage, which saves the result JSON to shared preferences, and initViewDate
 * reads it back from there to fill the header. The request is sent again after login, on result
 * code 519, and when the fragment is shown after being hidden or stopped, which the
 * isFisrtDownload counter tracks.
 */
package com.quareren.minshi.greatteacher.fragment;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.quareren.minshi.BeeFramework.fragment.BaseFragment;
import com.quareren.minshi.BeeFramework.view.MyListView;
import com.quareren.minshi.BeeFramework.view.RoundedWebImageView;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.EcmobileManager;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_ClassCourse;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_One2One;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_VideoCourse;
import com.quareren.minshi.greatteacher.activity.A_Home_Evaluate;
import com.quareren.minshi.greatteacher.activity.A_Home_MyOrder;
import com.quareren.minshi.greatteacher.activity.A_Home_Yueke;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Attestatior_Setting;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Sign;
import com.quareren.minshi.greatteacher.activity.E_Mine_Setting;
import com.quareren.minshi.greatteacher.activity.MinShi_LoginActivity;
import com.quareren.minshi.greatteacher.activity.MinShi_User_EditInfo;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.USER_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pull-to-refresh and load-more callbacks from XListView and the registration callback are all
 * empty here; the fragment's data comes only from the user-info request.
 */
public class E_MineFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener,
        EcmobileManager.RegisterApp {

    private View mainView;
    private LinearLayout d_user_info_head_nologin_ly;// 未登录头部LinearLayout
    private LinearLayout d_user_info_head_login_ly;// 已登录头部LinearLayout
    private FrameLayout d_user_info_head_photo_fl;// 用户头像FrameLayout
    private RoundedWebImageView d_user_info_head_photo;// 用户头像
    private RelativeLayout d_mine_info_order_rt;//我的订单RelativeLayout
    private RelativeLayout d_mine_info_evaluate_rt;// 我的评价RelativeLayout
    private RelativeLayout d_mine_info_yueke_rt;// 我的约课RelativeLayout
    private RelativeLayout d_mine_one2one_course_rt;// 我的一对一课程RelativeLayout
    private RelativeLayout d_mine_lesson_course_rt;// 我的试讲课RelativeLayout
    private RelativeLayout d_mine_information_edit_rt;// 编辑资料RelativeLayout
    private RelativeLayout d_mine_information_attestation_rt;// 认证信息RelativeLayout
    private RelativeLayout d_mine_setting_rt;// 设置RelativeLayout
    private TextView d_mine_order_num_tv;//我的订单数量
    private TextView d_user_info_nickname;//用户昵称
    private TextView d_user_info_phone;//手机号

    private MyListView mListView;
    /**
     * Inflated apart from mainView and attached as the list header. Every menu row and header view
     * is looked up in this view, not in mainView.
     */
    private View contentView;
    DisplayImageOptions options_low = EcmobileApp.options_low;
    private Gson gson = new Gson();
    private PopupWindow popupWindow;
    /**
     * Stays 0 until a logged-in path reads the id from LoginUtils. The edit-info row passes it to
     * that screen as "uID".
     */
    private int userID = 0;

    /**
     * 0 before the view exists, 1 right after onCreateView, and 2 once the fragment is hidden or
     * stopped. Only a value above 1 makes onHiddenChanged reload when the fragment is shown again.
     */
    private int isFisrtDownload = 0;
    public static boolean isRefresh = false;
    public static boolean isFirstDownLoad = true;
    private boolean isLogin = false;
    private int orderNumber = 0;
    private String nickName = null;
    /**
     * Replaced by the parsed reply in handleMessage, but initViewDate fills the header from
     * preferences, not from this field.
     */
    private USER_ENTITY user_entity = new USER_ENTITY();
    DisplayImageOptions options_head = EcmobileApp.options_head;
    public boolean isActive = false;

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case HttpModeBase.ID_GETUSERINFO: {
                String result_get = (String) msg.obj;
                // A leading byte-order mark would make the JSONObject constructor throw, so it is
                // stripped before parsing.
                if (result_get.startsWith("\uFEFF")) {
                    result_get = result_get.substring(1);
                }
                LogUtils.e("获取个人资料", "返回结果值：result_up" + result_get + "  ");

                try {
                    JSONObject obj_get = new JSONObject(result_get);
                    // getInt throws when "status" is missing or not a number. The JSONException is
                    // caught below, so no toast is shown and the header stays unchanged.
                    int status = obj_get.getInt("status");// 获取返回状态值status
                    String result_json = obj_get.optString("result");
                    String message = obj_get.optString("message");
                    // Success needs both status 1 and a non-empty result; any other answer only
                    // shows the "message" text as a toast and leaves the header as it was.
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {// 获取个人资料成功
                        // This must come before initViewDate, because that method reads the user
                        // JSON back from preferences.
                        SharedPreferencesUtil.writeUserInfo(mContext, result_json);
                        try {
                            // A parse failure here is caught on its own. The preferences are
                            // already updated, but the header is not redrawn until initViewDate
                            // next runs.
                            user_entity = JsonUtil.fromJson(result_json, USER_ENTITY.class);
                            initViewDate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastFactory.getToast(mContext, message).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            }
            default:
                break;
        }
        // Returns false for every message, including the handled user-info reply.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both layouts are inflated with a null parent, so attributes in their root layout params
        // are not applied.
        mainView = inflater.inflate(R.layout.e_mine_layout, null);
        contentView = inflater.inflate(R.layout.e_mine_content, null);
        initMainView();

        // The header is not filled here. When logged in it waits for the reply in handleMessage;
        // otherwise the login screen opens with request code 257, which onActivityResult handles.
        isLogin = SharedPreferencesUtil.readLoginState(mContext);
        isFisrtDownload = 1;// 判断Fragment展示状态，（1：第一次加载；2：被隐藏或停止后需重新加载）
        if (isLogin) {
            userID = LoginUtils.getUserInfo(mContext).getId();
            teacher_detail_get(userID);
        } else {
            loginSystem();
        }

        return mainView;
    }

    private void initMainView() {

        // Only the list comes from mainView; every other view below is found in contentView.
        mListView = (MyListView) mainView.findViewById(R.id.e_mineInfo_list);
        d_user_info_nickname = (TextView) contentView.findViewById(R.id.d_user_info_nickname);
        d_user_info_phone = (TextView) contentView.findViewById(R.id.d_user_info_phone);
        d_mine_info_order_rt = (RelativeLayout) contentView
                .findViewById(R.id.d_mine_info_order_rt);
        d_mine_info_order_rt.setOnClickListener(this);
        d_mine_order_num_tv = (TextView) contentView.findViewById(R.id.d_mine_order_num_tv);

        d_mine_info_evaluate_rt = (RelativeLayout) contentView
                .findViewById(R.id.d_mine_info_evaluate_rt);
        d_mine_info_evaluate_rt.setOnClickListener(this);

        d_mine_info_yueke_rt = (RelativeLayout) contentView
                .findViewById(R.id.d_mine_info_yueke_rt);
        d_mine_info_yueke_rt.setOnClickListener(this);

        d_mine_one2one_course_rt = (RelativeLayout) contentView
                .findViewById(R.id.d_mine_one2one_course_rt);
        d_mine_one2one_course_rt.setOnClickListener(this);

        d_mine_lesson_course_rt = (RelativeLayout) contentView
                .findViewById(R.id.d_mine_lesson_course_rt);
        d_mine_lesson_course_rt.setOnClickListener(this);

        d_mine_information_edit_rt = (RelativeLayout) contentView
                .findViewById(R.id.d_mine_information_edit_rt);
        d_mine_information_edit_rt.setOnClickListener(this);

        d_mine_information_attestation_rt = (RelativeLayout) contentView
                .findViewById(R.id.d_mine_information_attestation_rt);
        d_mine_information_attestation_rt.setOnClickListener(this);

        d_mine_setting_rt = (RelativeLayout) contentView
                .findViewById(R.id.d_mine_setting_rt);
        d_user_info_head_nologin_ly = (LinearLayout) contentView.findViewById(R.id.d_user_info_head_nologin_ly);
        d_user_info_head_nologin_ly.setOnClickListener(this);
        d_user_info_head_login_ly = (LinearLayout) contentView.findViewById(R.id.d_user_info_head_login_ly);
        d_user_info_head_photo_fl = (FrameLayout) contentView.findViewById(R.id.d_user_info_head_photo_fl);
        d_user_info_head_photo_fl.setOnClickListener(this);
        d_user_info_head_photo = (RoundedWebImageView) contentView.findViewById(R.id.d_user_info_head_photo);

        // Every row is bound to this fragment, so all clicks meet in onClick.
        d_mine_setting_rt.setOnClickListener(this);
        contentView.findViewById(R.id.d_mine_video_course_rt).setOnClickListener(this);
        contentView.findViewById(R.id.d_mine_information_sign_rt).setOnClickListener(this);

        // The header is added before setAdapter(null), so contentView is the list's only visible
        // content. Both pull gestures are turned off.
        mListView.addHeaderView(contentView);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);
    }

    /**
     * Login state is read again rather than trusting the field, because it may have changed on the
     * login or settings screens.
     */
    private void initViewDate() {

        isLogin = SharedPreferencesUtil.readLoginState(mContext);
        if (isLogin) {
            d_user_info_head_login_ly.setVisibility(View.VISIBLE);
            d_user_info_head_nologin_ly.setVisibility(View.GONE);

            // If no user JSON is stored, the photo and nickname keep whatever they showed before;
            // only the visibility of the two header blocks changes.
            String userInfos = SharedPreferencesUtil.readUserInfo(mContext);
            if (!StringUtils.isEmpty(userInfos)) {
                USER_ENTITY userEntity = new USER_ENTITY();
                userEntity = JsonUtil.fromJson(userInfos, USER_ENTITY.class);
                String headStr = userEntity.getAvatar();
                if (!StringUtils.isEmpty(headStr)) {
                    ImageLoader.getInstance().displayImage(headStr,
                            d_user_info_head_photo, options_head);
                } else {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mineheadportrait, d_user_info_head_photo, options_head);
                }
                // Nickname priority: the nickname if present, else the formatted phone number,
                // else the label alone.
                if (!StringUtils.isEmpty(userEntity.getNickname())) {
                    d_user_info_nickname.setText("我的昵称：" + userEntity.getNickname());
                } else if (!StringUtils.isEmpty(userEntity.getTel())) {
                    d_user_info_nickname.setText("我的昵称：" + StringUtils.setPhoneFromat(userEntity.getTel()));
                } else {
                    d_user_info_nickname.setText("我的昵称：");
                }
            }

            // For example, an orderNumber of 3 shows "3" on the order row; 0 or less hides the
            // badge.
            if (orderNumber > 0) {
                d_mine_order_num_tv.setText(orderNumber + "");
                d_mine_order_num_tv.setVisibility(View.VISIBLE);
            } else {
                d_mine_order_num_tv.setVisibility(View.GONE);
            }
        } else {
            // The logged-out branch resets the photo to the default and hides the order badge,
            // whatever the stored user JSON holds.
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mineheadportrait, d_user_info_head_photo, options_head);
            d_user_info_head_login_ly.setVisibility(View.GONE);
            d_user_info_head_nologin_ly.setVisibility(View.VISIBLE);
            d_mine_order_num_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Request id ID_GETUSERINFO (22) ties the response to its case in handleMessage.
     */
    private void teacher_detail_get(int userID) {
        // The reply comes back later through handleMessage, matched by the same ID_GETUSERINFO id;
        // this method returns before any data arrives.
        mHttpModeBase.doPost(HttpModeBase.ID_GETUSERINFO,
                "https://teacher.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
                ApiInterface.teacher_detail_get(userID));
    }


    /**
     * Left empty; pull refresh is disabled in initMainView.
     */
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void onClick(View v) {

        // Login state is checked on every click, so after a logout elsewhere any row, not just the
        // login row, opens the login screen.
        isLogin = SharedPreferencesUtil.readLoginState(mContext);
        if (isLogin) {
            switch (v.getId()) {
                // The photo opens the edit screen with request 256 and no "uID" extra. The edit
                // row below passes "uID" and uses 258. Neither code is matched in
                // onActivityResult, so those screens refresh this view only by returning result
                // code 519.
                case R.id.d_user_info_head_photo_fl://用户头像
                    Intent endit = new Intent(getActivity(), MinShi_User_EditInfo.class);
                    startActivityForResult(endit, 256);
                    break;
                // When logged out, this row reaches loginSystem through the else branch instead,
                // since the switch only runs for logged-in users.
                case R.id.d_user_info_head_nologin_ly://登录/注册
                    loginSystem();
                    break;
                case R.id.d_mine_info_order_rt://我的订单
                    Intent order = new Intent(getActivity(), A_Home_MyOrder.class);
                    startActivity(order);
                    break;
                case R.id.d_mine_info_evaluate_rt://我的评价
                    startActivity(new Intent(getActivity(), A_Home_Evaluate.class));
                    break;
                case R.id.d_mine_info_yueke_rt://我的约课
                    startActivity(new Intent(getActivity(), A_Home_Yueke.class));
                    break;
                case R.id.d_mine_one2one_course_rt://我的一对一
                    startActivity(new Intent(getActivity(), A_Home_CourseSetting_One2One.class));
                    break;
                case R.id.d_mine_lesson_course_rt://我的试讲课
                    startActivity(new Intent(getActivity(), A_Home_CourseSetting_ClassCourse.class));
                    break;
                case R.id.d_mine_video_course_rt://我的直播课
                    startActivity(new Intent(getActivity(), A_Home_CourseSetting_VideoCourse.class));
                    break;
                case R.id.d_mine_information_sign_rt://资料签约
                    startActivity(new Intent(getActivity(), E_Mine_Information_Sign.class));
                    break;
                case R.id.d_mine_information_edit_rt://编辑资料
                    Intent endit2 = new Intent(getActivity(), MinShi_User_EditInfo.class);
                    endit2.putExtra("uID", userID);
                    startActivityForResult(endit2, 258);
                    break;
                case R.id.d_mine_information_attestation_rt://认证信息
                    startActivity(new Intent(getActivity(), E_Mine_Information_Attestatior_Setting.class));
                    break;
                case R.id.d_mine_setting_rt://设置
                    Intent setting = new Intent(getActivity(), E_Mine_Setting.class);
                    startActivityForResult(setting, 256);
                    break;
                default:
                    break;
            }
        } else {
            loginSystem();
        }
    }

    /**
     * 登录系统
     */
    private void loginSystem() {
        Intent login = new Intent(getActivity(), MinShi_LoginActivity.class);
        // 257 is the request code that onActivityResult uses to reload after login.
        startActivityForResult(login, 257);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request-code and result-code switches run one after the other. For example, a login
        // screen that returns with code 519 matches both, so teacher_detail_get is sent twice.
        switch (requestCode) {
            case 257:// 登录
                isLogin = SharedPreferencesUtil.readLoginState(mContext);
                if (isLogin) {
                    userID = LoginUtils.getUserInfo(mContext).getId();
                    teacher_detail_get(userID);
                } else {
                    // After a cancelled or failed login, the header is switched to its logged-out
                    // form without a network call.
                    initViewDate();
                }
                break;
            default:
                break;
        }
        switch (resultCode) {
            // Result code 519 triggers a reload whatever the request code was, so any launched
            // screen can make this fragment refresh.
            case 519:
                isLogin = SharedPreferencesUtil.readLoginState(mContext);
                if (isLogin) {
                    userID = LoginUtils.getUserInfo(mContext).getId();
                    teacher_detail_get(userID);
                } else {
                    initViewDate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("E_MineFragment----onHiddenChanged" + hidden);
        // Hiding marks the data as stale. On the first show after onCreateView the counter is
        // still 1, so nothing is requested twice, because onCreateView already sent the request.
        if (hidden) {
            isFisrtDownload = 2;
        } else {
            if (isFisrtDownload > 1) {
                isLogin = SharedPreferencesUtil.readLoginState(mContext);
                if (isLogin) {
                    userID = LoginUtils.getUserInfo(mContext).getId();
                    teacher_detail_get(userID);
                } else {
                    initViewDate();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRegisterResponse(boolean success) {
    }

    /**
     * Returns the shorter screen side; a 1080×1920 display gives 1080 in either orientation.
     */
    public int getDisplayMetricsWidth() {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        return Math.min(width, height);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the data stale so the next onHiddenChanged(false) reloads it. onResume does not
        // check this value, so returning from a stop alone does not reload.
        isFisrtDownload = 2;
    }

    /*
    判断 app 是否处于前台
     */
    public boolean isAppOnForeground() {
        // Reports true only if a running process whose name equals this app's package has
        // foreground importance. A null process list gives false.
        ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        String packageName = getActivity().getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
