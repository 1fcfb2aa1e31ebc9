/*
 * Lets the user pick a province, city and county from three chained spinners and returns the
 * choice to the calling activity. The region list is one flat list of entries with a level (0
 * province, 1 city, 2 county), an id and a parent id. onCreate takes it from the SharedPreferences
 * cache, or requests it over HTTP, in which case handleMessage parses the reply and caches it.
 * INITData then builds the province rows and initMainData wires the spinners. Each selection
 * rebuilds the level below, and the save button packs the chosen names and an id into the result
 * Intent.
 */
package com.quareren.minshi.greatteacher.tree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.BeeFramework.view.MyProgressDialog;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.PROVICECITY;
import com.quareren.minshi.greatteacher.tree.adapter.CListSpinnerAdapter;
import com.quareren.minshi.greatteacher.tree.adapter.ChildSpinnerAdapter;
import com.quareren.minshi.greatteacher.tree.adapter.ParentAdapter;
import com.quareren.minshi.greatteacher.tree.adapter.ParentSpinnerAdapter;
import com.quareren.minshi.greatteacher.tree.entity.ChildSpinnerEntity;
import com.quareren.minshi.greatteacher.tree.entity.ParentEntity;
import com.quareren.minshi.greatteacher.tree.entity.ThreeChildEntity;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the group-expand and child-click listener interfaces, but the screen's region choice
 * is driven only by the three spinners.
 */
