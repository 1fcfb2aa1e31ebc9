/*
 * Lets the logged-in user view and submit an education certificate image. onCreate reads the user
 * id, requests the stored certification state with type 2, and builds a two-item source menu; a
 * returned "edu" record preloads its image. Tapping the image opens that menu over a dimmed
 * window, and handler messages 39 and 40 start the camera or the gallery. onActivityResult passes
 * the chosen image through ImageUtil's crop, and the upload reply's "src" replaces course_HomeImg
 * and the preview. Submit posts uID with course_HomeImg, and every server reply is routed by
 * message id through handleMessage.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.net.Uri;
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

/**
 * 功能：学历认证
 */
public class E_Mine_Information_Attestatior_Education extends BaseActivity implements View.OnClickListener {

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

    private TextView e_mine_information_attestatior_teacher_hint_tv;
    private ImageView e_mine_information_attestatior_teacher_iv;
    /**
     * Image URL that submit sends; it is set from the stored record or from the upload reply, and
     * stays null if neither arrives.
     */
    private String course_HomeImg;
    private TextView e_mine_information_attestatior_teacher_submit_tvBtn;

    /**
     * Overwritten in onCreate with the id from LoginUtils before initMainView sends the first
     * request.
     */
    private int uID = 46;
    /**
     * Passed with uID to teacher_data_get when fetching the certification state.
     */
    private int type = 2;// 类型【整形】
    private int filterType = 4;
    private int c_type = 1;
    private int order_status = 1;
    private int page = 0;
    private boolean isRefresh = false;
    private ConfirmListDialog confirmDialog;// 图片来源选择对话框
    /**
     * Menu entries built in onCreate and shown by conFirmListDialog when the image is tapped.
     */
    private List<CHOOSE_DAILOG_ITEMS> photo_list = new ArrayList<CHOOSE_DAILOG_ITEMS>();

