/*
 * Robolectric tests for the Mine tab and the profile screens it opens: edit info, area, avatar,
 * addresses, experience, results and photos. A typical test logs in, changes the user's JSON on
 * `server`, opens the Mine tab with `mineTab` and the edit screen with `editInfo`, then drives
 * child screens. Each child screen is built from the intent captured with
 * `getNextStartedActivity`, and its result is handed back with `receiveResult`, because
 * Robolectric neither launches started activities nor routes their results. Assertions check both
 * the text on screen and what the backend holds, either in the user JSON or in
 * `ProfileActions.addresses`. The private helpers stand in for swipes, taps, pulls and dialog
 * choices, and search the view tree for text.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.greatteacher.Photos.ImageDetailsActivity;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_ClassCourse;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_One2One;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_VideoCourse;
import com.quareren.minshi.greatteacher.activity.A_Home_Evaluate;
import com.quareren.minshi.greatteacher.activity.A_Home_MyOrder;
import com.quareren.minshi.greatteacher.activity.A_Home_Yueke;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Attestatior_Setting;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Sign;
import com.quareren.minshi.greatteacher.activity.E_Mine_Setting;
import com.quareren.minshi.greatteacher.activity.E_Mine_UserInfo_Address;
import com.quareren.minshi.greatteacher.activity.E_Mine_UserInfo_Address_MapShow;
import com.quareren.minshi.greatteacher.activity.E_Mine_UserInfo_Area;
import com.quareren.minshi.greatteacher.activity.E_Mine_UserInfo_Experience;
import com.quareren.minshi.greatteacher.activity.E_Mine_UserInfo_Photos;
import com.quareren.minshi.greatteacher.activity.E_Mine_UserInfo_Result;
import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;
import com.quareren.minshi.greatteacher.activity.MinShi_User_EditInfo;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.tree.CityTreeSpinner;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.widget.BirthDay_BottomMenuPopWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ProfileActions;
import stubserver.StubServer;

/** Issue 5: the Mine tab and the profile screens, against the stand-in's profile actions. */
public class ProfileTest extends AppTestBase {

