/*
 * Runs the login screen. It fills the phone and password fields from the last saved pair, checks
 * the typed values and posts them through mHttpModeBase under HttpModeBase.ID_LOGIN. The reply
 * comes back through handleMessage to doResult, which parses the JSON and, on success, saves the
 * session through SharedPreferencesUtil and closes the screen. The isFisrtLogin extra sets how the
 * back key and title button behave. The register and forget screens can send credentials back with
 * result code 512 to refill the fields.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.MINSHI_LOGIN;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明师教育登录界面
 */
public class MinShi_LoginActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton title_left;
	private LinearLayout title_left_ly;
	private LinearLayout title_right_ly;
	private ImageButton title_right;
	private TextView title_content;
	private TextView _tvBtn, minshi_login_tvBtn, minshi_register_tvBtn, minshi_forgest_psw_tvBtn,
			minshi_message_login_tvBtn;
	private EditText minshi_login_phone, minshi_login_psd;
	private TextView forget_psw;
	private String phone, password;
	/**
	 * Fixed at 3 and passed unchanged as the group argument of every login request.
	 */
	private int groupid = 3;
	/**
	 * Forwarded as the last argument of the login request.
	 */
	private String device_ID;

	// 0:显示左侧返回按钮，返回键直接关闭；1:首次登录，登录成功后进入主界面，返回键两次退出程序
	private int isFisrtLogin = 0;
	
	/**
	 * Time of the last back press in first-login mode. Starting at 0 makes the first press always
	 * show the prompt, since the current time minus 0 is far above 2000.
	 */
	private long exitTime = 0;

	/**
	 * Receives replies from mHttpModeBase keyed by msg.what. Only ID_LOGIN is handled, and its obj
	 * is cast to the response String.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case HttpModeBase.ID_LOGIN:

				String result = (String) msg.obj;
				// Strips a leading byte order mark, because JSONObject cannot parse text that does
				// not start with the JSON itself.
				if (result.startsWith("\ufeff")) {
					result = result.substring(1);
				}
				LogUtils.e("wq", "返回结果值：resule" + result + "  ");
				doResult(result);
				break;
			default:
				break;
		}
		return false;

	}
	
	private List<MINSHI_LOGIN> minshi_login_list = new ArrayList<MINSHI_LOGIN>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minshi_login);
		// Defaults to 0 when the extra is absent, so a plain launch lets back simply close this
		// screen.
		isFisrtLogin = getIntent().getIntExtra("isFisrtLogin", 0);
		initTitle();
		initMainView();
		// Must run after initMainView, because it writes into the EditText fields found there.
		initpass();// 得到账号、密码
	}

	private void initTitle() {
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		if (isFisrtLogin == 0) {
			title_left.setVisibility(View.VISIBLE);
		}
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("登录");
	}
	
	/**
	 * 初始化控件
	 */
	private void initMainView() {
		minshi_login_phone = (EditText) findViewById(R.id.minshi_login_phone);
		minshi_login_psd = (EditText) findViewById(R.id.minshi_login_psd);
		forget_psw = (TextView) findViewById(R.id.forget_psw);
		forget_psw.setOnClickListener(this);
		minshi_login_tvBtn = (TextView) findViewById(R.id.minshi_login_tvBtn);
		minshi_login_tvBtn.setSelected(true);
		minshi_login_tvBtn.setOnClickListener(this);
		minshi_register_tvBtn = (TextView) findViewById(R.id.minshi_register_tvBtn);
		minshi_register_tvBtn.setOnClickListener(this);
		minshi_forgest_psw_tvBtn = (TextView) findViewById(R.id.minshi_forgest_psw_tvBtn);
		minshi_forgest_psw_tvBtn.setOnClickListener(this);
		minshi_message_login_tvBtn = (TextView) findViewById(R.id.minshi_message_login_tvBtn);
		minshi_message_login_tvBtn.setOnClickListener(this);
		configPlatforms();

	}

	private void initpass() {
		// Index 0 is the phone and index 1 is the password. writeMobile stores them in doResult
		// after a successful login, so the fields show the last accepted credentials.
		phone = SharedPreferencesUtil.readMobile(mContext)[0];
		password = SharedPreferencesUtil.readMobile(mContext)[1];
		minshi_login_phone.setText(phone);
		minshi_login_psd.setText(password);

	}

	/**
	 * 登录接口
	 */
	private void user_login_get(String userPhone, String userPassword, int groupid, String DriverID) {
		// Tagging the post with ID_LOGIN is what routes the reply to handleMessage. ApiInterface
		// builds the request body.
		mHttpModeBase.doPost(HttpModeBase.ID_LOGIN, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.user_login_get(userPhone, userPassword, groupid, DriverID));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.minshi_login_tvBtn:
			// The trimmed values are kept in the phone and password fields, so doResult saves
			// exactly the pair that was sent.
			phone = minshi_login_phone.getText().toString().trim();
			password = minshi_login_psd.getText().toString().trim();

			// The phone is checked first, so each tap shows at most one toast and sends no request
			// unless both fields are non-empty.
			if (phone.equals("")) {
				Toast.makeText(MinShi_LoginActivity.this, "用户名不能为空", 2000).show();
			} else if (password.equals("")) {       
				Toast.makeText(MinShi_LoginActivity.this, "密码不能为空", 2000).show();
			} else {
				user_login_get(phone, password, groupid, device_ID);
			}

			break;
		case R.id.title_left_ly:

			if (isFisrtLogin == 0) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}

			break;
		case R.id.minshi_register_tvBtn:

			Intent regist = new Intent(
					MinShi_LoginActivity.this,
					MinShi_RegisterActivity.class);
			// Request code 256 is shared with both forget-screen launches. onActivityResult
			// switches on resultCode only, so any of these screens can refill the fields.
			startActivityForResult(regist, 256);

			break;

		case R.id.minshi_message_login_tvBtn:
			// The message-login button opens the same screen as the forget-password button.
			Intent msg = new Intent(MinShi_LoginActivity.this,Minshi_ForgetActivity.class);
			startActivityForResult(msg, 256);
			break;

		case R.id.minshi_forgest_psw_tvBtn:

			Intent forget = new Intent(MinShi_LoginActivity.this,Minshi_ForgetActivity.class);
			startActivityForResult(forget, 256);
			break;

		default:
			break;
		}

	}

	/*
	 * 处理登录返回结果
	 * 状态：1（登录成功），保存登录信息；否则提示message
	 */

	private void doResult(String JsonResule) {
		// A null or empty reply is ignored. A parse failure is only logged, so the user sees no
		// toast in either case.
		if (!TextUtils.isEmpty(JsonResule)) {
			try {
				JSONObject json = new JSONObject(JsonResule);
				// getInt throws when status is missing, which lands in the catch. optString gives
				// an empty message instead of throwing.
				int status = json.getInt("status");
				String message = json.optString("message");
				// Example: {"status":1,"result":"..."} saves the result text as both login and
				// user info, marks the user logged in and stores the typed pair. Any other status
				// toasts the server message.
				if (status == 1) {
					String contents = json.getString("result");
					System.out.println("加载登录信息===========result:" + contents);
					SharedPreferencesUtil.writeUserLoginInfo(mContext, contents);// 保存登录账号协助信息
					SharedPreferencesUtil.writeUserInfo(mContext, contents);
					SharedPreferencesUtil.writeIsUseOUT(mContext, false);
					SharedPreferencesUtil.writeLoginState(mContext, true);// 登录状态-true
					SharedPreferencesUtil.writeIsFirstUse(mContext);
					SharedPreferencesUtil.writeMobile(mContext, phone, password);
					ToastFactory.getToast(mContext, "登录成功").show();
					// Only first-login mode opens the main screen. Otherwise finish returns to
					// whichever screen started this one.
					if(isFisrtLogin==1){
						Intent intent = new Intent(this, EcmobileMainActivity.class);
						startActivity(intent);
					}
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					ToastFactory.getToast(mContext, message).show();
				}

			} catch (JSONException e) {
				System.err.println("error:" + e.getMessage());
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		
		// Register or reset sends back the cellphone and password extras. A null Intent leaves the
		// fields as they were.
		case 512:// 注册/重置密码
			if (data != null) {
				String phone_str = data.getStringExtra("cellphone");
				String password_str = data.getStringExtra("password");
				minshi_login_phone.setText(phone_str);
				minshi_login_psd.setText(password_str);
			}
			break;
		default:
			break;
		}

	}
	private void configPlatforms() {
		addQQQZonePlatform();
		addWXPlatform();
	}
	private void addWXPlatform() {

	}
	private void addQQQZonePlatform() {

	}
	/**
	 * Clears focus from the password field and hides the keyboard using that field's window token.
	 */
	public void CloseKeyBoard(){
		minshi_login_psd.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(minshi_login_psd.getWindowToken(), 0);   
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}



	/*
	 * 物理返回键
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mode 0 closes with the same slide as the title button. In first-login mode two presses
		// within 2000 ms exit. For example, a press at 10000 with exitTime 0 toasts and sets
		// exitTime to 10000, and a press at 11500 (a gap of 1500) exits. Returning true consumes
		// the key in both modes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isFisrtLogin == 0) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {

				if ((System.currentTimeMillis() - exitTime) > 2000) {

					ToastFactory.getToast(mContext, "再按一次退出程序").show();

					exitTime = System.currentTimeMillis();
				} else {

					System.exit(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
