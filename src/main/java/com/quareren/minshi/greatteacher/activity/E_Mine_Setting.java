/*
 * Settings screen that routes each row tap to a sub-screen, a cache-clear prompt, an update check
 * or a logout. onCreate sets the layout, then initTitle and initMainView look up the views and
 * register the activity itself as their click listener, so every tap arrives in the single onClick
 * switch. Network replies come back through handleMessage, which hands a login reply to doResult.
 * doResult reads the phone and password fields stored by the last login click and saves them with
 * the session flags through SharedPreferencesUtil. Logout goes through a confirm dialog that
 * clears the login state and opens the login screen.
 */
package com.quareren.minshi.greatteacher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.MINSHI_LOGIN;
import com.quareren.minshi.greatteacher.utils.DataCleanManager;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.view.ConfirmAlerDialog;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E_Mine_Setting extends BaseActivity implements View.OnClickListener {

	private LinearLayout title_left_ly;
	private ImageButton title_left;
	private LinearLayout title_right_ly;
	private ImageButton title_right;
	private TextView title_content;

	private EditText minshi_login_phone;   //手机或用户名输入框
	private EditText minshi_login_psd;   //密码输入框
	private TextView minshi_login_tvBtn;   //登录按钮
	private TextView forget_psw;   //忘记密码按钮
	private TextView _tvBtn;

	private TextView minshi_register_tvBtn;   //注册
	private int groupid = 3;
	/**
	 * Set from the trimmed input on each login click and read back by doResult, which saves them
	 * after a successful login; both stay null until the first login click.
	 */
	private String phone;
	private String password;

	private List<MINSHI_LOGIN> minshi_login_list = new ArrayList<MINSHI_LOGIN>();

	private RelativeLayout d_mine_setting_chancephone_rt;   //更换手机号码
	private RelativeLayout d_mine_info_attestation_chacepsw_rt;   //修改密码
	private RelativeLayout d_mine_setting_customsgsnotic_rt;   //自定义短信提醒
	private RelativeLayout d_mine_setting_onlinemoder_rt;   //隐身模式
	private RelativeLayout d_mine_setting_optimizecaching_rt;   //优化缓存
	private RelativeLayout d_mine_setting_feedback_rt;           //意见反馈
	private RelativeLayout d_mine_setting_checkupdate_rt;   //检查更新
	private RelativeLayout d_mine_setting_aboutus_rt;   //关于我们
	private RelativeLayout d_mine_setting_exitout_rt;   //退出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initTitle and initMainView, because their findViewById
		// lookups search the layout that was just set.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.e_mine_settting);
		initTitle();
		initMainView();
	}

	/**
	 * The listener is set on title_left_ly rather than on the inner ImageButton, so onClick
	 * matches R.id.title_left_ly for the back action.
	 */
	private void initTitle() {
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);

		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("设置");
	}

	/**
	 * A row added to the layout needs both a lookup with setOnClickListener here and a case in
	 * onClick; a row that has only one of the two does nothing when tapped.
	 */
	private void initMainView() {
		d_mine_setting_chancephone_rt = (RelativeLayout) findViewById(R.id.d_mine_setting_chancephone_rt);
		d_mine_setting_chancephone_rt.setOnClickListener(this);
		d_mine_info_attestation_chacepsw_rt = (RelativeLayout) findViewById(R.id.d_mine_info_attestation_chacepsw_rt);
		d_mine_info_attestation_chacepsw_rt.setOnClickListener(this);
		d_mine_setting_customsgsnotic_rt = (RelativeLayout) findViewById(R.id.d_mine_setting_customsgsnotic_rt);
		d_mine_setting_customsgsnotic_rt.setOnClickListener(this);
		d_mine_setting_feedback_rt=(RelativeLayout) findViewById(R.id.d_mine_setting_feedback_rt);
		d_mine_setting_feedback_rt.setOnClickListener(this);
		d_mine_setting_onlinemoder_rt = (RelativeLayout) findViewById(R.id.d_mine_setting_onlinemoder_rt);
		d_mine_setting_onlinemoder_rt.setOnClickListener(this);
		d_mine_setting_optimizecaching_rt = (RelativeLayout) findViewById(R.id.d_mine_setting_optimizecaching_rt);
		d_mine_setting_optimizecaching_rt.setOnClickListener(this);
		d_mine_setting_checkupdate_rt = (RelativeLayout) findViewById(R.id.d_mine_setting_checkupdate_rt);
		d_mine_setting_checkupdate_rt.setOnClickListener(this);
		d_mine_setting_aboutus_rt = (RelativeLayout) findViewById(R.id.d_mine_setting_aboutus_rt);
		d_mine_setting_aboutus_rt.setOnClickListener(this);
		d_mine_setting_exitout_rt = (RelativeLayout) findViewById(R.id.d_mine_setting_exitout_rt);
		d_mine_setting_exitout_rt.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String result = "";
		switch (msg.what) {
			case HttpModeBase.ID_LOGIN:
				result = (String) msg.obj;
				// A leading U+FEFF byte-order mark would make the JSONObject parse in doResult
				// fail, so a reply that starts with it keeps only the text from the opening brace
				// onward.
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

	/**
	 * Builds the body with ApiInterface.user_login_get and posts it under HttpModeBase.ID_LOGIN,
	 * the id handleMessage switches on, so the reply reaches doResult.
	 */
	private void user_login_get(String userPhone, String userPassword, int groupid, String DriverID) {
		String Url = "https://server.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
		JSONObject Params = ApiInterface.user_login_get(userPhone, userPassword, groupid, DriverID); //请求的参数字符串
		mHttpModeBase.doPost(HttpModeBase.ID_LOGIN, Url, Params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.minshi_login_tvBtn:  //登录
				// Both values are trimmed, so input of only spaces counts as empty; the name is
				// checked first, so when both are empty only the name toast shows.
				phone = minshi_login_phone.getText().toString().trim();
				password = minshi_login_psd.getText().toString().trim();
				if (phone.equals("")) {
					Toast.makeText(this, "用户名不能为空", 2 * 1000).show();
				} else if (password.equals("")) {
					Toast.makeText(this, "密码不能为空", 2 * 1000).show();
				}
				break;
			case R.id.title_left_ly:
				this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.d_mine_setting_chancephone_rt:   //更换手机号码
				// Inside this case the local Intent named phone hides the String field of the same
				// name.
				Intent phone = new Intent(this, Minshi_Chance_Phone.class);
				startActivityForResult(phone, 256);
				break;
			case R.id.d_mine_info_attestation_chacepsw_rt:  //修改密码
				Intent forget = new Intent(this, Minshi_Chance_Password.class);
				startActivityForResult(forget, 256);
				break;
			case R.id.d_mine_setting_customsgsnotic_rt:   //自定义短信提醒
				Intent custom = new Intent(this, E_Mine_Setting_Custom_SMS_Setting.class);
				startActivityForResult(custom, 256);
				break;
			case R.id.d_mine_setting_onlinemoder_rt:  //隐身模式
				Intent hide = new Intent(this, E_Mine_Setting_Hide.class);
				startActivityForResult(hide, 256);
				break;
			case R.id.d_mine_setting_optimizecaching_rt:  //清除缓存
				clearCache();
				break;
			case R.id.d_mine_setting_feedback_rt:
				Intent feedback = new Intent(this, E_Mine_Setting_Feedback.class);
				startActivityForResult(feedback, 256);
				break;
			case R.id.d_mine_setting_aboutus_rt:  //关于我们
				Intent aboutus = new Intent(this, E_Mine_Setting_AboutUs.class);
				startActivityForResult(aboutus, 256);
				break;
			case R.id.d_mine_setting_checkupdate_rt: //检查更新
				UmengUpdateAgent.setDefault();
				// 不自动弹窗，结果由下面的监听处理
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.forceUpdate(mContext);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int statusCode, UpdateResponse updateResponse) {
						// Status 0 with a non-null response opens showUpdateDialog; any other
						// status code, or a null response, shows the up-to-date toast.
						if (statusCode == 0 && updateResponse != null) { // 有更新
							showUpdateDialog(updateResponse);
						} else {  //已是最新版本
							Toast.makeText(mContext, "已经是最新版本了！", Toast.LENGTH_LONG).show();
						}
					}
				});
				break;
			case R.id.d_mine_setting_exitout_rt:   //退出
				// Logout is offered only when the stored login state is true; otherwise a toast
				// asks the user to log in first.
				if (!SharedPreferencesUtil.readLoginState(mContext)) {
					ToastFactory.getToast(mContext, "您还未登录，请先登录").show();
				} else {
					creatConfirmDialog(mContext, "温馨提示", null, "您确定要退出吗？");
				}
				break;
			case R.id.minshi_register_tvBtn:
				Intent regist = new Intent(this, MinShi_RegisterActivity.class);
				startActivityForResult(regist, 256);
				break;
			default:
				break;
		}
	}

	/**
	 * Status 1 stores the result string as user info, clears the logged-out flag, sets the login
	 * state, records first use and saves the phone and password from the last login click, then
	 * closes the screen. Any other status shows a failure toast. An empty string does nothing, and
	 * malformed JSON or a missing status key is only printed.
	 */
	private void doResult(String JsonResule) {
		if (!TextUtils.isEmpty(JsonResule)) {
			try {
				JSONObject json = new JSONObject(JsonResule);
				final int status = json.getInt("status");
				if (status == 1) {
					String result = json.getString("result");
					System.out.println("加载登录信息===========result:" + result);
					SharedPreferencesUtil.writeUserInfo(mContext, result);
					SharedPreferencesUtil.writeIsUseOUT(mContext, false);
					SharedPreferencesUtil.writeLoginState(mContext, true);
					SharedPreferencesUtil.writeIsFirstUse(mContext);
					SharedPreferencesUtil.writeMobile(mContext, phone, password);
					ToastFactory.getToast(mContext, "登录成功").show();
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					ToastFactory.getToast(mContext, "对不起，登录失败，请重试！").show();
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
			case 0x200:
				if (data != null) {
					String phone = data.getStringExtra("cellphone");
					String password = data.getStringExtra("password");
					minshi_login_phone.setText(phone);
					minshi_login_psd.setText(password);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * @功能描述 : 配置分享平台参数
	 */
	private void configPlatforms() {
		// 添加QQ、QZone平台
		addQQQZonePlatform();

		// 添加微信平台
		addWXPlatform();

	}

	private void addWXPlatform() {

	}

	private void addQQQZonePlatform() {

	}

	/**
	 * @功能描述 : 关闭键盘事件
	 */
	public void CloseKeyBoard() {
		minshi_login_psd.clearFocus();
		// hideSoftInputFromWindow uses the password field's window token to pick the window whose
		// keyboard is hidden; flag 0 adds no extra hide conditions.
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				minshi_login_psd.getWindowToken(), 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * @功能描述 : 退出方法
	 */
	private void exitApp() {
		// The negative button carries the confirm label: it clears the login state, sets the
		// logged-out flag and finishes with result code 0x207 plus a result extra for the caller.
		// The positive button only closes the dialog.
		AlertDialog.Builder exit = new AlertDialog.Builder(mContext);
		exit.setTitle("提醒");
		exit.setMessage("你确定要退出吗？");// 内容
		exit.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		exit.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				SharedPreferencesUtil.writeLoginState(mContext, false);
				SharedPreferencesUtil.writeIsUseOUT(mContext, true);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("result", "退出成功");
				i.putExtras(b);
				setResult(0x207, i);
				E_Mine_Setting.this.finish();
			}
		});
		exit.show();// 显示
	}

	protected void restartApplication() {
		// The package's own launch intent is started with FLAG_ACTIVITY_CLEAR_TOP, so if that
		// activity is already in the task, the activities above it are finished and it comes to
		// the front.
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void clearCache() {
		// Only the positive button calls DataCleanManager.cleanExternalCache; no toast or refresh
		// follows it.
		AlertDialog.Builder clear = new AlertDialog.Builder(this);
		clear.setTitle("提醒");
		clear.setMessage("确定要清除所有缓存数据吗？");// 内容
		clear.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		clear.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DataCleanManager.cleanExternalCache(mContext);
			}
		});
		clear.show();
	}

	private void showUpdateDialog(final UpdateResponse updateResponse) {
		// The message combines the version and update log from the response. The upgrade button
		// (negative) installs the file when downloadedFile returns one and otherwise starts the
		// download. The neutral button passes this response to ignoreUpdate, and the positive
		// button has no listener, so it only closes the dialog.
		AlertDialog.Builder updateAlertDialog = new AlertDialog.Builder(mContext);
		updateAlertDialog.setIcon(R.drawable.minshi_logo);
		updateAlertDialog.setTitle("版本更新提示");
		String showMessage = "最新版本：" + updateResponse.version + "\n更新日志：" + "\n" + updateResponse.updateLog;
		updateAlertDialog.setMessage(showMessage);
		updateAlertDialog.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File file = UmengUpdateAgent.downloadedFile(mContext, updateResponse);
				if (file == null) {
					UmengUpdateAgent.startDownload(mContext, updateResponse);
				} else {
					UmengUpdateAgent.startInstall(mContext, file);
				}
			}
		});
		updateAlertDialog.setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				UmengUpdateAgent.ignoreUpdate(mContext, updateResponse);
			}
		});
		updateAlertDialog.setPositiveButton("取消", null);
		updateAlertDialog.show();
	}


	private void creatConfirmDialog(Context context, String title, String titleHint, String message) {
		// The dialog is shown before its listener is set, and a touch outside it closes it.
		// Confirm dismisses it if it is still showing, writes the logged-out state, opens
		// MinShi_LoginActivity with isFisrtLogin set to 1 and finishes this screen so that it
		// leaves the back stack.
		final ConfirmAlerDialog confirmDialog;
		confirmDialog = new ConfirmAlerDialog(context, title, titleHint, message);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);  //点击外边是否可消除（false不可消除，true可消除）
		confirmDialog.setClicklistener(new ConfirmAlerDialog.ClickListenerInterface() {

			public void doConfirm() {
				if (confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}
				SharedPreferencesUtil.writeLoginState(mContext, false);
				SharedPreferencesUtil.writeIsUseOUT(mContext, true);
				Intent i = new Intent(E_Mine_Setting.this, MinShi_LoginActivity.class);
				i.putExtra("isFisrtLogin", 1);
				startActivity(i);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}

			public void doCancel() {
				if (confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}
			}
		});
	}
}
