/*
 * Shows the logged-in user's saved addresses in a pull-to-refresh list, loaded by a POST whose
 * reply comes back as a Message. Every network reply and list or dialog event is handled in
 * handleMessage and routed by its what code: the list reply, the delete reply (71), a row tap
 * (69), edit (67) and delete (68). A row tap either returns that address to the caller, when the
 * screen was opened with isChoseAdd=1, or opens an edit/delete dialog. The tapped row is stored in
 * editID and dID so that the later 67 and 68 messages act on it. Leaving returns addressDefault
 * with result 515, and a 515 result from the add/edit screen reloads the list.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.E_Mine_UserInfo_Address_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.protocol.E_USER_ADDRESS;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmListDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E_Mine_UserInfo_Address extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private LayoutInflater flater;
	private View mainView;
	private View contentView;

	private LinearLayout title_content_ly;
	private LinearLayout title_left_ly;
	private ImageButton title_left;
	private TextView title_content;
	private LinearLayout title_right_ly;
	private ImageButton title_right;

	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;

	private LinearLayout content_layout_ly;
	private LinearLayout address_add_ly; // 添加

	private PullToRefreshListView ptrAddress;

	/**
	 * Static, so the value is shared by all instances of this activity; it is set when the list
	 * loads and after a delete, and is returned to the caller on exit.
	 */
	public static String addressDefault = null; // 当前用户选用的默认地址
	private E_Mine_UserInfo_Address_Adapter address_list_adt;
	/**
	 * Replaced in onCreate with the logged-in user's id before any request is sent.
	 */
	private int uID = 46; // 用户ID
	private int c_type = 2;
	private int order_status = 1;
	// 刷新页、标志
	private int page = 0;
	private boolean isRefresh = false;

	/**
	 * Set together with dID by message 69 and read by messages 67 and 68, so those only act
	 * correctly after a row tap.
	 */
	private int editID = 0; // 编辑地址的Item下标

	private int dID = 0; // 编辑地址的Item的id
	private int isChoseAdd = 0; // 判断是否选择配送地址，默认为否

	private List<E_USER_ADDRESS> address_data_adt = new ArrayList<E_USER_ADDRESS>();
	private List<CHOOSE_DAILOG_ITEMS> edit_list = new ArrayList<CHOOSE_DAILOG_ITEMS>();

	private ConfirmListDialog confirmDialog; // 编辑/删除选项对话框

	
	
	/**
	 * Always returns false, whatever message it handles.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		String result;
		switch (msg.what) {
		case HttpModeBase.ID_ERROR:
			// On error only the refresh spinner is stopped; the rows already shown stay as they
			// are.
			if (isRefresh) {
				isRefresh = false;
				ptrAddress.onRefreshComplete();
			}
			break;
		case HttpModeBase.ID_MINEADDRESS:
			if (isRefresh) {
				ptrAddress.onRefreshComplete();
				isRefresh = false;
			}
			result = (String) msg.obj;
			// Drops a leading byte order mark so that the text handed to JSONObject starts at the
			// JSON itself.
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			LogUtils.e("我的地址返回：", result);
			try {
				JSONObject obj_o = new JSONObject(result);
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				// If status is not 1 or result is empty, nothing is cached and the list is left
				// unchanged.
				if (status == 1
						&& !StringUtils.isEmpty(result_json)) {
					// The raw result string is cached under uID before it is parsed.
					SharedPreferencesUtil.writeUserAddress(mContext, result_json,uID);
					List<E_USER_ADDRESS> address_json = new ArrayList<E_USER_ADDRESS>();
					address_json = JsonUtil.jsonObject(result_json,
							new TypeToken<List<E_USER_ADDRESS>>() {
							});
					if (address_json != null && address_json.size() > 0) {
						int lenA = address_json.size();
						// A row flagged 1 wins; otherwise the last row is used. For flags 0,1,0
						// the loop stops at i=1 with the second address. For flags 0,0,0 it
						// reaches i=2 and takes the last address.
						for (int i= 0; i<lenA;i++) { // 取标记为默认的地址，没有则取最后一个
							if (i==lenA-1) {
								addressDefault=address_json.get(i).getAddress();
								if (address_json.get(i).getIsdefault() == 1) {
									break;
								}
							}else{
								if (address_json.get(i).getIsdefault() == 1) {
									addressDefault= address_json.get(i).getAddress();
									break;
								}	
							}
						}
					}
					// Called even when the parsed list is empty, which shows the list view with no
					// rows.
					setAdapter(address_json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		// Delete reply: the row at editID is removed locally without checking the reply's content.
		case 71:
			result = (String) msg.obj;
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			LogUtils.e("地址删除返回：", result);
			address_data_adt.remove(editID);
			addressDefault = address_data_adt.isEmpty() ? null : address_data_adt.get(address_data_adt.size() - 1).getAddress(); // 默认行重绘时再改为默认地址
			address_list_adt.notifyDataSetChanged();

			break;

		case 69:
			// arg1 is the row index into address_data_adt, and arg2 is that address's id.
			editID = msg.arg1;
			dID = msg.arg2;
			/* 选择配送地址时直接回传所选地址，否则弹出编辑/删除选项 */
			if (isChoseAdd == 1) {
				String addressStr = address_data_adt.get(editID).getAddress(); //得到所选中地址
				int addressID = address_data_adt.get(editID).getId(); //得到所选中地址ID
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putInt("addressID", addressID);
				b.putString("addressStr", addressStr);
				i.putExtras(b);
				// The caller receives result code 519 with addressID and addressStr.
				setResult(519, i);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				// Builds two dialog items, id 1 "编辑" and id 2 "删除"; clearing first stops repeated
				// taps from piling up duplicates.
				int len = 2;
				/* 编辑  OR  删除 */
				if (edit_list.size() > 0) {
					edit_list.clear();
				}
				for (int i=0; i<len;i++) {
					CHOOSE_DAILOG_ITEMS itemEntity = new CHOOSE_DAILOG_ITEMS();
					if (i==0) {
						itemEntity.setD_ID(i+1);
						itemEntity.setItemName("编辑");
					}else if (i==1) {
						itemEntity.setD_ID(i+1);
						itemEntity.setItemName("删除");
					}
					if (i < len) {
						edit_list.add(itemEntity);
					}
				}
				// 0.5f dims this window while the dialog is shown.
				conFirmListDialog(null, edit_list, 0.5f);
			}

			break;
		case 67: // 编辑指定ID的地址
			// Restores the full opacity that was dimmed when the dialog opened.
			setTransparency(1f);
			Intent info = new Intent(mContext,
					E_Mine_UserInfo_Address_MapShow.class);
			String province = address_data_adt.get(editID)
					.getProvince();
			String city = address_data_adt.get(editID)
					.getCity();
			String district = address_data_adt.get(editID)
					.getDistrict();
			String address = address_data_adt.get(editID)
					.getAddress();
			double latitude = address_data_adt.get(editID)
					.getLat();
			double longitude = address_data_adt.get(editID)
					.getLng();
			int isDefault = address_data_adt.get(editID)
					.getIsdefault();
			// The stored fields of the row are sent so the map screen can prefill them, and its
			// result comes back through onActivityResult.
			info.putExtra("dID", dID); // 传要编辑的地址ID
			info.putExtra("province", province);
			info.putExtra("city", city);
			info.putExtra("district", district);
			info.putExtra("address", address);
			info.putExtra("latitude", latitude);
			info.putExtra("longitude", longitude);
			info.putExtra("isDefault", isDefault);
			startActivityForResult(info, 256);
			break;
		case 68: // 删除指定Id的地址
			setTransparency(1f);
			// The server delete uses the id in dID, while the local row is removed later by
			// message 71 using editID.
			p_addree_delete(dID);
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flater = LayoutInflater.from(this);
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.e_mineinfo_address_ly_list, null);

		// isChoseAdd defaults to 0, so the screen acts as an editor unless the caller asks for
		// selection.
		int uid = LoginUtils.getUserInfo(mContext).getId();
		isChoseAdd = getIntent().getIntExtra("isChoseAdd", 0);
		System.out.println("uid===" + uid);
		uID = uid;
		initTitle();
		initMainView();

		// The request is sent before setContentView; its reply is handled in handleMessage.
		user_addree_get(uID); // 获取地址列表
		
		setContentView(mainView);
	}

	private void initTitle() {
		title_content_ly = (LinearLayout) mainView
				.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView
				.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("地址管理");
	}

	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView
				.findViewById(R.id.content_layout_ly);
		content_layout_ly.addView(contentView);

		address_add_ly = (LinearLayout) contentView
				.findViewById(R.id.address_add_ly);
		address_add_ly.setOnClickListener(this);

		ptrAddress = (PullToRefreshListView) contentView
				.findViewById(R.id.listView);
		ptrAddress.setOnRefreshListener(this);
		// Only pull-down is enabled, which leaves onPullUpToRefresh with nothing to do.
		ptrAddress.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ptrAddress.getRefreshableView().setDivider(
				new ColorDrawable(0xffedefef));
		ptrAddress.getRefreshableView().setDividerHeight(1);
		
		// Kept hidden until the first successful list reply, when setAdapter shows it.
		ptrAddress.setVisibility(View.GONE);
	}

	/** 获取地址列表 */
	private void user_addree_get(int uid) {

		// The reply arrives at handleMessage with what equal to ID_MINEADDRESS.
		mHttpModeBase
				.doPost(
						HttpModeBase.ID_MINEADDRESS,
						"https://teacher-app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
						ApiInterface
								.user_addree_get(uid));
	}

	/** 删除地址 */
	private void p_addree_delete(int addressID) {

		// The reply arrives at handleMessage as message 71.
		mHttpModeBase
				.doPost(
						71,
						"https://teacher-app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
						ApiInterface
								.p_addree_delete(addressID));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Does the same as the back key: returns addressDefault with code 515.
		case R.id.title_left_ly:
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("addressDefault",addressDefault);
			i.putExtras(b);
			setResult(515,i);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
			
		case R.id.address_add_ly:
			Intent info = new Intent(mContext,
					E_Mine_UserInfo_Address_MapShow.class);
			// No extras are added, so the map screen gets no dID and treats this as a new address.
			startActivityForResult(info, 256);
			break;
		}
	}

	private void setAdapter(List<E_USER_ADDRESS> address_json) {
		ptrAddress.setVisibility(View.VISIBLE);
		// The first load makes the parsed list the adapter's backing list. Later loads refill that
		// same list in place, so the local removal in message 71 and notifyDataSetChanged still
		// act on the list the adapter shows.
		if (address_list_adt == null) {
			address_data_adt = address_json;
			address_list_adt = new E_Mine_UserInfo_Address_Adapter(mContext,
					mHandler, address_data_adt);
			ptrAddress.setAdapter(address_list_adt);
		} else {
			address_data_adt.clear();
			address_data_adt.addAll(address_json);
			address_list_adt.notifyDataSetChanged();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, so any screen that returns 515 with data
		// reloads the list.
		switch (resultCode) { // resultCode为回传的标记
		case 515: // 添加或者编辑地址回传值
			if (data!=null) {
				data.getExtras();
				user_addree_get(uID); // 获取地址列表
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Setting the flag lets handleMessage stop the spinner on either the list reply or an
		// error.
		isRefresh = true;
		user_addree_get(uID);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled; repeats and all other keys return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("addressDefault",addressDefault);
			i.putExtras(b);
			setResult(515,i);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return false;
	}
	
	private void conFirmListDialog(String title,
			List<CHOOSE_DAILOG_ITEMS> itemList, float bg) {
		// The listener's callback restores the window's opacity once the dialog reports back.
		confirmDialog = new ConfirmListDialog(mContext, mHandler, null,
				itemList, new ConFirmListDialogListener() {

					@Override
					public void refreshPriorityUI(int id, String data) {
			             setTransparency(1f);
					}
				});
		confirmDialog.show();
		// A touch outside the dialog cancels it.
		confirmDialog.setCanceledOnTouchOutside(true);
		setTransparency(bg);
	}
	
	
	/**
	 * Sets the whole window's alpha, where 1f is fully opaque and 0.5f is half transparent.
	 */
	public void setTransparency(float transparency){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = transparency; 
		getWindow().setAttributes(lp);
	}
}
