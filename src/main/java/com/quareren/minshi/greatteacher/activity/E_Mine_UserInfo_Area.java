/*
 * Province, city and district picker. It posts a request for the full area list, passes the
 * reply's result text to SharedPreferencesUtil, sorts the flat list into three lists by level, and
 * nests them into ParentEntity and ChildEntity groups for an expandable tree. A tap on a district
 * turns the positions back into names, looks up the ids, and returns them to the caller.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.BeeFramework.view.MyProgressDialog;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.PROVICECITY;
import com.quareren.minshi.greatteacher.tree.adapter.ParentAdapter;
import com.quareren.minshi.greatteacher.tree.entity.ChildEntity;
import com.quareren.minshi.greatteacher.tree.entity.ParentEntity;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three-level province, city and district picker; the chosen district is returned to the caller
 * with result code 516 ("area", "areaID").
 */
public class E_Mine_UserInfo_Area extends BaseActivity implements
		ExpandableListView.OnGroupExpandListener, ParentAdapter.OnChildTreeViewClickListener {

	private ExpandableListView eList;
	/**
	 * Hides the inherited mContext; onCreate sets this field to the activity itself.
	 */
	private Context mContext;
	private ParentAdapter adapter;
	private MyProgressDialog mDialog;
	/*std*/private ImageButton title_left;
	/*std*/private TextView title_content;
	/*std*/private LinearLayout title_right_ly;
	/*std*/private LinearLayout title_content_ly;
	/*std*/private LinearLayout title_left_ly;
	/*std*/private ImageButton title_right;
	
	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;
	
	private View headView;
	// 原始数据
	private List<PROVICECITY> provicecity = new ArrayList<PROVICECITY>();
	/**
	 * INITData fills these by level 0, 1 and 2. They are only ever appended to, and
	 * onClickPosition indexes firstItems by the same positions as parents.
	 */
	private List<PROVICECITY> firstItems = new ArrayList<PROVICECITY>();
	private List<PROVICECITY> secondItems = new ArrayList<PROVICECITY>();
	private List<PROVICECITY> threeItems = new ArrayList<PROVICECITY>();

	// 转化后的数据
	private ArrayList<ParentEntity> parents = new ArrayList<ParentEntity>();
	/**
	 * Both stay null in this class and are passed as they are to the list request.
	 */
	private String sfilter = null;
	private String sorderby = null;

	public boolean handleMessage(Message msg) {
		JSONObject obj_o;
		switch (msg.what) {
		case HttpModeBase.ID_GETPROVICECITY:
			String result_o = (String) msg.obj;
			// A leading byte-order mark is dropped first, because JSONObject rejects it.
			if (result_o.startsWith("\uFEFF")) {
				result_o = result_o.substring(1);
			}

		
			LogUtils.e("省市区列表返回：", result_o);

			try {
				obj_o = new JSONObject(result_o);
				// getInt throws on a missing status; the catch then only logs, and the progress
				// dialog is not dismissed on that path.
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				

				// The list is cached and shown only when status is 1 and result is non-empty;
				// otherwise the progress dialog is just closed.
				if(status ==1 && !StringUtils.isEmpty(result_json))
				{
					
					// The raw result text is stored before it is parsed.
					SharedPreferencesUtil.writeProviceCityData(mContext, result_json);
					
					provicecity = new ArrayList<PROVICECITY>();
					// 使用解析大列表的方法
					List<PROVICECITY> course_json = JsonUtil
							.jsonObject(
									result_json,
									new TypeToken<List<PROVICECITY>>() {
									});
					provicecity = course_json;
					INITData();
				}
				else
				{
					mDialog.dismiss();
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
		mContext = this;
		setContentView(R.layout.citytree_main);
		mDialog = new MyProgressDialog(mContext, "请稍后...");

		initTitle();
		LoadData();
	}

	private void initTitle() {
		title_content_ly = (LinearLayout) findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}

		});

		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setText("省市区列表");
		title_content.setVisibility(View.VISIBLE);
	}

	private void LoadData() {

		mDialog.show();
		provice_city_get(sfilter, sorderby);
		

	}

	private void INITData() {

		// Items whose level is not 0, 1 or 2 are left out of all three lists.
		for (int i = 0, len = provicecity.size(); i < len; i++) {
			if (provicecity.get(i).getLevel() == 0) {
				PROVICECITY firstEntity = new PROVICECITY();
				firstEntity = provicecity.get(i);
				firstItems.add(firstEntity);
			} else if (provicecity.get(i).getLevel() == 1) {
				PROVICECITY secondEntity = new PROVICECITY();
				secondEntity = provicecity.get(i);
				secondItems.add(secondEntity);
			} else if (provicecity.get(i).getLevel() == 2) {
				PROVICECITY threeEntity = new PROVICECITY();
				threeEntity = provicecity.get(i);
				threeItems.add(threeEntity);
			}
		}
		for (int i = 0, lenF = firstItems.size(); i < lenF; i++) {
			ParentEntity parent = new ParentEntity();
			// 设置组元素的名称
			parent.setGroupName(firstItems.get(i).getName());
			// 设置组元素的颜色
			parent.setGroupColor(getResources().getColor(R.color.TextColorBlack));
			ArrayList<ChildEntity> childs = new ArrayList<ChildEntity>();
			for (int j = 0, lenS = secondItems.size(); j < lenS; j++) {
				ChildEntity child = new ChildEntity();
				// A city joins a province when its pid equals the province id. A district joins
				// that city only when its spid is exactly "provinceId|cityId|"; for example,
				// province 1 and city 12 need spid "1|12|".
				if (secondItems.get(j).getPid() == firstItems.get(i).getId()) {
					// 设置组元素的名称
					child.setGroupName(secondItems.get(j).getName());
					// 设置组元素的颜色
					child.setGroupColor(Color.parseColor("#828282"));
					ArrayList<String> childNames = new ArrayList<String>();
					for (int k = 0, lenT = threeItems.size(); k < lenT; k++) {
						if (threeItems
								.get(k)
								.getSpid()
								.equals(firstItems.get(i).getId() + "|"
										+ secondItems.get(j).getId() + "|")) {
							childNames.add(threeItems.get(k).getName());
						}
					}
					child.setChildNames(childNames);
					childs.add(child);
				}
			}
			// A province with no matching city still becomes a group, with an empty child list.
			parent.setChilds(childs);
			parents.add(parent);
		}
		initEList();
	}

	/**
	 * Dismisses the dialog once the data has loaded; a failed answer closes it in handleMessage.
	 */
	private void initEList() {
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
		eList = (ExpandableListView) findViewById(R.id.eList);
		// When a group expands, onGroupExpand collapses all the others.
		eList.setOnGroupExpandListener(this);

		adapter = new ParentAdapter(mContext, parents);
		// 设置数据
		eList.setAdapter(adapter);

		// Taps on a district come back through onClickPosition.
		adapter.setOnChildTreeViewClickListener(this);
	}

	@Override
	public void onClickPosition(int parentPosition, int groupPosition,
			int childPosition) {

		Intent i = new Intent();
		Bundle b = new Bundle();
		// parentPosition indexes parents and firstItems in parallel; this holds because parents
		// was built in firstItems order. groupPosition and childPosition index the nested city and
		// district name lists.
		String provice = parents.get(parentPosition).getGroupName();
		String city = parents.get(parentPosition).getChilds().get(groupPosition).getGroupName();
		String district = parents.get(parentPosition).getChilds().get(groupPosition).getChildNames().get(childPosition).toString();
		int districtID = 0;
		int cityID = 0;
		// The city id is found by name within the chosen province. If one province has two cities
		// with the same name, the last match wins, because the loop does not stop.
		for (PROVICECITY c : secondItems) {
			if (c.getPid() == firstItems.get(parentPosition).getId() && c.getName().equals(city)) cityID = c.getId();
		}
		
		// Looks up the id by name within the chosen province and city (spid "province|city|").
		for (int j = 0, lenTh = threeItems.size(); j < lenTh; j++) {
			if (threeItems.get(j).getName().equals(district)
					&& threeItems.get(j).getSpid().equals(firstItems.get(parentPosition).getId() + "|" + cityID + "|")) {
				// The first district that matches wins; if none matches, districtID stays 0.
				districtID = threeItems.get(j).getId();
				break;
			}
		}
		
		b.putString("provice", provice);
		b.putString("city", city);
		b.putString("district", district);
		b.putInt("districtID", districtID);
		// area joins the three names with spaces, giving "A B C", and areaID repeats districtID,
		// so callers can read either pair of keys.
		b.putString("area", provice + " " + city + " " + district);
		b.putInt("areaID", districtID);
		i.putExtras(b);
		this.setResult(516, i);// 返回值
		this.finish();
		// The slide-right exit animation is set after finish, as with the title-bar back button.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// parents数据大小就是组元素的个数，这里除开自己，其他组闭合
		for (int i = 0; i < parents.size(); i++) {
			if (i != groupPosition) {
				eList.collapseGroup(i);
			}
		}

	}

	private void provice_city_get(String sfilter, String sorderby) {

		// The reply comes back to handleMessage under ID_GETPROVICECITY.
		mHttpModeBase.doPost(
				HttpModeBase.ID_GETPROVICECITY,
				"https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.provice_city_get(sfilter, sorderby));
	}

}
