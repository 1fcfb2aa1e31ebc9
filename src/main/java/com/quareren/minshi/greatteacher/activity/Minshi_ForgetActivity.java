/*
 * Runs a two-step password reset screen. The user enters an 11-digit phone number and the activity
 * posts a verification-code request; on a successful reply it swaps the phone form for a form that
 * takes the SMS code and the new password twice. Network replies and countdown updates both arrive
 * as Handler messages in handleMessage. The countdown messages come from a background thread that
 * lowers the shared countdownSeconds once a second. code_state records which form is showing, and
 * both back paths return from the code form to the phone form before finishing.
 */
package com.quareren.minshi.greatteacher.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Minshi_ForgetActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout title_left_ly;
	private ImageButton title_left;
	private TextView title_content;
	
	/**
	 * forgetView (phone form) and codeView (code form) are inflated once in onCreate and swapped
	 * in and out of minshi_forget_ly, so the field references found inside them stay valid across
	 * swaps.
	 */
	private View mainView;
	private View forgetView ;
	private View codeView ;
	private LinearLayout minshi_forget_ly;
	private LinearLayout minshi_forget_phone_ly;
	private LinearLayout minshi_forget_code_ly;
	private TextView minshi_forget_getcode_tvBtn;//获取验证码
	private EditText minshi_forget_phone;
	private EditText minshi_forget_code;//验证码
	private EditText minshi_forget_pwd;
	private EditText minshi_forget_re_pwd;
	private TextView minshi_forget_code_tvBtn;//重新获取验证码
	private TextView minshi_forget_sumbit_tvBtn;//确认提交
	private EditText minshi_register_Invitation; 
	private EditText minshi_register_email;
	
	private TimeCount time;
	
	/**
	 * Captured only when the get-code button is pressed; resend and submit reuse this stored
	 * number rather than rereading the phone field.
	 */
	private String tel=null;
	private String pwd=null;
	private String re_pwd=null;
	private String email=null;
	private String inviteCode =null;
	
	private int type = 2;//验证码类型
	private int groupid =3;
	/**
	 * 0 means the phone form is showing and 1 means the code form is; it becomes 1 only after a
	 * successful code reply.
	 */
	private int code_state=0;//忘记验证码获取状态标示
	/**
	 * Set to 1 in onCreate and cleared in onDestroy; onResume rebuilds the form only when it is
	 * not 1.
	 */
	private int loading_state = 0;//页面状态标示
	private boolean gotBelong = false;
	
	/**
	 * Holds the sms_code from the last successful code reply; submit compares the typed code
	 * against it.
	 */
	private String result_code_str;
	private static final int GET_YANZMA = 291;//重置获取验证码按钮
	/**
	 * Shared by the UI thread and the countdown thread; GET_YANZMA zeroes it, which makes the
	 * thread's loop stop.
	 */
	private int countdownSeconds = 60;
	private static final int RE_GET_YANZMA = 564;
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_FORGET_PASSWORD://    密码修改
			String resule = (String) msg.obj;
			// Drops a leading byte order mark so JSONObject can parse the reply.
			if (resule.startsWith("\ufeff")) 
				resule = resule.substring(1);
			LogUtils.e("忘记密码", "返回结果值：resule"+resule+"  ");
			doResult(resule);
			break;
		case HttpModeBase.ID_REGISTERCODE:
			String resule_code = (String) msg.obj;
			if (resule_code.startsWith("\ufeff")) 
				resule_code = resule_code.substring(1);
			LogUtils.e("获取验证码", "返回结果值：resule"+resule_code+"  ");
			try {
				JSONObject obj_code = new JSONObject(resule_code);
				int status = obj_code.getInt("status");
				String result_str = obj_code.getString("result");
				// Success needs status 1 and a non-empty result. The result is itself JSON text,
				// parsed again below to read sms_code, after the form has already been switched.
				if(status == 1 && !TextUtils.isEmpty(result_str)){
					code_state = 1;
					minshi_forget_ly.removeAllViews();
					minshi_forget_ly.addView(codeView);
					minshi_forget_ly.removeAllViews();
					minshi_forget_ly.addView(codeView);
					minshi_forget_code = (EditText)codeView.findViewById(R.id.minshi_forget_code);
					minshi_forget_pwd = (EditText)codeView.findViewById(R.id.minshi_forget_pwd);
					minshi_forget_re_pwd = (EditText)codeView.findViewById(R.id.minshi_forget_re_pwd);
					minshi_forget_code_tvBtn = (TextView)codeView.findViewById(R.id.minshi_forget_code_tvBtn);
					minshi_forget_code_tvBtn.setSelected(true);
					minshi_forget_code_tvBtn.setOnClickListener(this);
					
					minshi_forget_sumbit_tvBtn = (TextView)codeView.findViewById(R.id.minshi_forget_sumbit_tvBtn);
					minshi_forget_sumbit_tvBtn.setSelected(true);
					minshi_forget_sumbit_tvBtn.setOnClickListener(this);
					JSONObject result_json = new JSONObject(result_str);
					String code = result_json.getString("sms_code");
					result_code_str = code;
				}else{
					String message = obj_code.getString("message");
					ToastFactory.getToast(mContext, message).show();
				}
			} catch (JSONException e) {
				// On a parse failure it posts GET_YANZMA, which zeroes countdownSeconds; the
				// running countdown then ends and the resend button is re-enabled if it exists.
				e.printStackTrace();
				ToastFactory.getToast(mContext, "获取验证码出错，请重试").show();
				mHandler.sendEmptyMessage(GET_YANZMA);
			}
			break;	
		case RE_GET_YANZMA:
			// The resend button exists only after the code form has been built, so the label is
			// updated only when code_state is non-zero.
			if(code_state != 0){
				minshi_forget_code_tvBtn.setText("重获验证码(" + countdownSeconds + ")");
				minshi_forget_code_tvBtn.setSelected(false);
				minshi_forget_code_tvBtn.setEnabled(false);
			}
			break;
		case GET_YANZMA:
			countdownSeconds = 0;
			// the code page may not have been shown yet
			if (minshi_forget_code_tvBtn != null) {
				minshi_forget_code_tvBtn.setText("重获验证码");
				minshi_forget_code_tvBtn.setEnabled(true);
				minshi_forget_code_tvBtn.setSelected(true);
			}
			break;
		}
		return false;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflate = LayoutInflater.from(this);
		// These layouts are inflated with no parent, so they can be added to minshi_forget_ly
		// later.
		mainView = inflate.inflate(R.layout.minshi_forget, null);
		forgetView = inflate.inflate(R.layout.minshi_forget_layout, null);
		codeView  = inflate.inflate(R.layout.minshi_forget_code, null);
		setContentView(mainView);
		loading_state = 1;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//软键盘不自动弹出来
		initTitle();
		initMainView();
		// 60 000 ms total with 1 000 ms ticks, so onTick shows about 59, 58 and so on seconds
		// left.
		time = new TimeCount(60000, 1000);
	}
	
	private void initTitle() {
		title_left_ly = (LinearLayout)findViewById(R.id.title_left_ly);
		title_left = (ImageButton)findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_content = (TextView)findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("找回密码");
		
		title_left_ly.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void initMainView() {
		minshi_forget_ly = (LinearLayout)mainView.findViewById(R.id.minshi_forget_ly);
	    // Builds whichever form code_state selects. It is called from onCreate, from onResume when
	    // loading_state is not 1, and from both back paths.
	    if(code_state == 0){
	    	minshi_forget_ly.removeAllViews();
	    	minshi_forget_ly.addView(forgetView);
			minshi_forget_phone_ly = (LinearLayout) forgetView.findViewById(R.id.minshi_forget_phone_ly);
			minshi_forget_phone = (EditText) forgetView.findViewById(R.id.minshi_forget_phone);//手机
			minshi_forget_getcode_tvBtn = (TextView) forgetView.findViewById(R.id.minshi_forget_getcode_tvBtn);//获取验证码
			minshi_forget_getcode_tvBtn.setSelected(true);
			minshi_forget_getcode_tvBtn.setOnClickListener(this);
		}else{
			minshi_forget_ly.removeAllViews();
			minshi_forget_ly.addView(codeView);
			minshi_forget_code = (EditText)codeView.findViewById(R.id.minshi_forget_code);
			minshi_forget_pwd = (EditText)codeView.findViewById(R.id.minshi_forget_pwd);
			minshi_forget_re_pwd = (EditText)codeView.findViewById(R.id.minshi_forget_re_pwd);
			minshi_forget_code_tvBtn = (TextView)codeView.findViewById(R.id.minshi_forget_code_tvBtn);
			minshi_forget_code_tvBtn.setSelected(true);
			minshi_forget_code_tvBtn.setOnClickListener(this);
			
			minshi_forget_sumbit_tvBtn = (TextView)codeView.findViewById(R.id.minshi_forget_sumbit_tvBtn);
			minshi_forget_sumbit_tvBtn.setSelected(true);
			minshi_forget_sumbit_tvBtn.setOnClickListener(this);
			
			
		}
		// The StrictMode penalties only log disk, network, leaked SQLite and leaked closable
		// violations; nothing is thrown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build());

			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects()
				.penaltyLog()
				.build());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loading_state = 0;
		code_state = 0;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly://返回上一界面
			// Returns to the phone form without finishing; tel and result_code_str keep their
			// values.
			if(code_state == 1){
				code_state = 0;
				initMainView();
			}else{
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.minshi_forget_getcode_tvBtn:
			tel = minshi_forget_phone.getText().toString().trim();
			// A number must be non-empty, exactly 11 characters and pass
			// StringUtils.isPhoneNumber.
			if(!StringUtils.isEmpty(tel) && tel.length() == 11 && StringUtils.isPhoneNumber(tel)){
				countdownSeconds = 60;
				// The countdown thread posts RE_GET_YANZMA once a second, labelling the button 60,
				// 59 … 1, then posts GET_YANZMA. The code request below is sent at the same time.
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (countdownSeconds > 0) {
							mHandler.sendEmptyMessage(RE_GET_YANZMA);
							if (countdownSeconds <= 0) {
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							countdownSeconds--;
						}
						// 计时器发送验证码状态
						mHandler.sendEmptyMessage(GET_YANZMA);
					}
				}).start();
				//验证码获取
				sms_code_get(tel,type,groupid);
			}else{
				ToastFactory.getToast(mContext, "请输入正确手机号!").show();
			}
			break;
		case R.id.minshi_forget_code_tvBtn:
			// Resend validates the number stored at the first request, not the current text of a
			// field.
			if(!StringUtils.isEmpty(tel) && tel.length() == 11 && StringUtils.isPhoneNumber(tel)){
				countdownSeconds = 60;
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (countdownSeconds > 0) {
							mHandler.sendEmptyMessage(RE_GET_YANZMA);
							if (countdownSeconds <= 0) {
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							countdownSeconds--;
						}
						// 计时器发送验证码状态
						mHandler.sendEmptyMessage(GET_YANZMA);
					}
				}).start();
				//验证码获取
				sms_code_get(tel,type,groupid);
			}else{
				ToastFactory.getToast(mContext, "请输入正确手机号!").show();
			}
			break;
			
		case R.id.minshi_forget_sumbit_tvBtn:
			pwd = minshi_forget_pwd.getText().toString().trim();
			re_pwd = minshi_forget_re_pwd.getText().toString().trim();
			String code = minshi_forget_code.getText().toString().trim();
			// A code shorter than 6 characters is rejected before any other check.
			if(code.equals("") || code.length() < 6){
				ToastFactory.getToast(this, "请输入正确的验证码").show();
				break;
			}
			if(StringUtils.isEmpty(tel) || tel.length()!=11 || !StringUtils.isPhoneNumber(tel)){
				String toastString = "手机号码不正确";
				ToastFactory.getToast(this, toastString).show();
				break;
			}
			// The password must be at least 6 characters and pass StringUtils.isPasswordType.
			if(TextUtils.isEmpty(pwd) || pwd.length() < 6 || !StringUtils.isPasswordType(pwd)){
				String toastString = "请输入不小于6位由数字和字母组合的密码";
				ToastFactory.getToast(this, toastString).show();
				break;
			}
			if(!pwd.equals(re_pwd)){
				String toastString = "确认密码与新密码要保持一致！";
				ToastFactory.getToast(this, toastString).show();
				break;
			}
			
			System.out.println("开始验证码验证====");
			// For example, countdownSeconds is 60 right after a request, so the code is reported
			// expired; one second later it is 59 and the typed code is compared. GET_YANZMA leaves
			// it at 0, which also passes this check.
			if(countdownSeconds < 60){
				// Only on a match is the reset request posted; its reply comes back to
				// handleMessage under ID_FORGET_PASSWORD and goes to doResult.
				if (code.equals(result_code_str)) {
					find_password_set(tel, pwd, groupid);
				} else {
					ToastFactory.getToast(mContext, "验证码错误,请重新输入").show();
				}
			}else{
				ToastFactory.getToast(mContext, "验证码已过期,请重新获取").show();
			}
			break;
		}
	}
	private void find_password_set(String tel,String pwd,int groupid){
		// Sends the payload built by ApiInterface from the phone, password and groupid.
		mHttpModeBase.doPost(HttpModeBase.ID_FORGET_PASSWORD, "https://service.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.find_password_set(tel, pwd, groupid));
	}
	private void sms_code_get(String tel, int type, int groupid) {
		// The reply is delivered to handleMessage under ID_REGISTERCODE.
		mHttpModeBase.doPost(HttpModeBase.ID_REGISTERCODE, "https://service.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.sms_code_get(tel, type, groupid));
	}
	private void doResult(String resule) {
		// An empty reply is ignored without a toast, and a parse error is only printed.
		if (!TextUtils.isEmpty(resule)) {
			try {
				JSONObject obj = new JSONObject(resule);
				int status = obj.getInt("status");
				if (status==1) {
					ToastFactory.getToast(mContext, "密码更改成功").show();
					Intent intent = new Intent();
					intent.putExtra("cellphone", tel);
					intent.putExtra("password", pwd);
					// Returns the phone and new password to the caller under result code 512, so
					// it can fill them in.
					setResult(512, intent);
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
	@Override
	protected void onResume() {
		super.onResume();
		if (loading_state != 1) {
			initMainView();
		}
	}
	/**
	 * 隐藏输入法
	 */
	public void CloseKeyBoard() {
		// Relies on minshi_forget_phone having been found; onCreate builds the phone form first
		// because code_state starts at 0.
		minshi_forget_phone.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(minshi_forget_phone.getWindowToken(), 0);
	}
	
	public String getPhone(String phoneNum){
		// Needs at least 11 characters and masks the middle four; for example "12345678901"
		// becomes "123****8901".
		String start = phoneNum.substring(0, 3);
		String end = phoneNum.substring(7, 11);
		return start+ "****" +end;
	}
	
	/**
	 * Both callbacks write to minshi_forget_code_tvBtn, so the timer must only run after the code
	 * form has been built.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			minshi_forget_code_tvBtn.setText("重获验证码");
			minshi_forget_code_tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			minshi_forget_code_tvBtn.setClickable(true);
			minshi_forget_code_tvBtn.setSelected(true);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			minshi_forget_code_tvBtn.setSelected(false);
			minshi_forget_code_tvBtn.setClickable(false);
			// Whole seconds left, for example 59000 ms gives "59秒可重发".
			minshi_forget_code_tvBtn.setText(millisUntilFinished /1000 + "秒可重发");
			minshi_forget_code_tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// A back key-down is consumed (returns true) and handled the same way as the title arrow;
		// other keys go to the superclass.
		boolean interceptedDown = true;

		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN){
			if(code_state == 1){
				code_state = 0;
				initMainView();
			}else{
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}else{
			interceptedDown = super.onKeyDown(keyCode, event);
		}
		
		return interceptedDown;
	}
}
