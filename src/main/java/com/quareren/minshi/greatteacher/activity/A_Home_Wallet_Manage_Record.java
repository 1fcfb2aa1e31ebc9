/*
 * Shows the user's cash records in a pull-to-refresh list. onCreate sends the first request,
 * pull-down resets page to 1 and sends it again, and pull-up sends the same request with page
 * unchanged. Replies reach handleMessage. A successful ID_GETCASHRECORD body is parsed into
 * entities and handed to setAdapter, which builds or updates the list. isRefresh links a pull
 * gesture to its reply, so the spinner stops on success or on ID_ERROR.
 */
package com.quareren.minshi.greatteacher.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Home_Waller_Record_Aadapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.A_WALLET_RECORD_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_Wallet_Manage_Record extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {


	private LayoutInflater flater;
	private View mainView, contentView;
	private LinearLayout content_layout_ly;
	private ImageButton title_left, title_right;
	private TextView title_content;
	private LinearLayout title_content_ly, title_left_ly,
			title_right_ly;

	private LinearLayout address_add_ly;
	private PullToRefreshListView ptrWalletRecord;
	private A_Home_Waller_Record_Aadapter wallet_record_list_adt;
	private List<A_WALLET_RECORD_ENTITY> wallet_record_data_adt = new ArrayList<A_WALLET_RECORD_ENTITY>();
	/**
	 * Replaced in onCreate with the logged-in user's id, which every request uses.
	 */
	private int uID = 37;
	/**
	 * When this is 1, setAdapter clears existing rows before adding new ones. onPullDownToRefresh
	 * resets it to 1.
	 */
	private int page=1;
	/**
	 * True only while a pull gesture is waiting for its reply, so onRefreshComplete is not called
	 * after the initial load.
	 */
	private boolean isRefresh=false;
	private TextView topbar_one, topbar_two, topbar_three;
	private View headView, filterView;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// A failed request still has to end a pending pull spinner, otherwise the list stays in
		// its refreshing state.
		case HttpModeBase.ID_ERROR: {
			if (isRefresh) {
				isRefresh = false;
				ptrWalletRecord.onRefreshComplete();				
			}
			
		}
			break;
		// 收入明细
		case HttpModeBase.ID_GETCASHRECORD: {
			// The spinner is stopped before parsing, so a bad body or a status other than 1 still
			// ends the gesture.
			if (isRefresh) {
				ptrWalletRecord.onRefreshComplete();
				isRefresh = false;
			}
			String result_w = (String) msg.obj;
			// Removes a leading byte-order mark so that JSONObject can parse the body.
			if (result_w.startsWith("\uFEFF")) {
				result_w = result_w.substring(1);
			}
			LogUtils.e("收入明细返回：", result_w);
			try {
				JSONObject obj_w = new JSONObject(result_w);
				int status = obj_w.getInt("status");
				String result_json = obj_w.optString("result");
				// On failure nothing changes. Before the first success the list stays hidden,
				// because only setAdapter makes it visible.
				if (status == 1 && !(StringUtils.isEmpty(result_json))) {
					List<A_WALLET_RECORD_ENTITY> wallet_record_json = new ArrayList<A_WALLET_RECORD_ENTITY>();
					// The anonymous TypeToken subclass carries the List element type, which
					// generics erase at runtime, to the JSON utility.
					wallet_record_json = JsonUtil.jsonObject(result_json,
							new TypeToken<List<A_WALLET_RECORD_ENTITY>>() {
							});
					setAdapter(wallet_record_json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
		contentView = flater.inflate(R.layout.a_home_wallet_record_ly_list,
				null);
		int uid = (LoginUtils.getUserInfo(mContext)).getId();
		uID = uid;
		initTitle();
		initMainView();
		// Sent after initMainView, so ptrWalletRecord exists by the time the reply is handled.
		user_cash_get(uID);
		setContentView(mainView);
	}

	private void initTitle() {
		title_content_ly = (LinearLayout) mainView
				.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("钱包管理");
		title_content.setVisibility(View.VISIBLE);
	}

	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView
				.findViewById(R.id.content_layout_ly);
		content_layout_ly.addView(contentView);
		address_add_ly = (LinearLayout) contentView
				.findViewById(R.id.address_add_ly);
		address_add_ly.setOnClickListener(this);
		ptrWalletRecord = (PullToRefreshListView) contentView
				.findViewById(R.id.listView);
		ptrWalletRecord.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
		// onPullUpToRefresh.
		ptrWalletRecord.setMode(PullToRefreshBase.Mode.BOTH);
		ptrWalletRecord.getRefreshableView().setDivider(
				new ColorDrawable(0xffedefef));
		ptrWalletRecord.getRefreshableView().setDividerHeight(1);
		// Hidden until the first successful reply reaches setAdapter.
		ptrWalletRecord.setVisibility(View.GONE);
	}
	private void user_cash_get(int uid) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETCASHRECORD,
				"https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.user_cash_get(uid));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			A_Home_Wallet_Manage_Record.this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	private void setAdapter(List<A_WALLET_RECORD_ENTITY> address_json) {
		ptrWalletRecord.setVisibility(View.VISIBLE);
		// On the first call the adapter wraps the received list itself. Later calls change that
		// same list and notify the adapter.
		if (wallet_record_list_adt == null) {
			wallet_record_data_adt = address_json;
			wallet_record_list_adt = new A_Home_Waller_Record_Aadapter(mContext,mHandler,
					wallet_record_data_adt);
			ptrWalletRecord.setAdapter(wallet_record_list_adt);
		} else {
			// For example, with 5 rows shown and 3 received, page 1 leaves 3 rows, and any other
			// page leaves 8.
			if (page==1) {
				wallet_record_data_adt.clear();
			}			
			wallet_record_data_adt.addAll(address_json);
			wallet_record_list_adt.notifyDataSetChanged();
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page=1;
		user_cash_get(uID);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is not changed here, so the reply is handled with whatever page value is current.
		isRefresh = true;
		user_cash_get(uID);
	}

}
