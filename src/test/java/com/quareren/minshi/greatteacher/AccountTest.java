/*
 * Robolectric tests that drive the account screens through their widgets: registering, logging in,
 * profile errors, forgotten password, changing the password, changing the phone and logging out.
 * Each test sets up users on the inherited `server`, presses buttons with the click and type
 * helpers, waits with idleUntil, then checks the latest toast, the server's user records and the
 * saved preferences. A screen opened by a click is rebuilt from the intent the previous screen
 * asked to start, because Robolectric only records that request. Verification codes are read from
 * AccountActions.lastCode for the number they were sent to.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.activity.E_Mine_Setting;
import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;
import com.quareren.minshi.greatteacher.activity.MinShi_LoginActivity;
import com.quareren.minshi.greatteacher.activity.MinShi_RegisterActivity;
import com.quareren.minshi.greatteacher.activity.Minshi_Chance_Password;
import com.quareren.minshi.greatteacher.activity.Minshi_Chance_Phone;
import com.quareren.minshi.greatteacher.activity.Minshi_ForgetActivity;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountActions;

/** Issue 4: register, log in, forgot password, change password, change phone, log out. */
public class AccountTest extends AppTestBase {
	/**
	 * PWD mixes letters and digits, so it passes the password rule that registerChecks trips with
	 * "123456".
	 */
	private static final String TEL = "13800001111";
	private static final String PWD = "abc123";

	/**
	 * The code is requested for TEL and then the phone field is edited. The test expects the
	 * number that received the code to be registered, with TEL's password stored, its user id
	 * saved as logged in, and the main screen started.
	 */
	@Test
	public void registerFromLoginOpensMain() throws Exception {
		MinShi_LoginActivity login = loginFromMineTab(startMain());
		MinShi_RegisterActivity reg = open(login, R.id.minshi_register_tvBtn, MinShi_RegisterActivity.class);
		type(reg, R.id.minshi_register_phone, TEL);
		String code = requestCode(reg, R.id.minshi_register_code_tvBtn, TEL);
		type(reg, R.id.minshi_register_phone, "13800007777");// the number that got the code is registered
		type(reg, R.id.minshi_register_code, code);
		type(reg, R.id.minshi_register_psw, PWD);
		type(reg, R.id.minshi_register_re_psw, PWD);
		click(reg, R.id.minshi_register_tvBtn);
		assertTrue(idleUntil(reg::isFinishing));
		// userByTel gives null for a number with no account.
		assertEquals(null, server.userByTel("13800007777"));
		assertEquals(PWD, server.userByTel(TEL).getString("pwd"));
		assertStarted(reg, EcmobileMainActivity.class);
		assertEquals(server.userByTel(TEL).getInt("id"), LoginUtils.getUserInfo(reg).getId());
	}

	/**
	 * Checks the rejections in order. An empty or short number is refused at once, without
	 * waiting, while an already registered number is refused only after the server answers, hence
	 * idleUntil. A mismatched confirmation, a wrong code and a digits-only password each show
	 * their toast, and none of them creates the user.
	 */
	@Test
	public void registerChecks() throws Exception {
		server.addUser("13800002222", PWD);
		MinShi_RegisterActivity reg = Robolectric.buildActivity(MinShi_RegisterActivity.class).setup().get();
		click(reg, R.id.minshi_register_code_tvBtn);
		assertEquals("请输入正确手机号!", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.minshi_register_phone, "1380000");
		click(reg, R.id.minshi_register_code_tvBtn);
		assertEquals("请输入正确手机号!", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.minshi_register_phone, "13800002222");
		click(reg, R.id.minshi_register_code_tvBtn);
		assertTrue(idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));

