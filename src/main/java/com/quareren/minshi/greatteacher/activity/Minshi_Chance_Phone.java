/*
 * Runs a two-step screen for changing the account's phone number. In step 0 it shows the stored
 * number masked and requests an SMS code for it. The typed code is compared with the code returned
 * in the SMS reply, and a match rebuilds the view as step 1 with an editable number field. In step
 * 1 a code is requested for the new number and, once it matches, a bind request is posted. Server
 * replies and local countdown messages all pass through handleMessage, and a background thread
 * drives the countdown through the shared countdownSeconds field.
 */
package com.quareren.minshi.greatteacher.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Minshi_Chance_Phone extends BaseActivity implements View.OnClickListener{

	private View mainView, contentView,pswView;
	private LinearLayout title_left_ly,content_layout_ly,minshi_chancepsw_pwd_new_et_ly,minshi_chancephone_code_ly	;
	private ImageButton title_left; 
	private TextView title_content,minshi_chancephone_get_code,minshi_chancephone_next_tvBtn,minshi_chancepsw_sumbit_tvBtn;
	/**
	 * Local message codes handled in the same switch as the HttpModeBase reply ids: GET_YANZMA
	 * unlocks the code button and zeroes the countdown, RE_GET_YANZMA shows the seconds left.
	 */
	private final static int GET_YANZMA = 0x123;
	private final static int RE_GET_YANZMA = 0x234;
	private int userID = 0;  
	/**
	 * tel and pwd come from preferences in onCreate, telNew is read when a code is requested in
	 * step 1, and result_code_str holds the code from the last successful SMS reply.
	 */
	private String tel = null, telNew = null,pwd=null,re_pwd=null, result_code_str;
	private int type = 5; 
	private	int groupid = 3;
	/**
	 * 0 means verifying the current number and 1 means entering the new one; initMainView, onClick
	 * and the back key all branch on it.
	 */
	private int chance_phone_state = 0;
	/**
	 * onCreate sets this to 1 so onResume does not rebuild the view a second time; onDestroy
	 * resets it.
	 */
	private int loading_state = 0;
	private EditText minshi_register_Invitation,minshi_register_email,minshi_chancephone_code	;
	private boolean gotBelong = false;
	private TimeCount time;
	private EditText minshi_chancephone_et;
	private String email=null,inviteCode=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflate = LayoutInflater.from(this);
		mainView = inflate.inflate(R.layout.content_layout,null);

		contentView = inflate.inflate(R.layout.minshi_chance_phone, null);
		setContentView(mainView);

		// Index 0 is the phone and index 1 the password; doResult later overwrites both through
		// writeMobile.
		String[] userInfos = SharedPreferencesUtil.readMobile(mContext);
		tel = userInfos[0];
		pwd = userInfos[1];
		userID = LoginUtils.getUserInfo(mContext).getId();
		loading_state = 1;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitle();
		initMainView();	
		// A 60-second timer ticking once per second; its callbacks restyle the code button.
		time = new TimeCount(60000, 1000);
	}


	// 初始化headerbar
	private void initTitle(){
		title_left_ly = (LinearLayout)findViewById(R.id.title_left_ly);
		title_left = (ImageButton)findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_content = (TextView)findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("更换手机号");
		title_left_ly.setOnClickListener(this);
	}

	// 初始化界面
	@SuppressLint("NewApi")
	private void initMainView()
	{
		content_layout_ly =  (LinearLayout)mainView.findViewById(R.id.content_layout_ly);
		// Clearing the container first lets this method run again on a state switch or resume
		// without adding contentView twice, which would fail because a view can have only one
		// parent.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);
		
		minshi_chancephone_get_code=(TextView)contentView.findViewById(R.id.minshi_chancephone_get_code);
		minshi_chancephone_get_code.setSelected(true);
		minshi_chancephone_get_code.setOnClickListener(this);
		
		minshi_chancephone_code=(EditText)contentView.findViewById(R.id.minshi_chancephone_code);
		
		minshi_chancephone_et=(EditText)contentView.findViewById(R.id.minshi_chancephone_et);
		
		// Step 0 shows the masked stored number, locked. Step 1 clears both fields, enables typing
		// and posts GET_YANZMA to reset the code button.
		if (chance_phone_state == 0) {
			minshi_chancephone_et.setText(getPhone(tel));
			minshi_chancephone_et.setEnabled(false);
		}else {
			minshi_chancephone_et.setText(null);
			minshi_chancephone_et.setEnabled(true);
			minshi_chancephone_code.setText(null);
			mHandler.sendEmptyMessage(GET_YANZMA);
		}
		
		minshi_chancephone_next_tvBtn=(TextView)contentView.findViewById(R.id.minshi_chancephone_next_tvBtn);
		minshi_chancephone_next_tvBtn.setSelected(true);
		minshi_chancephone_next_tvBtn.setOnClickListener(this);
		
		// On API levels above 10, main-thread disk and network access and leaked closables are
		// only logged.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites().detectNetwork()
							.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().build());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loading_state = 0;
		chance_phone_state=0;
	}
	/**
	 * Shared by the countdown thread, which decrements it, and the UI thread, which resets it; the
	 * next-step checks accept a code only while this is below 60.
	 */
	private int countdownSeconds = 60;
	//按键处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.title_left_ly:
				// In step 1, back returns to step 0 and resets the code button instead of closing
				// the screen.
				if (chance_phone_state == 1) {
					chance_phone_state = 0;
					initMainView();
					mHandler.sendEmptyMessage(GET_YANZMA);
				}else {
					finish();
				overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
				}			
				break;
				
			case R.id.minshi_chancephone_get_code://获取验证码							
				// The thread posts RE_GET_YANZMA once a second as the count falls from 60 to 1,
				// then posts GET_YANZMA. Because GET_YANZMA sets the count to 0, a failed SMS
				// reply also ends the loop at its next check.
				countdownSeconds = 60;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						while(countdownSeconds > 0){
							mHandler.sendEmptyMessage(RE_GET_YANZMA);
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
						mHandler.sendEmptyMessage(GET_YANZMA);
					}
				}).start();
				// Step 0 asks for a code for the stored number with type 3, and step 1 uses the
				// typed number with field type. telNew is fixed here, so later edits to the field
				// are not what gets bound.
				if (chance_phone_state==0) {
					sms_code_get(tel, 3, groupid);
				}else {
					telNew=minshi_chancephone_et.getText().toString();
					sms_code_get(telNew, type, groupid);
				}
				
				break;
				
			case R.id.minshi_chancephone_next_tvBtn://下一步
				// The code is trimmed, and anything shorter than 6 characters is rejected before
				// it is compared.
				String code = minshi_chancephone_code.getText().toString().trim();
				if (chance_phone_state==0) {//第一步
						
					if (code.equals("")||
							code.length() < 6) {
						String toastString = "请输入正确的验证码";
						ToastFactory.getToast(this, toastString).show();
					} else {
						System.out.println("开始验证码验证====");
						if (countdownSeconds < 60) {
							// result_code_str is null until an SMS reply succeeds, and equals then
							// returns false, so the user sees the wrong-code toast.
							if (code.equals(result_code_str)) {
								chance_phone_state = 1;
								initMainView();
							} else {

								ToastFactory.getToast(mContext, "验证码错误,请重新输入").show();
							}
						} else {
							ToastFactory.getToast(mContext, "验证码已过期,请重新获取").show();
						}	
					}				
				}else {//第二步  
					
					if (code.equals("")||
							code.length() < 6) {
						String toastString = "请输入正确的验证码";
						ToastFactory.getToast(this, toastString).show();
					} else {
						
						// The isEmpty check comes first so a null telNew, left over when no code
						// was requested in step 1, never reaches length().
						if (StringUtils.isEmpty(telNew) || telNew.length() !=11 || !StringUtils.isPhoneNumber(telNew)) {
							String toastString = "手机号码不正确";
							ToastFactory.getToast(this, toastString).show();
						}else {
							System.out.println("开始验证码验证====");
							if (countdownSeconds < 60) {
								if (code.equals(result_code_str)) {
									// The outcome arrives as ID_CHANCE_PHONE in handleMessage and
									// goes on to doResult.
									band_phone_set(telNew, userID, groupid);

								} else {

									ToastFactory.getToast(mContext, "验证码错误,请重新输入").show();
								}
							} else {
								ToastFactory.getToast(mContext, "验证码已过期,请重新获取").show();
							}
							
						}
					}
				}
				break;
				
			case R.id.minshi_chancepsw_sumbit_tvBtn://确定
				
				// Checks that the password has at least 6 characters and passes isPasswordType,
				// then that it matches re_pwd, before posting.
				if (TextUtils.isEmpty(pwd)|| pwd.length() < 6||!StringUtils.isPasswordType(pwd)) {
					String toastString = "请输入不小于6位由数字和字母组合的密码";
					ToastFactory.getToast(this, toastString).show();
				}else {
					if (!pwd.equals(re_pwd)) {
						String toastString = "确认密码与新密码要保持一致！";
						ToastFactory.getToast(this, toastString).show();
					}else {
						find_password_set(tel, pwd, groupid);
					}
				}
				
				break;
		}
	}	
		

	/**
	 * The reply is tagged ID_FORGET_PASSWORD and is handled by doResult in the same way as the
	 * phone-change reply.
	 */
	private void find_password_set(String membername,String pwd,int groupid){
		String url = "https://app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
		mHttpModeBase.doPost(HttpModeBase.ID_FORGET_PASSWORD, url, ApiInterface.find_password_set(membername, pwd, groupid));
	}
	
	private void band_phone_set(String membername,int member_id,int groupid){
		
		String url = "https://app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
		mHttpModeBase.doPost(HttpModeBase.ID_CHANCE_PHONE, url, ApiInterface.band_phone_set(membername, member_id, groupid));
	}
	
	/**
	 * The id passed to doPost tags the reply so that handleMessage can choose the branch that
	 * parses it.
	 */
	private void sms_code_get(String membername,int type,int groupid)
	{
		
		String url = "https://app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
		mHttpModeBase.doPost(HttpModeBase.ID_REGISTERCODE, url, ApiInterface.sms_code_get(membername, type, groupid));
	}

	
	//消息处理
	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) 
		{
			case HttpModeBase.ID_REGISTERCODE://获取验证码返回
		
			String resule = (String)msg.obj;
				// Drops a leading byte-order mark so JSON parsing starts at the opening brace.
				if (resule.startsWith("\ufeff")) {
					resule = resule.substring(1);
				}
				LogUtils.e("获取验证码", "返回结果值：" + "resule"+resule +"  ");
				try {
					JSONObject obj_code = new JSONObject(resule);	
					
					int status = obj_code.getInt("status");
					String result_str = obj_code.getString("result");		
					// On success, result is itself a JSON string whose sms_code is kept. Otherwise
					// the server message is shown and the code button is unlocked.
					if (status == 1 && !TextUtils.isEmpty(result_str)) {
						JSONObject obj = new JSONObject(result_str);
						String code = obj.getString("sms_code");
						result_code_str=code;
						System.out.println("result_code_str="+result_code_str);
					}else {
						String message = obj_code.getString("message");
						ToastFactory.getToast(mContext, message).show();
						mHandler.sendEmptyMessage(GET_YANZMA);
					}				
					} catch (JSONException e1) {
					e1.printStackTrace();
					ToastFactory.getToast(mContext, "获取验证码出错，请重试").show();
					mHandler.sendEmptyMessage(GET_YANZMA);
				}
			break;
		
			case HttpModeBase.ID_FORGET_PASSWORD://设置新密码返回				
				String resule_pwd = (String)msg.obj;
				if (resule_pwd.startsWith("\ufeff")) {
					resule_pwd = resule_pwd.substring(1);
				}
				LogUtils.e("修改密码", "返回结果值：" + "resule"+resule_pwd +"  ");
				doResult(resule_pwd);
			break;
			
			case HttpModeBase.ID_CHANCE_PHONE://更改手机号返回
				
				String resule_phone = (String)msg.obj;
				if (resule_phone.startsWith("\ufeff")) {
					resule_phone = resule_phone.substring(1);
				}				
				LogUtils.e("更改手机", "返回结果值：" + "resule"+resule_phone +"  ");
				doResult(resule_phone);	
				break;
				
			case GET_YANZMA://重新获取验证码
				// Zeroing the count makes the countdown thread leave its loop at its next check.
				countdownSeconds = 0;
				minshi_chancephone_get_code.setText("重获验证码");
				minshi_chancephone_get_code.setEnabled(true);
				minshi_chancephone_get_code.setSelected(true);
				break;
				
			case RE_GET_YANZMA:
				minshi_chancephone_get_code.setText("重获验证码(" + countdownSeconds + ")");
				minshi_chancephone_get_code.setSelected(false);
				minshi_chancephone_get_code.setEnabled(false);
				break;
			

		}
		return false;	
	}
	
	//处理接口返回结果
	private void doResult(String resule){
		// Empty replies are ignored. Because both reply kinds come here, a status 1 from either
		// one stores telNew with pwd and closes the screen.
		if (!TextUtils.isEmpty(resule)) {
			try {
				JSONObject obj = new JSONObject(resule);	
				if (obj.getInt("status") == 1) {
					
					ToastFactory.getToast(mContext, "手机更改成功").show();
					SharedPreferencesUtil.writeMobile(mContext, telNew, pwd);
					
					finish();					
				} else {
					String message = obj.getString("message");
					LogUtils.e("wq", message+message+"  ");
					ToastFactory.getToast(mContext, message).show();						
					}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
		
}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate sets loading_state to 1, so the first resume keeps the view that was already
		// built.
		if (loading_state != 1)
			initMainView();
	}
	
	//关闭输入法
		public void CloseKeyBoard() {
			// Focus is cleared before the keyboard is hidden, using that field's window token.
			minshi_chancephone_code.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(minshi_chancephone_code.getWindowToken(), 0);
		}
		
		 /**
		  * Keeps characters 0–2 and 7–10, so "13812345678" becomes "138****5678"; input shorter
		  * than 11 characters makes substring throw.
		  */
		 public   String getPhone(String string){
		    	String str = string; 
		    	String pre=str.substring(0,3); 
		    	String end=str.substring(7,11); 
		    	str =pre+"****"+end; 
		    	return str; 
		    	
		    } 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Mirrors the title back button and returns true so the key press is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (chance_phone_state == 1) {
				chance_phone_state = 0;
				initMainView();
				mHandler.sendEmptyMessage(GET_YANZMA);
			}else {
				finish();
			overridePendingTransition(R.anim.push_left_in,
			R.anim.push_left_out);
			}
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Shows whole seconds left using integer division, so 45300 ms becomes "45秒可重发", and restores
	 * the button in onFinish.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			minshi_chancephone_get_code.setText("重获验证码");
			minshi_chancephone_get_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			minshi_chancephone_get_code.setClickable(true);
			minshi_chancephone_get_code.setSelected(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			minshi_chancephone_get_code.setSelected(false);
			minshi_chancephone_get_code.setClickable(false);
			minshi_chancephone_get_code.setText(millisUntilFinished / 1000 + "秒可重发");
			minshi_chancephone_get_code.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		}
	}
	
	

}
