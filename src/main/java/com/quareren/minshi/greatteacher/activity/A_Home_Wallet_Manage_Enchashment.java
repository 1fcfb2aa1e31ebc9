/*
 * Lets the user withdraw money from their balance: the balance arrives as the "YcAmount" Intent
 * extra, a bank account is chosen on a child screen, and an amount is typed in. The bank picker
 * returns its choice through onActivityResult, which sets bankID and the visible bank name. The
 * submit button checks the bank, then the amount, then the balance, and posts the request. The
 * server's answer comes back asynchronously through handleMessage under the same ID, and on
 * success the screen closes.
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
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_Wallet_Manage_Enchashment extends BaseActivity implements
		View.OnClickListener {

	private LayoutInflater flater;
	private View mainView, contentView;
	private LinearLayout content_layout_ly;
	private ImageButton title_left, title_right;
	private TextView title_content;
	private LinearLayout title_content_ly, title_left_ly,
			title_right_ly;
	private TextView bank_card_tv;// 选择卡户
	private EditText bank_card_menoy_et;// 提款额度
	private TextView bind_bank_tvbtn;// 提交申请
	private RelativeLayout wallet_manage_enchashment_bank_rl;

	/**
	 * Balance as a decimal string. onCreate replaces it with the launching Intent's extra, and the
	 * submit handler parses it with Double.parseDouble.
	 */
	private String YcAmount = "0.00";
	private B_Course_Adapter order_list_adt;
	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();
	/**
	 * Overwritten in onCreate with the logged-in user's id before any request can be sent.
	 */
	private int uID = 46;
	/**
	 * 0 means no account has been chosen, so submission is refused until onActivityResult stores a
	 * picked id.
	 */
	private int bankID = 0;
	private TextView topbar_one, topbar_two, topbar_three;
	private View headView, filterView;

	@Override
	public boolean handleMessage(Message msg) {
		// msg.what tells which request answered, and msg.obj carries the response body as a
		// String.
		switch (msg.what) {
		// 提款申请返回
		case HttpModeBase.ID_SETBINDBANKMONEY: {
			String result_o = (String) msg.obj;
			// Drops a leading byte-order mark, which would otherwise make the JSONObject parse
			// fail.
			if (result_o.startsWith("\uFEFF")) {
				result_o = result_o.substring(1);
			}
			LogUtils.e("提款申请返回：", result_o);
			try {
				JSONObject obj_o = new JSONObject(result_o);
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				String message = obj_o.optString("message");
				// Success needs both status 1 and a non-empty result. Anything else shows the
				// server's message and keeps the form open.
				if (status == 1 && !(StringUtils.isEmpty(result_json))) {
					ToastFactory.getToast(mContext, "提款申请提交成功").show();
					this.finish();
				} else {
					ToastFactory.getToast(mContext, message).show();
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
		// content_layout is the shared shell with the title bar and a container. The withdrawal
		// form is inflated separately and inserted by initMainView.
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.a_home_wallet_manage_enchashment,
				null);
		// Assumes a logged-in user. The id is read once here and reused for every submission.
		int uid = (LoginUtils.getUserInfo(mContext)).getId();
		System.out.println("uid===" + uid);
		YcAmount = this.getIntent().getStringExtra("YcAmount");
		uID = uid;

		initTitle();
		initMainView();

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
		title_content.setText("提现");
		title_content.setVisibility(View.VISIBLE);
	}

	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView
				.findViewById(R.id.content_layout_ly);
		// Empties the shell's container first so that only this form is shown inside it.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);
		wallet_manage_enchashment_bank_rl = (RelativeLayout) contentView
				.findViewById(R.id.wallet_manage_enchashment_bank_rl);
		wallet_manage_enchashment_bank_rl.setOnClickListener(this);
		bank_card_tv = (TextView) contentView.findViewById(R.id.bank_card_tv);
		bank_card_menoy_et = (EditText) contentView
				.findViewById(R.id.bank_card_menoy_et);
		bind_bank_tvbtn = (TextView) contentView
				.findViewById(R.id.bind_bank_tvbtn);
		bind_bank_tvbtn.setOnClickListener(this);
	}

	/**
	 * Fire-and-forget post. The reply is delivered to handleMessage as ID_SETBINDBANKMONEY, not
	 * returned here.
	 */
	private void user_cash_set(int uid,double money,int bankid) {
		mHttpModeBase.doPost(HttpModeBase.ID_SETBINDBANKMONEY,
				"https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.user_cash_set(uid, money, bankid));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			A_Home_Wallet_Manage_Enchashment.this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// 选择银行
		case R.id.wallet_manage_enchashment_bank_rl:
			Intent chash = new Intent(A_Home_Wallet_Manage_Enchashment.this,
					A_Home_Wallet_Bind_Bank.class);
			// Request code 256 is not checked on return; onActivityResult decides only by the
			// result code.
			startActivityForResult(chash, 256);
			break;
		// 申请
		case R.id.bind_bank_tvbtn:
			// The comparison below is inclusive. With a balance of "100.00", an amount of 100 is
			// sent, while 100.01 shows the balance error.
			double ycAmount = Double.parseDouble(YcAmount);
			String moneyStr = bank_card_menoy_et.getText().toString();
			// Checks run in a fixed order: bank chosen, then amount not empty, then amount within
			// the balance. Only the first failure is reported.
			if (bankID==0) {
				ToastFactory.getToast(mContext, "请选择你要提款的银行").show();
			}else if (!StringUtils.isEmpty(moneyStr)) {
				// The typed text goes through StringUtils with scale 2 before parsing, so the
				// limit check and the request both use that result.
				String moneys = StringUtils.getStringtoBigDecimal(moneyStr, 2);
				double money = Double.parseDouble(moneys);
				if (money <= ycAmount) {
					user_cash_set(uID,money,bankID);
				}else {
					ToastFactory.getToast(mContext, "提款额度不能大于余额").show();
				}
			}else {
				ToastFactory.getToast(mContext, "提款额度不能为空").show();
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 515 from the bank picker is handled. Any other result leaves bankID and
		// the shown bank name as they were.
		switch (resultCode) {
		case 515:
			if (data!=null) {
				Bundle b = data.getExtras();
				// A missing bankId extra gives 0, which keeps the form in the "no bank chosen"
				// state.
				int bankId = b.getInt("bankId",0);
				bankID=bankId;
				String bankName = b.getString("bankName");
				bank_card_tv.setText(bankName);
			}
			break;
		}
	}

}
