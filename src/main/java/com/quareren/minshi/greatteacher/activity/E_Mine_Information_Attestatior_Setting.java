/*
 * Shows a certification status label on four rows (attestatior, teacher, education, profession)
 * and opens the matching screen when a row is tapped. onCreate finds the row views, then posts a
 * state query. handleMessage parses the reply into SFZ_ATTESTATION, and initMainData labels each
 * row from its passed flag and image. Returning from any child screen re-runs the query, so the
 * labels reflect anything just submitted.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.SFZ_ATTESTATION;
import com.quareren.minshi.greatteacher.protocol.SFZ_ATTESTATION_ENTITY;
import com.quareren.minshi.greatteacher.protocol.SPE_ATTESTATION;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E_Mine_Information_Attestatior_Setting extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    private View mainView;
    private View contentView;
    private LayoutInflater flater;

    private LinearLayout title_content_ly;
    private LinearLayout title_left_ly;
    private LinearLayout title_right_ly;

    private ImageButton title_left;
    private ImageButton title_right;
    private TextView title_content;


    private LinearLayout content_layout_ly;
    private PullToRefreshListView ptrO2OCourse;
    private LinearLayout o2o_course_add_ly;

    private TextView filter_one_tv;
    private TextView filter_two_tv;
    private TextView filter_three_tv;
    private TextView filter_four_tv;

    private TextView topbar_one;
    private TextView topbar_two;
    private TextView topbar_three;
    /**
     * Replaced in onCreate by the logged-in user's id before the first query.
     */
    private int uID = 46;

    private int c_type = 2;
    private int order_status = 1;

    private B_Course_Adapter order_list_adt;

    /**
     * Sent as the type of the state query here; the profession screen sends 4 instead.
     */
    private int type = 0;
    private int page = 0;

    private EditText minshi_login_phone;
    private EditText minshi_login_psd;
    private TextView minshi_login_tvBtn;
    private TextView minshi_register_tvBtn;
    private TextView minshi_forgest_psw_tvBtn;

    private TextView _tvBtn;
    private TextView forget_psw;

    private RelativeLayout attestation_attestatior_rl;
    private TextView attestation_attestatior_tv;
    private RelativeLayout attestation_teacher_rl;
    private TextView attestation_teacher_tv;

    private RelativeLayout attestation_education_rl;
    private TextView attestation_education_tv;
    private RelativeLayout attestation_profession_rl;
    private TextView attestation_profession_tv;

    private boolean isRefresh = false;
    /**
     * Not read or filled by the shown code; the state reply is applied directly in initMainData.
     */
    private List<SFZ_ATTESTATION> order_data_adt = new ArrayList<SFZ_ATTESTATION>();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HttpModeBase.ID_ERROR:
                if (isRefresh) {
                    isRefresh = false;
                    ptrO2OCourse.onRefreshComplete();
                }
                break;
            case HttpModeBase.ID_ATTESTAIORSTATE:
                String result_s = (String) msg.obj;
                // Drops a leading byte order mark so JSONObject can parse the reply.
                if (result_s.startsWith("\uFEFF")) {
                    result_s = result_s.substring(1);
                }
                LogUtils.e("获取认证的状态：", result_s);
                try {
                    JSONObject obj_s = new JSONObject(result_s);
                    int status = obj_s.getInt("status");
                    String result_json = obj_s.optString("result");
                    // Only status 1 with a non-empty result relabels the rows; otherwise they keep
                    // whatever text they already show.
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {
                        SFZ_ATTESTATION sfz_json;
                        sfz_json = new SFZ_ATTESTATION();
                        // The freshly constructed object is discarded; fromJson's result is what
                        // initMainData receives.
                        sfz_json = JsonUtil.fromJson(result_json, SFZ_ATTESTATION.class);
                        initMainData(sfz_json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
        mainView = flater.inflate(R.layout.content_layout, null);
        contentView = flater.inflate(R.layout.e_mine_information_attestatior, null);
        // Assumes a logged-in user; getUserInfo's result is dereferenced directly.
        int uid = LoginUtils.getUserInfo(mContext).getId();
        System.out.println("uid===" + uid);
        uID = uid;
        initTitle();
        initMainView();
        // Sent after initMainView so that the row text views exist when the reply is applied.
        teacher_data_get(uID,type);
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
        title_content.setText("认证设置");
    }

    private void initMainView() {
        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        content_layout_ly.addView(contentView);
        attestation_attestatior_rl = (RelativeLayout) contentView.findViewById(R.id.attestation_attestatior_rl);
        attestation_attestatior_tv = (TextView) contentView.findViewById(R.id.attestation_attestatior_tv);
        attestation_attestatior_rl.setOnClickListener(this);

        attestation_teacher_rl = (RelativeLayout) contentView.findViewById(R.id.attestation_teacher_rl);
        attestation_teacher_tv = (TextView) contentView.findViewById(R.id.attestation_teacher_tv);
        attestation_teacher_rl.setOnClickListener(this);

        attestation_education_rl = (RelativeLayout) contentView.findViewById(R.id.attestation_education_rl);
        attestation_education_tv = (TextView) contentView.findViewById(R.id.attestation_education_tv);
        attestation_education_rl.setOnClickListener(this);

        attestation_profession_rl = (RelativeLayout) contentView.findViewById(R.id.attestation_profession_rl);
        attestation_profession_tv = (TextView) contentView.findViewById(R.id.attestation_profession_tv);
        attestation_profession_rl.setOnClickListener(this);
    }

    /**
     * Each row follows the same three-way rule. A passed flag of 1 gives "已认证" (certified).
     * Otherwise a non-empty image gives "正在审核" (under review). Otherwise the label is "未认证" (not
     * certified). Each state has its own colour. For example, tea_passed 0 with tea image "x.jpg"
     * labels the teacher row "正在审核". A null section falls to "未认证".
     */
    private void initMainData(SFZ_ATTESTATION sfz) {
        SFZ_ATTESTATION_ENTITY sfzEntity = sfz.getSfz();
        int sfz_pass = sfz.getSfz_passed();
        if (sfz_pass == 1) { //已认证
            attestation_attestatior_tv.setText("已认证");
            attestation_attestatior_tv.setTextColor(Color.parseColor("#45A5F1"));
        } else if (sfzEntity != null && !StringUtils.isEmpty(sfzEntity.getImg1())) { //正在审核
            attestation_attestatior_tv.setText("正在审核");
            attestation_attestatior_tv.setTextColor(Color.parseColor("#ffb83c"));
        } else { //未认证
            attestation_attestatior_tv.setText("未认证");
            attestation_attestatior_tv.setTextColor(Color.parseColor("#828282"));
        }

        // The teacher, education and profession rows read SPE_ATTESTATION sections, the same type
        // the profession screen shows.
        SPE_ATTESTATION teaEntity = sfz.getTea();
        int tea_pass = sfz.getTea_passed();
        if (tea_pass == 1) {
            attestation_teacher_tv.setText("已认证");
            attestation_teacher_tv.setTextColor(Color.parseColor("#45A5F1"));
        } else if (teaEntity != null && !StringUtils.isEmpty(teaEntity.getImg())) {
            attestation_teacher_tv.setText("正在审核");
            attestation_teacher_tv.setTextColor(Color.parseColor("#ffb83c"));
        } else {
            attestation_teacher_tv.setText("未认证");
            attestation_teacher_tv.setTextColor(Color.parseColor("#828282"));
        }

        SPE_ATTESTATION eduEntity = sfz.getEdu();
        // Any passed value other than 1, such as 0 or 2, falls through to the image check.
        int edu_pass = sfz.getEdu_passed();
        if (edu_pass == 1) {
            attestation_education_tv.setText("已认证");
            attestation_education_tv.setTextColor(Color.parseColor("#45A5F1"));
        } else if (eduEntity != null && !StringUtils.isEmpty(eduEntity.getImg())) {
            attestation_education_tv.setText("正在审核");
            attestation_education_tv.setTextColor(Color.parseColor("#ffb83c"));
        } else {
            attestation_education_tv.setText("未认证");
            attestation_education_tv.setTextColor(Color.parseColor("#828282"));
        }

        SPE_ATTESTATION speEntity = sfz.getSpe();
        int spe_pass = sfz.getSpe_passed();
        if (spe_pass == 1) {
            attestation_profession_tv.setText("已认证");
            attestation_profession_tv.setTextColor(Color.parseColor("#45A5F1"));
        }
        else if (speEntity != null && !StringUtils.isEmpty(speEntity.getImg())) {
            attestation_profession_tv.setText("正在审核");
            attestation_profession_tv.setTextColor(Color.parseColor("#ffb83c"));
        }
        else {
            attestation_profession_tv.setText("未认证");
            attestation_profession_tv.setTextColor(Color.parseColor("#828282"));
        }
    }

    //获取认证状态
    private void teacher_data_get(int uid, int type) {
        mHttpModeBase.doPost(HttpModeBase.ID_ATTESTAIORSTATE, "https://api.school-app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.teacher_data_get(uid, type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ly:
                finish();
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.attestation_attestatior_rl:
                // All four rows use request code 256, and onActivityResult does not look at the
                // code.
                Intent info = new Intent(mContext, A_Home_Authentication.class);
                startActivityForResult(info, 256);
                break;
            case R.id.attestation_teacher_rl:
                Intent teacher = new Intent(mContext, E_Mine_Information_Attestatior_Teacher.class);
                startActivityForResult(teacher, 256);
                break;
            case R.id.attestation_education_rl:
                Intent education = new Intent(mContext, E_Mine_Information_Attestatior_Education.class);
                startActivityForResult(education, 256);
                break;
            case R.id.attestation_profession_rl:
                Intent profession = new Intent(mContext, E_Mine_Information_Attestatior_Profession.class);
                startActivityForResult(profession, 256);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-queries on every return, whatever the result code, so backing out of a child screen
        // also refreshes the labels.
        teacher_data_get(uID, type);
    }

    /**
     * Clears focus from the password field and hides the soft keyboard using that field's window
     * token.
     */
    public void CloseKeyBoard() {
        minshi_login_psd.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(minshi_login_psd.getWindowToken(), 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