    private List<COURSE_ENTITY> bancourse_data_adt = new ArrayList<COURSE_ENTITY>();
    DisplayImageOptions options_low = EcmobileApp.options_low;
    // bancourse
    private A_Course_ClassSettin_Adapter bancourse_list_adt;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case HttpModeBase.ID_ATTESTAIORSTATE:
                String result_s = (String) msg.obj;
                // Drops a leading byte order mark (U+FEFF), which would otherwise stop JSONObject
                // from parsing the reply.
                if (result_s.startsWith("\ufeff")) {
                    result_s = result_s.substring(1);
                }
                LogUtils.e("获取认证的状态：", result_s);
                try {
                    JSONObject obj_s = new JSONObject(result_s);
                    int status = obj_s.getInt("status");
                    String result_json = obj_s.optString("result");
                    // Expected shape: status 1 plus a result holding an "edu" entry. result may be
                    // a nested object or a JSON string, since optString yields text either way.
                    // Any other status or an empty result leaves the screen unchanged.
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {
                        JSONObject obj_e = new JSONObject(result_json);
                        if (obj_e.has("edu")) {
                            String eduStr = obj_e.optString("edu");

                            if (!StringUtils.isEmpty(eduStr)) {
                                SPE_ATTESTATION edu_json = new SPE_ATTESTATION();
                                edu_json = JsonUtil.fromJson(eduStr,SPE_ATTESTATION.class);
                                initMainData(edu_json);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case HttpModeBase.ID_UDATEPHOTOIMAGE:
                // 上传后返回结果为图片地址
                String updateIcon = (String) msg.obj;
                if (updateIcon.startsWith("\ufeff")) {
                    updateIcon = updateIcon.substring(1);
                }
                try {
                    JSONObject obj_img = new JSONObject(updateIcon);
                    // The value is discarded, but a missing or non-integer status throws and skips
                    // the rest of this case.
                    obj_img.getInt("status");
                    String src = obj_img.getString("result");
                    // result holds an object whose src field is the uploaded image URL; it
                    // replaces course_HomeImg before the preview is reloaded.
                    JSONObject objsrc = new JSONObject(src);
                    course_HomeImg = objsrc.getString("src");
                    if (!StringUtils.isEmpty(course_HomeImg)) {
                        LogUtils.e("图片地址", "返回结果值：" + "http_Img_Src" + StringUtils.decodeUnicode(course_HomeImg));
                    }
                    if (!StringUtils.isEmpty(course_HomeImg)) {
                        ImageLoader.getInstance().displayImage(course_HomeImg, e_mine_information_attestatior_teacher_iv, options_low);
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Messages 39 and 40 open the camera or the gallery; their results return to
            // onActivityResult under TAKE_PHOTO or GET_PHOTO.
            case 39:
                // 选择拍照
                ImageUtil.doTakePhoto(this, AppConfig.TAKE_PHOTO);
                break;
            case 40:
                // 选择相册
                ImageUtil.doPickPhotoFromGallery(this, AppConfig.GET_PHOTO);
                break;

            case HttpModeBase.ID_ATTESTAIOREDUCATION:
                String result_t = (String) msg.obj;
                if (result_t.startsWith("\ufeff")) {
                    result_t = result_t.substring(1);
                }
                LogUtils.e("学历认证返回：", result_t);
                try {
                    JSONObject obj_t = new JSONObject(result_t);
                    // Trace: status 0 with a message shows that text as a toast and breaks,
                    // keeping the screen open for another try. Status 1 reaches finish, and a
                    // parse failure is only logged and also falls through to finish.
                    if (obj_t.getInt("status") != 1) {
                        ToastFactory.getToast(mContext, obj_t.optString("message")).show();
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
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
        contentView = flater.inflate(R.layout.e_mine_information_attestatior_education_ly, null);
        // The id is read before initMainView, because initMainView sends the state request with
        // uID.
        int uid = LoginUtils.getUserInfo(mContext).getId();
        System.out.println("uid===" + uid);
        uID = uid;
        initTitle();
        initMainView();
        // 图片选择
        int bh = 2;
        CHOOSE_DAILOG_ITEMS itemEntity;
        for (int i = 0; i < bh; i++){
            itemEntity = new CHOOSE_DAILOG_ITEMS();
            if (i == 0) {
                itemEntity.setD_ID(i + 1);
                itemEntity.setItemName("拍照");
            } else if(i == 1){
                itemEntity.setD_ID(i + 1);
                itemEntity.setItemName("相册");
            }
            if (i < bh) {
                photo_list.add(itemEntity);
            }
        }
        setContentView(mainView);
    }

    private void initTitle() {
        title_content_ly = (LinearLayout)mainView.findViewById(R.id.title_content_ly);
        title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
        title_left = (ImageButton) mainView.findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(this);
        title_content = (TextView) mainView.findViewById(R.id.title_content);
        title_content.setText("学历认证");
        title_content.setVisibility(View.VISIBLE);


    }

    private void initMainView() {
        // Requests the stored certification with type 2; its reply is handled under
        // ID_ATTESTAIORSTATE.
        teacher_data_get(uID, type);
        content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
        // The container is not cleared first, so contentView is appended after any children
        // content_layout already has.
        content_layout_ly.addView(contentView);

        e_mine_information_attestatior_teacher_iv = (ImageView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_iv);
        e_mine_information_attestatior_teacher_iv.setOnClickListener(this);
        e_mine_information_attestatior_teacher_hint_tv =  (TextView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_hint_tv);
        e_mine_information_attestatior_teacher_submit_tvBtn = (TextView) contentView.findViewById(R.id.e_mine_information_attestatior_teacher_submit_tvBtn);
        e_mine_information_attestatior_teacher_submit_tvBtn.setOnClickListener(this);
    }

    private void initMainData(SPE_ATTESTATION edu){
        // A null record leaves course_HomeImg and the preview as they were.
        if (edu != null){
            course_HomeImg = edu.getImg();
            ImageLoader.getInstance().displayImage(edu.getImg(), e_mine_information_attestatior_teacher_iv, options_low);
        }
    }



    private void teacher_data_get(int uid,int type) {
        // Both requests go to the same endpoint with a body built by ApiInterface; the first
        // argument is the msg.what under which handleMessage expects the reply.
        mHttpModeBase.doPost(HttpModeBase.ID_ATTESTAIORSTATE,"https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.teacher_data_get(uid, type));
    }

    private void edu_verify_set(int uid, String teaImg) {
        mHttpModeBase.doPost(HttpModeBase.ID_ATTESTAIOREDUCATION,"https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.edu_verify_set(uid, teaImg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ly:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.e_mine_information_attestatior_teacher_iv:
                conFirmListDialog("学历认证", photo_list, 0.5f);
                break;
            case R.id.e_mine_information_attestatior_teacher_submit_tvBtn:
                // Submits whatever course_HomeImg holds at tap time, which is null if no image was
                // loaded or uploaded.
                edu_verify_set(uID,course_HomeImg);
                break;
            default:
                break;
        }
    }

    /*******************************************************************************
     *  班课列表
     */
    private void setAdapter(List<COURSE_ENTITY> course_json) {
        if (bancourse_list_adt == null) {
            bancourse_data_adt = course_json;
            bancourse_list_adt = new A_Course_ClassSettin_Adapter(mContext, mHandler, bancourse_data_adt);

        } else {
            // clear followed by addAll keeps the list instance the adapter was built with, so
            // notifyDataSetChanged redraws the new contents.
            bancourse_data_adt.clear();
            bancourse_data_adt.addAll(course_json);
            bancourse_list_adt.notifyDataSetChanged();
        }
    }


    /**
     * 相机和相冊
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled capture, pick or crop, ends here without sending
        // a message.
        if (resultCode != RESULT_OK) {// 取消了拍照、选图或裁剪
            return;
        }
        switch (requestCode) {
            case AppConfig.TAKE_PHOTO:// 拍照
                //   拍照图片裁剪	处理
                ImageUtil.getCropPath(this, null, 1,600, 450, AppConfig.CROP_PHOTO);
                break;
            case AppConfig.GET_PHOTO:// 从相册获取图片
                // A gallery result that carries no Intent is ignored.
                if (data != null) {
                    Uri uri = data.getData();
                    ImageUtil.getCropPath(this, uri, 1,600, 450, AppConfig.CROP_PHOTO);
                }
                break;
            case AppConfig.CROP_PHOTO:
                // Hands the cropped image to ImageUtil with mHandler and ID_UDATEPHOTOIMAGE, the
                // id whose case in handleMessage reads the upload reply.
                ImageUtil.getMyBitmap(this, mHandler, HttpModeBase.ID_UDATEPHOTOIMAGE, 1, 1);
                break;
            default:
                break;
        }
    }

    // 选择对话框
    private void conFirmListDialog(String title, List<CHOOSE_DAILOG_ITEMS> items, float bg) {
        // Each tap builds a new dialog; choosing an item restores full opacity through
        // refreshPriorityUI.
        confirmDialog = new ConfirmListDialog(mContext, mHandler, null, items, new ConFirmListDialogListener() {

            @Override
            public void refreshPriorityUI(int ID, String itemName) {
                E_Mine_Information_Attestatior_Education.this.setTransparency(1.0f);
            }
        });
        // The dismiss listener also restores opacity 1, covering outside taps and back presses
        // that pick nothing.
        confirmDialog.setOnDismissListener(d -> setTransparency(1f));
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(true);
        // The dimming is applied after show; for example, bg 0.5 sets the window alpha to half
        // until the dialog closes.
        setTransparency(bg);// 设置背景的透明度
    }

    // 设置对话框弹出时背景的透明度
    public void setTransparency(float f) {
        // Changes the activity window's alpha, where 1.0 is fully opaque and 0.5 half transparent;
        // the attributes must be set back on the window for the change to apply.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

}
