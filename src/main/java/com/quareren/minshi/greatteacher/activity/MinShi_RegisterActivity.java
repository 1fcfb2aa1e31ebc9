/*
 * Runs the registration screen, where the user enters a phone number, asks for an SMS code, fills
 * in a password, its confirmation, an email and an invitation code, and then submits. Tapping the
 * code button reads the phone number into tel, starts a background countdown thread that posts
 * messages to mHandler, and posts the SMS request. handleMessage receives both kinds of traffic:
 * network replies, which store the returned sms_code in result_code_str, and countdown messages,
 * which update the button. The register button checks the fields against tel and result_code_str
 * and then posts the registration; its reply goes through doResult, which saves login data and
 * opens the main activity. The code button must be tapped before registering, because only that
 * tap sets tel.
 */
package com.quareren.minshi.greatteacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

/**
 * 注册
 */
public class MinShi_RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Only the code-button branch of onClick assigns this field; the register branch reuses it
	 * rather than reading the phone field again.
	 */
	private String tel = null;
	private String pwd = null;
	private String re_pwd = null;
	private String email = null;
	private String inviteCode = null;
	private TextView title_content, minshi_register_tvBtn,
			minshi_register_code_tvBtn;
	private EditText register_phone, register_psd,
			register_confirm_psd, minshi_register_code,
			minshi_register_Invitation, minshi_register_email;

	/**
	 * These are the message what-codes for countdown updates, handled in handleMessage next to the
	 * HttpModeBase response ids.
	 */
	private static final int GET_YANZMA = 291;
	private static final int RE_GET_YANZMA = 564;
	private ImageButton title_left;
	private LinearLayout title_left_ly;
	/**
	 * Passed unchanged into both sms_code_get and user_register_set.
	 */
	private int type = 1;
	private int groupid = 3;
	private int isFisrtLogin = 0;
	private ImageView goback;
	private String device_ID;
	private long exitTime = 0;
	private String phone,password;
	private boolean gotBelong = false;
	/**
	 * Runs on the handler thread for both HTTP replies and countdown ticks, so all button updates
	 * happen here; it always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_REGISTER:

			String resule = (String) msg.obj;
			// Strips a leading byte-order mark so JSONObject can parse the reply; otherwise
			// parsing would fail on the first character.
			if (resule.startsWith("\ufeff")) {
				resule = resule.substring(1);
			}
			LogUtils.e("wq", "返回结果值：resule" + resule + "  ");
			doResult(resule);
			break;
			// 获取验证码
		case HttpModeBase.ID_REGISTERCODE:

			String resule_code = (String) msg.obj;
			if (resule_code.startsWith("\ufeff")) {
				resule_code = resule_code.substring(1);
			}
			LogUtils.e("获取验证码", "返回结果值：resule" + resule_code + "  ");

			JSONObject obj_code = null;
			try {
				obj_code = new JSONObject(resule_code);

				int status = obj_code.getInt("status");
				String result_str = obj_code.getString("result");
				// The code is stored only when status is 1 and result is non-empty; any other
				// reply shows the server message and ends the countdown.
				if (status == 1 && !TextUtils.isEmpty(result_str)) {
					JSONObject json_result = new JSONObject(result_str);
					String code = json_result.getString("sms_code");
					result_code_str = code;
					System.out.println("result_code_str=" + result_code_str);
				} else {
					String message = obj_code.getString("message");
					ToastFactory.getToast(mContext, message).show();
					// GET_YANZMA zeroes countdownSeconds, so the countdown thread leaves its loop
					// at its next check and the button becomes usable again.
					mHandler.sendEmptyMessage(GET_YANZMA);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastFactory.getToast(mContext, "获取验证码出错，请重试").show();
				mHandler.sendEmptyMessage(GET_YANZMA);
			}

			break;
		case GET_YANZMA:
			// Setting this to zero also stops the background loop in onClick, because that loop
			// runs only while the value is above zero.
			countdownSeconds = 0;
			minshi_register_code_tvBtn.setText("重获验证码");
			minshi_register_code_tvBtn.setEnabled(true);
			minshi_register_code_tvBtn.setSelected(true);
			break;

		case RE_GET_YANZMA:
			// For example, at countdownSeconds 45 the button reads "重获验证码(45)" and stays disabled.
			minshi_register_code_tvBtn.setText("重获验证码(" + countdownSeconds + ")");
			minshi_register_code_tvBtn.setSelected(false);
			minshi_register_code_tvBtn.setEnabled(false);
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
		setContentView(R.layout.minshi_register);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitle();
		initMainView();
		// Creates a 60-second timer with one-second ticks.
		time = new TimeCount(60000, 1000);

	}

	private void initTitle() {
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);

		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);

		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("注册");

		title_left_ly.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	private void initMainView() {
		register_phone = (EditText) findViewById(R.id.minshi_register_phone);

		register_psd = (EditText) findViewById(R.id.minshi_register_psw);
		register_confirm_psd = (EditText) findViewById(R.id.minshi_register_re_psw);
		minshi_register_code = (EditText) findViewById(R.id.minshi_register_code);
		minshi_register_email = (EditText) findViewById(R.id.minshi_register_email);
		minshi_register_Invitation = (EditText) findViewById(R.id.minshi_register_Invitation);

		minshi_register_code_tvBtn = (TextView) findViewById(R.id.minshi_register_code_tvBtn);
		minshi_register_code_tvBtn.setSelected(true);
		minshi_register_tvBtn = (TextView) findViewById(R.id.minshi_register_tvBtn);
		minshi_register_tvBtn.setSelected(true);
		minshi_register_tvBtn.setOnClickListener(this);
		minshi_register_code_tvBtn.setOnClickListener(this);
		// On API levels above 10, StrictMode logs disk and network access on this thread and
		// leaked SQLite or closable objects, without crashing.
		if (android.os.Build.VERSION.SDK_INT > 10) {

			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().build());

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		/*
		 * 注册用户信息
		 */
		case R.id.minshi_register_tvBtn:// 注册获取验证码的手机号 tel
			// The checks below run in order, and the first one that fails shows a toast and stops
			// the registration.
			pwd = register_psd.getText().toString().trim();
			re_pwd = register_confirm_psd.getText().toString().trim();
			email = minshi_register_email.getText().toString().trim();
			inviteCode = minshi_register_Invitation.getText().toString().trim();
			String code = minshi_register_code.getText().toString().trim();
			// The code must be at least six characters long.
			if(code.equals("") || code.length()<6){
				ToastFactory.getToast(this, "请输入正确的验证码").show();
			}else if(StringUtils.isEmpty(tel)||tel.length()!=11||!StringUtils.isPhoneNumber(tel)){
				String toastString = "手机号码不正确";
				ToastFactory.getToast(this, toastString).show();
			}else if(TextUtils.isEmpty(pwd)||pwd.length()<6 ||!StringUtils.isPasswordType(pwd)){
				String toastString = "密码长度6~16位，数字、字母至少包含两种";
				ToastFactory.getToast(this, toastString).show();
			} else if(!pwd.equals(re_pwd)){
				String toastString = "确认密码与新密码要保持一致！";
				
				ToastFactory.getToast(this, toastString).show();
			} else if (countdownSeconds >= 60 ){
				ToastFactory.getToast(mContext, "验证码已过期,请重新获取").show();	
			}else if(!code.equals(result_code_str)){
				ToastFactory.getToast(mContext, "验证码错误,请重新输入").show();
			}else{
				user_register_set(tel, pwd, email, inviteCode, groupid);
			}
			break;

		case R.id.minshi_register_code_tvBtn:

			tel = register_phone.getText().toString().trim();
			if (StringUtils.isEmpty(tel) || tel.length() != 11 || !StringUtils.isPhoneNumber(tel)) {
				ToastFactory.getToast(mContext, "请输入正确手机号!")
						.show();
				return;
			}
			// 验证码计数
			countdownSeconds = 60;

			// Each pass posts RE_GET_YANZMA, sleeps one second and decrements, so about 60 passes
			// run unless the handler zeroes the count first. The inner test repeats the check
			// because the handler thread can change the value meanwhile.
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (countdownSeconds > 0) {
						mHandler.sendEmptyMessage(RE_GET_YANZMA);

						if (countdownSeconds > 0) {
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							countdownSeconds--;
						}
					}
					mHandler.sendEmptyMessage(GET_YANZMA);

				}
			}).start();
			// Sent after the countdown starts; the reply returns to handleMessage as
			// ID_REGISTERCODE.
			sms_code_get(tel, type, groupid);

			break;

		default:
			break;
		}

	}

	/**
	 * 注册接口
	 */
	private void user_register_set(String tel, String pwd, String email,
			String inviteCode, int groupid) {

		// The reply comes back as ID_REGISTER and is handed to doResult after the byte-order-mark
		// strip.
		mHttpModeBase.doPost(HttpModeBase.ID_REGISTER,
				"https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.user_register_set(tel, pwd, email, inviteCode,
						groupid));

	}

	/**
	 * Stays null until a code reply with status 1 arrives.
	 */
	private String result_code_str;
	private TimeCount time;

	/**
	 * 获得验证码倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			minshi_register_code_tvBtn.setText("重获验证码");
			minshi_register_code_tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					14);
			minshi_register_code_tvBtn.setClickable(true);
			minshi_register_code_tvBtn.setSelected(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			minshi_register_code_tvBtn.setSelected(false);
			minshi_register_code_tvBtn.setClickable(false);
			minshi_register_code_tvBtn.setText(millisUntilFinished / 1000 + "秒可重发");
			minshi_register_code_tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					14);
		}
	}

	/**
	 * Read and written by both the UI thread and the countdown thread.
	 */
	private int countdownSeconds = 60;

	/**
	 * 验证码接口
	 */
	private void sms_code_get(String tel, int type, int groupid) {

		mHttpModeBase.doPost(HttpModeBase.ID_REGISTERCODE,
				"https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.sms_code_get(tel, type, groupid));
	}

	/*
	 * 状态：1（注册成功），保存登录信息并进入主界面；否则提示message
	 */
	private void doResult(String resule) {
		// An empty reply is ignored, and a JSON parse failure is only printed, so the user sees no
		// message in either case.
		if (!TextUtils.isEmpty(resule)) {
			try {
				JSONObject obj = new JSONObject(resule);
				int status = obj.getInt("status");
				if (status == 1) {
					ToastFactory.getToast(mContext, "注册成功").show();
					String contents = obj.getString("result");
					System.out.println("加载登录信息===========result:" + contents);
					// The same result string is saved as both login info and user info, followed
					// by the logged-in flags, the first-use mark, and the phone number and
					// password.
					SharedPreferencesUtil.writeUserLoginInfo(mContext, contents);// 保存登录账号协助信息
					SharedPreferencesUtil.writeUserInfo(mContext, contents);
					SharedPreferencesUtil.writeIsUseOUT(mContext, false);
					SharedPreferencesUtil.writeLoginState(mContext, true);// 登录状态-true
					SharedPreferencesUtil.writeIsFirstUse(mContext);
					SharedPreferencesUtil.writeMobile(mContext, tel, pwd);
					
					Intent intent = new Intent(this,EcmobileMainActivity.class);
					startActivity(intent);
					// Finishing the activity removes it from the back stack, so pressing back from
					// the main screen does not return to registration.
					finish();
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				} else{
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

	}
	public void CloseKeyBoard(){
		// Clearing focus and hiding the keyboard through the phone field's window token dismisses
		// the soft keyboard.
		register_phone.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register_phone.getWindowToken(), 0);   
	}
	/*
	 * 隐藏手机号码中间的四位数字
	 * @param String  phoneNum 手机号码
	 * @return String 
	 */
	public String getPhone(String phoneNum){
		String start=phoneNum.substring(0, 3);
		String end=phoneNum.substring(7,11);
		return start+"****"+end;
	}
	

}
