/*
 * Shows the logged-in user's wallet balance and opens the withdrawal and income-record screens.
 * onCreate builds the screen from a shared frame layout with the wallet content placed inside it,
 * wires the title and the two rows, then posts the balance request. The reply comes back to
 * handleMessage tagged ID_GETUSERAMOUNT, which stores the amount in YcAmount and shows it.
 * YcAmount is also passed to the withdrawal screen, and the balance is fetched again whenever
 * either child screen returns.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包————钱包管理
 */
public class A_Home_Wallet_Manage extends BaseActivity implements View.OnClickListener{
    private TextView topbar_one, topbar_two, topbar_three, title_content;
    private ImageButton title_right;
    private ImageButton title_left;
    private View contentView,filterView,mainView;
    private LayoutInflater flater;
    private LinearLayout content_layout_ly, title_left_ly, title_right_ly, title_content_ly;
    private B_Course_Adapter order_list_adt;
    private RelativeLayout e_mine_settine_aboutus_service_content_rl;

    private RelativeLayout wallet_manage_enchashment_rl,wallet_manage_record_rl;//提现提现账户，收入明细

    /**
     * uID's starting value is overwritten in onCreate with the logged-in user's id before any
     * request is sent. YcAmount stays "0.00" until a balance reply succeeds.
     */
    private int uID = 46, isYcName = 0, isYcHeadIcon = 0;
    private String YcAmount = "0.00";
    private android.view.View headView;
    private TextView wallet_manage_money_tv,wallet_manage_income_tv;

    private List<COURSE_ENTITY>order_data_adt = new ArrayList<COURSE_ENTITY>();
    @Override
    public boolean handleMessage(Message msg) {
        // Only the balance reply is handled here; any other message id falls through and the
        // method returns false.
        switch (msg.what) {
            case HttpModeBase.ID_GETUSERAMOUNT://我的余额
                String result_o = (String) msg.obj;
                // Drops a leading byte-order mark (U+FEFF), which would otherwise stop JSONObject
                // from parsing the reply.
                if (result_o.startsWith("\uFEFF")) {
                    result_o = result_o.substring(1);
                }
                LogUtils.e("我的余额返回：",result_o);
                try {
                    JSONObject obj_o = new JSONObject(result_o);
                    int status = obj_o.getInt("status");
                    String result_json = obj_o.optString("result");
                    // The balance changes only when status is 1 and result is non-empty; otherwise
                    // the old amount and text stay. For example, {"status":1,"result":"12.50"}
                    // shows "当前余额：￥12.50元". A reply with no status makes getInt throw, which the
                    // catch below absorbs.
                    if (status == 1 && !StringUtils.isEmpty(result_json)){
                        YcAmount = result_json;
                        wallet_manage_money_tv.setText("当前余额：￥"+YcAmount+"元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flater = LayoutInflater.from(this);
        // mainView is the outer frame holding the title bar and the content_layout_ly container;
        // initMainView places contentView inside that container.
        mainView = flater.inflate(R.layout.content_layout, null);
        contentView = flater.inflate(R.layout.a_home_wallet_manage, null);
        int uid = LoginUtils.getUserInfo(mContext).getId();
        System.out.println("uid===" + uid);
        // This must be set before user_amount_get below, and before onActivityResult reuses it for
        // refetches.
        uID = uid;
        initTitle();
        initMainView();//主View加载

        // Every view is already found by this point, so the reply can update the balance text
        // whenever it arrives.
        user_amount_get(uID);

        setContentView(mainView);
    }

    private void initTitle() {
        title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
        title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
        title_left = (ImageButton) mainView.findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(this);
        title_content = (TextView) mainView.findViewById(R.id.title_content);
        title_content.setText("钱包管理");
        title_content.setVisibility(View.VISIBLE);
    }

    private void initMainView() {
        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        // Clears the container so the wallet content is the only child it holds.
        content_layout_ly.removeAllViews();
        content_layout_ly.addView(contentView);

        wallet_manage_enchashment_rl = (RelativeLayout) contentView.findViewById(R.id.wallet_manage_enchashment_rl);
        wallet_manage_enchashment_rl.setOnClickListener(this);
        wallet_manage_record_rl = (RelativeLayout) contentView.findViewById(R.id.wallet_manage_record_rl);
        wallet_manage_record_rl.setOnClickListener(this);

        wallet_manage_money_tv = (TextView) contentView.findViewById(R.id.wallet_manage_money_tv);
        wallet_manage_income_tv = (TextView) contentView.findViewById(R.id.wallet_manage_income_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wallet_manage_enchashment_rl://提现账户
                Intent chash = new Intent(A_Home_Wallet_Manage.this,A_Home_Wallet_Manage_Enchashment.class);
                // Passes the last balance string received, or "0.00" if no reply has succeeded
                // yet.
                chash.putExtra("YcAmount",YcAmount);
                // Both rows use request code 256, so returning from either screen triggers the
                // refetch in onActivityResult.
                startActivityForResult(chash,256);
                break;
            case R.id.wallet_manage_record_rl://收入明细
                Intent rec = new Intent(A_Home_Wallet_Manage.this,A_Home_Wallet_Manage_Record.class);
                startActivityForResult(rec,256);
                break;
            case R.id.title_left_ly:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    /**
     * 我的余额
     */
    private void user_amount_get(int uid){
        // The parameters are built by ApiInterface.user_amount_get for this user, and the reply is
        // delivered to handleMessage under ID_GETUSERAMOUNT.
        mHttpModeBase.doPost(HttpModeBase.ID_GETUSERAMOUNT, "https://service.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.user_amount_get(uid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so any return with code 256 refetches the balance,
        // including a cancelled one.
        switch (requestCode) {
            case 256:
                user_amount_get(uID);
                break;
        }
    }
}
