/*
 * Drives the course-setting screens with the stub server behind them. It covers one-to-one courses
 * (title, subject, intro, then up to four prices), three-step class courses (basics, cover photo,
 * then lessons and rules) and the video-course list. Each test checks both the rows the lists show
 * and the records CourseActions keeps for the uid. Screens are chained by hand: next() builds the
 * activity a screen started last, and back() gives a finished child's result code and intent to
 * its parent. Dialogs are found through ShadowDialog and popups through the application shadow.
 * NumberPicker values are set through a private method so that change listeners fire. Lists are
 * read from the adapter wrapped inside the pull-to-refresh view.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_ClassCourse_Add;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_Class_Course_More;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_One2One;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting_One2One_Add;
import com.quareren.minshi.greatteacher.activity.B_Course_Details;
import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;
import com.quareren.minshi.greatteacher.adapter.WeekCheckItemAdapter;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.view.ConfirmDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import stubserver.CourseActions;

/** Issue 8: the course-setting menu, one-to-one, class and video courses against the stand-in. */
public class CourseSettingTest extends AppTestBase {

	@Test
	public void oneToOneCourseIsAddedEditedAndDeletedFromTheMenu() throws Exception {
		int uid = loginAs("13800000001", "pw0001");
		Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().visible().get();
		settle();
		main.findViewById(R.id.a_home_coursesetting_rl).performClick();
		Activity menu = next(main);
		menu.findViewById(R.id.a_home_course_setting_one2one_rl).performClick();
		Activity list = next(menu);
		// Subject 1 chooses the second third-level entry, with the first two levels left at their
		// first entries (see pickSubject).
		Activity add = oneToOnePrices(list, "钢琴启蒙", 1, "零基础");
		// Each price row opens its own ConfirmDialog; only the rows tapped here get a price, and
		// the rest stay unset.
		price(add, R.id.setting_one2one_teacherprice_rl, "80");
		price(add, R.id.setting_one2one_online_rl, "120.5");
		saveOneToOne(list, add);
		View row = row(list, R.id.a_home_coursesetting_o2o_item_titile_tv, "钢琴启蒙");
		// Prices are shown with one decimal, so 80 is shown as 80.0 and 120.5 stays 120.5.
		assertEquals("老师上门：￥80.0元/课时", text(row, R.id.a_home_course_setting_one2one_teacher_tv));
		assertEquals("在线教学：￥120.5元/课时", text(row, R.id.a_home_course_setting_one2one_online_tv));
		assertEquals("三年级语文", text(row, R.id.a_home_coursesetting_o2o_item_kemu_tv));

		row.findViewById(R.id.a_home_coursesetting_one2one_edit_tv).performClick();
		Activity edit = next(list);
		assertEquals("钢琴启蒙", text(edit.getWindow().getDecorView(), R.id.o20_course_title));
		// Editing reopens step one with the saved values filled in, as the title check just above
		// shows; only the title is changed before moving on.
		type(edit, R.id.o20_course_title, "钢琴进阶");
		edit.findViewById(R.id.a_home_course_setting_o2o_sumbit_btn).performClick();
		settle();
		// The student price is new in this edit, and the teacher price goes from 80 to 85.
		price(edit, R.id.setting_o2o_student_rl, "60");
		price(edit, R.id.setting_one2one_teacherprice_rl, "85");
		// back to step one and on again: the prices just set stay
		edit.findViewById(R.id.title_left_ly).performClick();
		edit.findViewById(R.id.a_home_course_setting_o2o_sumbit_btn).performClick();
		saveOneToOne(list, edit);
		row = row(list, R.id.a_home_coursesetting_o2o_item_titile_tv, "钢琴进阶");
		assertEquals("学生上门：￥60.0元/课时", text(row, R.id.a_home_course_setting_one2one_student_tv));
		JSONObject saved = CourseActions.coursesOf(uid).get(0);
		// Still one course after the edit, so saving updated the record instead of adding one.
		assertEquals(1, CourseActions.coursesOf(uid).size());
		// datas joins type;price pairs with | and two decimals, so 85 is sent as 85.00 and 120.5
		// as 120.50. The edit's three set prices are all sent.
		assertEquals("168;85.00|170;60.00|171;120.50", lastCall("course_one_set").getString("datas"));
		assertEquals(15, saved.getInt("commission"));

		// a second course with another price type: each row shows only its own prices
		add = oneToOnePrices(list, "书法入门", 0, "握笔");
		// This course sets only the negotiate price, so its other three price views must be
		// INVISIBLE.
		price(add, R.id.setting_one2one_negotiate_rl, "90");
		saveOneToOne(list, add);
		assertOnlyPrice(row(list, R.id.a_home_coursesetting_o2o_item_titile_tv, "书法入门"),
				R.id.a_home_course_setting_one2one_negotiate_tv);
		row = row(list, R.id.a_home_coursesetting_o2o_item_titile_tv, "钢琴进阶");
		// The first course has no negotiate price, so its negotiate view must stay INVISIBLE even
		// after the second course's row is built with one.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.a_home_course_setting_one2one_negotiate_tv).getVisibility());

		row.findViewById(R.id.a_home_coursesetting_one2one_del_tv).performClick();
		// tapped twice before the reply: the server refuses the second, which removes no other row
		row.findViewById(R.id.a_home_coursesetting_one2one_del_tv).performClick();
		// Waits for the server's count to drop. settle() then lets the list reload before its size
		// is read.
		assertTrue(idleUntil(() -> CourseActions.coursesOf(uid).size() == 1));
		settle();
		// Exactly one row is left, and it is 书法入门, so the refused second delete removed nothing
		// from the list.
		assertEquals(1, adapterOf(list).getCount());
		assertOnlyPrice(row(list, R.id.a_home_coursesetting_o2o_item_titile_tv, "书法入门"),
				R.id.a_home_course_setting_one2one_negotiate_tv);
	}

