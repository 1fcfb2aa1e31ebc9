/*
 * Shows a teacher's one-to-one course list in a pull-to-refresh view under the shared title shell.
 * tea_order_list_get posts with request id 35. handleMessage's case 35 strips a leading byte-order
 * mark and, for c_type 2, caches the raw result with the user id. It then parses the result into
 * COURSE_ENTITY items and passes them to setAdapter, which reveals the list and either creates the
 * adapter or refreshes its data in place. Both reply branches end the refresh indicator only while
 * isRefresh is set. The add row opens A_Home_CourseSetting_One2One_Add with request code 256.
 */
package com.quareren.minshi.greatteacher.activity;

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

public class E_Mine_Information_Sign extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private LinearLayout title_left_ly, title_content_ly, content_layout_ly, title_right_ly;
    private ImageButton title_left, title_right;
    private TextView title_content, topbar_one, topbar_two, topbar_three;
    /**
     * Overwritten in onCreate by the logged-in user's id, which is also passed along when order
     * data is cached.
     */
    private int uID = 46;//用户ID
    /**
     * With the value 2, every successful reply is also written through
     * SharedPreferencesUtil.writeOrderData.
     */
    private int c_type = 2;//课程类型
    private int order_status = 1, page = 0;

    private View mainView, contentView;

    private LayoutInflater flater;

    /**
     * Checked by both reply branches, which end the refresh animation and reset the flag.
     */
    private boolean isRefresh = false;//下拉刷新
    private TextView filter_one_tv, filter_two_tv, filter_three_tv, filter_four_tv, _tvBtn;
    private LinearLayout o2o_course_add_ly;
    private PullToRefreshListView ptrO2OCourse;
    private B_Course_Adapter order_list_adt;
    /**
     * Becomes the adapter's own list on the first fill, then is cleared and refilled so the
     * adapter keeps the same reference.
     */
    private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();
    private TextView minshi_login_tvBtn;
    private TextView minshi_register_tvBtn;
    private EditText minshi_login_phone;
    private EditText minshi_login_psd;
    private TextView forget_psw;
    private TextView minshi_forgest_psw_tvBtn;


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 35: {//我的订单
                // The pull animation ends before parsing, so it stops even when the reply is
                // rejected or cannot be parsed.
                if (isRefresh) {
                    ptrO2OCourse.onRefreshComplete();
                    isRefresh = false;
                }
                String result_o = (String) msg.obj;
                if (result_o.startsWith("\ufeff")) {
                    result_o = result_o.substring(1);
                }
                LogUtils.e("我的订单返回：", result_o);
                try {
                    JSONObject obj_o = new JSONObject(result_o);
                    int status = obj_o.getInt("status");
                    String result_json = obj_o.optString("result");

                    if (status == 1 && !StringUtils.isEmpty(result_json)) {
                        if (c_type == 2) {
                            // The raw result string is stored, not the parsed list, together with
                            // uID.
                            SharedPreferencesUtil.writeOrderData(mContext, result_json, uID);
                        }

                        List<COURSE_ENTITY> course_json = new ArrayList<COURSE_ENTITY>();
                        // TypeToken keeps the generic List<COURSE_ENTITY> type for JsonUtil, which
                        // a plain class literal cannot express.
                        course_json = JsonUtil.jsonObject(result_json, new TypeToken<List<COURSE_ENTITY>>() {
                        });
                        setAdapter(course_json);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            // On a request error the list keeps its current contents; only the refresh indicator
            // is reset.
            case HttpModeBase.ID_ERROR: {//刷新停止
                if (isRefresh) {
                    isRefresh = false;
                    ptrO2OCourse.onRefreshComplete();
                }
            }
            break;

        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flater = LayoutInflater.from(this);
        mainView = flater.inflate(R.layout.content_layout, null);

        contentView = flater.inflate(R.layout.a_home_coursesetting_o2o_ly_list, null);
        int uid = LoginUtils.getUserInfo(mContext).getId();
        System.out.println("uid===" + uid);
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
        title_content.setVisibility(View.VISIBLE);
        title_content.setText("一对一课程设置");
    }

    private void initMainView() {//        内容区布局
        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        content_layout_ly.addView(contentView);

        o2o_course_add_ly = (LinearLayout) contentView.findViewById(R.id.o2o_course_add_ly);
        o2o_course_add_ly.setOnClickListener(this);
        ptrO2OCourse = (PullToRefreshListView) contentView.findViewById(R.id.listView);
        ptrO2OCourse.setOnRefreshListener(this);
        // BOTH enables the pull-down and pull-up gestures, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        ptrO2OCourse.setMode(PullToRefreshBase.Mode.BOTH);
        // 0xffedefef is an opaque light grey, drawn as a one-pixel divider by the next line.
        ptrO2OCourse.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
        ptrO2OCourse.getRefreshableView().setDividerHeight(1);
        // Hidden until setAdapter first receives data.
        ptrO2OCourse.setVisibility(View.GONE);

    }

    /**
     * Request id 35 routes the reply to the first case of handleMessage.
     */
    private void tea_order_list_get(int uid, int c_type, int order_status, int page) {
        mHttpModeBase.doPost(35, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.tea_order_list_get(uid, c_type, order_status, page));//老师订单列表查询
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ly:
                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.o2o_course_add_ly: {
                Intent info = new Intent(mContext, A_Home_CourseSetting_One2One_Add.class);
                // Request code 256 marks this launch for onActivityResult, which here only calls
                // super.
                startActivityForResult(info, 256);
            }
            break;
            default: {
            }
            break;
        }
    }


    private void setAdapter(List<COURSE_ENTITY> course_json) {
        // Made visible on every fill, even when the parsed list is empty.
        ptrO2OCourse.setVisibility(View.VISIBLE);
        if (order_list_adt == null) {
            // The first call adopts the parsed list itself; later calls copy into it, because the
            // adapter holds this same reference.
            order_data_adt = course_json;
            order_list_adt = new B_Course_Adapter(mContext, mHandler, order_data_adt);
            ptrO2OCourse.setAdapter(order_list_adt);
        } else {
            order_data_adt.clear();
            order_data_adt.addAll(course_json);
            order_list_adt.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 关闭键盘
     */
    public void CloseKeyBoard() {
        minshi_login_psd.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(minshi_login_psd.getWindowToken(), 0); //强制隐藏键盘
    }
}
