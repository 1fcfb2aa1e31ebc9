/*
 * Lets a signed-in teacher upload a proof photo and submit it for verification. onCreate reads the
 * user id, fills the title shell and posts a query for any existing verification record; that
 * record's image is shown and kept in course_HomeImg. Tapping the photo opens a two-entry picker.
 * Messages 39 and 40 start the camera or the gallery, and onActivityResult chains the result
 * through a crop and into ImageUtil.getMyBitmap, whose reply arrives as ID_UDATEPHOTOIMAGE and
 * replaces course_HomeImg. The submit button sends course_HomeImg with the user id, and
 * handleMessage parses each network reply by its request id.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Course_ClassSettin_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.app.AppConfig;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.protocol.SFZ_ATTESTATION;
import com.quareren.minshi.greatteacher.protocol.SPE_ATTESTATION;
import com.quareren.minshi.greatteacher.utils.ImageUtil;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmListDialog;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E_Mine_Information_Attestatior_Teacher extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_left_ly, title_content_ly, content_layout_ly, title_right_ly;
    private ImageButton title_left, title_right;
    private TextView title_content, topbar_one, topbar_two, topbar_three;
    /**
     * The default is overwritten in onCreate by the logged-in user's id before initMainView runs,
     * so every request from this screen carries the real id.
     */
    private int uID = 46;//当前用户ID
    /**
     * Sent as the type argument of the verification-record query; this screen always passes 3.
     */
    private int type = 3;//老师资料查询类型

    private View mainView, contentView;

    private LayoutInflater flater;
    private View headView;

    private int filterType = 4, c_type = 1, order_status = 1, page = 0;
    private boolean isRefresh = false;//下拉刷新
    private ImageView e_mine_information_attestatior_teacher_iv;
    private TextView e_mine_information_attestatior_teacher_hint_tv, e_mine_information_attestatior_teacher_submit_tvBtn;

    private A_Course_ClassSettin_Adapter bancourse_list_adt;
    private ConfirmListDialog confirmDialog;
    private View filterView;
    /**
     * Picker entries, built once in onCreate with ids 1 and 2 and handed to ConfirmListDialog each
     * time the photo is tapped.
     */
    private List<CHOOSE_DAILOG_ITEMS> photo_list = new ArrayList<CHOOSE_DAILOG_ITEMS>();
    private List<COURSE_ENTITY> bancourse_data_adt = new ArrayList<COURSE_ENTITY>();
    DisplayImageOptions options_low = EcmobileApp.options_low;
    /**
     * Image URL that submission sends. It is set from the existing record in initMainData or from
     * an upload reply, and submit shows a toast instead of posting while it is empty.
     */
    private String course_HomeImg;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Starts the camera with request code AppConfig.TAKE_PHOTO, so the captured photo
            // comes back through onActivityResult.
            case 39: {//访问相机
                ImageUtil.doTakePhoto(E_Mine_Information_Attestatior_Teacher.this, AppConfig.TAKE_PHOTO);
            }
            break;
            case 40: {//访问相册图库
                ImageUtil.doPickPhotoFromGallery(E_Mine_Information_Attestatior_Teacher.this, AppConfig.GET_PHOTO);
            }
            break;
            case HttpModeBase.ID_UDATEPHOTOIMAGE: {//上传图片返回
                String updateIcon = (String) msg.obj;
                if (updateIcon.startsWith("\ufeff")) {
                    updateIcon = updateIcon.substring(1);
                }
                try {
                    JSONObject obj_img = new JSONObject(updateIcon);
                    // The value is not kept, but getInt throws when status is missing or not a
                    // number, which jumps to the catch and skips the image update.
                    obj_img.getInt("status");
                    String success_img = obj_img.getString("result");
                    // result is parsed again as its own JSON object, and its src field becomes the
                    // new image URL.
                    JSONObject obj_success = new JSONObject(success_img);
                    course_HomeImg = obj_success.getString("src");
                    if (!StringUtils.isEmpty(course_HomeImg)) {
                        LogUtils.e("图片地址", "返回结果值：http_Img_Src" + StringUtils.decodeUnicode(course_HomeImg));
                    }
                    if (!StringUtils.isEmpty(course_HomeImg)) {
                        // The uploaded image is shown at once, so the preview matches what submit
                        // will send.
                        ImageLoader.getInstance().displayImage(course_HomeImg, e_mine_information_attestatior_teacher_iv, options_low);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            // The activity closes once the reply accepts the submission; a refusal is shown.
            case HttpModeBase.ID_ATTESTAIORTEACHER: {//老师认证提交
                String result_t = (String) msg.obj;
                if (result_t.startsWith("\ufeff")) {
                    result_t = result_t.substring(1);
                }
                LogUtils.e("老师认证返回：", result_t);
                try {
                    JSONObject obj_t = new JSONObject(result_t);
                    if (obj_t.getInt("status") != 1) {
                        ToastFactory.getToast(mContext, obj_t.optString("message")).show();
                        // This break leaves the whole switch, so finish() is skipped and the user
                        // stays on the screen to try again.
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on status 1 and also when the reply cannot be parsed, because the catch
                // only prints the trace.
                finish();
            }
            break;
            case HttpModeBase.ID_ATTESTAIORSTATE: {//老师资料查询
                String result_s = (String) msg.obj;
                if (result_s.startsWith("\ufeff")) {
                    result_s = result_s.substring(1);
                }
                LogUtils.e("获取认证的状态：", result_s);
                try {
                    JSONObject obj_s = new JSONObject(result_s);
                    int status = obj_s.getInt("status");
                    String result_json = obj_s.optString("result");

                    // Any status other than 1, or an empty result, leaves the preview and
                    // course_HomeImg unchanged.
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {
                        SFZ_ATTESTATION sfz_json = new SFZ_ATTESTATION();
                        sfz_json = JsonUtil.fromJson(result_json, SFZ_ATTESTATION.class);

                        // getTea may return null; initMainData checks for that before reading the
                        // image.
                        initMainData(sfz_json.getTea());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
        // content_layout is the shared shell with the title bar; initMainView adds this screen's
        // own layout into its content_layout_ly.
        mainView = flater.inflate(R.layout.content_layout, null);

        contentView = flater.inflate(R.layout.e_mine_information_attestatior_teacher_ly, null);
        int uid = LoginUtils.getUserInfo(mContext).getId();
        System.out.println("uid===" + uid);
        uID = uid;

        initTitle();
        initMainView();


        //拍照/相册选项
        for (int k = 0; k < 2; k++) {
            CHOOSE_DAILOG_ITEMS itemEntity = new CHOOSE_DAILOG_ITEMS();
            if (k == 0) {
                itemEntity.setD_ID(k + 1);
                itemEntity.setItemName("拍照");
            } else if (k == 1) {
                itemEntity.setD_ID(k + 1);
                itemEntity.setItemName("相册");
            }

            if (k < 2) {
                photo_list.add(itemEntity);
            }
        }

        // Called last, after the title and the content views are wired into mainView.
        setContentView(mainView);
    }


    private void initTitle() {
        title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
        title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
        title_left = (ImageButton) mainView.findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(this);
        title_content = (TextView) mainView.findViewById(R.id.title_content);
        title_content.setText("教师认证");
        title_content.setVisibility(View.VISIBLE);
    }

    private void initMainView() {//        内容区布局
        // The reply is applied later in handleMessage's ID_ATTESTAIORSTATE case, through
        // initMainData.
        teacher_data_get(uID, type);//查询老师认证资料

        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        content_layout_ly.addView(contentView);

        e_mine_information_attestatior_teacher_iv = (ImageView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_iv);
        e_mine_information_attestatior_teacher_iv.setOnClickListener(this);
        e_mine_information_attestatior_teacher_hint_tv = (TextView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_hint_tv);
        e_mine_information_attestatior_teacher_submit_tvBtn = (TextView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_submit_tvBtn);
        e_mine_information_attestatior_teacher_submit_tvBtn.setOnClickListener(this);
    }

    private void initMainData(SPE_ATTESTATION tea) {
        if (tea != null) {
            // Keeping the stored image lets submit resend it without a new upload.
            course_HomeImg = tea.getImg();
            ImageLoader.getInstance().displayImage(tea.getImg(), e_mine_information_attestatior_teacher_iv, options_low);
        }
    }

    private void teacher_data_get(int uid, int type) {
        mHttpModeBase.doPost(HttpModeBase.ID_ATTESTAIORSTATE, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.teacher_data_get(uid, type));//老师资料查询
    }

    /**
     * Request id ID_ATTESTAIORTEACHER routes the reply to the handleMessage branch that either
     * closes the screen or shows the server message.
     */
    private void tea_verify_set(int uid, final String teaImg) {
        mHttpModeBase.doPost(HttpModeBase.ID_ATTESTAIORTEACHER, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.tea_verify_set(uid, teaImg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ly:
                this.finish();
                // Applied after finish so the closing screen slides out to the right.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.e_mine_information_attestatior_teacher_iv://老师证明照
                conFirmListDialog("教师认证", photo_list, 0.5f);
                break;
            case R.id.e_mine_information_attestatior_teacher_submit_tvBtn://提交
                if (!StringUtils.isEmpty(course_HomeImg)){
                    // uID here is the logged-in id set in onCreate, not the field's default.
                    tea_verify_set(uID, course_HomeImg);//老师认证提交
                }else{
                    ToastFactory.getToast(mContext, "请上传老师身份证明信息相片").show();
                }
                break;
            default: {
            }
            break;
        }
    }

    private void setAdapter(List<COURSE_ENTITY> course_json) {
        if (bancourse_list_adt == null) {
            bancourse_data_adt = course_json;
            bancourse_list_adt = new A_Course_ClassSettin_Adapter(mContext, mHandler, bancourse_data_adt);
        } else {
            bancourse_data_adt.clear();
            bancourse_data_adt.addAll(course_json);
            bancourse_list_adt.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 515: {
                data.getExtras().getInt("uID");
                break;
            }
            default:
                break;
        }

        // Checked before requestCode, so a cancelled capture, pick or crop stops the chain here.
        if (resultCode != RESULT_OK) {// 取消了拍照、选图或裁剪
            return;
        }
        // 获取图库图片路径
        switch (requestCode) {
            case AppConfig.TAKE_PHOTO: {//访问相机
                // Camera results pass no uri while gallery results pass data.getData(); both call
                // getCropPath with the same arguments and return as AppConfig.CROP_PHOTO.
                ImageUtil.getCropPath(E_Mine_Information_Attestatior_Teacher.this, null, 1, 600, 450, AppConfig.CROP_PHOTO);
            }
            break;
            case AppConfig.GET_PHOTO: {// 访问转入格式
                if (data != null) {//转入裁剪
                    ImageUtil.getCropPath(E_Mine_Information_Attestatior_Teacher.this, data.getData(), 1, 600, 450, AppConfig.CROP_PHOTO);
                }
            }
            break;
            case AppConfig.CROP_PHOTO: {//上传图片和显示图片
                // Passing mHandler and ID_UDATEPHOTOIMAGE makes the result reach the upload-reply
                // branch of handleMessage.
                ImageUtil.getMyBitmap(E_Mine_Information_Attestatior_Teacher.this, mHandler, HttpModeBase.ID_UDATEPHOTOIMAGE, 1, 1);
            }
            break;
        }
    }

    /**
     * 显示拍照/相册选择dialog，并调暗窗口
     */
    private void conFirmListDialog(String Title, List<CHOOSE_DAILOG_ITEMS> items, float transparency) {
        // Dims the window while the picker is open and brings it back to full opacity when the
        // dialog closes.
        confirmDialog = new ConfirmListDialog(mContext, mHandler, null, items, new ConFirmListDialogListener() {
            @Override
            public void refreshPriorityUI(int model, String data) {
                setTransparency(1f);
            }
        });
        // Handles closes that bypass refreshPriorityUI, such as the tap outside enabled two lines
        // below.
        confirmDialog.setOnDismissListener(d -> setTransparency(1f));
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(true);
        // Dimming is applied after show(); with the 0.5f passed from onClick, the window stays at
        // half opacity until one of the listeners sets 1f.
        setTransparency(transparency);
    }

    /**
     * 设置窗口透明度
     */
    public void setTransparency(float a) {
        // alpha runs from 0 (transparent) to 1 (opaque); changing lp.alpha takes effect only once
        // setAttributes is called with it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = a;
        getWindow().setAttributes(lp);
    }
}
