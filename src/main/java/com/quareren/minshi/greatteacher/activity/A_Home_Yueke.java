/*
 * Shows the logged-in teacher's course bookings in two tabs, pending confirmation and awaiting
 * class, loads them from the server and renders them through A_Home_Yueke_Adapter. onCreate builds
 * the layout and requests the first tab, and each tab click changes type and requests again.
 * Server replies and the adapter's row actions both come in through handleMessage. List replies
 * refill the shared yueke_data_adt. Confirm and cancel actions store the row position, booking id
 * and target status in postNum, editID and editStatus, then open a dialog whose confirm button
 * posts that status, and a successful post removes the row. The contact action opens a chat with
 * that booking's student.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Home_Yueke_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COMMENTBEAN_HEAD_ENTITY;
import com.quareren.minshi.greatteacher.protocol.YUEKE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmAlerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的约课：待确认约课 / 待上课 列表，可确定、取消约课或联系学员
 */
public class A_Home_Yueke extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener {

    private LayoutInflater flater;
    private View mainView;
    private View filterView;
    private View contentView;

    private LinearLayout content_layout_ly; //外层整个背景布局
    private PullToRefreshListView ptrOrder;        // 显示内容listview列表

    /**
     * Starts at 46, but onCreate replaces it with the logged-in user's id before any request is
     * sent.
     */
    private int uID = 46;
    /**
     * Filled only when a contact action arrives, from the uid of the chosen row.
     */
    private int stuID=0;
    private int c_type = 2;
    /**
     * 0 selects the pending-confirmation list and 1 the awaiting-class list; about_course_get sends
     * it as the API's status 1 待确认 / 2 待开课, and it is passed to the adapter so rows render for
     * that tab.
     */
    private int type = 0;
    private int page = 0;

    /**
     * Each handled reply checks this flag and, when it is set, ends the list's refresh animation
     * and clears the flag.
     */
    private boolean isRefresh = false;

    private TextView title_content;
    private LinearLayout title_left_ly, title_right_ly, title_content_ly;
    private ImageButton title_left, title_right;

    private TextView topbar_one, topbar_two, topbar_three;

    private LinearLayout filter_one_ly, filter_two_ly, filter_three_ly, filter_four_ly;
    private TextView filter_one_tv, filter_two_tv, filter_three_tv, filter_four_tv;

    private RatingBar evaluate_rating_state, evaluate_rating_xy, evaluate_rating_ms, evaluate_rating_jx;
    private TextView evaluate_tv_score, evaluate_tv_xy, evaluate_tv_ms, evaluate_tv_jx;

    private View headView, mainHeadView;
    private A_Home_Yueke_Adapter yueke_list_adt;
    /**
     * The list object the adapter displays. After the first setAdapter call it is only changed in
     * place, so removing an entry here changes the rows on screen after notifyDataSetChanged.
     */
    private List<YUEKE_ENTITY> yueke_data_adt = new ArrayList<YUEKE_ENTITY>();
    /**
     * Booking id taken from arg2 of the latest confirm, cancel or contact message, and sent by the
     * dialog's confirm button.
     */
    private int editID = 0;
    /**
     * Row position from arg1 of the same message, used to remove the row after a successful status
     * post or to read the row's student for chat.
     */
    private int postNum = 0;
    /**
     * 1 to confirm or -1 to cancel, set according to which row action opened the dialog.
     */
    private int editStatus = 0;
    private COMMENTBEAN_HEAD_ENTITY yueke_head = new COMMENTBEAN_HEAD_ENTITY();
    private String myHeadIcon=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flater = LayoutInflater.from(this);
        // initMainView stacks filterView and then contentView inside mainView's content_layout_ly,
        // so the tab bar sits above the list.
        mainView = flater.inflate(R.layout.content_layout, null);
        filterView = flater.inflate(R.layout.yueke_filter_type, null);
        contentView = flater.inflate(R.layout.content_ptrlist, null);

