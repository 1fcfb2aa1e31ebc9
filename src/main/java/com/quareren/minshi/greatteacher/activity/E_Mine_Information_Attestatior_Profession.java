/*
 * Lets the logged-in user pick, crop and upload a professional-certification image, then submit
 * it. onCreate asks the server for the current certification state, and handleMessage shows any
 * existing image from the reply's spe section. Tapping the image opens a two-item chooser. Handler
 * messages 39 and 40 start camera or gallery capture. onActivityResult sends the result through
 * cropping and upload, and the upload reply (ID_UDATEPHOTOIMAGE) stores the returned src in
 * course_HomeImg and displays it. The submit button posts course_HomeImg with the user id, and the
 * reply decides whether the screen closes.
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

public class E_Mine_Information_Attestatior_Profession extends BaseActivity implements View.OnClickListener {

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
    private ImageView e_mine_information_attestatior_teacher_iv;
    private TextView e_mine_information_attestatior_teacher_hint_tv;
    private TextView e_mine_information_attestatior_teacher_submit_tvBtn;

    private View headView;
    private View filterView;
    /**
     * Overwritten in onCreate with the logged-in user's id before any request is sent, so 46 never
     * reaches the server from this screen.
     */
    private int uID = 46;
    /**
     * Sent as the type argument of the certification-state query in initMainView.
     */
    private int type = 4;
    private int filterType = 4;

    private int c_type = 1;
    private int order_status = 1;

    private TextView topbar_one;
    private TextView topbar_two;
    private TextView topbar_three;

    private A_Course_ClassSettin_Adapter bancourse_list_adt;

    private int page = 0;


    private ConfirmListDialog confirmDialog;
    private List<CHOOSE_DAILOG_ITEMS> photo_list = new ArrayList<CHOOSE_DAILOG_ITEMS>();
    private List<COURSE_ENTITY> bancourse_data_adt = new ArrayList<COURSE_ENTITY>();
    private boolean isRefresh = false;

    /**
     * Image address to submit. It is set from the existing certification when the state reply has
     * one, and replaced by each upload reply. It stays null if neither has arrived.
     */
    private String course_HomeImg;


    DisplayImageOptions options_low = EcmobileApp.options_low;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 专业认证
            case HttpModeBase.ID_ATTESTAIORPROFESSION:
                String result_t = (String) msg.obj;
                // Drops a leading byte order mark so the JSON parser sees '{' as the first
                // character.
                if (result_t.startsWith("\uFEFF")) {
                    result_t = result_t.substring(1);
                }
                LogUtils.e("专业认证返回：", result_t);
                try {
                    JSONObject obj_t = new JSONObject(result_t);
                    // A status other than 1 shows the server's message, and the break skips
                    // finish() so the user stays on the screen. Status 1 falls through to
                    // finish(). A JSONException is only printed, so it also reaches finish().
                    if (obj_t.getInt("status") != 1) {
                        ToastFactory.getToast(mContext, obj_t.optString("message")).show();
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case HttpModeBase.ID_ATTESTAIORSTATE:
                String result_s = (String) msg.obj;
                if (result_s.startsWith("\uFEFF")) {
                    result_s = result_s.substring(1);
                }
                LogUtils.e("获取认证的状态：", result_s);
                try {
                    JSONObject obj_s = new JSONObject(result_s);
                    int status = obj_s.getInt("status");
                    String result_json = obj_s.optString("result");
                    // Only status 1 with a non-empty result changes the screen. Anything else
                    // leaves the image view and course_HomeImg as they were.
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {
                        SFZ_ATTESTATION sfz_json = new SFZ_ATTESTATION();
                        sfz_json = JsonUtil.fromJson(result_json, SFZ_ATTESTATION.class);
                        // Of the parsed state, only the spe section is used on this screen.
                        initMainData(sfz_json.getSpe());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Message 39 starts camera capture with request code TAKE_PHOTO, and message 40 opens
            // the gallery with GET_PHOTO. Both results come back in onActivityResult.
            case 39:
                ImageUtil.doTakePhoto(this, AppConfig.TAKE_PHOTO);
                break;
            case 40:
                ImageUtil.doPickPhotoFromGallery(this, AppConfig.GET_PHOTO);
                break;
            // Upload reply: result holds a JSON object whose src field is the image address. For
            // example, a result of {"src":"a.jpg"} sets course_HomeImg to "a.jpg" and loads it
            // into the image view.
            case HttpModeBase.ID_UDATEPHOTOIMAGE:
                String updateIcon = (String) msg.obj;
                if (updateIcon.startsWith("\uFEFF")) {
                    updateIcon = updateIcon.substring(1);
                }
                try {
                    JSONObject obj_img = new JSONObject(updateIcon);
                    int status_img = obj_img.getInt("status");
                    String src = obj_img.getString("result");
                    JSONObject obj_s_img = new JSONObject(src);
                    // Assigned before the emptiness checks, so an empty src still replaces the
                    // earlier address that submit will send, while the view keeps showing the old
                    // image.
                    course_HomeImg = obj_s_img.getString("src");
                    if (!StringUtils.isEmpty(course_HomeImg)) {
                        LogUtils.e("图片地址", "返回结果值：http_Img_Src" + StringUtils.decodeUnicode(course_HomeImg));
                    }
                    if (!StringUtils.isEmpty(course_HomeImg)) {
                        ImageLoader.getInstance().displayImage(course_HomeImg, e_mine_information_attestatior_teacher_iv, options_low);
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
        contentView = flater.inflate(R.layout.e_mine_information_attestatior_profession_ly, null);
        // Assumes a logged-in user; getUserInfo's result is dereferenced directly.
        int uid = LoginUtils.getUserInfo(mContext).getId();
        System.out.println("uid===" + uid);
        uID = uid;
        initTitle();
        initMainView();
        // Builds the chooser entries: id 1 "拍照" (take photo) and id 2 "相册" (album). The i < len
        // check inside the loop is true on every pass.
        int len = 2;
        for (int i = 0; i < len; i++) {
            CHOOSE_DAILOG_ITEMS itemEntity = new CHOOSE_DAILOG_ITEMS();
            if (i == 0) {
                itemEntity.setD_ID(i + 1);
                itemEntity.setItemName("拍照");
            } else if (i == 1) {
                itemEntity.setD_ID(i + 1);
                itemEntity.setItemName("相册");
            }
            if (i < len) {
                photo_list.add(itemEntity);
            }
        }
        setContentView(mainView);
    }

    private void initTitle() {
        title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
        title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
        title_left = (ImageButton) mainView.findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(this);
        title_content = (TextView) mainView.findViewById(R.id.title_content);
        title_content.setText("专业认证");
        title_content.setVisibility(View.VISIBLE);
    }

    private void initMainView() {
        // The state request goes out first; its reply fills the image view found below through
        // handleMessage.
        teacher_data_get(uID, type);
        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        content_layout_ly.addView(contentView);
        e_mine_information_attestatior_teacher_iv = (ImageView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_iv);
        e_mine_information_attestatior_teacher_iv.setOnClickListener(this);
        e_mine_information_attestatior_teacher_hint_tv = (TextView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_hint_tv);
        e_mine_information_attestatior_teacher_submit_tvBtn = (TextView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_submit_tvBtn);
        e_mine_information_attestatior_teacher_submit_tvBtn.setOnClickListener(this);
    }

    /**
     * A null spe leaves both the image view and course_HomeImg untouched.
     */
    private void initMainData(SPE_ATTESTATION spe) {
        if (spe != null) {
            course_HomeImg = spe.getImg();
            ImageLoader.getInstance().displayImage(spe.getImg(), e_mine_information_attestatior_teacher_iv, options_low);
        }
    }

    //获取认证状态
    private void teacher_data_get(int uid, int type) {
        // The reply comes back through handleMessage under ID_ATTESTAIORSTATE.
        mHttpModeBase.doPost(HttpModeBase.ID_ATTESTAIORSTATE, "https://api.school-app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.teacher_data_get(uid, type));
    }

    //提交专业认证
    private void spe_verify_set(int uid, String speImg) {
        // The reply comes back under ID_ATTESTAIORPROFESSION. speImg is whatever course_HomeImg
        // holds at click time, possibly null or empty.
        mHttpModeBase.doPost(HttpModeBase.ID_ATTESTAIORPROFESSION, "https://api.school-app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.spe_verify_set(uid, speImg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ly:
                finish();
                // Called right after finish() so the closing screen slides out to the right.
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.e_mine_information_attestatior_teacher_iv:
                // Passes 0.5f so the window is dimmed to half opacity while the chooser is open.
                conFirmListDialog("专业认证", photo_list, 0.5f);
                break;
            case R.id.e_mine_information_attestatior_teacher_submit_tvBtn:
                spe_verify_set(uID, course_HomeImg);
                break;
            default:
                break;
        }
    }

    /**
     * The first call adopts the caller's list as the adapter's backing list. Later calls clear and
     * refill that same list and notify the adapter, so the list first passed in is emptied too.
     */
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop step ends the flow here, and nothing is uploaded.
        if (resultCode != RESULT_OK) {// 取消了拍照、选图或裁剪
            return;
        }
        switch (requestCode) {
            case AppConfig.TAKE_PHOTO:
                // The camera result passes a null Uri, while the gallery result passes the picked
                // Uri. Both request a 600 by 450 crop that returns with CROP_PHOTO.
                ImageUtil.getCropPath(E_Mine_Information_Attestatior_Profession.this, null, 1, 600, 450, AppConfig.CROP_PHOTO);
                break;
            case AppConfig.GET_PHOTO:
                if (data != null) ImageUtil.getCropPath(E_Mine_Information_Attestatior_Profession.this, data.getData(), 1, 600, 450, AppConfig.CROP_PHOTO);
                break;
            case AppConfig.CROP_PHOTO:
                // The cropped image is handed to ImageUtil with mHandler and ID_UDATEPHOTOIMAGE;
                // the upload reply then lands in handleMessage's upload case.
                ImageUtil.getMyBitmap(this, mHandler, HttpModeBase.ID_UDATEPHOTOIMAGE, 1, 1);
                break;
        }
    }

    private void conFirmListDialog(String title, List<CHOOSE_DAILOG_ITEMS> items, float bg) {
        // A new dialog is built on every tap. Its item callback restores full opacity.
        confirmDialog = new ConfirmListDialog(mContext, mHandler, null, items, new ConFirmListDialogListener() {
            @Override
            public void refreshPriorityUI(int id, String data) {
                setTransparency(1.0f);
            }
        });
        // Dismissal, including a touch outside, also restores full opacity, so the window is not
        // left dimmed.
        confirmDialog.setOnDismissListener(d -> setTransparency(1f));
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(true);
        // Dims the window only after the dialog is shown.
        setTransparency(bg);
    }

    public void setTransparency(float f){
        // Window alpha ranges from 0 (invisible) to 1 (opaque) and applies to the whole activity
        // window.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=f;
        getWindow().setAttributes(lp);
    }
}
