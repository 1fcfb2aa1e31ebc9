/*
 * Runs a two-step password change for the phone number stored in shared preferences. In step one
 * it requests an SMS code by HTTP POST, counts down before another request is allowed, and
 * compares the typed code with the code in the server's reply. In step two it checks the new
 * password and its confirmation, then posts them to the server. Replies and countdown ticks all
 * arrive in handleMessage, keyed by message id. chance_psw_state decides which step view
 * initMainView swaps into the content layout, and countdownSeconds is shared by the counting
 * thread, the handler and the code check.
 */
package com.quareren.minshi.greatteacher.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Minshi_Chance_Password extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout title_left_ly;
	private EditText minshi_forget_pwd;
	private ImageButton title_left;
	private TextView title_content;

	private EditText minshi_chancepsw_code;// 验证码验证
	private LinearLayout minshi_chancepsw_code_ly;
	private EditText minshi_chancepsw_pwd_new_et; // 设置密码 新密码
	private LinearLayout minshi_chancepsw_pwd_new_et_ly;
	private EditText minshi_chancepsw_pwd_sure_et; // 设置密码 确定密码
	private TextView minshi_chancepsw_get_code;
	private TextView minshi_chancepsw_sumbit_tvBtn;
	private TextView minshi_chancepsw_next_tvBtn;
	private EditText minshi_register_email;
	private EditText minshi_register_Invitation;
	private LinearLayout content_layout_ly;
	private TextView minshi_chance_psw_moblie_tv;

	/**
	 * Filled in onCreate from the stored mobile number and used for both server requests, so the
	 * user never types a phone number here.
	 */
	private String tel = null;
	private String pwd = null;
	private String re_pwd = null;
	private String email = null;
	private String inviteCode = null;

	private View mainView;
	private View codeView;	//短信码验证
	private View pswView; 

	
	/**
	 * Passed unchanged to both request builders in ApiInterface.
	 */
	private int type = 3;
	private int groupid = 3;
	
	/**
	 * initMainView reads this to choose the view. The next button sets it to 1, and the back key
	 * or title back sets it to 0.
	 */
	private int chance_psw_state = 0 ;		//0、为第一阶段，验证用户手机，发送短信。1、第二阶段，设置密码		
	/**
	 * Set to 1 in onCreate so onResume does not rebuild the view right after onCreate; reset to 0
	 * in onDestroy.
	 */
	private int loading_state = 0 ;
	
	/**
	 * Local message ids sent by the counting thread. GET_YANZMA restores the get-code button, and
	 * RE_GET_YANZMA shows the remaining seconds and disables it.
	 */
	private final static int GET_YANZMA = 291;// 获取验证码
	private final static int RE_GET_YANZMA = 564;// 重发验证码
	
	/**
	 * Holds sms_code from the last successful code reply. Until such a reply arrives it is null,
	 * so no typed code can match it.
	 */
	private String result_code_str;
	private TimeCount time;
	private boolean gotBelong = false;
	/**
	 * A get-code click sets this to 60 and the thread lowers it once per second. The next-step
	 * check treats any value below 60 as still valid.
	 */
	private int countdownSeconds =60;

	/**
	 * Parses server replies and updates the button on the main thread; always returns false.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_FORGET_PASSWORD:
			String resule = (String) msg.obj;
			// Strips a leading Unicode byte order mark, which would otherwise make JSONObject
			// parsing fail.
			if(resule.startsWith("\ufeff"))  
	         {  
				resule = resule.substring(1);  
	         }
			LogUtils.e("修改密码", "返回结果值："+ "resule" + resule  + "  ");
			doResult(resule);
			break;
		case HttpModeBase.ID_REGISTERCODE: // 获取验证码
			String resule_code = (String) msg.obj;
			if(resule_code.startsWith("\ufeff"))  
	         {  
				resule_code = resule_code.substring(1);  
	         }
			LogUtils.e("获取验证码", "返回结果值："+ "resule" + resule_code  + "  ");
			try {
				JSONObject obj_code = new JSONObject(resule_code);
				int status = obj_code.getInt("status");
				String result_str = obj_code.getString("result");
				// The "result" field is itself a JSON string, so it is parsed a second time to
				// read sms_code. On any other status the server message is shown and the button is
				// re-enabled.
				if (status == 1 && !TextUtils.isEmpty(result_str)) {
					JSONObject obj_re = new JSONObject(result_str);
					String code = obj_re.getString("sms_code");
					result_code_str = code;		//返回码
					System.out.println("result_code_str="+result_code_str);
				} else {
					String message = obj_code.getString("message");
					ToastFactory.getToast(mContext,message).show();
					//验证码获取错误重置
					mHandler.sendEmptyMessage(GET_YANZMA);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					ToastFactory.getToast(mContext, "获取验证码出错，请重试").show();
					//验证码获取错误重置
					mHandler.sendEmptyMessage(GET_YANZMA);
				}break;
		case GET_YANZMA:
			// Zeroing the counter also ends a running counting thread at its next loop check.
			countdownSeconds = 0;
			minshi_chancepsw_get_code.setText("重获验证码");
			minshi_chancepsw_get_code.setEnabled(true);
			minshi_chancepsw_get_code.setSelected(true);
			break;
		case RE_GET_YANZMA:
			// For example, with 59 left the label reads "重获验证码(59)".
			minshi_chancepsw_get_code.setText("重获验证码(" + countdownSeconds + ")");
			minshi_chancepsw_get_code.setSelected(false);
			minshi_chancepsw_get_code.setEnabled(false);
			break;
		}
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflate = LayoutInflater.from(this);
		// All three views are inflated once, so typed field contents survive switching between the
		// steps.
		mainView = inflate.inflate(R.layout.content_layout, null);
		codeView = inflate.inflate(R.layout.minshi_chance_pswone, null);
		pswView = inflate.inflate(R.layout.minshi_chance_pswtwo, null);
		
		setContentView(mainView);

		String userPhone = SharedPreferencesUtil.readMobile(mContext)[0];
		tel = userPhone;
		
		loading_state = 1;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 初始化标题
		initTitle();
		initMainView();

		// A 60-second timer with 1-second ticks; its callbacks rewrite the get-code button label
		// while it runs.
		time = new TimeCount(60000, 1000);
	}

	/**
	 * 标题栏初始化
	 */
	private void initTitle() {
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("修改密码");

		title_left_ly.setOnClickListener(this);
	}

	/**
	 * 初始化主布局按钮
	 */
	@SuppressLint("NewApi")
	private void initMainView() {
	
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		// removeAllViews first detaches the other step's view. Adding a view that still has a
		// parent throws IllegalStateException.
		if(chance_psw_state == 0){					//修改密码第一步
			
			content_layout_ly.removeAllViews();
			content_layout_ly.addView(codeView);
			//获取验证码
			minshi_chancepsw_get_code = (TextView) codeView.findViewById(R.id.minshi_chancepsw_get_code);
			minshi_chancepsw_get_code.setSelected(true);
			minshi_chancepsw_get_code.setOnClickListener(this);
			
			minshi_chancepsw_code = (EditText) codeView.findViewById(R.id.minshi_chancepsw_code);
			minshi_chance_psw_moblie_tv = (TextView) codeView.findViewById(R.id.minshi_chance_psw_moblie_tv);
			// getPhone masks the number and needs tel to have at least 11 characters.
			minshi_chance_psw_moblie_tv.setText(getPhone(tel));
			minshi_chancepsw_next_tvBtn = (TextView) codeView.findViewById(R.id.minshi_chancepsw_next_tvBtn);
			minshi_chancepsw_next_tvBtn.setSelected(true);
			minshi_chancepsw_next_tvBtn.setOnClickListener(this);
		
		}else{			//第二步检验验证码后
			
			content_layout_ly.removeAllViews();
			content_layout_ly.addView(pswView);
			
			minshi_chancepsw_pwd_new_et = (EditText) pswView.findViewById(R.id.minshi_chancepsw_pwd_new_et); 
			minshi_chancepsw_pwd_sure_et = (EditText) pswView.findViewById(R.id.minshi_chancepsw_pwd_sure_et); 
			minshi_chancepsw_sumbit_tvBtn = (TextView) pswView.findViewById(R.id.minshi_chancepsw_sumbit_tvBtn); 
			minshi_chancepsw_sumbit_tvBtn.setSelected(true);
			
			minshi_chancepsw_sumbit_tvBtn.setOnClickListener(this);
		
		
		}

		// On API 11 and above, logs main-thread disk and network access and leaked SQLite or
		// closable objects. The policies are set again on every call.
		if (Build.VERSION.SDK_INT >= 11) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork()
							.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects().penaltyLog()
					.build());
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		loading_state = 0;
		chance_psw_state = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			
			// In step two, back returns to step one instead of closing; onKeyDown handles the back
			// key the same way.
			if(chance_psw_state == 1){
				chance_psw_state = 0;
				initMainView();
			}else{
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			
			break;
		case R.id.minshi_chance_psw_moblie_tv:		//手机号
			// Requires exactly 11 characters that also pass StringUtils.isPhoneNumber before a
			// code is requested.
			if (StringUtils.isEmpty(tel) || tel.length() != 11 || !StringUtils.isPhoneNumber(tel)) {
				ToastFactory.getToast(mContext, "请输入正确手机号!").show();
			}else{
				countdownSeconds=60;
				// The thread posts the remaining seconds, sleeps one second and decrements the
				// counter. Starting from 60, it shows 60 down to 1 and then restores the button
				// with GET_YANZMA.
				new Thread(new Runnable() {
					public void run() {
						while(countdownSeconds>0){
							mHandler.sendEmptyMessage(RE_GET_YANZMA);				//修改密码页样式，显示，不可点击
							if(countdownSeconds <= 0){break;}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							countdownSeconds--;
						}
						mHandler.sendEmptyMessage(GET_YANZMA);				//按钮的状态还原
					}
				}).start();
				
				sms_code_get(tel, type, groupid);
			}break;
		case R.id.minshi_chancepsw_get_code:		//获取验证码
		// Unlike the phone-number case, this case requests a code without checking tel first.
		countdownSeconds=60;
		new Thread(new Runnable() {
			public void run() {
				while(countdownSeconds>0){
					mHandler.sendEmptyMessage(RE_GET_YANZMA);	//重新获取验证码状态重置
					if(countdownSeconds <= 0){
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					countdownSeconds--;
				}
				mHandler.sendEmptyMessage(GET_YANZMA);		//初始修改密码状态
			}
		}).start();
		sms_code_get(tel, type, groupid);
			break;
		case R.id.minshi_chancepsw_next_tvBtn:				//下一步验证手机验证码
			
			String code = minshi_chancepsw_code.getText().toString().trim();
			// Codes shorter than six characters are rejected here; longer ones go on to the
			// comparison.
			if (code.equals("") || code.length() < 6) {
				ToastFactory.getToast(this, "请输入正确的验证码").show();
			} else {

				if (StringUtils.isEmpty(tel) || tel.length() != 11 || !StringUtils.isPhoneNumber(tel)) {
					String toastString = "手机号码不正确";
					ToastFactory.getToast(this, toastString).show();
				} else {
					System.out.println("开始验证码验证====");
					// A value of 60 means no second has passed since the request, so the code is
					// reported expired. For example, 59 or 0 lets the comparison run.
					if (countdownSeconds < 60) {		//在时限内
						// The typed code is compared locally with the code from the server reply.
						// A match switches the view to step two.
						if (code.equals(result_code_str)) {
							chance_psw_state = 1;
							initMainView();	
						} else {
							ToastFactory.getToast(mContext, "验证码错误,请重新输入").show();
						}
					} else {
						ToastFactory.getToast(mContext, "验证码已过期,请重新获取").show();
					}
				}
			}break;
			
		case R.id.minshi_chancepsw_sumbit_tvBtn:				//提交
			
			 pwd = minshi_chancepsw_pwd_new_et.getText().toString().trim();
			 re_pwd = minshi_chancepsw_pwd_sure_et.getText().toString().trim();

			// The password must be at least six characters and pass StringUtils.isPasswordType,
			// and the confirmation must equal it exactly.
			if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || !StringUtils.isPasswordType(pwd)) {
				String toastString = "请输入不小于6位由数字和字母组合的密码";
				ToastFactory.getToast(this, toastString).show();
			} else if (!pwd.equals(re_pwd)) {
				String toastString = "确认密码与新密码要保持一致！";
				ToastFactory.getToast(this, toastString).show();
			} else {
				find_password_set(tel, pwd, groupid);
			}
			break;
		}
	}

	/**
	 * 找回密码重新设置
	 * @param tel
	 * @param pwd
	 * @param groupid
	 */
	private void find_password_set(String tel, String pwd, int groupid) {
		// Tagged ID_FORGET_PASSWORD, so the reply comes back through handleMessage to doResult.
		mHttpModeBase.doPost(HttpModeBase.ID_FORGET_PASSWORD, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.find_password_set(tel,pwd,groupid));
	}

	/**
	 * 验证码
	 * @param tel
	 * @param type
	 * @param groupid
	 */
	private void sms_code_get(String tel, int type, int groupid) {
		// Tagged ID_REGISTERCODE, so handleMessage parses the reply and stores sms_code.
		mHttpModeBase.doPost(HttpModeBase.ID_REGISTERCODE, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.sms_code_get(tel,type,groupid));
	}

	/**
	 * 解析
	 * @param resule
	 */
	private void doResult(String resule) {
		// An empty reply is ignored. Status 1 saves tel and the new pwd to preferences and closes
		// the screen. Any other status shows the server message, and a JSON error is only printed.
		if (!TextUtils.isEmpty(resule)) {
			JSONObject obj;
			try {
				obj = new JSONObject(resule);
				int status = obj.getInt("status");
				if (status == 1) {
					ToastFactory.getToast(mContext, "密码更改成功").show();
					
					SharedPreferencesUtil.writeMobile(mContext,tel,pwd);
					finish();
				} else {
					String message = obj.getString("message");
					LogUtils.e("wq", message + message + "  ");
					ToastFactory.getToast(mContext, message).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onResume() {
		super.onResume();

		//  首次加载时为1，不重复初始化
		if(loading_state != 1){
			initMainView();
		}
	}

	/**
	 * Uses the step-one code field, so it needs initMainView to have run in step one.
	 */
	public void CloseKeyBoard() {
		minshi_chancepsw_code.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(minshi_chancepsw_code.getWindowToken(),
				0);
	}
	
	/**
	 * Keeps the first three and last four characters; for example, "12345678901" becomes
	 * "123****8901". Fewer than 11 characters makes substring throw.
	 */
	public String getPhone(String phoneNum){
		String start = phoneNum.substring(0, 3);
		String end = phoneNum.substring(7, 11);
		return start + "****" + end ;
		}
	
	/**
	 * A CountDownTimer that relabels the get-code button on each tick and makes it clickable again
	 * when it finishes.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			minshi_chancepsw_get_code.setText("重获验证码");
			minshi_chancepsw_get_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			minshi_chancepsw_get_code.setClickable(true);
			minshi_chancepsw_get_code.setSelected(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			minshi_chancepsw_get_code.setSelected(false);
			minshi_chancepsw_get_code.setClickable(false);
			// For example, 59000 ms left shows "59秒可重发".
			minshi_chancepsw_get_code.setText(millisUntilFinished / 1000 + "秒可重发");
			minshi_chancepsw_get_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
	}
	
	/**
	 * Consumes the back key press by returning true, stepping back from step two or closing with a
	 * slide animation. Other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(chance_psw_state == 1){
				chance_psw_state = 0;
				initMainView();
			}else{
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