		type(reg, R.id.minshi_register_phone, TEL);
		String code = requestCode(reg, R.id.minshi_register_code_tvBtn, TEL);
		type(reg, R.id.minshi_register_code, code);
		type(reg, R.id.minshi_register_psw, PWD);
		type(reg, R.id.minshi_register_re_psw, "abc124");
		click(reg, R.id.minshi_register_tvBtn);
		assertEquals("确认密码与新密码要保持一致！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.minshi_register_re_psw, PWD);
		// Picks a six-digit code that is sure to differ from the real one.
		type(reg, R.id.minshi_register_code, code.equals("000000") ? "000001" : "000000");
		click(reg, R.id.minshi_register_tvBtn);
		assertEquals("验证码错误,请重新输入", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.minshi_register_code, code);
		type(reg, R.id.minshi_register_psw, "123456");
		type(reg, R.id.minshi_register_re_psw, "123456");
		click(reg, R.id.minshi_register_tvBtn);
		assertEquals("密码长度6~16位，数字、字母至少包含两种", ShadowToast.getTextOfLatestToast());
		// Lets any pending request finish before checking that no account was made.
		settle();
		assertEquals(null, server.userByTel(TEL));
	}

	/**
	 * An empty username is refused before any request. A wrong password leaves the login state
	 * false. The right one finishes the login screen, saves the user id and, once main gets the
	 * result, shows the masked phone on the Mine tab.
	 */
	@Test
	public void loginFromMineTab_wrongPasswordThenRight() throws Exception {
		int uid = server.addUser(TEL, PWD).getInt("id");
		EcmobileMainActivity main = startMain();
		MinShi_LoginActivity login = loginFromMineTab(main);
		click(login, R.id.minshi_login_tvBtn);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.minshi_login_phone, TEL);
		type(login, R.id.minshi_login_psd, "abc999");
		click(login, R.id.minshi_login_tvBtn);
		assertTrue(idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(SharedPreferencesUtil.readLoginState(login));

		type(login, R.id.minshi_login_psd, PWD);
		click(login, R.id.minshi_login_tvBtn);
		assertTrue(idleUntil(login::isFinishing));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(uid, LoginUtils.getUserInfo(login).getId());
		// Delivers the login screen's result to main as RESULT_CANCELED, and main then shows the
		// profile.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null);
		TextView name = (TextView) main.findViewById(R.id.d_user_info_nickname);
		assertTrue(idleUntil(() -> name.getText().toString().contains("138****1111")));
	}

