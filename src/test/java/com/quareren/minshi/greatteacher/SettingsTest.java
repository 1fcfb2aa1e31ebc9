/*
 * Tests the settings screens reached from the Mine tab. Before each test, openSettings logs in,
 * records the uid and opens the settings screen through fromMine. Each test then taps into one
 * sub-screen and checks either the user record held by the server, read through user(), or the
 * toasts and dialogs the screen shows. Server effects arrive asynchronously, so those checks poll
 * with idleUntil rather than asserting once.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quareren.minshi.greatteacher.activity.E_Mine_Setting;
import com.quareren.minshi.greatteacher.activity.E_Mine_Setting_AboutUs;
import com.quareren.minshi.greatteacher.activity.E_Mine_Setting_Custom_SMS_Setting;
import com.quareren.minshi.greatteacher.activity.E_Mine_Setting_Feedback;
import com.quareren.minshi.greatteacher.activity.E_Mine_Setting_Hide;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Mine tab → 设置: SMS notices, hide mode, feedback, about us, clear cache, check for updates. */
public class SettingsTest extends MineScreens {
	/**
	 * Set anew before every test from the id loginAs returns; user() reads the server record for
	 * it.
	 */
	private int uid;
	private E_Mine_Setting settings;

	@Before
	public void openSettings() throws Exception {
		uid = loginAs("13800000006", "secret6");
		settings = fromMine(R.id.d_mine_setting_rt, E_Mine_Setting.class);
	}

	/**
	 * Fetches the record on every call, so the polling lambdas see each new server state.
	 */
	private JSONObject user() {
		return server.user(uid);
	}

	@Test
	public void smsNoticesShowTheSavedSwitchesAndSaveATap() throws Exception {
		E_Mine_Setting_Custom_SMS_Setting sms = tap(settings, R.id.d_mine_setting_customsgsnotic_rt, E_Mine_Setting_Custom_SMS_Setting.class);
		CheckBox funds = (CheckBox) sms.findViewById(R.id.e_mine_setting_costom_sms_funds_cb);
		CheckBox dayBefore = (CheckBox) sms.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_afterday_cb);
		// Waits for the funds box first because the switches are loaded from the server; once it
		// is checked, the day-before box is expected to be loaded as well.
		assertTrue(idleUntil(funds::isChecked));
		assertTrue("every saved switch is shown, the day-before one too", dayBefore.isChecked());

