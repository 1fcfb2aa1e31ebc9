/*
 * Shows the logged-in user's QR code. onCreate replaces the content layout's children with the QR
 * page. A background thread then encodes the user id, together with the bundled logo, into a
 * 500×500 image written to a timestamped file. On success, the UI thread decodes that file and
 * shows it. handleMessage strips a byte-order mark from order-query and like replies and logs
 * them. The title's back area closes the screen.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.QRCodeUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名师-我的二维码
 * 
 */
public class A_Home_MyEWeiMa extends BaseActivity implements View.OnClickListener {

    /**
     * Overwritten in onCreate with the logged-in user's id; its decimal text is what the QR code
     * encodes.
     */
    private int uID = 46; // 用户ID

    private LayoutInflater flater;
    private View mainView;
    private View headView;
    private TextView title_content;
    private ImageButton title_left;
    private ImageButton title_right;
    private LinearLayout title_left_ly;
    private LinearLayout title_right_ly;
    private LinearLayout title_content_ly;
    private TextView topbar_one;
    private TextView topbar_two;
    private TextView topbar_three;

    private View filterView;
    private View contentView;
    private LinearLayout content_layout_ly;
    private LinearLayout a_home_mineinfo_myewema_diangzhang_ly;
    private LinearLayout a_home_mineinfo_myewema_tucao_ly;
    private ImageView a_home_mineinfo_myewema_iv;
    private RelativeLayout a_home_mineinfo_myewema_rl;


    private B_Course_Adapter order_list_adt;//adt 数据适配器适配
    private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();

    private int isYcName = 0; // 直播间名字 0不隐藏,1隐藏
    private int isYcHeadIcon = 0; // 直播间头像 0不隐藏,1隐藏

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HttpModeBase.ID_GETORDERINFO: // 我的订单查询
                String result_o = (String) msg.obj;
                // Cut a leading byte-order mark, which JSONObject would otherwise reject.
                if (result_o.startsWith("\ufeff")) {
                    result_o = result_o.substring(1);
                }
                LogUtils.e("我的订单返回：", result_o);

                try {
                    JSONObject obj_o = new JSONObject(result_o);
                    // getInt throws JSONException when "status" is missing, which is caught below,
                    // so the list parsing is skipped.
                    int status = obj_o.getInt("status");
                    String result_json = obj_o.optString("result");
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {

                        List<COURSE_ENTITY> order_data = new ArrayList<COURSE_ENTITY>();
                        order_data = JsonUtil.jsonObject(result_json,
                                new TypeToken<List<COURSE_ENTITY>>() {
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpModeBase.ID_SETONELIKE: // 点个赞
                String result_h = (String) msg.obj;
                if (result_h.startsWith("\ufeff")) {
                    result_h = result_h.substring(1);
                }
                LogUtils.e("点个赞返回：", result_h);
                break;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flater = LayoutInflater.from(this);
        mainView = flater.inflate(R.layout.content_layout, null);
        contentView = flater.inflate(R.layout.a_home_mineinfo_myewema, null);
        // Real id must be set before initMainView starts the thread that reads uID.
        int uid = LoginUtils.getUserInfo(mContext).getId();
        System.out.println("uid===" + uid);
        uID = uid;

        initTitle();
        initMainView();
        setContentView(mainView);

    }

    private void initTitle() {
        title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
        title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
        title_left = (ImageButton) mainView.findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(this);

        title_content = (TextView) mainView.findViewById(R.id.title_content);
        title_content.setText("我的二维码");
        title_content.setVisibility(View.VISIBLE);
    }

    private void initMainView() {
        content_layout_ly = (LinearLayout) mainView
                .findViewById(R.id.content_layout_ly);
        // Clears whatever the shared content layout already holds, so only the QR page is shown
        // under the title.
        content_layout_ly.removeAllViews();
        content_layout_ly.addView(contentView);
        // Looked up through mainView, which works only because contentView was attached on the
        // line above.
        a_home_mineinfo_myewema_rl = (RelativeLayout) mainView.findViewById(R.id.a_home_mineinfo_myewema_rl);
        a_home_mineinfo_myewema_iv = (ImageView) contentView.findViewById(R.id.a_home_mineinfo_myewema_iv);
        // Decoded on the UI thread and stored in a field that the worker thread reads when it
        // builds the code.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.minshi_logo);

        // The timestamp makes each launch write a new file, for example qr_<millis>.jpg under the
        // directory chosen by getFileRoot.
        final String filePath = this.getFileRoot(A_Home_MyEWeiMa.this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        // 在后台线程生成带图标的二维码图片，成功后在界面显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                // File encoding and writing run off the UI thread; when this returns false nothing
                // is posted back, and the container keeps its layout visibility.
                boolean success = QRCodeUtil.createQRImage(uID + "", 500, 500, bitmap, filePath);
                if (success) {
                    // View changes must happen on the UI thread, so the decoded result is handed
                    // back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap mBitmap = BitmapFactory.decodeFile(filePath);
                            if (mBitmap != null) {
                                a_home_mineinfo_myewema_rl.setVisibility(View.VISIBLE);
                                a_home_mineinfo_myewema_iv.setImageBitmap(mBitmap);
                            } else {
                                // If the written file cannot be decoded, the whole QR container is
                                // hidden instead of showing an empty image.
                                a_home_mineinfo_myewema_rl.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_ly:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
        }
    }

    /**
     * Logo image shared between onCreate's UI-thread decode and the background encoding thread.
     */
    Bitmap bitmap;
    Bitmap mBitmap;
    private int iv_halfWidth = 50;

    /**
     * Uses the app-specific external files directory when storage is mounted and that directory
     * exists; getExternalFilesDir can still return null, so the fallback is the internal files
     * directory.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
