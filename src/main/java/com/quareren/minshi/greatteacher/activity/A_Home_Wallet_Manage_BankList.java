/*
 * Shows a fixed list of fifteen banks and, when one is tapped, opens the bank-add screen with that
 * bank's display name as the "bankname" extra. onCreate inflates the shared frame layout and the
 * bank list content, wires the title back button, and registers this activity as the click
 * listener for every bank row. onClick picks the name by view id, and every bank uses the same
 * request code. handleMessage handles two message ids. On each it stops a pending pull-to-refresh,
 * and for the record reply it parses the result as a list of strings.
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

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包管理——银行列表
 */
public class A_Home_Wallet_Manage_BankList extends BaseActivity implements View.OnClickListener{
    private TextView topbar_one, topbar_two, topbar_three, title_content;
    private ImageButton title_right;
    private ImageButton title_left;
    private View contentView,mainView;
    private LayoutInflater flater;
    private LinearLayout content_layout_ly, title_left_ly, title_right_ly,title_content_ly;
    private android.view.View headView;

    /**
     * Pull-to-refresh list whose spinner handleMessage stops when isRefresh is set.
     */
    private PullToRefreshListView ptrBindBank;

    private int page = 1;
    private int uID = 37;
    /**
     * Marks a pull-to-refresh in progress. Both the error branch and the record branch clear it
     * and call onRefreshComplete, so the spinner stops whether the request fails or succeeds.
     */
    private boolean isRefresh = false;

