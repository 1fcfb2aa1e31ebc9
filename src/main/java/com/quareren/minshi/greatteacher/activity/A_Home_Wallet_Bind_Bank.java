/*
 * Lists the signed-in user's bound bank cards and offers actions on a selected card. onCreate and
 * onResume request the list, and handleMessage turns each reply into rows through setAdapter. A
 * row action arrives as message 69 carrying a list position and a card id; it opens a two-choice
 * dialog and dims the window. Picking the first choice returns that card's id and name to the
 * calling screen and closes this one. Messages 67 and 68 open the editor or send a delete request,
 * and reply 71 removes the row.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Home_Bind_Bank_Aadapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.A_BIND_BANK_ENTITY;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmListDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_Wallet_Bind_Bank extends BaseActivity implements OnClickListener,OnRefreshListener2<ListView>{
	private LayoutInflater flater;
	
	private View mainView;
	private View headView;
	private View contentView;

	private TextView title_content;
	private LinearLayout title_content_ly;
	private LinearLayout title_left_ly;
	private ImageButton title_left;
	private LinearLayout title_right_ly;
	private ImageButton title_right;

	private LinearLayout content_layout_ly;
	private LinearLayout bind_bank_add_ly;


	private PullToRefreshListView ptrBindBank;
	
	private A_Home_Bind_Bank_Aadapter bind_bank_list_adt;
	/**
	 * A placeholder; onCreate overwrites it with the logged-in user's id.
	 */
	private int uID = 3750;                                     //用户id
	/**
	 * In setAdapter, page 1 replaces the rows and any other value appends to them. Only the pull
	 * callbacks change it.
	 */
	private int page = 1;
	/**
	 * editID is the list position of the last row acted on, used to index the list. dID is the
	 * card id sent with a delete request.
	 */
	private int editID=0;
	private int dID=0;
	/**
	 * Static, so one value is shared across all instances of this screen. While it is true,
	 * onResume reloads the list.
	 */
	public static boolean isRefresh = false;
	

	private List<A_BIND_BANK_ENTITY> bind_bank_data_adt = new ArrayList<A_BIND_BANK_ENTITY>();
	
	private ConfirmListDialog confirmDialog;
	/**
	 * Reused for each dialog; handling of message 69 empties it first so items do not pile up.
	 */
	private List<CHOOSE_DAILOG_ITEMS> edit_list = new ArrayList<CHOOSE_DAILOG_ITEMS>();
	
	private TextView topbar_one,topbar_two,topbar_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flater = LayoutInflater.from(this);
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.a_home_bind_bank_ly_list, null);

		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid==="+uid);
		uID = uid;
		initTitle();
		initMainView();
		user_bank_get(uID);
		setContentView(mainView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on return only when a refresh has been flagged, so a plain resume keeps the
		// current rows.
		if(isRefresh){
			user_bank_get(uID);
		}
	}
	
	//绑定银行
	private void user_bank_get(int uid){						
  		mHttpModeBase.doPost(HttpModeBase.ID_GETBINDBANKLIST, "https://app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.user_bank_get(uid));
  	}
	
	//银行删除
	private void user_bank_del(int id){						
  		// Tag 71 routes this reply to the deletion branch of handleMessage.
  		mHttpModeBase.doPost(71, "https://app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.user_bank_del(id));
  	}
	
	//初始化头部栏
	private void initTitle(){
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("银行卡管理");
		title_content.setVisibility(View.VISIBLE);
		
	}
	
	//初始化主内容
	private void initMainView(){
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		content_layout_ly.addView(contentView);
		bind_bank_add_ly = (LinearLayout) contentView.findViewById(R.id.bind_bank_add_ly);
		bind_bank_add_ly.setOnClickListener(this);
		ptrBindBank = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		ptrBindBank.setOnRefreshListener(this);
		// Pull gestures are turned off for this list.
		ptrBindBank.setMode(PullToRefreshBase.Mode.DISABLED);
		// 调整ListView divider样式
		ptrBindBank.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		ptrBindBank.getRefreshableView().setDividerHeight(1);
		ptrBindBank.setVisibility(View.GONE);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		
		case HttpModeBase.ID_ERROR:
			// An error only ends a pending refresh; the current rows stay as they were.
			if(isRefresh){
				isRefresh = false;
				ptrBindBank.onRefreshComplete();
			}
			break;
		case HttpModeBase.ID_GETBINDBANKLIST:
			if(isRefresh){
				ptrBindBank.onRefreshComplete();
				isRefresh = false;
			}
			String result_w = (String) msg.obj;
			// Removes a leading byte order mark, because JSONObject would reject text that starts
			// with it.
			if(result_w.startsWith("\ufeff")){
				result_w = result_w.substring(1);
			}
			
			try {
				LogUtils.e("绑定银行返回：", result_w);
				JSONObject obj_w = new JSONObject(result_w);
				int status = obj_w.getInt("status");
				String result_json = obj_w.optString("result");
				if (status ==1 && !StringUtils.isEmpty(result_json)){
					List<A_BIND_BANK_ENTITY> bind_bank_json = new ArrayList<A_BIND_BANK_ENTITY>();
					bind_bank_json = JsonUtil.jsonObject(result_json, new TypeToken<List<A_BIND_BANK_ENTITY>>(){});
					setAdapter(bind_bank_json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
        case 71:
			String result_d = (String) msg.obj;
			if(result_d.startsWith("\ufeff")){
				result_d = result_d.substring(1);
			}
			LogUtils.e("银行删除返回：", result_d);
			try {
				if (new JSONObject(result_d).getInt("status") == 1) {
					// Removes by position, so editID must still point at the deleted card's row
					// when the reply arrives.
					bind_bank_data_adt.remove(editID);
					bind_bank_list_adt.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		     break;
		
		case 69:
			// arg1 is used as a list index and arg2 as the card id for deletion.
			editID = msg.arg1;
			dID = msg.arg2;
			int len = 2;
			if(edit_list.size()>0) edit_list.clear();
			// Builds two dialog items with D_ID 1 and 2, in that order.
			for (int i = 0; i < len; i++) {
				CHOOSE_DAILOG_ITEMS itemEntity = new CHOOSE_DAILOG_ITEMS();
				if(i==0){
					itemEntity.setD_ID(i+1);
					itemEntity.setItemName("提现");
				}else if(i==1){
					itemEntity.setD_ID(i+1);
					itemEntity.setItemName("删除");
				}
				
				if(i<len){
					edit_list.add(itemEntity);
				}
			}
			// Passes 0.5, so the window is dimmed to half opacity while the dialog is open.
			conFirmListDialog(null, edit_list,0.5f);
			break;
		
		case 67:
			// Restores full opacity, then passes the selected entry, serialized to JSON, to the
			// add or edit screen.
			setTransparency(1f);
			String bindBank = JsonUtil.toJson(bind_bank_data_adt.get(editID));
    		Intent info = new Intent(mContext, A_Home_Bind_Bank_Add.class);
    		info.putExtra("bindBank", bindBank);
    		startActivityForResult(info, 256);
    		break;
    		
		case 68:
			setTransparency(1f);
			user_bank_del(dID);
			break;

		default:
			break;
		}
		return false;
	}
	

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			finish();
		    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		    break;	
		case R.id.bind_bank_add_ly:
			Intent info = new Intent(mContext, A_Home_Wallet_Manage_BankList.class);
    		// Uses request code 256. onActivityResult is not overridden here, so the list is
    		// reloaded only through the isRefresh check in onResume.
    		startActivityForResult(info, 256);
			break;
		default:
			break;
		}
	}
	
	/**
	 * On the first call the reply list becomes the adapter's backing list. After that, page 1
	 * replaces the rows and any other page appends. For example, 2 existing rows plus a reply of 3
	 * entries gives 3 rows at page 1, or 5 rows at page 2.
	 */
	private void setAdapter(List<A_BIND_BANK_ENTITY> bind_bank_json) {
		ptrBindBank.setVisibility(View.VISIBLE);
		if (bind_bank_list_adt == null) {
			bind_bank_data_adt = bind_bank_json;
			bind_bank_list_adt = new A_Home_Bind_Bank_Aadapter(mContext, mHandler, bind_bank_data_adt);
			ptrBindBank.setAdapter(bind_bank_list_adt);
		}else{
			if(page ==1){
				bind_bank_data_adt.clear();
			}
			bind_bank_data_adt.addAll(bind_bank_json);
			bind_bank_list_adt.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only flags the refresh and sets the page; no request is sent from here.
		isRefresh = true;
		page = 1;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page++;
	}
	
	
	private void conFirmListDialog(String title,List<CHOOSE_DAILOG_ITEMS> items,float bg){
		
		// The listener restores opacity for every choice, but only the 提现 choice triggers an
		// action here.
		confirmDialog = new ConfirmListDialog(mContext,mHandler,null,items,new ConFirmListDialogListener() {
			@Override
			public void refreshPriorityUI(int D_id, String name) {
				setTransparency(1f);
				if(name.equals("提现")){
					int bankId = bind_bank_data_adt.get(editID).getId();
					String bankName = bind_bank_data_adt.get(editID).getBankname();
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putInt("bankId", bankId);
					b.putString("bankName", bankName);
					i.putExtras(b);
					// Returns the card with result code 515, then closes with the slide-right
					// animation.
					setResult(515,i);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
	       confirmDialog.show();
	       confirmDialog.setCanceledOnTouchOutside(true);
	       setTransparency(bg);
	}
	
	/**
	 * Changes the alpha of the whole window. The dialog code sets 0.5 while it is open and 1 once
	 * a choice is made.
	 */
	public void setTransparency(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

}