	@Test
	public void mineTabShowsNicknameAndEachRowOpensItsScreen() throws Exception {
		// The nickname is put on the backend record before the main screen exists, so the tab's
		// load shows it.
		server.user(loginAs("13800000001", "pw1")).put("nickname", "王老师");
		EcmobileMainActivity main = mineTab();
		assertEquals("我的昵称：王老师", text(main, R.id.d_user_info_nickname));
		// Parallel to `screens`: clicking `rows[i]` must start `screens[i]`. Both the head photo
		// and the edit row lead to the edit screen.
		int[] rows = { R.id.d_user_info_head_photo_fl, R.id.d_mine_info_order_rt, R.id.d_mine_info_evaluate_rt,
				R.id.d_mine_info_yueke_rt, R.id.d_mine_one2one_course_rt, R.id.d_mine_lesson_course_rt,
				R.id.d_mine_video_course_rt, R.id.d_mine_information_edit_rt, R.id.d_mine_information_attestation_rt,
				R.id.d_mine_information_sign_rt, R.id.d_mine_setting_rt };
		Class<?>[] screens = { MinShi_User_EditInfo.class, A_Home_MyOrder.class, A_Home_Evaluate.class,
				A_Home_Yueke.class, A_Home_CourseSetting_One2One.class, A_Home_CourseSetting_ClassCourse.class,
				A_Home_CourseSetting_VideoCourse.class, MinShi_User_EditInfo.class,
				E_Mine_Information_Attestatior_Setting.class, E_Mine_Information_Sign.class, E_Mine_Setting.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// Each click queues one started intent, and `getNextStartedActivity` consumes it, so
			// each pass reads only its own click's intent.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void editedProfileIsSavedAndShownOnMineTab() throws Exception {
		JSONObject user = server.user(loginAs("13800000002", "pw2"));
		// The assertions below show gender "1" as 男 and eduid 2 as 本科 on the edit form.
		user.put("nickname", "王老师").put("gender", "1").put("eduid", 2);
		EcmobileMainActivity main = mineTab();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the offline check.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);// offline, no dictionary saved yet: the saved profile is shown
		main.findViewById(R.id.d_mine_information_edit_rt).performClick();
		MinShi_User_EditInfo offline = Robolectric.buildActivity(MinShi_User_EditInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("王老师", text(offline, R.id.minshi_user_info_nickname_et));
		// Back online, the second opening can load from the backend.
		shadowOf(cm).setActiveNetworkInfo(online);
		main.findViewById(R.id.d_mine_information_edit_rt).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		MinShi_User_EditInfo edit = Robolectric.buildActivity(MinShi_User_EditInfo.class, started).setup().get();
		// The form fills asynchronously, so the nickname is polled first. The other fields are
		// read after it.
		assertTrue(idleUntil(() -> text(edit, R.id.minshi_user_info_nickname_et).equals("王老师")));
		assertEquals("男", text(edit, R.id.minshi_user_info_sex_et));
		assertEquals("本科", text(edit, R.id.minshi_user_info_education_et));

		((EditText) edit.findViewById(R.id.minshi_user_info_nickname_et)).setText("李老师");
		((EditText) edit.findViewById(R.id.minshi_user_info_company_et)).setText("wang@school.cn");
		edit.findViewById(R.id.minshi_user_info_schoolage_rt).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The `schoolageid` saved below comes from this pick.
		spin(picker.findViewById(R.id.np_item), 2);// 3-5年
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// the 31st of January, then April: the day wheel ends at April's 30th
		edit.findViewById(R.id.minshi_user_info_birthday_rt).performClick();
		AlertDialog birthday = (AlertDialog) ShadowDialog.getLatestDialog();
		// Kept across the month changes so its maximum can be read after the month moves.
		NumberPicker day = (NumberPicker) birthday.findViewById(R.id.np_day);
		spin(birthday.findViewById(R.id.np_month), 1);
		spin(day, 31);
		spin(birthday.findViewById(R.id.np_month), 4);
		assertEquals(30, day.getMaxValue());
		// The test then picks 29, below April's new maximum of 30.
		spin(day, 29);
		birthday.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The year is read from the wheel, since the test leaves it at its default.
		int year = ((NumberPicker) birthday.findViewById(R.id.np_year)).getValue();
		assertEquals(year + "-04-29", text(edit, R.id.minshi_user_info_birthday_et));
		// The title bar's right button saves the form, and a successful save finishes the screen.
		edit.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(edit::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李老师", user.getString("nickname"));
		assertEquals("wang@school.cn", user.getString("company"));
		assertEquals("13", user.getString("schoolageid"));
		assertEquals("1", user.getString("gender"));// the sex row was not touched
		assertEquals(2, user.getInt("eduid"));

		// Hands the edit screen's result to the main screen, which reloads the nickname.
		shadowOf(main).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertTrue(idleUntil(() -> text(main, R.id.d_user_info_nickname).equals("我的昵称：李老师")));
	}

	@Test
	public void yearPopupShowsItsYearsAndHandsTheConfirmToItsCaller() {
		// A bare activity is enough as the popup's host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the listener lambda record the tapped view.
		View[] tapped = new View[1];
		BirthDay_BottomMenuPopWindow popup = new BirthDay_BottomMenuPopWindow(host, v -> tapped[0] = v);
		NumberPicker year = (NumberPicker) popup.getContentView().findViewById(R.id.dialog_birth_year);
		// `getDisplayedValues` is indexed from the minimum, so value minus minimum gives the label
		// the wheel shows.
		assertEquals("1950", year.getDisplayedValues()[year.getValue() - year.getMinValue()]);
		popup.getContentView().findViewById(R.id.dialog_birth_confirm).performClick();
		assertEquals(R.id.dialog_birth_confirm, tapped[0].getId());
	}

	@Test
	public void areaPickerReturnsTheDistrictOfTheChosenCity() throws Exception {
		JSONObject user = server.user(loginAs("13800000003", "pw3"));
		MinShi_User_EditInfo edit = editInfo(mineTab());
		String regions = new String(ProfileTest.class.getResourceAsStream("/stubserver/provice_city.json").readAllBytes(), StandardCharsets.UTF_8);
		// The first region request fails, to check how the area screen handles the failure.
		server.on("provice_city_get", req -> StubServer.fail("系统繁忙"));
		try {
			edit.findViewById(R.id.minshi_user_info_area_rt).performClick();
			Robolectric.buildActivity(E_Mine_UserInfo_Area.class, shadowOf(edit).getNextStartedActivity()).setup();
			// A failed answer must leave no dialog showing.
			assertTrue("a failed answer closes the spinner", idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
		} finally {
			// Restored in `finally`, so the rest of this test gets the full region list even if
			// the check above fails.
			server.on("provice_city_get", req -> StubServer.ok(new JSONArray(regions)));
		}
		edit.findViewById(R.id.minshi_user_info_area_rt).performClick();
		Intent started = shadowOf(edit).getNextStartedActivity();
		E_Mine_UserInfo_Area area = Robolectric.buildActivity(E_Mine_UserInfo_Area.class, started).setup().get();
		ExpandableListView list = (ExpandableListView) area.findViewById(R.id.eList);
		// The adapter appears only after the region list has loaded.
		assertTrue(idleUntil(() -> list.getExpandableListAdapter() != null));
		list.expandGroup(3);// 吉林省
		assertTrue(idleUntil(() -> shown(list, "长春市")));
		withText(list, "长春市").performClick();
		assertTrue(idleUntil(() -> shown(list, "朝阳区")));
		withText(list, "朝阳区").performClick();// 北京市 has a 朝阳区 too
		// The picked district is returned with result code 516 and its id in `areaID`.
		assertEquals(516, shadowOf(area).getResultCode());
		assertEquals(411, shadowOf(area).getResultIntent().getIntExtra("areaID", 0));
		// Feeding the result back fills the area field with all three levels, separated by spaces.
		shadowOf(edit).receiveResult(started, 516, shadowOf(area).getResultIntent());
		assertEquals("吉林省 长春市 朝阳区", text(edit, R.id.minshi_user_info_area_et));
		edit.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(edit::isFinishing));
		// The backend keeps the area id as a string.
		assertEquals("411", user.getString("areaid"));
	}

	@Test
	public void avatarFromGalleryIsUploadedAndSaved() throws Exception {
		JSONObject user = server.user(loginAs("13800000004", "pw4"));
		MinShi_User_EditInfo edit = editInfo(mineTab());
		edit.findViewById(R.id.minshi_user_info_headIcon_rl).performClick();
		// Picks the popup's first entry, and the line after cancels whatever it started.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_01).performClick();
		// A cancelled result carries no data intent.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		Intent next = shadowOf(edit).getNextStartedActivity();
		assertTrue("a cancelled camera starts no crop", next == null || !"com.android.camera.action.CROP".equals(next.getAction()));
		edit.findViewById(R.id.minshi_user_info_headIcon_rl).performClick();
		// The popup's second entry starts a picker. An OK result with a content URI must lead to a
		// crop request.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_02).performClick();
		Intent gallery = shadowOf(edit).getNextStartedActivity();
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 140×140 red bitmap is returned in the crop result's `data` extra.
		Bitmap picked = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		assertTrue(idleUntil(() -> !ShadowLog.getLogsForTag("头像地址").isEmpty()));// the upload's reply is read
		edit.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(edit::isFinishing));
		// The saved avatar is the URL of an upload the backend holds with at least one byte.
		assertTrue(user.getString("avatar").startsWith("http://api.example/uploads/"));
		assertTrue(server.upload(user.getString("avatar")).length > 0);
	}

	@Test
	public void addressIsAddedWithARegionFromTheSpinners() throws Exception {
		int uid = loginAs("13800000005", "pw5");
		MinShi_User_EditInfo edit = editInfo(mineTab());
		edit.findViewById(R.id.minshi_user_info_address_rt).performClick();
		Intent toList = shadowOf(edit).getNextStartedActivity();
		E_Mine_UserInfo_Address list = Robolectric.buildActivity(E_Mine_UserInfo_Address.class, toList).setup().get();
		settle();
		list.findViewById(R.id.address_add_ly).performClick();
		Intent toMap = shadowOf(list).getNextStartedActivity();
		E_Mine_UserInfo_Address_MapShow map = Robolectric.buildActivity(E_Mine_UserInfo_Address_MapShow.class, toMap).setup().get();
		((EditText) map.findViewById(R.id.mapshow_address_et)).setText("科技路1号");
		// Saving an address with no region is refused with a toast, and the screen stays open.
		map.findViewById(R.id.title_right_ly).performClick();
		assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

		map.findViewById(R.id.mapshow_area_rt).performClick();
		Intent toRegion = shadowOf(map).getNextStartedActivity();
		CityTreeSpinner region = Robolectric.buildActivity(CityTreeSpinner.class, toRegion).setup().get();
		// The spinners' layout becomes visible only once the region data is ready.
		assertTrue(idleUntil(() -> region.findViewById(R.id.spinner_ly).getVisibility() == View.VISIBLE));
		// Index 1 is picked in each spinner in turn. The settle after each lets the next spinner
		// fill from the choice above it.
		for (int[] pick : new int[][] { { R.id.spin_province, 1 }, { R.id.spin_city, 1 }, { R.id.spin_county, 1 } }) {
			((Spinner) region.findViewById(pick[0])).setSelection(pick[1]);
			settle();
		}
		region.findViewById(R.id.title_right_ly).performClick();
		// The region screen's result is passed to the map screen by hand, as for every child
		// screen here.
		shadowOf(map).receiveResult(toRegion, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		// The region is shown as province, city and district joined by '>'.
		assertEquals("广东省>深圳市>福田区", text(map, R.id.mapshow_area_tv));
		((CheckBox) map.findViewById(R.id.mapshow_default_cb)).setChecked(true);
		map.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(map::isFinishing));
		shadowOf(list).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertTrue(idleUntil(() -> shown(list.findViewById(R.id.listView), "广东省>深圳市>福田区")));
		// `ProfileActions.addresses` is the backend's address list, and this test's address is its
		// first entry.
		JSONObject saved = ProfileActions.addresses.get(0);
		assertEquals(uid, saved.getInt("uid"));
		assertEquals(222, saved.getInt("areaid"));
		// The checked default box is saved as `isdefault` 1.
		assertEquals(1, saved.getInt("isdefault"));

		// Leaving the list returns the default address, which the edit form then shows.
		list.findViewById(R.id.title_left_ly).performClick();
		shadowOf(edit).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("科技路1号", text(edit, R.id.minshi_user_info_address_et));

		// a province with no city rows is saved as its own city
		SharedPreferencesUtil.writeProviceCityData(edit, "[{\"id\":1,\"pid\":0,\"level\":0,\"name\":\"北京市\"},"
				+ "{\"id\":7,\"pid\":0,\"level\":0,\"name\":\"台湾省\"},{\"id\":11,\"pid\":1,\"level\":1,\"name\":\"北京市\"}]");
		// Built with no intent, this screen reads the region JSON just written to preferences.
		CityTreeSpinner taiwan = Robolectric.buildActivity(CityTreeSpinner.class).setup().get();
		((Spinner) taiwan.findViewById(R.id.spin_province)).setSelection(1);
		settle();
		taiwan.findViewById(R.id.title_right_ly).performClick();
		// The district name and id are both the province's own.
		assertEquals("台湾省", shadowOf(taiwan).getResultIntent().getStringExtra("district"));
		assertEquals(7, shadowOf(taiwan).getResultIntent().getIntExtra("districtID", 0));
	}

	@Test
	public void addressIsEditedAndDeletedAndItsListRefreshes() throws Exception {
		int uid = loginAs("13800000006", "pw6");
		ProfileActions.addAddress(uid, 112, "建国路8号", 1);
		E_Mine_UserInfo_Address list = Robolectric.buildActivity(E_Mine_UserInfo_Address.class).setup().get();
		// The list loads the address added on the backend before the screen was built.
		assertTrue(idleUntil(() -> shown(list.findViewById(R.id.listView), "建国路8号")));
		tap(withText(list.findViewById(R.id.listView), "建国路8号"));// the row: 编辑 / 删除
		settle();
		choose("编辑");
		Intent toMap = shadowOf(list).getNextStartedActivity();
		E_Mine_UserInfo_Address_MapShow map = Robolectric.buildActivity(E_Mine_UserInfo_Address_MapShow.class, toMap).setup().get();
		// The region text of the saved area is rebuilt when the edit screen opens.
		assertEquals("北京市>北京市>朝阳区", text(map, R.id.mapshow_area_tv));
		((EditText) map.findViewById(R.id.mapshow_address_et)).setText("建国路9号");
		map.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(map::isFinishing));
		shadowOf(list).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertTrue(idleUntil(() -> shown(list.findViewById(R.id.listView), "建国路9号")));
		// Editing only the street keeps the area id.
		assertEquals(112, ProfileActions.addresses.get(0).getInt("areaid"));

		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.listView);
		// This `pullDown` does not idle, so the refresh is still running on the next line. The
		// line after that waits for it to finish.
		pullDown(ptr);
		assertTrue(ptr.isRefreshing());
		assertTrue(idleUntil(() -> !ptr.isRefreshing()));