        int uid = LoginUtils.getUserInfo(mContext).getId();
        uID = uid;
        initTitle();
        initMainView();
        // initTitle and initMainView must run first, because the reply handler and setAdapter use
        // ptrOrder and the tab views.
        about_course_get(uID, type);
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
        title_content.setText("我的约课");
    }

    private void initMainView() {
        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        content_layout_ly.addView(filterView);

        filter_one_ly = (LinearLayout) mainView.findViewById(R.id.filter_one_ly);
        filter_one_ly.setOnClickListener(this);

        filter_two_ly = (LinearLayout) mainView.findViewById(R.id.filter_two_ly);
        filter_two_ly.setOnClickListener(this);

        filter_one_tv = (TextView) mainView.findViewById(R.id.filter_one_tv);
        filter_one_tv.setText("待确认约课");

        filter_two_tv = (TextView) mainView.findViewById(R.id.filter_two_tv);
        filter_two_tv.setText("待上课");

        content_layout_ly.addView(contentView);
        // The adapter in setAdapter is attached to this list, and the rows' actions come back as
        // messages on mHandler.
        ptrOrder = (PullToRefreshListView) contentView.findViewById(R.id.listView);
        ptrOrder.setOnRefreshListener(this);
        // Pull gestures are disabled, so the two refresh callbacks below are left empty.
        ptrOrder.setMode(PullToRefreshBase.Mode.DISABLED);
        ptrOrder.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
        ptrOrder.getRefreshableView().setDividerHeight(1);
        // Hidden until the first list reply reaches setAdapter, which makes it visible.
        ptrOrder.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void about_course_get(int uid, int status) {
        // The reply comes back to handleMessage as ID_GETYUEKELISTINFO with the body string in
        // msg.obj.
        mHttpModeBase.doPost(HttpModeBase.ID_GETYUEKELISTINFO,
                "https://api.service.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
                ApiInterface.about_course_get(uid, status + 1));
    }

    private void about_course_status_set(int id, int status) { //status   1 确定约课  -1 取消约课
        // The reply comes back as ID_SETYUEKELISTINFO, where status 1 removes the row at postNum.
        mHttpModeBase.doPost(HttpModeBase.ID_SETYUEKELISTINFO,
                "https://api.service.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
                ApiInterface.about_course_status_set(id, status));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ly:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            // type is set before the request so that setAdapter passes the new tab to the adapter
            // when the reply arrives. The chosen tab's label takes the first color and the other
            // label the second.
            case R.id.filter_one_ly:
                type = 0;
                filter_one_tv.setTextColor(Color.parseColor("#45A5F1"));
                filter_two_tv.setTextColor(Color.parseColor("#828282"));
                about_course_get(uID, type);
                break;

            case R.id.filter_two_ly:
                type = 1;
                filter_one_tv.setTextColor(Color.parseColor("#828282"));
                filter_two_tv.setTextColor(Color.parseColor("#45A5F1"));
                about_course_get(uID, type);
                break;

            default:
                break;
        }


    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case HttpModeBase.ID_ERROR:
                if (isRefresh) {
                    isRefresh = false;
                    ptrOrder.onRefreshComplete();
                }

                break;
            case HttpModeBase.ID_GETYUEKELISTINFO:
                if (isRefresh) {
                    ptrOrder.onRefreshComplete();
                    isRefresh = false;
                }
                String result_e = (String) msg.obj;
                // A leading byte-order mark is removed because org.json would not parse text that
                // starts with it.
                if (result_e.startsWith("\ufeff")) {
                    result_e = result_e.substring(1);
                }
                LogUtils.e("我的约课返回：", result_e);
                try {
                    JSONObject obj_e = new JSONObject(result_e);
                    // getInt throws if status is absent, and the catch below then leaves the
                    // current rows as they are.
                    int status = obj_e.getInt("status");
                    String result_str = obj_e.optString("result");
                    // A failed status or empty result empties the list, so no rows of the previous
                    // tab stay under this one.
                    if (status == 1 && !StringUtils.isEmpty(result_str)) {
                        List<YUEKE_ENTITY> yueke_json = new ArrayList<YUEKE_ENTITY>();
                        // Gson reads the result string as a JSON array of bookings, using the
                        // TypeToken for the generic list type.
                        yueke_json = JsonUtil.jsonObject(result_str, new TypeToken<List<YUEKE_ENTITY>>() {
                        });
                        setAdapter(yueke_json);
                    } else {
                        setAdapter(new ArrayList<YUEKE_ENTITY>());
                    }


                } catch (JSONException e) {
                    // On a malformed reply only the stack trace is printed, and the list keeps its
                    // previous rows.
                    e.printStackTrace();
                }
                break;

            case HttpModeBase.ID_SETYUEKELISTINFO:
                if (isRefresh) {
                    ptrOrder.onRefreshComplete();
                    isRefresh = false;
                }
                String result_s = (String) msg.obj;
                if (result_s.startsWith("\ufeff")) {
                    result_s = result_s.substring(1);
                }
                LogUtils.e("设置约课返回：", result_s);
                try {
                    JSONObject obj_s = new JSONObject(result_s);
                    int status = obj_s.getInt("status");
                    String obj_result = obj_s.optString("result");
                    // Both confirm (1) and cancel (-1) remove the row on success. For example,
                    // acting on the third row stores postNum 2, and element 2 is removed here. Any
                    // other status leaves the list unchanged.
                    if (status == 1) {
                        yueke_data_adt.remove(postNum);
                        yueke_list_adt.notifyDataSetChanged();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case HttpModeBase.ID_SETYUEKECONFIRM:
                // arg1 is used as the row position and arg2 as the booking id. Nothing is sent
                // until the dialog's confirm button is pressed.
                postNum = msg.arg1;
                editID = msg.arg2;
                editStatus = 1;
                creatConfirmDialog(mContext, "温馨提示", null, "您是否要确定约课？");
                break;
            case HttpModeBase.ID_SETYUEKECANCEL:
                postNum = msg.arg1;
                editID = msg.arg2;
                // Same flow as confirm, except the status later posted is -1.
                editStatus = -1;
                creatConfirmDialog(mContext, "温馨提示", null, "您是否要取消约课？");
                break;

            case HttpModeBase.ID_SETYUEKECONTACT:
                postNum = msg.arg1;
                editID = msg.arg2;
                // postNum indexes the current yueke_data_adt, so it refers to the rows as they
                // were displayed when the action was sent.
                stuID=yueke_data_adt.get(postNum).getUid();
                myHeadIcon=LoginUtils.getUserBaseInfo(mContext).getAvatar();
                Intent contact_intent = new Intent(mContext, com.quareren.minshi.greatteacher.qqchat.C_Contact_Chat.class);
                // Both ids are passed as strings, built by appending an empty string to the ints.
                contact_intent.putExtra("userID", uID + "");
                contact_intent.putExtra("contact_id", stuID + "");
                contact_intent.putExtra("myHead_Icon", myHeadIcon);
                contact_intent.putExtra("toHead_Icon", yueke_data_adt.get(postNum).getAvatar());
                startActivity(contact_intent);
                break;

            default:
                break;
        }
        return false;
    }

    private void setAdapter(List<YUEKE_ENTITY> yueke_json) {
        ptrOrder.setVisibility(View.VISIBLE);
        // The first call binds a new adapter to the given list object. Later calls copy into that
        // same object, so the adapter never needs to be rebuilt when tabs change.
        if (yueke_list_adt == null) {
            yueke_data_adt = yueke_json;
            yueke_list_adt = new A_Home_Yueke_Adapter(mContext, mHandler, yueke_data_adt);
            yueke_list_adt.setYuekeStatus(type);
            ptrOrder.setAdapter(yueke_list_adt);
        } else {

            // Clearing and refilling keeps the object the adapter holds. Assigning a new list here
            // would leave the adapter showing stale rows.
            yueke_data_adt.clear();
            yueke_data_adt.addAll(yueke_json);
            // The adapter is told the current tab on every refill, because the same adapter serves
            // both tabs.
            yueke_list_adt.setYuekeStatus(type);
            yueke_list_adt.notifyDataSetChanged();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //	自定义新对话框
    private void creatConfirmDialog(final Context context, String title, String titleHint, String message) {
        final ConfirmAlerDialog confirmDialog = new ConfirmAlerDialog(context, title, titleHint, message);
        confirmDialog.show();
        // Touching outside closes the dialog without going through doConfirm, so no status request
        // is sent.
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setClicklistener(new ConfirmAlerDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                // Sends the editID and editStatus stored by the latest row action.
                about_course_status_set(editID, editStatus);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void doCancel() {
                // Cancelling only closes the dialog. The stored ids stay until the next row action
                // replaces them.
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
    }

}