public class CityTreeSpinner extends BaseActivity implements
        ExpandableListView.OnGroupExpandListener, ParentAdapter.OnChildTreeViewClickListener {

    private ExpandableListView eList;
    private ParentAdapter adapter;
    private View headView;

    private Context mContext;

    private MyProgressDialog mDialog;

    // 左-返回
    private LinearLayout title_left_ly;
    private ImageButton title_left;
    // 标题
    private LinearLayout title_content_ly;
    private TextView title_content;
    // 右-保存
    private LinearLayout title_right_ly;
    private TextView title_content_right;
    private ImageButton title_right;

    private LinearLayout spinner_ly;

    private Spinner provinceSpinner = null;
    private Spinner citySpinner = null;
    private Spinner countySpinner = null;

    /**
     * Flat region list of every level, filled once from the cache or the server and then read by
     * every spinner listener and by the save handler.
     */
    private List<PROVICECITY> provicecity = new ArrayList<PROVICECITY>();
    /**
     * Province rows, built once by INITData. Their spinner positions are used as indexes into
     * provicecity, so row i must match provicecity entry i.
     */
    private List<ParentEntity> parents = new ArrayList<ParentEntity>();
    /**
     * City rows for the selected province, replaced on each province selection; the city listener
     * indexes it by the city spinner position.
     */
    private List<ChildSpinnerEntity> childs = new ArrayList<ChildSpinnerEntity>();
    private List<ThreeChildEntity> threechilds = new ArrayList<ThreeChildEntity>();
    /**
     * County rows of the current city. The save handler reads it to decide whether a county was
     * chosen; it stays empty until the first city selection.
     */
    private List<ThreeChildEntity> threechilds_N = new ArrayList<ThreeChildEntity>();

    static int provincePosition = 3;

    private ParentSpinnerAdapter provinceAdapter = null;
    private ChildSpinnerAdapter cityAdapter = null;
    private CListSpinnerAdapter countyAdapter = null;

    private String city_Json = null;
    // 请求的列名过滤
    private String sfilter = null;
    // 排序
    private String sorderby = null;

    /**
     * Returns false after handling, so no message is marked as consumed here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // provice_city_get passes this request code to doPost, so this branch handles
            // only the region-list reply.
            case HttpModeBase.ID_GETPROVICECITY: {
                String result_o = (String) msg.obj;

                // 去掉 BOM
                if (result_o.startsWith("\ufeff")) {
                    // A leading byte-order mark would otherwise be the first character the JSON
                    // parser sees and make it throw.
                    result_o = result_o.substring(1);
                }
                LogUtils.e("省市区列表返回：", result_o);
                try {
                    JSONObject obj_o = new JSONObject(result_o);
                    int status = obj_o.getInt("status");
                    String result_json = obj_o.optString("result");
                    // Only a status of 1 with a non-empty result is used; any other reply closes
                    // the dialog and shows the server's message, leaving the spinners unfilled.
                    if (status == 1 && !StringUtils.isEmpty(result_json)) {

                        // The raw result array is cached, so onCreate on a later launch reads it
                        // and skips the request.
                        SharedPreferencesUtil.writeProviceCityData(mContext, result_json);
                        List<PROVICECITY> course_json = new ArrayList<PROVICECITY>();
                        course_json = JsonUtil.jsonObject(result_json, new TypeToken<List<PROVICECITY>>() {
                        });
                        provicecity = course_json;
                        // The list is replaced, not merged, before INITData builds the province
                        // rows from it.
                        INITData();
                    } else {
                        mDialog.dismiss();
                        ToastFactory.getToast(mContext, obj_o.optString("message")).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply only closes the dialog; the spinner area is never shown,
                    // because only initMainData makes it visible.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.citytree_main_spinner);

        mDialog = new MyProgressDialog(mContext, "请稍后...");

        initTitle();
        initMainView();
        // ＝＝获取本地保存的省市区json文件＝＝begin
        city_Json = SharedPreferencesUtil.readProviceCityData(mContext);
        // With no cached data the progress dialog is shown and the list is fetched. The reply path
        // dismisses the dialog, and only on success goes on to INITData.
        if (StringUtils.isEmpty(city_Json)) {
            mDialog.show();
            provice_city_get(sfilter, sorderby);
        } else {
            if (!StringUtils.isEmpty(city_Json)) {
                List<PROVICECITY> course_json = new ArrayList<PROVICECITY>();
                course_json = JsonUtil.jsonObject(city_Json, new TypeToken<List<PROVICECITY>>() {   });
                // Cached text that parses to an empty list falls back to the request, here without
                // showing the progress dialog.
                if (course_json != null && course_json.size() > 0) {
                    provicecity = course_json;
                    INITData();
                } else {
                    provice_city_get(sfilter, sorderby);
                }
            }
        }
        // ＝＝获取本地保存的省市区json文件＝＝end
    }

    private void initTitle() {
        // 标题
        title_content_ly = (LinearLayout) findViewById(R.id.title_content_ly);
        // 左-返回
        title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left_ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // 右-保存
        title_right_ly = (LinearLayout) findViewById(R.id.title_right_ly);
        title_content_right = (TextView) findViewById(R.id.title_content_right);
        title_content_right.setVisibility(View.VISIBLE);
        title_content_right.setText("保存");

        title_right_ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs before finish, so this transition call is made twice on a successful save.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                // With no provinces loaded there is nothing to save.
                ParentEntity pEntity = (ParentEntity) provinceSpinner.getSelectedItem();
                if (pEntity == null) {
                    return;
                }
                String proviceStr = pEntity.getGroupName();
                // A province with no city rows is its own city, with the province id.
                ChildSpinnerEntity cEntity = (ChildSpinnerEntity) citySpinner.getSelectedItem();
                String cityStr = cEntity == null ? proviceStr : cEntity.getGroupName();
                String district = cityStr;
                // The fallback id comes from provicecity at the province's spinner position. For
                // example, with provinces A (id 1) and B (id 2) first in the list and B chosen
                // with no cities, the result is city "B", district "B" and districtID 2.
                int districtID = cEntity == null ? provicecity.get(provinceSpinner.getSelectedItemPosition()).getId() : cEntity.getcID();
                // A non-empty county list means the county spinner's selection overrides both the
                // district name and the id.
                if (threechilds_N != null && threechilds_N.size() > 0) {
                    ThreeChildEntity tEntity = (ThreeChildEntity) countySpinner.getSelectedItem();
                    district = tEntity.getGroupName();
                    districtID = tEntity.gettID();
                }


                // The caller receives "provice", "city", "district" and "districtID" with result
                // code 515; "district" falls back to the city name when no county exists.
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putString("provice", proviceStr);
                b.putString("city", cityStr);
                b.putString("district", district);
                b.putInt("districtID", districtID);
                i.putExtras(b);
                // 设置返回数据
                CityTreeSpinner.this.setResult(515, i);

                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // 标题
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setText("省市区列表");
        title_content.setVisibility(View.VISIBLE);
    }

    private void initMainView() {
        spinner_ly = (LinearLayout) findViewById(R.id.spinner_ly);

        provinceSpinner = (Spinner) this.findViewById(R.id.spin_province);
        citySpinner = (Spinner) this.findViewById(R.id.spin_city);
        countySpinner = (Spinner) this.findViewById(R.id.spin_county);
    }

    /**
     * Runs only after provicecity and parents are filled. It closes the dialog, shows the spinner
     * area, and attaches adapters and listeners; setting the province adapter triggers the first
     * province selection, which fills the cities.
     */
    private void initMainData() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        spinner_ly.setVisibility(View.VISIBLE);

        provinceAdapter = new ParentSpinnerAdapter(mContext, parents);
        provinceAdapter.defaultStr = "全部省份";
        provinceSpinner.setAdapter(provinceAdapter);

        cityAdapter = new ChildSpinnerAdapter(mContext, childs);
        cityAdapter.defaultStr = "全部城市";
        citySpinner.setAdapter(cityAdapter);
        // Selecting position 0 with animation on an adapter backed by the still-empty childs list.
        citySpinner.setSelection(0, true);// 默认选中项

        countyAdapter = new CListSpinnerAdapter(mContext, threechilds);
        countyAdapter.defaultStr = "无";
        countySpinner.setAdapter(countyAdapter);

        // Cities are matched by the id of provicecity.get(position), not by pEntity's stored id,
        // so this depends on the provinces sitting first in the flat list in spinner order.
        provinceSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long arg3) {
                        // proviceStr is read here but not used afterwards.
                        ParentEntity pEntity = (ParentEntity) provinceAdapter.getItem(position);
                        String proviceStr = pEntity.getGroupName();
                        int len = provicecity.size();
                        List<ChildSpinnerEntity> childs_new = new ArrayList<ChildSpinnerEntity>();
                        for (int i = 0; i < len; i++) {
                            // A linear scan over all regions per selection. With B (id 2) chosen,
                            // entry X (level 1, pid 2) becomes a city row carrying id 10.
                            if (provicecity.get(i).getLevel() == 1
                                    && provicecity.get(position).getId() == provicecity.get(i).getPid()) {
                                ChildSpinnerEntity secondEntity = new ChildSpinnerEntity();
                                secondEntity.setGroupName(provicecity.get(i).getName());
                                secondEntity.setcID(provicecity.get(i).getId());
                                childs_new.add(secondEntity);
                            }
                        }
                        // childs must be replaced together with the adapter, because the city
                        // listener indexes childs by the new spinner's positions.
                        childs = childs_new;
                        cityAdapter = new ChildSpinnerAdapter(mContext, childs_new);
                        citySpinner.setAdapter(cityAdapter);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                        // Do nothing
                    }
                });

        // Fires after every new city adapter is set, so a province change also refreshes the
        // counties.
        citySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long arg3) {

                        int len = provicecity.size();
                        List<ThreeChildEntity> threechilds_new = new ArrayList<ThreeChildEntity>();
                        // The guard avoids indexing an empty childs list when the province has no
                        // cities.
                        if (childs != null && childs.size() > 0) {
                            for (int i = 0; i < len; i++) {
                                if (provicecity.get(i).getLevel() == 2
                                        && childs.get(position).getcID() == provicecity.get(i).getPid()) {
                                    ThreeChildEntity threeEntity = new ThreeChildEntity();
                                    threeEntity.setGroupName(provicecity.get(i).getName());
                                    threeEntity.settID(provicecity.get(i).getId());
                                    threechilds_new.add(threeEntity);
                                }
                            }
                        } else {
                            // The "无" placeholder is set on the province adapter, not on the
                            // county adapter, in this branch.
                            provinceAdapter.defaultStr = "无";
                        }
                        // Always reassigned, even to an empty list, so a county from an earlier
                        // city never leaks into the save result.
                        threechilds_N = threechilds_new;
                        countyAdapter = new CListSpinnerAdapter(mContext, threechilds_new);
                        countySpinner.setAdapter(countyAdapter);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                        // Do nothing
                    }
                });
    }

    /**
     * Called once per screen after provicecity is set. parents is appended to without clearing, so
     * a second call would duplicate the province rows.
     */
    private void INITData() {

        // 设置省份spinner数据
        int len = provicecity.size();
        for (int i = 0; i < len; i++) {
            if (provicecity.get(i).getLevel() == 0) {
                ParentEntity firstEntity = new ParentEntity();
                firstEntity.setGroupName(provicecity.get(i).getName());
                firstEntity.setpID(provicecity.get(i).getId());
                parents.add(firstEntity);
            } else if (provicecity.get(i).getLevel() == 1) {
                // Scanning stops at the first city entry, so province entries that come after any
                // city are never shown. Example: [A0, B0, X1, C0] gives only A and B.
                break;
            }
        }
        // Called even when no provinces were found, which leaves the spinners empty and the save
        // button returning early.
        initMainData();
    }

    public void onClickPosition(int parentPosition, int groupPosition,
                                int childPosition) {
    }

    /**
     * Keeps at most one group open by collapsing every group index below parents.size() except the
     * one just expanded.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < parents.size(); i++) { // 伸开一个就折叠另外一个
            if (i != groupPosition) {
                eList.collapseGroup(i);
            }
        }
    }

    //================省市区列表=======provice_city_get=============开始===========
    private void provice_city_get(String sfilter, String sorderby) {
        // Posts the filter and ordering parameters built by ApiInterface; the reply comes back
        // tagged with ID_GETPROVICECITY, which handleMessage matches on.
        mHttpModeBase.doPost(HttpModeBase.ID_GETPROVICECITY,
                "https://service.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
                ApiInterface.provice_city_get(sfilter, sorderby));
    }

    //================省市区列表=======provice_city_get=============结束===========

}