		tap(withText(ptr, "建国路9号"));
		settle();
		choose("删除");
		// Waits both for the backend to drop the address and for its row to disappear.
		assertTrue(idleUntil(() -> ProfileActions.addresses.isEmpty() && !shown(ptr, "建国路9号")));
		list.findViewById(R.id.title_left_ly).performClick();// the profile is told there is no default address now
		assertEquals(null, shadowOf(list).getResultIntent().getStringExtra("addressDefault"));
	}

	@Test
	public void chosenAddressGoesBackToTheCourseEditor() throws Exception {
		int uid = loginAs("13800000007", "pw7");
		JSONObject a = ProfileActions.addAddress(uid, 311, "中山路1号", 0);
		// With `isChoseAdd` set to 1, a tap on a row hands the address back instead of opening the
		// edit/delete choice.
		Intent chooser = new Intent(RuntimeEnvironment.getApplication(), E_Mine_UserInfo_Address.class).putExtra("isChoseAdd", 1);
		E_Mine_UserInfo_Address list = Robolectric.buildActivity(E_Mine_UserInfo_Address.class, chooser).setup().get();
		assertTrue(idleUntil(() -> shown(list.findViewById(R.id.listView), "中山路1号")));
		tap(withText(list.findViewById(R.id.listView), "中山路1号"));
		settle();
		assertTrue(list.isFinishing());
		// Result code 519 carries the address text and its id.
		assertEquals(519, shadowOf(list).getResultCode());
		assertEquals("中山路1号", shadowOf(list).getResultIntent().getStringExtra("addressStr"));
		assertEquals(a.getInt("id"), shadowOf(list).getResultIntent().getIntExtra("addressID", 0));
	}

	@Test
	public void experienceIsAddedRemovedAndSaved() throws Exception {
		JSONObject user = server.user(loginAs("13800000008", "pw8"));
		// `org.json` accepts the unquoted keys and single-quoted values here.
		user.put("experience", new JSONArray("[{start_year:'2010',start_month:'9',end_year:'2014',end_month:'6',intro:'北京四中'}]"));
		MinShi_User_EditInfo edit = editInfo(mineTab());
		edit.findViewById(R.id.minshi_user_info_experience_rt).performClick();
		Intent started = shadowOf(edit).getNextStartedActivity();
		E_Mine_UserInfo_Experience exp = Robolectric.buildActivity(E_Mine_UserInfo_Experience.class, started).setup().get();
		ListView rows = (ListView) exp.findViewById(R.id.experience_lv);
		assertTrue(idleUntil(() -> shown(rows, "2010年9月-2014年6月")));

		exp.findViewById(R.id.experience_add_tv).performClick();
		// The add button checks its fields in order: start time, then end time, then the text.
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		exp.findViewById(R.id.experience_start_tv).performClick();
		pickMonth(2015, 9);
		exp.findViewById(R.id.experience_add_tv).performClick();
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
		((CheckBox) exp.findViewById(R.id.experience_now_cb)).setChecked(true);
		exp.findViewById(R.id.experience_add_tv).performClick();
		assertEquals("请填写经历内容", ShadowToast.getTextOfLatestToast());
		((EditText) exp.findViewById(R.id.experience_intro_et)).setText("海淀实验中学");
		exp.findViewById(R.id.experience_add_tv).performClick();
		assertTrue(idleUntil(() -> shown(rows, "海淀实验中学")));
		tap(withText(rows, "北京四中"));
		settle();
		// Tapping the old row opens a confirm dialog, and confirming removes that entry.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		settle();
		exp.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(exp::isFinishing));
		// The experience screen returns result code 518 after saving.
		assertEquals(518, shadowOf(exp).getResultCode());
		JSONArray saved = user.getJSONArray("experience");
		assertEquals(1, saved.length());
		assertEquals("2015", saved.getJSONObject(0).getString("start_year"));
		assertEquals("0", saved.getJSONObject(0).getString("end_year"));
		shadowOf(edit).receiveResult(started, 518, shadowOf(exp).getResultIntent());
		assertEquals("海淀实验中学", text(edit, R.id.minshi_user_info_experience_tv));
	}

	@Test
	public void lastExperienceAndResultRemovedAreClearedOnSave() throws Exception {
		JSONObject user = server.user(loginAs("13800000010", "pw10"));
		user.put("experience", new JSONArray("[{start_year:'2010',start_month:'9',end_year:'2014',end_month:'6',intro:'北京四中'}]"));
		user.put("results", new JSONArray("[{title:'市级优秀教师',start_year:'2016',start_month:'4',intro:''}]"));
		MinShi_User_EditInfo edit = editInfo(mineTab());
		// Each pair is a row on the edit form and the list id on the screen it opens.
		int[][] screens = { { R.id.minshi_user_info_experience_rt, R.id.experience_lv }, { R.id.minshi_user_info_result_rt, R.id.result_lv } };
		String[] rows = { "北京四中", "市级优秀教师" };
		for (int i = 0; i < 2; i++) {
			edit.findViewById(screens[i][0]).performClick();
			Activity screen = MineScreens.open(shadowOf(edit).getNextStartedActivity());
			View list = screen.findViewById(screens[i][1]);
			String row = rows[i];
			assertTrue(idleUntil(() -> shown(list, row)));
			tap(withText(list, row));
			settle();
			// Confirming removes the only entry, so each screen saves an empty list.
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
			settle();
			screen.findViewById(R.id.title_right_ly).performClick();
			assertTrue(idleUntil(screen::isFinishing));
		}
		// Saving empty lists must clear the backend's arrays, not leave the old entries.
		assertEquals(0, user.getJSONArray("experience").length());
		assertEquals(0, user.getJSONArray("results").length());
	}

	@Test
	public void resultIsAddedAndSaved() throws Exception {
		JSONObject user = server.user(loginAs("13800000009", "pw9"));
		MinShi_User_EditInfo edit = editInfo(mineTab());
		edit.findViewById(R.id.minshi_user_info_result_rt).performClick();
		Intent started = shadowOf(edit).getNextStartedActivity();
		E_Mine_UserInfo_Result res = Robolectric.buildActivity(E_Mine_UserInfo_Result.class, started).setup().get();
		// Lets the screen finish loading before the checks on empty input.
		settle();
		res.findViewById(R.id.result_add_tv).performClick();
		// A missing title is reported before a missing time.
		assertEquals("请填写成果标题", ShadowToast.getTextOfLatestToast());
		((EditText) res.findViewById(R.id.result_title_et)).setText("市级优秀教师");
		res.findViewById(R.id.result_add_tv).performClick();
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		res.findViewById(R.id.result_time_tv).performClick();
		pickMonth(2016, 4);
		res.findViewById(R.id.result_add_tv).performClick();
		assertTrue(idleUntil(() -> shown(res.findViewById(R.id.result_lv), "2016年4月")));
		res.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(res::isFinishing));
		assertEquals("市级优秀教师", user.getJSONArray("results").getJSONObject(0).getString("title"));
		shadowOf(edit).receiveResult(started, shadowOf(res).getResultCode(), shadowOf(res).getResultIntent());
		assertEquals("市级优秀教师", text(edit, R.id.minshi_user_info_result_tv));
	}

	@Test
	public void photoIsUploadedAndAnotherRemovedAndTheProfileKeepsThem() throws Exception {
		JSONObject user = server.user(loginAs("13800000010", "pw10"));
		String first = "http://api.example/uploads/a.jpg", second = "http://api.example/uploads/b.jpg";
		user.put("imglist", new JSONArray().put(first).put(second));
		MinShi_User_EditInfo edit = editInfo(mineTab());
		// The photo row shows the count of `imglist`.
		assertEquals("2张", text(edit, R.id.minshi_user_info_photoes_counts_tv));
		edit.findViewById(R.id.minshi_user_info_photoes_rt).performClick();
		Intent started = shadowOf(edit).getNextStartedActivity();
		E_Mine_UserInfo_Photos photos = Robolectric.buildActivity(E_Mine_UserInfo_Photos.class, started).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.userinfo_gridview);
		settle();
		assertEquals(3, grid.getCount());// two photos and the upload cell

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Confirming the dialog after a tap on the first photo removes it.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		settle();
		// With one photo left, the upload cell has moved to position 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);// the upload cell
		Intent gallery = shadowOf(photos).getNextStartedActivity();
		shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		Intent crop = shadowOf(photos).getNextStartedActivity();
		// The crop writes to the `EXTRA_OUTPUT` file, so a real JPEG is placed at that path for
		// the upload to read.
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(60, 45, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The crop's result carries no data. The picture comes from the file written above.
		shadowOf(photos).receiveResult(crop, Activity.RESULT_OK, null);
		// Back to three cells: the remaining photo, the new upload and the upload cell.
		assertTrue(idleUntil(() -> grid.getCount() == 3));
		String uploaded = (String) grid.getItemAtPosition(1);
		assertTrue(uploaded.startsWith("http://api.example/uploads/"));
		// The upload cell's item is this fixed string, and it stays last.
		assertEquals("userinfo_update_photos", grid.getItemAtPosition(2));

		// Leaving through the left title button returns the current list to the edit screen.
		photos.findViewById(R.id.title_left_ly).performClick();
		shadowOf(edit).receiveResult(started, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		assertEquals("2张", text(edit, R.id.minshi_user_info_photoes_counts_tv));
		edit.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(edit::isFinishing));
		// The saved order is the kept photo, then the new upload.
		assertEquals(new JSONArray().put(second).put(uploaded).toString(), user.getJSONArray("imglist").toString());
	}

	@Test
	public void photosAddedThisSessionAreHandedBackToThePhotoScreen() throws Exception {
		loginAs("13800000011", "pw11");
		MinShi_User_EditInfo edit = editInfo(mineTab());// the saved profile has no photos
		edit.findViewById(R.id.minshi_user_info_photoes_rt).performClick();
		Intent started = shadowOf(edit).getNextStartedActivity();
		ArrayList<String> added = new ArrayList<String>(Arrays.asList("http://api.example/uploads/c.jpg"));
		// The result code 517 with `imgList` stands for the photo screen's answer.
		shadowOf(edit).receiveResult(started, 517, new Intent().putStringArrayListExtra("imgList", added));
		edit.findViewById(R.id.minshi_user_info_photoes_rt).performClick();
		// The kept list is passed on under another key, `img_list`, when the photo screen is
		// opened again.
		assertEquals(added, shadowOf(edit).getNextStartedActivity().getStringArrayListExtra("img_list"));
	}

	@Test
	public void photoViewerOpensAtTheTappedPhoto() {
		ArrayList<String> imgs = new ArrayList<String>(Arrays.asList("http://api.example/uploads/a.jpg",
				"http://api.example/uploads/b.jpg", "http://api.example/uploads/c.jpg"));
		// `pos` selects the starting photo, counted from 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class).putExtra("pos", 1)
				.putExtra("isShow", 1).putStringArrayListExtra("imglist", imgs);
		ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
		settle();
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.image_details_pager)).getCurrentItem());
		// The page label counts from 1: position 1 of three shows "2/3".
		assertEquals("2/3", text(viewer, R.id.image_details_page_tv));
	}

	/** The logged-in user's app at the Mine tab, the profile loaded. */
	private EcmobileMainActivity mineTab() {
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.toolbar_tabfive_rl).performClick();
		// The nickname view exists only once the fifth tab is shown, and its prefix marks the
		// loaded profile.
		assertTrue(idleUntil(() -> main.findViewById(R.id.d_user_info_nickname) != null
				&& text(main, R.id.d_user_info_nickname).startsWith("我的昵称：")));
		return main;
	}

	/** The edit-profile screen opened from the Mine tab, its form filled. */
	private MinShi_User_EditInfo editInfo(EcmobileMainActivity main) {
		main.findViewById(R.id.d_mine_information_edit_rt).performClick();
		MinShi_User_EditInfo edit = Robolectric
				.buildActivity(MinShi_User_EditInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// A non-empty phone field marks the form as filled from the backend.
		assertTrue(idleUntil(() -> !text(edit, R.id.minshi_user_info_phone_et).isEmpty()));
		return edit;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Turns a picker wheel to value, as a user's swipe does. */
	private static void spin(View view, int value) {
		NumberPicker picker = (NumberPicker) view;
		// `NumberPicker.setValue` does not notify the value-change listener, so the listener is
		// called directly with the old and new values.
		int old = picker.getValue();
		picker.setValue(value);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	/** Chooses an item of the open list dialog (编辑 / 删除). */
	private static void choose(String item) {
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_name_ls);
		// Every item whose name matches is clicked. The click passes a null view and the index as
		// both position and id.
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(((CHOOSE_DAILOG_ITEMS) items.getItemAtPosition(i)).getItemName())) {
				items.performItemClick(null, i, i);
			}
		}
		settle();
	}

	/** Sets the open year-month dialog to year/month and presses 设置. */
	private static void pickMonth(int year, int month) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The year is set before the month.
		spin(dialog.findViewById(R.id.np_year), year);
		spin(dialog.findViewById(R.id.np_month), month);
		// The positive button is the dialog's 设置.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pullDown(View view) {
		// A drag from y=50 in 110 moves of 10 px to y=1150, released at 1200 ms. Unlike the other
		// `pullDown`, this one does not idle the looper afterwards.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 10; y <= 1100; y += 10) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 50 + y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100, 1150, 0));
	}

	/** A tap on view, handled by the nearest view that listens for clicks (a list row). */
	private static void tap(View view) {
		// Climbs from the text to the first ancestor with a click listener. If none has one, the
		// walk reaches a parent that is not a `View` and the cast or the call fails.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Whether a view under root shows text, once the screen has drawn its next frame. */
	private static boolean shown(View root, String text) {
		// Advancing the main looper by 20 ms runs pending layout and adapter updates before the
		// search.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return withText(root, text) != null;
	}

	/**
	 * A depth-first search for a `TextView` whose whole text equals the given text. It returns the
	 * first match in child order, or null.
	 */
	private static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
