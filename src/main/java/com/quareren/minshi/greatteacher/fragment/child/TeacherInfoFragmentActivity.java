/*
 * Shows the logged-in teacher's profile screen. The top section holds counts, balance and points,
 * all filled from one network reply. Four tab buttons swap fragments in the content area below it.
 * onCreate builds the views, posts the detail request for the user id read from LoginUtils, and
 * selects tab 0. handleMessage later parses the reply, caches it through SharedPreferencesUtil,
 * fills the header via initMainDate, and hands the photo and course lists to static fields of
 * TeacherPhotoFragment and TeacherCourseFragment. The tab bar exists as two copies,
 * info_items_show and info_items_hint; onScroll picks which one is visible by comparing the scroll
 * offset with the header height measured in initMainView.
 */
package com.quareren.minshi.greatteacher.fragment.child;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.BeeFramework.view.RoundedWebImageView;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.A_Home_Wallet_Manage;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.protocol.USER_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.MyScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名师个人中心
 */
@SuppressLint("NewApi")
public class TeacherInfoFragmentActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollListener, Handler.Callback {

    private View mainHeadView; // 主页布局头
    private View contentView;
    private View filterView;

    /**
     * Built in onCreate with this activity as its Callback, so network replies posted to it are
     * handled in handleMessage.
     */
    public Handler mHandler;
    /**
     * Delivers replies through mHandler, so it is created only after mHandler exists.
     */
    public HttpModeBase mHttpModeBase;
    private LinearLayout teacher_info_content; //中间内容区域
    FragmentManager fManager; // fragment管理器

    /**
     * Each tab fragment is created on its first selection in setChioceItem and then reused through
     * show/hide. Null means that tab has not been opened yet.
     */
    private TeacherHomeFragment teacher_home_fragment;//主页信息
    private TeacherCourseFragment teacher_coures_fragment;//课程信息
    private TeacherArticleFragment teacher_article_fragment;//文章信息
    private TeacherPhotoFragment teacher_photo_fragment;//相册信息

    /**
     * Header block whose measured height is the scroll threshold at which the tab bar switches
     * copies.
     */
    private LinearLayout a_home_mineinfo_head_ly;//滚动头部区域
    private MyScrollView mainContent;//滚动内容

    //教师其他信息
    private RoundedWebImageView a_home_usermain_head_photo;
    private TextView a_home_usermain_head_phone;
    private TextView a_home_usermain_course_counts;
    private TextView a_home_usermain_student_counts;
    private TextView a_home_usermain_period_counts;
    private TextView a_home_usermain_evaluate_counts;
    private TextView a_home_usermain_balance_tv;
    private TextView a_home_usermain_credit_tv;

    //主页、课程、文章、相册 切换按钮
    private TextView a_home_usermain_main_tv1;
    private TextView a_home_usermain_main_tv2;
    private TextView a_home_usermain_courses_tv1;
    private TextView a_home_usermain_courses_tv2;
    private TextView a_home_usermain_article_tv1;
    private TextView a_home_usermain_article_tv2;
    private TextView a_home_usermain_photo_tv1;
    private TextView a_home_usermain_photo_tv2;

    //切换按钮
    private LinearLayout info_items_show;
    private LinearLayout info_items_hint;

    /**
     * Overwritten in onCreate with the logged-in user's id before any request is made. It is also
     * passed to writeCourseData together with the course JSON.
     */
    private int uID = 46;
    //滚动高度
    private int scrollHeight = 0;
    //最后滚动距离
    private int lastScroll = 0;
    DisplayImageOptions options_head = EcmobileApp.options_head;

