/*
 * Course detail screen. On creation it reads the course id and type from the intent, looks up its
 * views, and posts a detail request through the inherited mHttpModeBase. The reply comes back to
 * handleMessage under ID_GETCOURSEDETAILS. There the JSON envelope is opened, its result part is
 * mapped to B_COURSE_DETAILS_ENTITY, and the entity goes to initMainData, which fills the title,
 * price, teacher, audience and intro texts. The view lookups run before the request is sent,
 * because initMainData writes straight into those fields.
 */
package com.quareren.minshi.greatteacher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.B_COURSE_DETAILS_ENTITY;
import com.quareren.minshi.greatteacher.protocol.COMMENT_ENTITY;
import com.quareren.minshi.greatteacher.protocol.MINSHI_LOGIN;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B_Course_Details extends BaseActivity implements View.OnClickListener {

    private ScrollView b_course_details_sv;
    private ImageView b_course_details_top_bg;
    private ImageView evaluate_user_head_icon;
    private TextView title_content;
    private TextView b_course_list_item_tv_times,b_course_list_item_tv_info;
    private LinearLayout title_right_ly, title_left_ly, b_course_details_pinlun_ly,top_view_ly;
    private ImageButton title_left, title_right;
    private EditText minshi_login_phone, minshi_login_psd;
    private TextView b_course_details_name_tv,b_course_details_price_tv,b_course_details_looknum_tv,
            b_course_details_applynum_tv,b_course_details_speaker_tv,b_course_details_tailor_tv,
            b_course_details_intro_tv,b_course_details_address_tv,b_course_details_evaluate_tv
            ,evaluate_user_name;
    private RelativeLayout b_course_details_speaker_rt,b_course_details_tailor_rt;

    WebView baidu_map;
    private String phone, password;
    private int groupid = 3;
    /**
     * Both default to 0 when the launching intent has no "d_ID" or "d_c_type"; the request is then
     * sent with those zeros.
     */
    private int d_ID = 0, c_type = 0;
    private List<MINSHI_LOGIN> minshi_login_list = new ArrayList<MINSHI_LOGIN>();
    /**
     * Start as empty entities. The course entity is replaced only by a successful reply, and the
     * comment entity is passed on to initMainData as it is.
     */
    private B_COURSE_DETAILS_ENTITY course_detail_entity=new B_COURSE_DETAILS_ENTITY();
    private COMMENT_ENTITY course_comment_entity=new COMMENT_ENTITY();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_course_details);
        d_ID = getIntent().getIntExtra("d_ID", 0);
        c_type = getIntent().getIntExtra("d_c_type", 0);
        initTitle();
        initMainView();
        course_detail_get(d_ID,c_type);

    }

    /**
     * Sets up the shared title bar: a white background, a back icon whose container closes the
     * screen, a right-hand icon, and a fixed dark-grey title. Clicks on the right-hand container
     * reach onClick but fall to its default branch.
     */
    private void initTitle() {

        top_view_ly = (LinearLayout) findViewById(R.id.top_view_ly);
        top_view_ly.setBackgroundColor(Color.WHITE);
        title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setImageResource(R.drawable.b_course_details_top_back);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(this);
        title_right_ly = (LinearLayout) findViewById(R.id.title_right_ly);
        title_right = (ImageButton) findViewById(R.id.title_right);
        title_right.setImageResource(R.drawable.b_course_details_top_shape);
        title_right.setVisibility(View.VISIBLE);
        title_right_ly.setOnClickListener(this);
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setVisibility(View.VISIBLE);
        title_content.setText("课程详情");
        title_content.setTextColor(Color.DKGRAY);

    }

    private void initMainView() {
        b_course_details_sv=(ScrollView)findViewById(R.id.b_course_details_sv);
        // Puts the content back at the top when the screen opens.
        b_course_details_sv.smoothScrollTo(0, 0);
        b_course_details_top_bg= (ImageView) findViewById(R.id.b_course_details_top_bg);
        b_course_details_name_tv=(TextView)findViewById(R.id.b_course_details_name_tv);
        b_course_details_price_tv=(TextView)findViewById(R.id.b_course_details_price_tv);
        b_course_details_looknum_tv=(TextView)findViewById(R.id.b_course_details_looknum_tv);
        b_course_details_applynum_tv=(TextView)findViewById(R.id.b_course_details_applynum_tv);
        b_course_details_speaker_rt=(RelativeLayout)findViewById(R.id.b_course_details_speaker_rt);
        b_course_details_speaker_tv=(TextView)findViewById(R.id.b_course_details_speaker_tv);
        b_course_details_tailor_rt=(RelativeLayout)findViewById(R.id.b_course_details_tailor_rt);
        b_course_details_tailor_tv=(TextView)findViewById(R.id.b_course_details_tailor_tv);
        b_course_details_intro_tv=(TextView)findViewById(R.id.b_course_details_intro_tv);
        b_course_details_address_tv=(TextView)findViewById(R.id.b_course_details_address_tv);
        b_course_details_evaluate_tv=(TextView)findViewById(R.id.b_course_details_evaluate_tv);
        evaluate_user_head_icon=(ImageView)findViewById(R.id.evaluate_user_head_icon);
        evaluate_user_name=(TextView)findViewById(R.id.evaluate_user_name);
        b_course_list_item_tv_times=(TextView)findViewById(R.id.b_course_list_item_tv_times);
        b_course_list_item_tv_info=(TextView)findViewById(R.id.b_course_list_item_tv_info);


    }

    private void initMainData(B_COURSE_DETAILS_ENTITY detail,COMMENT_ENTITY comment) {
        b_course_details_name_tv.setText(detail.getTitle());
        // Concatenating with "" makes the price text, so setText receives a CharSequence rather
        // than an int, which would be read as a resource id.
        b_course_details_price_tv.setText(""+detail.getPrice());


        //老师信息
        if (b_course_details_speaker_tv != null) {
            b_course_details_speaker_tv.setText(detail.getRealname());
        }

        //适合对象
        b_course_details_tailor_tv.setText(detail.getStudent_desc());

        //课程简介
        b_course_details_intro_tv.setText(detail.getIntro());

    }


    private void course_detail_get(int id, int c_type) {
        // Posting under ID_GETCOURSEDETAILS lets handleMessage recognise the reply. The request
        // body comes from ApiInterface.course_detail_get with the id and type given here.
        mHttpModeBase.doPost(
                HttpModeBase.ID_GETCOURSEDETAILS,
                "https://api.service.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
                ApiInterface.course_detail_get(id, c_type));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back container is handled. It closes the screen and then plays the
            // slide-right animation; overridePendingTransition is called right after finish so
            // that it applies to this exit.
            case R.id.title_left_ly:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HttpModeBase.ID_GETCOURSEDETAILS:
                // msg.obj is expected to be the raw response text. A leading byte-order mark is
                // stripped, because JSONObject would reject text that starts with it.
                String result_d = (String) msg.obj;
                if (result_d.startsWith("\ufeff")) {
                    result_d = result_d.substring(1);
                }
                LogUtils.e("获取老师课程", "返回结果值：result_up" + result_d + "  ");
                try {
                    JSONObject obj_d = new JSONObject(result_d);
                    // getInt throws when "status" is missing, so the catch only logs and the
                    // screen stays as it was. optString returns an empty string when "result" is
                    // missing.
                    int status = obj_d.getInt("status");
                    String result_json = obj_d.optString("result");
                    // A reply with status 1 and a non-empty result fills the screen. Status 0 or
                    // an empty result changes nothing and shows the user no message.
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {
                        course_detail_entity=JsonUtil.fromJson(result_json, B_COURSE_DETAILS_ENTITY.class);
                        initMainData(course_detail_entity,course_comment_entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing on a
        // plain Handler.
        return false;
    }

}
