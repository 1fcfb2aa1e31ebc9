/*
 * Shows a read-only list of messages whose JSON arrives in the launching Intent under the
 * "msgResultStr" extra. onCreate inflates a shell layout and a pull-to-refresh list layout, fills
 * the title bar, and inserts the list into the shell. It then parses the extra, binds it through
 * C_Message_Adapter, and only then sets the shell as the content view. Pulling is disabled, so the
 * list is never reloaded here. The handler only ends a refresh indicator when a network error
 * arrives while isRefresh is set.
 */
package com.quareren.minshi.greatteacher.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.C_Message_Adapter;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.C_MESSAGE_ENTITY;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：消息列表
 */
public class C_Message_List extends BaseActivity implements View.OnClickListener {

    /**
     *  标题设置
     */
    private LinearLayout title_content_ly;
    private LinearLayout title_left_ly;
    private ImageButton title_left;
    private TextView title_content;
    private LinearLayout title_right_ly;
    private ImageButton title_right;
    private LinearLayout content_layout_ly;
    private LayoutInflater flater;
    private View mainView;
    private View contentView;
    private View headView;
    private View filterView;
    private TextView topbar_one;
    private TextView topbar_two;
    private TextView topbar_three;
    // 筛选条件
    private LinearLayout filter_one_ly;
    private LinearLayout filter_two_ly;
    private LinearLayout filter_three_ly;
    private LinearLayout filter_four_ly;
    private PullToRefreshListView ptrOrder;
    private C_Message_Adapter order_list_adt;


    private int uID = 46;
    /**
     * True while a refresh is running; handleMessage flips it back to false on ID_ERROR before
     * stopping the refresh view.
     */
    private boolean isRefresh = false;

    /**
     * Backing list for the adapter; it starts empty and is replaced by the parsed list on the
     * first bind.
     */
    private List<C_MESSAGE_ENTITY> order_data_adt = new ArrayList<C_MESSAGE_ENTITY>();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HttpModeBase.ID_ERROR:
                if(isRefresh){
                    isRefresh = !isRefresh;
                    ptrOrder.onRefreshComplete();
                }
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
        // Both layouts are inflated without a parent and their views are looked up before
        // setContentView, so initTitle and initMainView must run after these two lines.
        mainView = flater.inflate(R.layout.content_layout, null);
        contentView = flater.inflate(R.layout.content_ptrlist, null);
        initTitle();
        initMainView();
        initMainData();
        setContentView(mainView);
    }

    private void initTitle() {
        title_content_ly = (LinearLayout)mainView.findViewById(R.id.title_content_ly);
        title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
        title_left = (ImageButton) mainView.findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(this);
        title_content = (TextView) mainView.findViewById(R.id.title_content);
        title_content.setVisibility(View.VISIBLE);
        title_content.setText("消息列表");

    }

    private void initMainView() {
        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        // Clears whatever the shell's container holds, so only the list layout is shown inside it.
        content_layout_ly.removeAllViews();
        content_layout_ly.addView(contentView);

        // Main ListView
        ptrOrder = (PullToRefreshListView) contentView.findViewById(R.id.listView);
        // DISABLED turns off both pull directions, so the list behaves like a plain ListView.
        ptrOrder.setMode(PullToRefreshBase.Mode.DISABLED);
        // 0xFFEDEFEF is an opaque light grey (alpha FF), and setDividerHeight takes pixels, so
        // rows are split by a 1px line.
        ptrOrder.getRefreshableView().setDivider(new ColorDrawable(0xFFEDEFEF));
        ptrOrder.getRefreshableView().setDividerHeight(1);
        ptrOrder.setVisibility(View.VISIBLE);
    }

    private void initMainData(){
        String msgResultStr = this.getIntent().getStringExtra("msgResultStr");

        // A null or empty extra skips binding, leaving the list with no adapter and nothing shown.
        if (!StringUtils.isEmpty(msgResultStr)) {
            // The anonymous TypeToken subclass keeps the generic type List<C_MESSAGE_ENTITY> at
            // runtime, so the JSON array can be parsed into typed entities.
            List<C_MESSAGE_ENTITY> course_json = JsonUtil.jsonObject(msgResultStr,new TypeToken<List<C_MESSAGE_ENTITY>>(){});

            setAdapter(course_json);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ly:
                finish();
                // Calling overridePendingTransition right after finish applies the slide-right
                // animation to this close.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            default:
                break;
        }
    }
    private void setAdapter(List<C_MESSAGE_ENTITY> course_json) {
        // The first call creates the adapter over the given list and attaches it to the list view;
        // later calls replace the field and ask the adapter to redraw.
        if (order_list_adt == null) {
            order_data_adt = course_json;
            order_list_adt = new C_Message_Adapter(mContext, mHandler, order_data_adt);
            ptrOrder.setAdapter(order_list_adt);
        } else {
            order_data_adt = course_json;
            order_list_adt.notifyDataSetChanged();
        }
    }

}