		// Taps the row, not the checkbox, to flip the day-before switch; the following checks
		// confirm that YdyKcqyttz becomes 0 while Zjdz stays 1, so only one switch changed.
		sms.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_afterday_rl).performClick();
		assertTrue(idleUntil(() -> user().optJSONObject("notice").optInt("YdyKcqyttz") == 0));
		assertEquals(1, user().getJSONObject("notice").getInt("Zjdz"));

		// Reopens the screen from the same settings activity so that the fresh instance must show
		// the saved state loaded from the server.
		sms = tap(settings, R.id.d_mine_setting_customsgsnotic_rt, E_Mine_Setting_Custom_SMS_Setting.class);
		CheckBox shown = (CheckBox) sms.findViewById(R.id.e_mine_setting_costom_sms_funds_cb);
		assertTrue(idleUntil(shown::isChecked));
		assertFalse(((CheckBox) sms.findViewById(R.id.e_mine_setting_costom_sms_o2ocourse_afterday_cb)).isChecked());
	}

	@Test
	public void hideModeSavesTurningOnAndOff() {
		E_Mine_Setting_Hide hide = tap(settings, R.id.d_mine_setting_onlinemoder_rt, E_Mine_Setting_Hide.class);
		hide.findViewById(R.id.e_mine_userinfo_setting_name_hide_rl).performClick();
		// Each tap flips one flag: ycName goes to 1, then ycAvatar goes to 1, then ycName goes
		// back to 0 while ycAvatar stays 1.
		assertTrue(idleUntil(() -> user().optInt("ycName") == 1));
		hide.findViewById(R.id.e_mine_userinfo_setting_headicon_hide_rl).performClick();
		assertTrue(idleUntil(() -> user().optInt("ycAvatar") == 1));
		hide.findViewById(R.id.e_mine_userinfo_setting_name_hide_rl).performClick();
		assertTrue("turning off reaches the server", idleUntil(() -> user().optInt("ycName") == 0));
		assertEquals(1, user().optInt("ycAvatar"));
		assertFalse(((CheckBox) hide.findViewById(R.id.setting_name_hide_cb)).isChecked());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		E_Mine_Setting_Feedback feedback = tap(settings, R.id.d_mine_setting_feedback_rt, E_Mine_Setting_Feedback.class);
		((EditText) feedback.findViewById(R.id.feedback_info_et)).setText("课表能按周显示吗");
		((EditText) feedback.findViewById(R.id.feedback_contact_et)).setText("13800000006");
		feedback.findViewById(R.id.feedback_submit_btntv).performClick();
		// The screen finishing marks success; the first entry of the user's feedback array must
		// hold both typed fields.
		assertTrue(idleUntil(feedback::isFinishing));
		JSONObject sent = user().getJSONArray("feedback").getJSONObject(0);
		assertEquals("课表能按周显示吗", sent.getString("info"));
		assertEquals("13800000006", sent.getString("contact"));
	}

	@Test
	public void feedbackNeedsContentAndContact() {
		E_Mine_Setting_Feedback feedback = tap(settings, R.id.d_mine_setting_feedback_rt, E_Mine_Setting_Feedback.class);
		EditText info = (EditText) feedback.findViewById(R.id.feedback_info_et);
		EditText contact = (EditText) feedback.findViewById(R.id.feedback_contact_et);
		// With both fields empty, one tap shows both toasts; reset() clears them so that each
		// later getTextOfLatestToast reflects only the next tap.
		feedback.findViewById(R.id.feedback_submit_btntv).performClick();
		assertTrue(ShadowToast.showedToast("请输入你宝贵的意见"));
		assertTrue(ShadowToast.showedToast("请留下你的联系方式，方便我们沟通"));
		ShadowToast.reset();
		info.setText("建议");
		feedback.findViewById(R.id.feedback_submit_btntv).performClick();
		assertEquals("请留下你的联系方式，方便我们沟通", ShadowToast.getTextOfLatestToast());
		info.setText("");
		contact.setText("13800000006");
		feedback.findViewById(R.id.feedback_submit_btntv).performClick();
		assertEquals("请输入你宝贵的意见", ShadowToast.getTextOfLatestToast());
		// settle() lets any queued call run, so a count of zero app_yijian_set calls shows that
		// none of the three refused taps reached the server.
		settle();
		assertEquals(0, count("app_yijian_set"));
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aboutUsLikeCountsForTheLoggedInUserAndLeadsToFeedback() {
		E_Mine_Setting_AboutUs about = tap(settings, R.id.d_mine_setting_aboutus_rt, E_Mine_Setting_AboutUs.class);
		about.findViewById(R.id.e_mine_settine_aboutus_diangzhang_ly).performClick();
		// The like is recorded on the logged-in user's record, raising likes from 0 to 1.
		assertTrue(idleUntil(() -> user().optInt("likes") == 1));
		tap(about, R.id.e_mine_settine_aboutus_tucao_ly, E_Mine_Setting_Feedback.class);
	}

	@Test
	public void clearCacheEmptiesTheExternalCacheAfterConfirming() throws Exception {
		// Marks external storage as mounted so that getExternalCacheDir gives a directory to place
		// the file in; after confirming, the file must be gone while the directory itself remains.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
		File image = new File(cache, "image_crop.jpg");
		assertTrue(image.createNewFile());
		settings.findViewById(R.id.d_mine_setting_optimizecaching_rt).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(idleUntil(() -> !image.exists()));
		assertTrue(cache.exists());
	}

	@Test
	public void checkForUpdatesSaysThisIsTheLatestVersion() {
		settings.findViewById(R.id.d_mine_setting_checkupdate_rt).performClick();
		// The toast appears only after the check completes, so this polls for the expected text
		// instead of asserting once.
		assertTrue(idleUntil(() -> "已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast())));
	}
}