	/**
	 * loginAs saves a login whose user is then removed from the server, so the Mine tab's profile
	 * request fails and the server's message is shown as a toast.
	 */
	@Test
	public void mineTabShowsTheServersMessageWhenTheProfileFails() throws Exception {
		server.users.remove(loginAs(TEL, PWD));
		EcmobileMainActivity main = startMain();
		click(main, R.id.toolbar_tabfive_rl);
		assertTrue(idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * An unregistered number is refused. The code for TEL has to survive leaving the app. A
	 * correct reset finishes with result code 512, and the login screen given that result fills in
	 * the phone and logs in without any typing, using the new password.
	 */
	@Test
	public void forgotPasswordReturnsToLoginAndNewPasswordLogsIn() throws Exception {
		server.addUser(TEL, PWD);
		MinShi_LoginActivity login = loginFromMineTab(startMain());
		Minshi_ForgetActivity forget = open(login, R.id.minshi_forgest_psw_tvBtn, Minshi_ForgetActivity.class);
		type(forget, R.id.minshi_forget_phone, "13800009999");
		click(forget, R.id.minshi_forget_getcode_tvBtn);
		assertTrue(idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
		type(forget, R.id.minshi_forget_phone, TEL);
		String code = requestCode(forget, R.id.minshi_forget_getcode_tvBtn, TEL);
		// The code step must still be showing after the screen is stopped and restarted.
		leaveAndComeBack(forget); // to read the SMS: the code page stays
		type(forget, R.id.minshi_forget_code, code);
		type(forget, R.id.minshi_forget_pwd, "new456");
		type(forget, R.id.minshi_forget_re_pwd, "new456");
		click(forget, R.id.minshi_forget_sumbit_tvBtn);
		assertTrue(idleUntil(forget::isFinishing));
		assertEquals(512, shadowOf(forget).getResultCode());

		shadowOf(login).receiveResult(forget.getIntent(), 512, shadowOf(forget).getResultIntent());
		assertEquals(TEL, text(login, R.id.minshi_login_phone));
		click(login, R.id.minshi_login_tvBtn);
		assertTrue(idleUntil(login::isFinishing));
		assertEquals("new456", server.userByTel(TEL).getString("pwd"));
	}

	/**
	 * The masked phone is shown. Next without a code is refused, and the new-password step
	 * survives leaving the app. A mismatched confirmation is refused. After success the server
	 * holds the new password, the saved mobile is still TEL, and the new password logs in.
	 */
	@Test
	public void changePasswordFromSettings() throws Exception {
		loginAs(TEL, PWD);
		Minshi_Chance_Password chance = open(openSettings(), R.id.d_mine_info_attestation_chacepsw_rt,
				Minshi_Chance_Password.class);
		assertEquals("138****1111", text(chance, R.id.minshi_chance_psw_moblie_tv));
		click(chance, R.id.minshi_chancepsw_next_tvBtn);
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		String code = requestCode(chance, R.id.minshi_chancepsw_get_code, TEL);
		type(chance, R.id.minshi_chancepsw_code, code);
		click(chance, R.id.minshi_chancepsw_next_tvBtn);
		leaveAndComeBack(chance); // the new-password step stays
		type(chance, R.id.minshi_chancepsw_pwd_new_et, "new456");
		type(chance, R.id.minshi_chancepsw_pwd_sure_et, "new457");
		click(chance, R.id.minshi_chancepsw_sumbit_tvBtn);
		assertEquals("确认密码与新密码要保持一致！", ShadowToast.getTextOfLatestToast());
		type(chance, R.id.minshi_chancepsw_pwd_sure_et, "new456");
		click(chance, R.id.minshi_chancepsw_sumbit_tvBtn);
		assertTrue(idleUntil(chance::isFinishing));
		assertEquals("new456", server.userByTel(TEL).getString("pwd"));
		// the saved phone stays the phone, so the screen opens again on it
		assertEquals(TEL, SharedPreferencesUtil.readMobile(chance)[0]);
		Minshi_Chance_Password again = Robolectric.buildActivity(Minshi_Chance_Password.class).setup().get();
		assertEquals("138****1111", text(again, R.id.minshi_chance_psw_moblie_tv));
		assertLogsIn(TEL, "new456");
	}

	@Test
	public void changePhoneFromSettings() throws Exception {
		String newTel = "13900002222";
		loginAs(TEL, PWD);
		Minshi_Chance_Phone chance = open(openSettings(), R.id.d_mine_setting_chancephone_rt, Minshi_Chance_Phone.class);
		assertEquals("138****1111", text(chance, R.id.minshi_chancephone_et));
		String oldCode = requestCode(chance, R.id.minshi_chancephone_get_code, TEL);
		type(chance, R.id.minshi_chancephone_code, oldCode);
		click(chance, R.id.minshi_chancephone_next_tvBtn);
		assertEquals("", text(chance, R.id.minshi_chancephone_et));

		// step 2 checks the new number (with no code sent to it, the old one's code binds nothing)
		type(chance, R.id.minshi_chancephone_et, "1390000");
		// Even with a code filled in, a short number is refused on its format.
		type(chance, R.id.minshi_chancephone_code, oldCode);
		click(chance, R.id.minshi_chancephone_next_tvBtn);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		type(chance, R.id.minshi_chancephone_et, newTel);
		String code = requestCode(chance, R.id.minshi_chancephone_get_code, newTel);
		leaveAndComeBack(chance); // to read the SMS: the new-number step and its number stay
		assertEquals(newTel, text(chance, R.id.minshi_chancephone_et));
		// the number that got the code is bound, not one typed after it
		type(chance, R.id.minshi_chancephone_et, "13900003333");
		type(chance, R.id.minshi_chancephone_code, code);
		click(chance, R.id.minshi_chancephone_next_tvBtn);
		assertTrue(idleUntil(chance::isFinishing));
		assertEquals("手机更改成功", ShadowToast.getTextOfLatestToast());
		// Counts the requests the server recorded with this action; more than one bind would fail
		// here.
		assertEquals(1, countCalls("band_phone_set"));
		assertEquals(newTel, SharedPreferencesUtil.readMobile(chance)[0]);
		assertLogsIn(newTel, PWD);
	}

	/**
	 * Confirming the logout dialog clears the login state, finishes settings and starts the login
	 * screen. That screen refills the saved phone and password, and logging in again starts main.
	 */
	@Test
	public void logoutOpensLoginAndLoggingInAgainShowsMain() throws Exception {
		loginAs(TEL, PWD);
		E_Mine_Setting settings = openSettings();
		click(settings, R.id.d_mine_setting_exitout_rt);
		// The latest dialog shown is the logout confirmation opened by the click above.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm).performClick();
		assertFalse(SharedPreferencesUtil.readLoginState(settings));
		assertTrue(settings.isFinishing());
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(MinShi_LoginActivity.class.getName(), intent.getComponent().getClassName());
		MinShi_LoginActivity login = Robolectric.buildActivity(MinShi_LoginActivity.class, intent).setup().get();
		// the phone and password saved at log-in are filled in again
		assertEquals(TEL, text(login, R.id.minshi_login_phone));
		assertEquals(PWD, text(login, R.id.minshi_login_psd));
		click(login, R.id.minshi_login_tvBtn);
		assertTrue(idleUntil(login::isFinishing));
		assertStarted(login, EcmobileMainActivity.class);
	}

	/** The user switches to another app (the SMS app) and back. */
	private static void leaveAndComeBack(Activity screen) {
		// Runs pause, stop, restart, start and resume in lifecycle order without destroying the
		// activity, so the tests see whether a screen keeps its step and fields across it.
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(screen);
		in.callActivityOnStop(screen);
		in.callActivityOnRestart(screen);
		in.callActivityOnStart(screen);
		in.callActivityOnResume(screen);
	}

	private EcmobileMainActivity startMain() {
		// visible() attaches the window so that clicks and layout work. settle lets the startup
		// requests finish.
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().visible().get();
		settle();
		return main;
	}

	/** The Mine tab, when no one is logged in, opens the login screen. */
	private MinShi_LoginActivity loginFromMineTab(EcmobileMainActivity main) {
		click(main, R.id.toolbar_tabfive_rl);
		// Waits until main has asked to start a screen. getNextStartedActivity then takes that
		// request off the queue.
		assertTrue(idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MinShi_LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MinShi_LoginActivity.class, intent).setup().get();
	}

	/** Main screen, Mine tab (logged in), 设置. */
	private E_Mine_Setting openSettings() {
		EcmobileMainActivity main = startMain();
		click(main, R.id.toolbar_tabfive_rl);
		// The settings row exists only once the logged-in Mine tab is showing.
		assertTrue(idleUntil(() -> main.findViewById(R.id.d_mine_setting_rt) != null));
		return open(main, R.id.d_mine_setting_rt, E_Mine_Setting.class);
	}

	private void assertLogsIn(String tel, String pwd) {
		// A fresh login screen finishes only on a successful login, so a timeout here means the
		// credentials were refused.
		MinShi_LoginActivity login = Robolectric.buildActivity(MinShi_LoginActivity.class).setup().get();
		type(login, R.id.minshi_login_phone, tel);
		type(login, R.id.minshi_login_psd, pwd);
		click(login, R.id.minshi_login_tvBtn);
		assertTrue(idleUntil(login::isFinishing));
	}

	/** Clicks the get-code button, waits for the stand-in's answer and past the screen's first second. */
	private static String requestCode(Activity screen, int button, String tel) throws Exception {
		// A new code is detected when lastCode returns a different object than before. After that
		// the method idles until 1.1 s of real time have passed, without asserting that wait.
		String before = AccountActions.lastCode(tel);
		click(screen, button);
		assertTrue(idleUntil(() -> AccountActions.lastCode(tel) != null && AccountActions.lastCode(tel) != before));
		long past = System.currentTimeMillis() + 1100;
		idleUntil(() -> System.currentTimeMillis() > past);
		return AccountActions.lastCode(tel);
	}

	private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		// The screen is built from the recorded intent, so its extras reach the new activity. The
		// class check fails if a different screen was started.
		click(from, id);
		assertTrue(idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		// Takes the next start request without waiting, so the start must already have happened.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private int countCalls(String action) throws Exception {
		int n = 0;
		for (JSONObject call : server.calls) {
			// getString throws JSONException for a recorded call with no "action", and the method
			// passes it on.
			n += action.equals(call.getString("action")) ? 1 : 0;
		}
		return n;
	}

	private static void click(Activity screen, int id) {
		// performClick runs the click listener at once on this thread.
		screen.findViewById(id).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		// Reads the view's current text, whether it was typed or set by the screen.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