    /**
     * Fifteen bank rows. Each one is bound in initMainView and dispatched by id in onClick, so
     * adding a bank needs a layout row, a field, a binding and a matching case.
     */
    private RelativeLayout bing_bank_ny_rl,bing_bank_zhsh_rl,bing_bank_jsh_rl,bing_bank_gsh_rl,bing_bank_jt_rl,//中国农业、招商、建设、工商、交通
            bing_bank_gf_rl,bing_bank_zhg_rl,bing_bank_gd_rl,bing_bank_pf_rl,bing_bank_yzh_rl,//广发、中国、光大、浦发、邮政
            bing_bank_msh_rl,bing_bank_hx_rl,bing_bank_zhx_rl,bing_bank_pan_rl,bing_bank_bj_rl;//民生、华夏、中信、平安、北京

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // On a failed request the only visible effect is stopping the refresh spinner; nothing
            // else on screen changes.
            case HttpModeBase.ID_ERROR:
                if (isRefresh){
                    isRefresh = false;
                    ptrBindBank.onRefreshComplete();
                }
                break;
            case HttpModeBase.ID_GETCASHRECORD:
                // The spinner is stopped before parsing, so a JSON failure further down still
                // leaves the refresh finished.
                if (isRefresh){
                    ptrBindBank.onRefreshComplete();
                    isRefresh = false;
                }
                String result_w = (String) msg.obj;
                // Drops a leading byte-order mark (U+FEFF), which would otherwise stop JSONObject
                // from parsing the reply.
                if (result_w.startsWith("\uFEFF")) {
                    result_w = result_w.substring(1);
                }
                LogUtils.e("收入明细返回：",result_w);
                try {
                    JSONObject obj_w = new JSONObject(result_w);
                    int status = obj_w.getInt("status");
                    String result_json = obj_w.optString("result");
                    // Parsing happens only when status is 1 and result is non-empty. A missing
                    // status makes getInt throw, and the catch below only prints the trace.
                    if (status == 1 && !StringUtils.isEmpty(result_json)){
                        List<String> data_bank = new ArrayList<String>();
                        // The anonymous TypeToken subclass keeps the generic type List<String> at
                        // runtime, so Gson-based parsing can build a list of strings instead of
                        // losing the element type to erasure.
                        data_bank = JsonUtil.jsonObject(result_json,new TypeToken<List<String>>() {});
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
        mainView = flater.inflate(R.layout.content_layout, null);
        contentView = flater.inflate(R.layout.a_home_bind_bank_all_list_ly, null);
        // The id read here is only printed and is not stored in uID.
        int uid = LoginUtils.getUserInfo(mContext).getId();
        System.out.println("uid===" + uid);
        // Both init methods look up views in mainView and contentView, so they must run after the
        // inflation above and before setContentView hands mainView to the window.
        initTitle();
        initMainView();//主View加载

        setContentView(mainView);
    }

    private void initTitle() {
        title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
        title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
        title_left = (ImageButton) mainView.findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(this);
        title_content = (TextView) mainView.findViewById(R.id.title_content);
        title_content.setText("银行列表");
        title_content.setVisibility(View.VISIBLE);
    }

    private void initMainView() {
        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        // No removeAllViews here, so contentView is added after whatever the container already
        // holds.
        content_layout_ly.addView(contentView);
        // Each row uses this activity as its click listener; onClick tells them apart by view id.
        bing_bank_ny_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_ny_rl);//中国农业银行
        bing_bank_ny_rl.setOnClickListener(this);
        bing_bank_zhsh_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_zhsh_rl);//招商银行
        bing_bank_zhsh_rl.setOnClickListener(this);
        bing_bank_jsh_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_jsh_rl);//中国建设银行
        bing_bank_jsh_rl.setOnClickListener(this);
        bing_bank_gsh_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_gsh_rl);//中国工商银行
        bing_bank_gsh_rl.setOnClickListener(this);
        bing_bank_jt_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_jt_rl);//交通银行
        bing_bank_jt_rl.setOnClickListener(this);
        bing_bank_gf_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_gf_rl);//广发银行
        bing_bank_gf_rl.setOnClickListener(this);
        bing_bank_zhg_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_zhg_rl);//中国银行
        bing_bank_zhg_rl.setOnClickListener(this);
        // The rows from here on have no inline label; the bank each one stands for is the string
        // literal in its onClick case.
        bing_bank_gd_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_gd_rl);
        bing_bank_gd_rl.setOnClickListener(this);
        bing_bank_pf_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_pf_rl);
        bing_bank_pf_rl.setOnClickListener(this);
        bing_bank_yzh_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_yzh_rl);
        bing_bank_yzh_rl.setOnClickListener(this);
        bing_bank_msh_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_msh_rl);
        bing_bank_msh_rl.setOnClickListener(this);
        bing_bank_hx_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_hx_rl);
        bing_bank_hx_rl.setOnClickListener(this);
        bing_bank_zhx_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_zhx_rl);
        bing_bank_zhx_rl.setOnClickListener(this);
        bing_bank_pan_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_pan_rl);
        bing_bank_pan_rl.setOnClickListener(this);
        bing_bank_bj_rl = (RelativeLayout) contentView.findViewById(R.id.bing_bank_bj_rl);
        bing_bank_bj_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every bank case builds the same intent to A_Home_Bind_Bank_Add and differs only in the
        // "bankname" string. For example, tapping bing_bank_jt_rl sends the literal from that
        // case, so the add screen receives a display name rather than an id.
        switch (v.getId()){
            case R.id.bing_bank_ny_rl://中国农业银行
                Intent ny = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                ny.putExtra("bankname","中国农业银行");
                // All fifteen banks share request code 256, so a returned result cannot show which
                // row started it unless the child puts that in its data.
                startActivityForResult(ny,256);
                break;
            case R.id.bing_bank_zhsh_rl://招商银行
                Intent zhsh = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                zhsh.putExtra("bankname","招商银行");
                startActivityForResult(zhsh,256);
                break;
            case R.id.bing_bank_jsh_rl://中国建设银行
                Intent jsh = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                jsh.putExtra("bankname","中国建设银行");
                startActivityForResult(jsh,256);
                break;
            case R.id.bing_bank_gsh_rl://中国工商银行
                Intent gsh = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                gsh.putExtra("bankname","中国工商银行");
                startActivityForResult(gsh,256);
                break;
            case R.id.bing_bank_jt_rl://交通银行
                Intent jt = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                jt.putExtra("bankname","交通银行");
                startActivityForResult(jt,256);
                break;
            case R.id.bing_bank_gf_rl://广发银行
                Intent gf = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                gf.putExtra("bankname","广发银行");
                startActivityForResult(gf,256);
                break;
            case R.id.bing_bank_zhg_rl://中国银行
                Intent zhg = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                zhg.putExtra("bankname","中国银行");
                startActivityForResult(zhg,256);
                break;
            case R.id.bing_bank_gd_rl://光大银行
                Intent gd = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                gd.putExtra("bankname","光大银行");
                startActivityForResult(gd,256);
                break;
            case R.id.bing_bank_pf_rl://浦发银行
                Intent pf = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                pf.putExtra("bankname","浦发银行");
                startActivityForResult(pf,256);
                break;
            case R.id.bing_bank_yzh_rl://邮政储蓄银行
                Intent yzh = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                yzh.putExtra("bankname","邮政储蓄银行");
                startActivityForResult(yzh,256);
                break;
            case R.id.bing_bank_msh_rl://民生银行
                Intent msh = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                msh.putExtra("bankname","民生银行");
                startActivityForResult(msh,256);
                break;
            case R.id.bing_bank_hx_rl://华夏银行
                Intent hx = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                hx.putExtra("bankname","华夏银行");
                startActivityForResult(hx,256);
                break;
            case R.id.bing_bank_zhx_rl://中信银行
                Intent zhx = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                zhx.putExtra("bankname","中信银行");
                startActivityForResult(zhx,256);
                break;
            case R.id.bing_bank_pan_rl://平安银行
                Intent pan = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                pan.putExtra("bankname","平安银行");
                startActivityForResult(pan,256);
                break;
            case R.id.bing_bank_bj_rl://北京银行
                Intent bj = new Intent(A_Home_Wallet_Manage_BankList.this,A_Home_Bind_Bank_Add.class);
                bj.putExtra("bankname","北京银行");
                startActivityForResult(bj,256);
                break;
            // Back button in the title bar, wired in initTitle.
            case R.id.title_left_ly:
                finish();
                // Called after finish so that the closing uses the slide-right animation instead
                // of the default one.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
}
