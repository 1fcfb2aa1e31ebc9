/*
 * Lets the user bind a bank card. It fills the form from an optional "bindBank" JSON extra,
 * falling back to a "bankname" extra for the bank name. When the bind button is pressed it posts
 * the entered values through mHttpModeBase, and handleMessage reads the server reply. onCreate
 * must inflate both layouts before initTitle, initMainView and initMainData run, because those
 * methods look up views in mainView and contentView. On success it raises
 * A_Home_Wallet_Bind_Bank.isRefresh and closes with a slide-out animation.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.A_BIND_BANK_ENTITY;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_Bind_Bank_Add extends BaseActivity implements View.OnClickListener{

	private View mainView;
	private LayoutInflater flater;
	private ImageButton title_left;
	private ImageButton title_right;
	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;
	private TextView title_content;
	private LinearLayout title_content_ly;
	private LinearLayout title_left_ly;
	private LinearLayout title_right_ly;
	
	private RelativeLayout wallet_manage_record_rl,wallet_manage_enchashment_rl,e_mine_settine_aboutus_service_content_rl;
	//Content_View
	private View headView,filterView,contentView;			//当前分类默认的View、headerView
	private LinearLayout content_layout_ly;
	private B_Course_Adapter order_list_adt;
	
	private TextView bind_bank_tvbtn;				//绑定
	private EditText cardholder_name_et;				//持卡人姓名
	private EditText cardholder_cord_et;				//卡号
	private TextView bind_bank_name_tv;				//银行名字

	/**
	 * Starts at 46 but is replaced in onCreate by the logged-in user's id, which is what the bind
	 * request sends.
	 */
	private int uID = 46;
	/**
	 * Set from the parsed entity's id in initMainData when a "bindBank" extra is present.
	 */
	private int cID = 0;
	private String bankName = null;
	private String bingBank = null;
	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();
	
	/**
	 * Stays null when there is no "bindBank" extra or when JsonUtil returns null for it.
	 */
	private A_BIND_BANK_ENTITY bankEnfity = null;
	
	/**
	 * Handles the reply to the request posted by user_bank_set; msg.obj is cast to the raw
	 * response string.
	 */
	@Override
	public boolean handleMessage(Message msg) {		
		switch (msg.what) {
		case HttpModeBase.ID_SETBINDBANKCARD:
			String result_h = (String) msg.obj;
			// Drops a leading byte order mark, which would otherwise make the JSONObject parse
			// fail.
			if (result_h.startsWith("\uFEFF"))  
				result_h = result_h.substring(1);   
			LogUtils.e("设置银行卡返回：", result_h);
			try {
				JSONObject obj_h = new JSONObject(result_h);
				int status = obj_h.getInt("status");
				String result_json = obj_h.optString("result");
				// Success needs both status 1 and a non-empty "result"; a reply with status 1 but
				// an empty result still shows the failure toast.
				if (1 == status && !StringUtils.isEmpty(result_json)) {
					ToastFactory.getToast(mContext, "银行卡绑定成功").show();
					// The static flag is set before finish, so the wallet bank screen can tell
					// that a card was bound.
					A_Home_Wallet_Bind_Bank.isRefresh = true;
					finish();
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				} else {
					ToastFactory.getToast(mContext, "银行卡绑定失败").show();
				}
			} catch (JSONException e) {
				ToastFactory.getToast(mContext, "银行卡绑定失败").show();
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
		// mainView is the shared frame with the title bar; contentView is the bind form that
		// initMainView inserts into its content area.
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.a_home_bind_bank_add_ly, null);
		
		int uid = LoginUtils.getUserInfo(mContext).getId();
		uID = uid;
		
		initTitle();
		initMainView();
		initMainData();
		setContentView(mainView);
	}

	
	private void initTitle() {
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);		
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);		
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("绑定银行卡");
		title_content.setVisibility(View.VISIBLE);
	}
	
	private void initMainView(){
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		// Clears whatever the frame's content area already holds, so only the form is shown.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);
		bind_bank_name_tv = (TextView) contentView.findViewById(R.id.bind_bank_name_tv);
		cardholder_name_et = (EditText) contentView.findViewById(R.id.cardholder_name_et);
		cardholder_cord_et = (EditText) contentView.findViewById(R.id.cardholder_cord_et);
		bind_bank_tvbtn = (TextView) contentView.findViewById(R.id.bind_bank_tvbtn);
		bind_bank_tvbtn.setSelected(true);
		bind_bank_tvbtn.setOnClickListener(this);
	}
	
	private void initMainData(){
		// The bank name is chosen with this precedence: the entity's bankname first, then the
		// "bankname" extra.
		String bindBank = getIntent().getStringExtra("bindBank");
		String bankname = null;
		if(!StringUtils.isEmpty(bindBank)){
			bankEnfity = JsonUtil.fromJson(bindBank, A_BIND_BANK_ENTITY.class);
			if(bankEnfity!=null){
				cID = bankEnfity.getId();
				bankname = bankEnfity.getBankname();
				bind_bank_name_tv.setText(bankEnfity.getBankname());
				cardholder_name_et.setText(bankEnfity.getRealname());
				cardholder_cord_et.setText(bankEnfity.getCardnum());
			}
		}
		if(StringUtils.isEmpty(bankname)){
			bankname = getIntent().getStringExtra("bankname");
		}
		bind_bank_name_tv.setText(bankname);
	}
	
	/*
	 * 设置银行卡
	 */
	private void user_bank_set(int id,String bankame,String cardnum,String realname) {

		// Uses ID_SETBINDBANKCARD so the reply reaches the matching case in handleMessage;
		// ApiInterface.user_bank_set builds the body from the four arguments.
		mHttpModeBase.doPost(HttpModeBase.ID_SETBINDBANKCARD, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.user_bank_set(
						id, bankame, cardnum, realname));
	}	
	
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_bank_tvbtn:
			// The bank name is sent as shown and is not checked. Only the holder name and card
			// number must be non-empty; if either is empty, a toast is shown and nothing is
			// posted.
			String bankName = bind_bank_name_tv.getText().toString();
			String cardName = cardholder_name_et.getText().toString();
			String cardCord = cardholder_cord_et.getText().toString();
			if(!StringUtils.isEmpty(cardName) && !StringUtils.isEmpty(cardCord)){
				// The id sent is the logged-in user's uID, passed as the first argument.
				user_bank_set(uID, bankName, cardCord, cardName);
			}else{
				ToastFactory.getToast(mContext, "请输入正确的姓名或卡号").show();
			}
			break;

		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		
		default:
			break;
		}
		
	}
	

	/**
	 * Only delegates to the base class; no result is acted on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



}