    /**
     * Last teacher record parsed from a successful detail reply.
     */
    private USER_ENTITY user_entity;
    private LinearLayout content_layout;


    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            //返回老师数据信息
            case HttpModeBase.ID_GETUSERINFO:
                // The reply body arrives as a String in obj, keyed by the request id used in
                // teacher_detail_get.
                String result_m = (String) msg.obj;
                // A leading U+FEFF byte-order mark would make JSONObject reject the text, so it is
                // removed before parsing.
                if (result_m.startsWith("\ufeff")) {
                    result_m = result_m.substring(1);
                }
                LogUtils.e("老师详情返回：", result_m);
                try {
                    JSONObject obj_m = new JSONObject(result_m);
                    // getInt throws JSONException when "status" is missing or not numeric. The
                    // outer catch then drops the whole reply, so neither the header nor the
                    // courses update.
                    int status = obj_m.getInt("status");
                    // optString returns an empty string for absent keys, so the isEmpty checks
                    // below also cover missing "result" or "course" entries.
                    String result_json = obj_m.optString("result");
                    String course_jsonStr = obj_m.optString("course");
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {
                        // The raw JSON is cached before it is parsed, so it is stored even if
                        // mapping it to USER_ENTITY fails below.
                        SharedPreferencesUtil.writeUserInfo(this, result_json);
                        try {
                            user_entity = JsonUtil.fromJson(result_json, USER_ENTITY.class);
                            // The photo tab reads this static list when its view is created.
                            // Opening that tab after this reply therefore shows these images
                            // without a second request.
                            TeacherPhotoFragment.img_list = user_entity.getImglist();
                            initMainDate(user_entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The course part has its own try block and does not depend on the user part,
                    // so a failure parsing one still lets the other proceed.
                    if (status == 1 && !StringUtils.isEmpty(course_jsonStr)) {
                        try {
                            SharedPreferencesUtil.writeCourseData(this, course_jsonStr, uID);
                            List<COURSE_ENTITY> course_json = new ArrayList<COURSE_ENTITY>();
                            // The TypeToken subclass carries the generic type List<COURSE_ENTITY>,
                            // which a plain class literal cannot express.
                            course_json = JsonUtil.jsonObject(course_jsonStr,
                                    new TypeToken<List<COURSE_ENTITY>>() {
                                    });
                            // Published statically for TeacherCourseFragment to read when it shows
                            // courses.
                            TeacherCourseFragment.course_data_adt = course_json;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws at runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.a_home_userinfo);
        mHandler = new Handler(this);
        mHttpModeBase = new HttpModeBase(mHandler, this);
        fManager = getSupportFragmentManager();
        // Replaces the field default, so both the request below and the course cache use the
        // logged-in user's id.
        uID = LoginUtils.getUserInfo(this).getId();
        // Must run before setChioceItem, because clearChioce and the highlighting touch the
        // TextViews looked up here.
        initMainView();
        // The request is asynchronous, so the header shows layout defaults until handleMessage
        // calls initMainDate.
        teacher_detail_get(uID);
        //生成界面
        setChioceItem(0);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @SuppressWarnings("deprecation")
    private void initMainView() {
        //标题高度
        a_home_mineinfo_head_ly = (LinearLayout) findViewById(R.id.a_home_mineinfo_head_ly);
        a_home_usermain_head_photo = (RoundedWebImageView) findViewById(R.id.a_home_usermain_head_photo);
        a_home_usermain_head_phone = (TextView) findViewById(R.id.a_home_usermain_head_phone);
        a_home_usermain_course_counts = (TextView) findViewById(R.id.a_home_usermain_course_counts);
        a_home_usermain_student_counts = (TextView) findViewById(R.id.a_home_usermain_student_counts);
        a_home_usermain_period_counts = (TextView) findViewById(R.id.a_home_usermain_period_counts);
        a_home_usermain_evaluate_counts = (TextView) findViewById(R.id.a_home_usermain_evaluate_counts);
        a_home_usermain_balance_tv = (TextView) findViewById(R.id.a_home_usermain_balance_tv);
        // Tapping the balance opens the wallet screen through onClick.
        a_home_usermain_balance_tv.setOnClickListener(this);
        a_home_usermain_credit_tv = (TextView) findViewById(R.id.a_home_usermain_credit_tv);
        //滚动内容
        mainContent = (MyScrollView) findViewById(R.id.a_home_mineinfo_content_lv);
        // Starts the content at the top.
        mainContent.smoothScrollTo(0, 0);
        mainContent.setOnScrollListener(this);

        info_items_show = (LinearLayout) findViewById(R.id.info_items_show);
        info_items_hint = (LinearLayout) findViewById(R.id.info_items_hint);
        //初始化滚动外显示的TextView
        a_home_usermain_main_tv1 = (TextView) info_items_show.findViewById(R.id.a_home_usermain_main_tv);
        a_home_usermain_main_tv1.setOnClickListener(this);
        a_home_usermain_courses_tv1 = (TextView) info_items_show.findViewById(R.id.a_home_usermain_courses_tv);
        a_home_usermain_courses_tv1.setOnClickListener(this);
        a_home_usermain_photo_tv1 = (TextView) info_items_show.findViewById(R.id.a_home_usermain_photo_tv);
        a_home_usermain_photo_tv1.setOnClickListener(this);
        a_home_usermain_article_tv1 = (TextView) info_items_show.findViewById(R.id.a_home_usermain_article_tv);
        a_home_usermain_article_tv1.setOnClickListener(this);

        //初始化TOP中显示的TextView
        a_home_usermain_main_tv2 = (TextView) info_items_hint.findViewById(R.id.a_home_usermain_main_tv);
        a_home_usermain_main_tv2.setOnClickListener(this);
        a_home_usermain_courses_tv2 = (TextView) info_items_hint.findViewById(R.id.a_home_usermain_courses_tv);
        a_home_usermain_courses_tv2.setOnClickListener(this);
        a_home_usermain_photo_tv2 = (TextView) info_items_hint.findViewById(R.id.a_home_usermain_photo_tv);
        a_home_usermain_photo_tv2.setOnClickListener(this);
        a_home_usermain_article_tv2 = (TextView) info_items_hint.findViewById(R.id.a_home_usermain_article_tv);
        a_home_usermain_article_tv2.setOnClickListener(this);

        //获取滚动头部高度
        ViewTreeObserver observer = a_home_mineinfo_head_ly.getViewTreeObserver();
        // Before layout the header's height reads 0, so it is measured in a global-layout
        // callback. The listener removes itself so the height is taken only once.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                a_home_mineinfo_head_ly.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // onScroll compares the scroll position against this height.
                scrollHeight = a_home_mineinfo_head_ly.getHeight();
                System.out.println("a_home_mineinfo_head_ly的高度：" + scrollHeight);
            }
        });

    }

    //初始化主要信息数据
    private void initMainDate(USER_ENTITY entity) {

        // Uses the nickname when present, otherwise the formatted phone number.
        String nameStr = entity.getNickname();
        if (!StringUtils.isEmpty(nameStr)) {
            a_home_usermain_head_phone.setText(nameStr);
        } else {
            a_home_usermain_head_phone.setText(StringUtils.setPhoneFromat(entity.getTel()));
        }

        ImageLoader.getInstance().displayImage(entity.getAvatar(), a_home_usermain_head_photo, options_head);
        // Concatenating with "" makes the value a String, so setText never receives a number,
        // which it would treat as a resource id.
        a_home_usermain_course_counts.setText(entity.getCourse_cnt() + "");
        a_home_usermain_student_counts.setText(entity.getStudent_count() + "");
        // An empty period count is shown as "0".
        if (!StringUtils.isEmpty(entity.getKeshi_num())) {
            a_home_usermain_period_counts.setText(entity.getKeshi_num() + "");
        } else {
            a_home_usermain_period_counts.setText("0");
        }

        String scoreStr = entity.getScore();
        // An empty score is shown as "100%". A present score gets a "%" appended as is.
        if (!StringUtils.isEmpty(scoreStr)) {
            a_home_usermain_evaluate_counts.setText(scoreStr + "%");
        } else {
            a_home_usermain_evaluate_counts.setText("100%");
        }

        // The balance text is built from the label, the amount prefixed with ￥, the colour
        // "#FF9900" and the unit suffix.
        a_home_usermain_balance_tv.setText(StringUtils.setSringColor("余额：", "￥" + entity.getMoney(), "#FF9900", " 元"));
        a_home_usermain_credit_tv.setText("积分：" + entity.getXuefen());
    }


    //滚动监听，滚过固定距离后切换按钮固定在顶部
    @Override
    public void onScroll(int scrollY) {
        // Once the header has scrolled out of view the pinned bar replaces the scrolling one;
        // above that it switches back.
        lastScroll = scrollY;
        System.out.println("scrollY===" + scrollY);
        // Example: with a header 300 px tall, scrollY 299 keeps info_items_show visible, while 300
        // or more hides it and shows info_items_hint.
        if (lastScroll >= scrollHeight) {
            info_items_show.setVisibility(View.GONE);
            info_items_hint.setVisibility(View.VISIBLE);
        } else {
            info_items_show.setVisibility(View.VISIBLE);
            info_items_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_home_usermain_balance_tv://钱包管理
                Intent walletIntent = new Intent(this, A_Home_Wallet_Manage.class);
                // Started with request code 256.
                startActivityForResult(walletIntent, 256);
                break;
            // These ids come from either bar copy. The index mapping is 0 home, 1 courses, 2
            // photos, 3 articles, the same order setChioceItem uses.
            case R.id.a_home_usermain_main_tv://主页信息
                setChioceItem(0);
                break;
            case R.id.a_home_usermain_courses_tv://课程信息
                setChioceItem(1);
                break;
            case R.id.a_home_usermain_photo_tv://相册信息
                setChioceItem(2);
                break;
            case R.id.a_home_usermain_article_tv://文章
                setChioceItem(3);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public void setChioceItem(int index) {
        FragmentTransaction transaction = fManager.beginTransaction();
        //设置切换动画
        transaction.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out);
        // Everything is reset and hidden first, then only the chosen tab is highlighted and shown.
        // Because the show is recorded after the hide in the same transaction, the chosen fragment
        // ends up visible.
        clearChioce();
        hideFragments(transaction);
        switch (index) {
            case 0:
                a_home_usermain_main_tv1.setBackgroundColor(Color.parseColor("#1a9af0"));
                a_home_usermain_main_tv1.setTextColor(Color.parseColor("#ffffff"));
                a_home_usermain_main_tv2.setBackgroundColor(Color.parseColor("#1a9af0"));
                a_home_usermain_main_tv2.setTextColor(Color.parseColor("#ffffff"));
                // A fragment that exists but is not attached is replaced by a new instance, which
                // is then added to the container.
                if (teacher_home_fragment != null && teacher_home_fragment.isAdded()) {
                    transaction.show(teacher_home_fragment);
                } else {
                    teacher_home_fragment = new TeacherHomeFragment();
                    transaction.add(R.id.teacher_info_content, teacher_home_fragment);
                }
                break;
            case 1:
                a_home_usermain_courses_tv1.setBackgroundColor(Color.parseColor("#1a9af0"));
                a_home_usermain_courses_tv1.setTextColor(Color.parseColor("#ffffff"));
                a_home_usermain_courses_tv2.setBackgroundColor(Color.parseColor("#1a9af0"));
                a_home_usermain_courses_tv2.setTextColor(Color.parseColor("#ffffff"));
                if (teacher_coures_fragment != null && teacher_coures_fragment.isAdded()) {
                    transaction.show(teacher_coures_fragment);
                } else {
                    teacher_coures_fragment = new TeacherCourseFragment();
                    transaction.add(R.id.teacher_info_content, teacher_coures_fragment);
                }
                break;
            case 2:
                a_home_usermain_photo_tv1.setBackgroundColor(Color.parseColor("#1a9af0"));
                a_home_usermain_photo_tv1.setTextColor(Color.parseColor("#ffffff"));
                a_home_usermain_photo_tv2.setBackgroundColor(Color.parseColor("#1a9af0"));
                a_home_usermain_photo_tv2.setTextColor(Color.parseColor("#ffffff"));
                if (teacher_photo_fragment != null && teacher_photo_fragment.isAdded()) {
                    transaction.show(teacher_photo_fragment);
                } else {
                    teacher_photo_fragment = new TeacherPhotoFragment();
                    transaction.add(R.id.teacher_info_content, teacher_photo_fragment);
                }
                break;
            case 3:
                a_home_usermain_article_tv1.setBackgroundColor(Color.parseColor("#1a9af0"));
                a_home_usermain_article_tv1.setTextColor(Color.parseColor("#ffffff"));
                a_home_usermain_article_tv2.setBackgroundColor(Color.parseColor("#1a9af0"));
                a_home_usermain_article_tv2.setTextColor(Color.parseColor("#ffffff"));
                if (teacher_article_fragment != null && teacher_article_fragment.isAdded()) {
                    transaction.show(teacher_article_fragment);
                } else {
                    teacher_article_fragment = new TeacherArticleFragment();
                    transaction.add(R.id.teacher_info_content, teacher_article_fragment);
                }
                break;
            // An index outside 0 to 3 leaves all tabs unhighlighted and all fragments hidden, and
            // the transaction is still committed.
            default:
                break;


        }
        // The commit is scheduled, so the fragment changes take effect on a later pass of the main
        // thread.
        transaction.commit();

    }

    /**
     * Hides only the fragments created so far. Null fields are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (teacher_home_fragment != null) {
            transaction.hide(teacher_home_fragment);
        }
        if (teacher_coures_fragment != null) {
            transaction.hide(teacher_coures_fragment);
        }
        if (teacher_photo_fragment != null) {
            transaction.hide(teacher_photo_fragment);
        }
        if (teacher_article_fragment != null) {
            transaction.hide(teacher_article_fragment);
        }
    }

    //清除所有选择的状态
    public void clearChioce() {
        a_home_usermain_main_tv1.setBackgroundColor(Color.parseColor("#ffffff"));
        a_home_usermain_main_tv1.setTextColor(Color.parseColor("#666666"));
        a_home_usermain_courses_tv1.setBackgroundColor(Color.parseColor("#ffffff"));
        a_home_usermain_courses_tv1.setTextColor(Color.parseColor("#666666"));
        a_home_usermain_photo_tv1.setBackgroundColor(Color.parseColor("#ffffff"));
        a_home_usermain_photo_tv1.setTextColor(Color.parseColor("#666666"));
        a_home_usermain_article_tv1.setBackgroundColor(Color.parseColor("#ffffff"));
        a_home_usermain_article_tv1.setTextColor(Color.parseColor("#666666"));
        a_home_usermain_main_tv2.setBackgroundColor(Color.parseColor("#ffffff"));
        a_home_usermain_main_tv2.setTextColor(Color.parseColor("#666666"));
        a_home_usermain_courses_tv2.setBackgroundColor(Color.parseColor("#ffffff"));
        a_home_usermain_courses_tv2.setTextColor(Color.parseColor("#666666"));
        a_home_usermain_photo_tv2.setBackgroundColor(Color.parseColor("#ffffff"));
        a_home_usermain_photo_tv2.setTextColor(Color.parseColor("#666666"));
        a_home_usermain_article_tv2.setBackgroundColor(Color.parseColor("#ffffff"));
        a_home_usermain_article_tv2.setTextColor(Color.parseColor("#666666"));
    }

    //获取老师详情
    private void teacher_detail_get(int uid) {
        // The body for uid is built by ApiInterface. The reply returns to handleMessage under
        // ID_GETUSERINFO.
        mHttpModeBase.doPost(HttpModeBase.ID_GETUSERINFO,
                "https://teacher-api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
                ApiInterface.teacher_detail_get(uid));
    }

}