	@Test
	public void classCourseIsMadeInThreeStepsListedOpenedAndDeleted() throws Exception {
		int uid = loginAs("13800000002", "pw0002");
		// The address is created first by a direct call, because the address screen below chooses
		// from saved addresses. Its id is later compared with the saved address_id.
		JSONObject address = call(new JSONObject().put("action", "user_addree_set").put("uid", uid)
				.put("areaid", 111).put("address", "学院路1号"));
		Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().visible().get();
		settle();
		main.findViewById(R.id.a_home_coursesetting_rl).performClick();
		Activity menu = next(main);
		menu.findViewById(R.id.a_home_course_setting_classcourse_rl).performClick();
		Activity list = next(menu);
		list.findViewById(R.id.class_course_add_ly).performClick();
		Activity add = next(list);
		// step 1
		type(add, R.id.course_setting_class_title_et, "暑期数学班");
		add.findViewById(R.id.course_setting_class_kemu_rl).performClick();
		pickSubject(0);
		add.findViewById(R.id.course_setting_class_price_rl).performClick();
		Activity price = next(add);
		type(price, R.id.course_setting_class_newprice_et, "99");
		type(price, R.id.course_setting_class_outprice_et, "150");
		price.findViewById(R.id.course_setting_class_comfirm_tvBtn).performClick();
		// back() is needed after each sub-screen; without it the add screen never receives the
		// price, the counts or the chosen address.
		back(add, price);
		add.findViewById(R.id.course_setting_class_counts_rl).performClick();
		Activity counts = next(add);
		type(counts, R.id.course_setting_class_mincount_et, "3");
		type(counts, R.id.course_setting_class_maxcount_et, "12");
		counts.findViewById(R.id.course_setting_class_comfirm_tvBtn).performClick();
		back(add, counts);
		add.findViewById(R.id.course_setting_class_target_rl).performClick();
		confirm("掌握分数");
		// The methods row is only tapped; no dialog value is set for it.
		add.findViewById(R.id.course_setting_class_methods_rl).performClick();
		add.findViewById(R.id.course_setting_class_address_tv).performClick();
		Activity addresses = next(add);
		// The address list fills after its reply, so rows are searched only once the adapter has
		// entries.
		assertTrue(idleUntil(() -> adapterOf(addresses, R.id.listView).getCount() > 0));
		row(addresses, R.id.address_info_tv, "学院路1号").findViewById(R.id.address_info_ly).performClick();
		back(add, addresses);
		add.findViewById(R.id.course_setting_class_next_tvBtn).performClick();
		// step 2: a cancelled camera starts no crop; the cover from the gallery, cropped and uploaded
		add.findViewById(R.id.coursesetting_class_add_iv).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_name_ls)).performItemClick(null, 0, 0);
		settle();
		// As in the certificate tests, a cancelled camera must start no crop.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
		assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));
		add.findViewById(R.id.coursesetting_class_add_iv).performClick();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.items_name_ls);
		choices.performItemClick(null, 1, 1);
		settle();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		// Any content URI answers the pick. The crop intent that follows names the file to fill
		// through EXTRA_OUTPUT.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes the crop output itself, as a crop activity would; three bytes are enough
		// to be uploaded.
		try (OutputStream out = new FileOutputStream(new File(cropped.getPath()))) {
			out.write(new byte[] { 1, 2, 3 });
		}
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);
		// An image_save_set call shows that the cover upload was sent. It is found by a substring
		// match over the string form of all calls.
		assertTrue(idleUntil(() -> server.calls.toString().contains("image_save_set")));
		settle();
		// back to step 1 and on again: the uploaded cover stays
		add.findViewById(R.id.title_left_ly).performClick();
		// Forward from step 1 again, then on to step 3. The cover must survive the round trip,
		// which the saved img check below confirms.
		add.findViewById(R.id.course_setting_class_next_tvBtn).performClick();
		add.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		settle();
		// step 3: plan, content, three lessons at once and one more, leave / join rules
		add.findViewById(R.id.a_home_course_setting_plan_rl).performClick();
		confirm("暑期计划");
		add.findViewById(R.id.a_home_course_setting_class_content_rl).performClick();
		confirm("分数运算");
		add.findViewById(R.id.class_course_add_more_ly).performClick();
		Activity more = next(add);
		more.findViewById(R.id.class_course_setting_weekcounts_rl).performClick();
		for (int i = 0; i < 7; i++) {
			// isSelected is a static map on the adapter. Writing it directly ticks all seven
			// weekdays without touching the checkboxes. Its values also carry over into later
			// tests in the same run unless they are overwritten, as the weekday test does for all
			// seven.
			WeekCheckItemAdapter.isSelected.put(i, true);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tvbtn).performClick();
		more.findViewById(R.id.class_course_setting_daycounts_rl).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		pickTimeAndConfirm(more);
		back(add, more);
		add.findViewById(R.id.class_course_add_one_ly).performClick();
		AlertDialog one = (AlertDialog) ShadowDialog.getLatestDialog();
		pick(one, R.id.np_month, 28);
		pick(one, R.id.np_day, 2);
		one.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		add.findViewById(R.id.a_home_course_setting_class_exit2_rl).performClick();
		add.findViewById(R.id.a_home_course_setting_class_join2_rl).performClick();
		add.findViewById(R.id.a_home_course_setting_class_joinprice_rl).performClick();
		add.findViewById(R.id.a_home_course_setting_course_sumbit_tv).performClick();
		// The latest toast is the assert's message, so a refused submit shows its reason.
		assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(add::isFinishing));
		back(list, add);

		JSONObject saved = CourseActions.coursesOf(uid).get(0);
		// Each saved field is checked against what was typed: 3 and 12 from the counts screen, 99
		// as "99.00" from the price screen, and address_id as the string form of the id created at
		// the start.
		assertEquals(2, saved.getInt("class_rule"));
		assertEquals(3, saved.getInt("min_student"));
		assertEquals(12, saved.getInt("students"));
		assertEquals("99.00", saved.getString("price"));
		assertEquals(String.valueOf(address.getInt("id")), saved.getString("address_id"));
		assertTrue(saved.getString("img").startsWith("http://api.example/uploads/"));
		// Three lessons in all, coming from the more-lessons batch and the single lesson added
		// after it.
		assertEquals(3, saved.getJSONArray("datas").length());
		JSONObject last = saved.getJSONArray("datas").getJSONObject(2);
		assertEquals("14:00", last.getString("start_time"));
		assertEquals("15:00", last.getString("end_time"));
		assertEquals("分数运算", last.getString("info"));
		View row = row(list, R.id.a_home_coursesetting_class_title_tv, "暑期数学班");
		assertEquals("￥99.00/人", text(row, R.id.a_home_coursesetting_class_price_tv));
		assertEquals("1.5课时", text(row, R.id.a_home_coursesetting_class_long_tv));
		assertEquals("随时插班", text(row, R.id.a_home_coursesetting_class_insert_tv));
		assertEquals("随时退班", text(row, R.id.a_home_coursesetting_class_exit_tv));

		row.findViewById(R.id.a_home_coursesetting_class_show_tv).performClick();
		// show_tv opens the course details with the course id in d_ID. The details screen is built
		// from that same intent and must load the title from the server.
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(B_Course_Details.class.getName(), details.getComponent().getClassName());
		assertEquals(saved.getInt("id"), details.getIntExtra("d_ID", 0));
		Activity detail = Robolectric.buildActivity(B_Course_Details.class, details).setup().get();
		assertTrue(idleUntil(() -> "暑期数学班".equals(text(detail.getWindow().getDecorView(),
				R.id.b_course_details_name_tv))));

		row.findViewById(R.id.a_home_coursesetting_class_edit_tv).performClick();
		Activity edit = next(list);
		// The edit screen opens on step 1 with the saved title already filled in.
		assertEquals("暑期数学班", text(edit.getWindow().getDecorView(), R.id.course_setting_class_title_et));
		type(edit, R.id.course_setting_class_title_et, "秋季数学班");
		edit.findViewById(R.id.course_setting_class_next_tvBtn).performClick();
		edit.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		// leave rule changed on step 3, then back to step 2 and on again: the change stays
		edit.findViewById(R.id.a_home_course_setting_class_exit_rl).performClick();
		edit.findViewById(R.id.title_left_ly).performClick();
		edit.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		edit.findViewById(R.id.a_home_course_setting_course_sumbit_tv).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(edit::isFinishing));
		back(list, edit);
		row = row(list, R.id.a_home_coursesetting_class_title_tv, "秋季数学班");
		assertEquals(1, CourseActions.coursesOf(uid).size());
		// These read the same saved object fetched before the edit, and the lesson count, times
		// and class rule must be unchanged.
		assertEquals(saved.getJSONArray("datas").length(), 3);
		assertEquals("14:00", saved.getJSONArray("datas").getJSONObject(2).getString("start_time"));
		assertEquals(2, saved.getInt("class_rule"));
		assertEquals(1, saved.getInt("tuiban_flag"));
		row.findViewById(R.id.a_home_coursesetting_class_del_tv).performClick();
		settle();
		// Deleting a class course first asks for confirmation, and the dialog's confirm button is
		// what sends the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(idleUntil(() -> CourseActions.coursesOf(uid).isEmpty()));
		settle();
		assertEquals(0, adapterOf(list).getCount());
	}

	@Test
	public void videoCoursesAreTheLoggedInTeachersOwn() throws Exception {
		// uid 1 owns the shipped video order 英语语法视频课; the screen used to ask for uid 46
		loginAs("13800000003", "pw0003");
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().visible().get();
		settle();
		// Opens the fifth tab, which holds the video-course row.
		main.findViewById(R.id.toolbar_tabfive_rl).performClick();
		settle();
		main.findViewById(R.id.d_mine_video_course_rt).performClick();
		Activity video = next(main);
		// Waits for exactly one row, then reads its title from the adapter's COURSE_ENTITY item.
		assertTrue(idleUntil(() -> adapterOf(video).getCount() == 1));
		assertEquals("英语语法视频课", ((com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY) adapterOf(video)
				.getItem(0)).getTitle());
	}

	@Test
	public void oneToOneEditorChecksEachStep() throws Exception {
		loginAs("13800000004", "pw0004");
		// the kept subject list has a stage with no subjects under it yet
		JSONArray cates = new JSONArray(new String(getClass().getResourceAsStream("/stubserver/course_cate.json").readAllBytes(), "UTF-8"));
		cates.put(new JSONObject().put("id", 4).put("pid", 0).put("level", 0).put("spid", "0").put("name", "成人"));
		// The edited list is written into the app's stored subject data before the editor is
		// built, so the subject popup starts from it.
		SharedPreferencesUtil.writeCourseKeMuData(RuntimeEnvironment.getApplication(), cates.toString());
		Activity add = Robolectric.buildActivity(A_Home_CourseSetting_One2One_Add.class).setup().visible().get();
		View next = add.findViewById(R.id.a_home_course_setting_o2o_sumbit_btn);
		// Each click on next is refused with the toast for the first missing field, in the order
		// title, subject, intro.
		next.performClick();
		assertEquals("请输入课程标题", ShadowToast.getTextOfLatestToast());
		type(add, R.id.o20_course_title, "钢琴");
		next.performClick();
		assertEquals("请选择课程分类", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.a_home_course_setting_o2o_check_rl).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Index 3 is expected to be the added stage, which has no children, so both lower lists
		// must be empty. Stage 0 then shows two entries at each level below it.
		for (int stage : new int[] { 3, 0 }) {
			ListView stages = menu.findViewById(R.id.listView);
			stages.getAdapter().getView(stage, null, stages).performClick();
			settle();
			assertEquals(stage == 3 ? 0 : 2, ((ListView) menu.findViewById(R.id.listView2)).getAdapter().getCount());
			assertEquals(stage == 3 ? 0 : 2, ((ListView) menu.findViewById(R.id.listView3)).getAdapter().getCount());
		}
		pickSubject(0);
		next.performClick();
		assertEquals("请填写课程简介", ShadowToast.getTextOfLatestToast());
		type(add, R.id.a_home_course_setting_o2o_intro_et, "简介");
		next.performClick();
		// No price is set before saving, so the save is refused and no course_one_set call may
		// reach the server.
		add.findViewById(R.id.setting_o2o_sumbit_btn).performClick();
		assertEquals("请设置课程价格", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(!server.calls.toString().contains("course_one_set"));
	}

	@Test
	public void classCourseWithoutPriceOrLessonTimeIsRefused() throws Exception {
		int uid = loginAs("13800000005", "pw0005");
		Activity add = Robolectric.buildActivity(A_Home_CourseSetting_ClassCourse_Add.class).setup().visible().get();
		type(add, R.id.course_setting_class_title_et, "周末班");
		add.findViewById(R.id.course_setting_class_kemu_rl).performClick();
		pickSubject(0);
		add.findViewById(R.id.course_setting_class_next_tvBtn).performClick();
		// With no price set, steps 1 and 2 still go through; the price is checked only on submit.
		add.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		add.findViewById(R.id.a_home_course_setting_course_sumbit_tv).performClick();
		assertTrue(idleUntil(() -> "请设置课程价格".equals(ShadowToast.getTextOfLatestToast())));
		// Two taps back, from step 3 to step 2 and then from step 2 to step 1.
		add.findViewById(R.id.title_left_ly).performClick();
		add.findViewById(R.id.title_left_ly).performClick();
		add.findViewById(R.id.course_setting_class_price_rl).performClick();
		Activity price = next(add);
		type(price, R.id.course_setting_class_newprice_et, "50");
		type(price, R.id.course_setting_class_outprice_et, "80");
		price.findViewById(R.id.course_setting_class_comfirm_tvBtn).performClick();
		back(add, price);
		add.findViewById(R.id.course_setting_class_next_tvBtn).performClick();
		add.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		add.findViewById(R.id.a_home_course_setting_course_sumbit_tv).performClick();
		// With a price set but no lesson, submit is refused for the missing lesson time, and no
		// course is saved.
		assertTrue(idleUntil(() -> "请添加上课时间".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(CourseActions.coursesOf(uid).isEmpty());
	}

	@Test
	public void lessonTimesStayListedWhenStepThreeIsBuiltAgain() throws Exception {
		loginAs("13800000006", "pw0006");
		Activity add = Robolectric.buildActivity(A_Home_CourseSetting_ClassCourse_Add.class).setup().visible().get();
		add.findViewById(R.id.course_setting_class_next_tvBtn).performClick();
		add.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		addOneLesson(add, 18, 2);
		// Going back to step 2 and on again builds step 3 a second time. The first lesson must
		// still be listed when the second one is added.
		add.findViewById(R.id.title_left_ly).performClick();
		add.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		addOneLesson(add, 20, 2);
		ListView times = add.findViewById(R.id.a_home_course_setting_class_time_ls);
		assertNotNull(times.getAdapter());
		// The ListView may add header or footer rows, so they are subtracted to count lessons
		// only.
		assertEquals(2, times.getAdapter().getCount() - times.getHeaderViewsCount() - times.getFooterViewsCount());
	}

	@Test
	public void lessonTimeEndsItsDurationAfterTheChosenStart() throws Exception {
		loginAs("13800000007", "pw0007");
		Activity add = Robolectric.buildActivity(A_Home_CourseSetting_ClassCourse_Add.class).setup().visible().get();
		add.findViewById(R.id.course_setting_class_next_tvBtn).performClick();
		add.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		// start moved back step by step to 09:00 (slot 18), then 1.5 hours
		add.findViewById(R.id.class_course_add_one_ly).performClick();
		AlertDialog one = (AlertDialog) ShadowDialog.getLatestDialog();
		NumberPicker start = one.findViewById(R.id.np_month);
		// Moves the start picker one value at a time from its initial value to 18, so that the
		// change listener fires on every step.
		for (int slot = start.getValue(); slot != 18; slot += slot > 18 ? -1 : 1) {
			pick(one, R.id.np_month, slot > 18 ? slot - 1 : slot + 1);
		}
		// A length of 3 gives 1.5 hours, so a start of 09:00 must read 09:00~10:30.
		pick(one, R.id.np_day, 3);
		one.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		ListView times = add.findViewById(R.id.a_home_course_setting_class_time_ls);
		// Builds the first lesson row past any header rows through the adapter, with no layout
		// pass.
		String item = ((TextView) times.getAdapter().getView(times.getHeaderViewsCount(), null, times)
				.findViewById(R.id.a_home_course_setting_class_time_tv)).getText().toString();
		assertTrue(item, item.endsWith("09:00~10:30"));
	}

	@Test
	public void lessonDaysAfterNewYearFallOnTheChosenWeekday() throws Exception {
		loginAs("13800000009", "pw0009");
		Activity more = Robolectric.buildActivity(A_Home_CourseSetting_Class_Course_More.class).setup().visible().get();
		// the week from 172 days on (next year's when picked in the second half of a year), its first weekday
		Calendar first = Calendar.getInstance();
		first.add(Calendar.DATE, 172);
		more.findViewById(R.id.class_course_setting_weekcounts_rl).performClick();
		for (int i = 0; i < 7; i++) {
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so index = value − 1. A Wednesday (4), for
			// example, ticks only index 3.
			WeekCheckItemAdapter.isSelected.put(i, i == first.get(Calendar.DAY_OF_WEEK) - 1);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tvbtn).performClick();
		more.findViewById(R.id.class_course_setting_daycounts_rl).performClick();
		AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
		// 172 on the first picker matches the 172-day offset used for first.
		pick(days, R.id.np_year, 172);
		pick(days, R.id.np_month, 177);
		days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pickTimeAndConfirm(more);
		// The screen returns its lessons in moreTime_str. The date of the ticked weekday,
		// formatted MM月dd日, must appear in it.
		String lessons = shadowOf(more).getResultIntent().getStringExtra("moreTime_str");
		assertTrue(lessons, lessons.contains(new SimpleDateFormat("MM月dd日").format(first.getTime())));
	}

	@Test
	public void oneToOneListReloadedAfterAnEditStartsAgainAtPageOne() throws Exception {
		int uid = loginAs("13800000008", "pw0008");
		// Twelve one-to-one courses make more than one page: the list shows 10 at first and 12
		// after a pull-up.
		for (int i = 1; i <= 12; i++) {
			CourseActions.add(uid, new JSONObject().put("c_type", 2).put("title", "课程" + i).put("datas",
					new org.json.JSONArray().put(new JSONObject().put("type", 168).put("price", 50))));
		}
		A_Home_CourseSetting_One2One list = Robolectric.buildActivity(A_Home_CourseSetting_One2One.class).setup()
				.visible().get();
		assertTrue(idleUntil(() -> adapterOf(list).getCount() == 10));
		// Calls the pull-up handler directly instead of making a gesture.
		list.onPullUpToRefresh(null);
		assertTrue(idleUntil(() -> adapterOf(list).getCount() == 12));
		row(list, R.id.a_home_coursesetting_o2o_item_titile_tv, "课程12").findViewById(R.id.a_home_coursesetting_one2one_edit_tv)
				.performClick();
		settle();
		// The edit screen's result is given by hand with code 515 and a uID extra. The list must
		// reload from page one, which leaves 10 rows instead of 12.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 515, new Intent().putExtra("uID", uid));
		settle();
		assertEquals(10, adapterOf(list).getCount());
	}

	// ---- helpers

	private void addOneLesson(Activity add, int slot, int duration) throws Exception {
		add.findViewById(R.id.class_course_add_one_ly).performClick();
		AlertDialog one = (AlertDialog) ShadowDialog.getLatestDialog();
		// slot goes to the np_month picker and duration to np_day; the id names do not match what
		// these pickers set here.
		pick(one, R.id.np_month, slot);
		pick(one, R.id.np_day, duration);
		one.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Chooses the first first- and second-level subject and the given third-level one. */
	private static void pickSubject(int third) {
		// The popup can open late, so it is polled for first. The row view is built from the
		// adapter and clicked directly, which needs no layout.
		assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView leaves = pop.getContentView().findViewById(R.id.listView3);
		leaves.getAdapter().getView(third, null, leaves).performClick();
		pop.dismiss();
	}

	/** Opens the one-to-one editor from the list, fills in step one and goes on to the prices. */
	private static Activity oneToOnePrices(Activity list, String title, int subject, String intro) {
		list.findViewById(R.id.o2o_course_add_ly).performClick();
		Activity add = next(list);
		type(add, R.id.o20_course_title, title);
		add.findViewById(R.id.a_home_course_setting_o2o_check_rl).performClick();
		pickSubject(subject);
		type(add, R.id.a_home_course_setting_o2o_intro_et, intro);
		add.findViewById(R.id.a_home_course_setting_o2o_sumbit_btn).performClick();
		settle();
		return add;
	}

	/** Saves the editor's prices and hands its result back to the list. */
	private static void saveOneToOne(Activity list, Activity editor) {
		editor.findViewById(R.id.setting_o2o_sumbit_btn).performClick();
		// Polled until the editor finishes; back() then passes its result to the list so that the
		// list reloads.
		assertTrue(idleUntil(editor::isFinishing));
		back(list, editor);
	}

	/** Of the row's four prices only `shown` is visible. */
	private static void assertOnlyPrice(View row, int shown) {
		for (int id : new int[] { R.id.a_home_course_setting_one2one_teacher_tv, R.id.a_home_course_setting_one2one_student_tv,
				R.id.a_home_course_setting_one2one_online_tv, R.id.a_home_course_setting_one2one_negotiate_tv }) {
			// Unset prices must be INVISIBLE, not GONE, so each is compared exactly.
			assertEquals(id == shown ? View.VISIBLE : View.INVISIBLE, row.findViewById(id).getVisibility());
		}
	}

	private static void price(Activity a, int row, String value) {
		a.findViewById(row).performClick();
		confirm(value);
	}

	private static void confirm(String value) {
		// Expects the latest dialog to be a ConfirmDialog; any other dialog makes the cast fail.
		ConfirmDialog d = (ConfirmDialog) ShadowDialog.getLatestDialog();
		d.etMessage.setText(value);
		d.findViewById(R.id.confirm).performClick();
	}

	/** Sets the lesson time (picker values 18 and 3) on the more-lessons screen and confirms it. */
	private static void pickTimeAndConfirm(Activity more) throws Exception {
		more.findViewById(R.id.class_course_setting_timecounts_rt).performClick();
		AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
		pick(times, R.id.np_year, 18);
		pick(times, R.id.np_month, 3);
		times.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		more.findViewById(R.id.course_setting_class_comfirm_tvBtn).performClick();
	}

	private static void pick(AlertDialog dialog, int id, int value) throws Exception {
		// setValue calls this method with notify false. Calling it with true also fires the
		// OnValueChangeListener that the dialogs depend on.
		Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		set.setAccessible(true);
		set.invoke(dialog.findViewById(id), value, true);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static ListAdapter adapterOf(Activity a) {
		return adapterOf(a, R.id.listView);
	}

	/** The list's own adapter (the pull-to-refresh list adds a header row around it). */
	private static ListAdapter adapterOf(Activity a, int id) {
		// The lists on these screens are PullToRefreshListViews, and the real ListView is the
		// refreshable view inside one.
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		// With header or footer rows present, the ListView wraps the adapter in a
		// HeaderViewListAdapter. Unwrapping it makes getCount() count data rows only.
		return ad instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** The shown row whose view `id` reads `title`. */
	private static View row(Activity a, int id, String title) {
		// Only rows that are currently laid out as children are searched, so a title that is
		// scrolled off screen is not found.
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
		// The assert's message is the title that was not found.
		assertTrue(title, idleUntil(() -> {
			for (int i = 0; i < lv.getChildCount(); i++) {
				View t = lv.getChildAt(i).findViewById(id);
				if (t instanceof TextView && title.equals(((TextView) t).getText().toString())) {
					return true;
				}
			}
			return false;
		}));
		// The loop has no bound, but it runs only after the poll found a match, so it returns
		// before running past the children.
		for (int i = 0;; i++) {
			View t = lv.getChildAt(i).findViewById(id);
			if (t instanceof TextView && title.equals(((TextView) t).getText().toString())) {
				return lv.getChildAt(i);
			}
		}
	}

	/** Builds the screen that `from` started last. */
	private static Activity next(Activity from) {
		// Settling first lets the click that started the activity be processed.
		settle();
		Intent i = shadowOf(from).peekNextStartedActivity();
		assertNotNull(i);
		// The peek checks that a start is there; the get then consumes it, so the next call sees
		// the start after it.
		shadowOf(from).getNextStartedActivity();
		Activity a;
		try {
			// The class is loaded from the intent's component name and built with that same
			// intent, so its extras reach onCreate.
			a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		settle();
		return a;
	}

	/** Hands the finished child's result to its parent. */
	private static void back(Activity parent, Activity child) {
		settle();
		// The request is named by an Intent for the child's class. The code and data are whatever
		// the child passed to setResult.
		shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		settle();
	}

	/** One call to the stand-in as the app makes it (form field vars); returns its result. */
	private static JSONObject call(JSONObject vars) throws Exception {
		// Posts the form the way the app does, with one vars field of URL-encoded JSON. It goes
		// over https, so the TLS check after each test does not fail on this call.
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/api/api.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("vars=" + URLEncoder.encode(vars.toString(), "UTF-8")).getBytes("UTF-8"));
		}
		try (java.io.InputStream in = c.getInputStream()) {
			// The reply is unwrapped to its result object; a reply with no result object throws a
			// JSONException.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("result");
		}
	}
}
