/*
 * Shows the teacher's photos in a grid and opens an image viewer when one is tapped. When its view
 * is created it reuses the static img_list if that list has items, as set by
 * TeacherInfoFragmentActivity from the profile reply. Otherwise it posts request 116 for the
 * logged-in user, and handleMessage extracts result.imglist and passes it to setAdapter.
 * setAdapter keeps img_list and the adapter on the same list, which onItemClick then sends to
 * ImageDetailsActivity.
 */
package com.quareren.minshi.greatteacher.fragment.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.fragment.BaseFragment;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.Photos.ImageDetailsActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Home_UserInfo_Photos_GridView_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师相片 个人中心信息
 */
public class TeacherPhotoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View mainView;
    private NoScrollGridView userinfo_gridview;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Static, so it outlives this fragment and is shared with TeacherInfoFragmentActivity, which
     * assigns it directly.
     */
    public static ArrayList<String> img_list = new ArrayList<String>();
    private A_Home_UserInfo_Photos_GridView_Adapter gridAdt;

    private Gson gson = new Gson();

    public boolean isActive = false;
    private int isFisrtLoading = 0;
    private int layout_status = 0;

    /**
     * Replaced by the logged-in user's id before the request is made.
     */
    private int userID = 46;
    private int filterType = 0;
    private int filterData = 0;


    private int page = 1;
    private boolean isRefresh = false;

    private PopupWindow popupWindow;

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;

        switch (msg.what) {
            // Matches the id used in teacher_sim_detail_get.
            case 116:
                String result_m = (String) msg.obj;
                // A leading U+FEFF byte-order mark would make JSONObject reject the text, so it is
                // removed first.
                if (result_m.startsWith("\ufeff")) {
                    result_m = result_m.substring(1);
                }
                LogUtils.e("相册返回：", result_m);
                try {
                    JSONObject obj_m = new JSONObject(result_m);
                    // getInt throws JSONException when "status" is missing. The catch then ignores
                    // the reply and the grid stays as it was.
                    int status = obj_m.getInt("status");
                    String result_json = obj_m.optString("result");

                    if (status == 1 && !StringUtils.isEmpty(result_json)) {

                        // "result" holds a JSON object serialised as a string, so it is parsed a
                        // second time to reach "imglist".
                        JSONObject obj_l = new JSONObject(result_json);
                        if (obj_l.has("imglist")) {

                            String results = obj_l.optString("imglist");
                            // A missing or empty imglist leaves the grid unchanged.
                            if (!StringUtils.isEmpty(results)) {
                                ArrayList<String> img_json = new ArrayList<String>();
                                // The TypeToken subclass preserves the generic type
                                // ArrayList<String> for deserialisation.
                                img_json = JsonUtil.jsonObject(results,
                                        new TypeToken<ArrayList<String>>() {
                                        });
                                setAdapter(img_json);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return result;
    }


    private DisplayImageOptions options_low = EcmobileApp.options_low;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        //加载布局
        mainView = inflater.inflate(R.layout.a_home_userinfo_photoes, null);

        //初始化控件
        initMainView();
        // A non-empty shared list is shown at once with no network request. An empty or null list
        // triggers a fetch.
        if (img_list != null && img_list.size() != 0) {
            setAdapter(img_list);
        } else {
            userID = LoginUtils.getUserInfo(mContext).getId();
            teacher_sim_detail_get(userID);
        }
        return mainView;
    }

    //初始化控件
    private void initMainView() {

        userinfo_gridview = (NoScrollGridView) mainView.findViewById(R.id.userinfo_gridview);
        userinfo_gridview.setOnItemClickListener(this);
    }

    //适配器
    private void setAdapter(ArrayList<String> list) {

        // On the first call, and on the first call for a newly created grid, the adapter wraps the
        // list itself, so img_list and the adapter share one instance. Later calls refill that same
        // instance in place so the adapter sees the change.
        if (gridAdt == null || userinfo_gridview.getAdapter() == null) {
            img_list = list;
            gridAdt = new A_Home_UserInfo_Photos_GridView_Adapter(mContext, mHandler, img_list);
            userinfo_gridview.setAdapter(gridAdt);
        } else {
            img_list.clear();
            img_list.addAll(list);
            gridAdt.notifyDataSetChanged();
        }
    }

    //获取老师相册
    private void teacher_sim_detail_get(int uid) {
        // The reply is handled in handleMessage under the same id, 116.
        mHttpModeBase.doPost(116,
                "https://teacher-api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
                ApiInterface.teacher_sim_detail_get(uid));
    }


    //后台切换 显示与隐藏Fragment执行此方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("TeacherPhoto===========onHiddenChanged" + hidden);
        // The counter becomes 2 on any hide, or on a show when it was 1. A show while it is still
        // 0 leaves it at 0.
        if (isFisrtLoading == 1 || hidden) {
            isFisrtLoading = 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, which ends the same "HomePhoto" page name.
        MobclickAgent.onPageStart("HomePhoto");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePhoto");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //启动图片浏览器
        Intent intent = new Intent();
        intent.setClass(getActivity(), ImageDetailsActivity.class);
        // position indexes into the same img_list passed below, so the viewer opens on the tapped
        // image.
        intent.putExtra("pos", position);
        intent.putExtra("isShow", 1);
        intent.putStringArrayListExtra("imglist", img_list);

        // Started from the host activity, so any result goes to the activity with request code 256
        // rather than to this fragment.
        getActivity().startActivityForResult(intent, 256);
    }

}
