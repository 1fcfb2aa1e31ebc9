/*
 * Drives the teacher app's course tab under Robolectric against a stub server. Each test logs in,
 * seeds courses and optional lesson entries through CourseActions, builds the main activity and
 * taps the second toolbar tab, then checks the list rows, filter buttons, paging, the timetable
 * grid and the screens they open. logIn must come before course() because course() posts with uid.
 * openCourseTab must come before the view helpers, because they all read main's fragment tagged
 * "tab_two". The timetable helpers turn a grid adapter position into whichever child view is
 * currently shown.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.greatteacher.activity.B_Course_Details;
import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.fragment.B_CourseFragment;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.view.ConfirmDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.CourseActions;

/** Issue 9: the course tab (B_CourseFragment): course list, timetable, course details. */
public class CourseTabTest extends AppTestBase {
	/** The timetable's grid position of today: position 100000 is the first of the 200 days loaded (today - 100). */
	private static final int TODAY = 100100;

	/**
	 * Set by openCourseTab; until then fragment() and every helper built on it would throw on the
	 * null reference.
	 */
	private EcmobileMainActivity main;
	/**
	 * Set by logIn; course() seeds under this account, and rowOpensCourseDetails edits this user's
	 * server record.
	 */
	private int uid;

	@Test
	public void rowOpensCourseDetails() throws Exception {
		logIn();
		// The nickname goes on the server's user record before the tab opens, and the details
		// screen is expected to show it as the speaker.
		server.user(uid).put("nickname", "张老师");
		JSONObject c = course(1, "初中数学提高班", "120.00");
		c.put("student_desc", "初二学生").put("intro", "函数与几何");
		openCourseTab();

		// The list's adapter is a HeaderViewListAdapter, so child 0 is a header view and child 1
		// is the row of the one seeded course.
		list().getChildAt(1).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(B_Course_Details.class.getName(), open.getComponent().getClassName());
		// The id comes from the object CourseActions.add returned, so the extra must carry the
		// server's id for this course.
		assertEquals(c.getInt("id"), open.getIntExtra("d_ID", 0));
		assertEquals(1, open.getIntExtra("d_c_type", 0));
		// The details screen is built from the captured intent itself, so it reads exactly the
		// extras asserted above.
		B_Course_Details details = Robolectric.buildActivity(B_Course_Details.class, open).setup().get();
		// The name view stays empty until the details reply is applied, so the test waits on it
		// before reading any field.
		assertTrue(idleUntil(() -> text(details, R.id.b_course_details_name_tv).length() > 0));
		assertEquals("初中数学提高班", text(details, R.id.b_course_details_name_tv));
		assertEquals("120.00", text(details, R.id.b_course_details_price_tv));
		assertEquals("张老师", text(details, R.id.b_course_details_speaker_tv));
		assertEquals("初二学生", text(details, R.id.b_course_details_tailor_tv));
		assertEquals("函数与几何", text(details, R.id.b_course_details_intro_tv));
	}

	@Test
	public void filtersShowTheirTypeAndPagesAppend() throws Exception {
		logIn();
		// i % 3 + 1 cycles the types 1, 2, 3, giving four courses of each type; the first page
		// holds 10 of the 12.
		for (int i = 0; i < 12; i++) {
			course(i % 3 + 1, "课程" + i, "10.00");
		}
		openCourseTab();
		assertEquals(10, shown().size());

		// The fragment's pull-up handler is called directly rather than through a gesture; the
		// remaining 2 courses must append to the 10, as page 2.
		fragment().onPullUpToRefresh(tab());
		assertTrue(idleUntil(() -> shown().size() == 12));
		assertEquals(2, lastCall("tea_course_list_get").getInt("page"));
		// Pulling down reloads from the first page and replaces the rows, so the count drops back
		// to 10.
		fragment().onPullDownToRefresh(tab());
		assertTrue(idleUntil(() -> shown().size() == 10));

		// The three buttons pair by index with the types 2, 1, 3 below.
		int[] filters = { R.id.b_course_top_filter_one2one_ly, R.id.b_course_top_filter_class_ly,
				R.id.b_course_top_filter_video_ly };
		int[] types = { 2, 1, 3 };
		for (int f = 0; f < filters.length; f++) {
			final int type = types[f];
			find(filters[f]).performClick();
			// Each filter must show exactly the four courses of its type and no other type.
			assertTrue(idleUntil(() -> shown().size() == 4 && typesShown().equals(List.of(type))));
			// Each of the three filters sends filterType 4 in the request, whatever type the rows
			// show.
			assertEquals(4, lastCall("tea_course_list_get").getInt("filterType"));
		}
		// The "all" filter returns to a 10-row first page mixing all three types, and its request
		// carries no filterType field.
		find(R.id.b_course_top_filter_all_ly).performClick();
		assertTrue(idleUntil(() -> shown().size() == 10 && typesShown().size() == 3));
		assertTrue(!lastCall("tea_course_list_get").has("filterType"));
	}

	@Test
	public void timetableSlotOpensEditorAndSavedCourseAppears() throws Exception {
		logIn();
		// One lesson today from 08:00 to 10:00, which the timetable is expected to show in the
		// morning slot.
		lessons(course(1, "英语班", "80.00"), day(0), "08:00", "10:00", "英语早读");
		openCourseTab();
		// the tab's one combined request (doGetTaskList) brought the timetable reply too
		assertTrue(SharedPreferencesUtil.readCourseScheduleData(main, uid).contains(day(0)));
		find(R.id.d5_orderlist_topbar_kb).performClick();
		assertTrue(idleUntil(() -> "英语早读".equals(slot(TODAY, R.id.am_title_tv))));
		// Remembered so the test can check at the end that saving a lesson does not scroll the
		// grid.
		int first = grid().getFirstVisiblePosition();

		View tomorrow = cell(TODAY + 1);
		// Tapping the afternoon area reveals its add icon; tapping the icon then asks for
		// confirmation before the editor starts.
		tomorrow.findViewById(R.id.pm_rl).performClick();
		assertEquals(View.VISIBLE, tomorrow.findViewById(R.id.pm_time_iv_rl).getVisibility());
		tomorrow.findViewById(R.id.pm_time_iv_rl).performClick();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The afternoon slot's add request carries addTimeType 2.
		assertEquals(2, open.getIntExtra("addTimeType", 0));
		Activity editor = start(open);
		// the class-course editor: title, subject, price, online; step 2; step 3 holds the chosen
		// day's afternoon lesson, to which only its content is added
		((EditText) editor.findViewById(R.id.course_setting_class_title_et)).setText("物理班");
		// The subject picker is a popup window; its first entry is clicked through a view made by
		// the adapter, and the popup is then dismissed by hand.
		editor.findViewById(R.id.course_setting_class_kemu_rl).performClick();
		assertTrue(idleUntil(() -> popup() != null));
		ListView subjects = (ListView) popup().getContentView().findViewById(R.id.listView3);
		subjects.getAdapter().getView(0, null, subjects).performClick();
		popup().dismiss();
		editor.findViewById(R.id.course_setting_class_price_rl).performClick();
		Activity price = start(shadowOf(editor).getNextStartedActivity());
		((EditText) price.findViewById(R.id.course_setting_class_newprice_et)).setText("99");
		((EditText) price.findViewById(R.id.course_setting_class_outprice_et)).setText("150");
		price.findViewById(R.id.course_setting_class_comfirm_tvBtn).performClick();
		// The two activities were built separately, so the price screen's result code and intent
		// are handed to the editor through receiveResult.
		shadowOf(editor).receiveResult(new Intent(editor, price.getClass()), shadowOf(price).getResultCode(),
				shadowOf(price).getResultIntent());
		editor.findViewById(R.id.course_setting_class_online_methods_rl).performClick();
		editor.findViewById(R.id.course_setting_class_next_tvBtn).performClick();
		editor.findViewById(R.id.coursesetting_class_imge_next_tvBtn).performClick();
		editor.findViewById(R.id.a_home_course_setting_class_content_rl).performClick();
		ConfirmDialog content = (ConfirmDialog) ShadowDialog.getLatestDialog();
		// The content text goes straight into the dialog's etMessage field before confirming.
		content.etMessage.setText("力学");
		content.findViewById(R.id.confirm).performClick();
		editor.findViewById(R.id.a_home_course_setting_course_sumbit_tv).performClick();
		// The editor finishes only once the save has gone through.
		assertTrue(idleUntil(editor::isFinishing));
		// Passing back the original intent with the editor's result lets the fragment reload the
		// timetable.
		shadowOf(main).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertTrue(idleUntil(() -> "力学".equals(slot(TODAY + 1, R.id.pm_title_tv))));
		assertEquals("英语早读", slot(TODAY, R.id.am_title_tv));
		// The new lesson shows in tomorrow's afternoon, today's lesson stays, and the first
		// visible position is unchanged.
		assertEquals(first, grid().getFirstVisiblePosition());
	}

	@Test
	public void lessonsLandInTheirSlotsByEndTime() throws Exception {
		logIn();
		JSONObject c = course(1, "数学班", "50.00");
		// "8:00" has no leading zero, and the slot shows start and end exactly as given, joined by
		// "~".
		lessons(c, day(0), "8:00", "9:30", "早课");
		lessons(c, day(0), "14:00", "16:00", "午课");
		lessons(c, day(0), "19:00", "21:00", "晚课");
		// This lesson starts at 13:00 and ends at 19:00; it is expected in tomorrow's afternoon
		// slot, with that morning left empty.
		lessons(c, day(1), "13:00", "19:00", "长课");
		openCourseTab();
		find(R.id.d5_orderlist_topbar_kb).performClick();
		assertTrue(idleUntil(() -> "早课".equals(slot(TODAY, R.id.am_title_tv))));
		assertEquals("8:00~9:30", slot(TODAY, R.id.am_time_tv));
		assertEquals("午课", slot(TODAY, R.id.pm_title_tv));
		assertEquals("晚课", slot(TODAY, R.id.night_title_tv));
		assertEquals("", slot(TODAY + 1, R.id.am_title_tv));
		assertEquals("长课", slot(TODAY + 1, R.id.pm_title_tv));

		// before the 200 loaded days: the cells and the month label follow their own dates
		grid().setSelection(TODAY - 110);
		settle();
		int first = grid().getFirstVisiblePosition();
		// The first visible cell now lies before TODAY - 100, outside the days the schedule
		// covers.
		assertTrue(first < TODAY - 100);
		// substring(5) drops the year and its dash from yyyy-MM-dd, and the remaining dash becomes
		// a slash, giving MM/dd.
		assertEquals(day(first - TODAY).substring(5).replace('-', '/'), slot(first, R.id.day_tv));
		// The month label must match the fragment's own getMonByDateStr for the first visible
		// date.
		assertEquals(B_CourseFragment.getMonByDateStr(day(first - TODAY)),
				((TextView) find(R.id.b_course_schedule_month_tv)).getText().toString());
	}

	/**
	 * Builds whichever activity the intent names, by reflection. Class.forName throws if the class
	 * is absent, and asSubclass throws if it is not an Activity.
	 */
	private static Activity start(Intent intent) throws Exception {
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().visible().get();
		settle();
		return a;
	}

	/**
	 * The application shadow keeps the last popup shown, so this is null before any popup and may
	 * return an earlier one afterwards.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private void logIn() throws Exception {
		uid = loginAs("13900000009", "abc123");
	}

	/**
	 * Tests change the returned object after adding it (student_desc, intro, datas) and expect the
	 * app to show those changes, so they rely on it being the record the server serves.
	 */
	private JSONObject course(int cType, String title, String price) throws Exception {
		return CourseActions.add(uid, new JSONObject().put("c_type", cType).put("title", title).put("price", price)
				.put("reg_count", "0").put("address", ""));
	}

	/**
	 * The datas array is created on first use, so repeated calls add more lessons to the same
	 * course.
	 */
	private static void lessons(JSONObject course, String date, String start, String end, String info) throws Exception {
		if (!course.has("datas")) {
			course.put("datas", new JSONArray());
		}
		course.getJSONArray("datas").put(new JSONObject().put("datetime", date).put("start_time", start)
				.put("end_time", end).put("info", info));
	}

	private static String day(int fromToday) {
		// The long literal keeps the product from overflowing int: -110 days is -9,504,000,000 ms,
		// beyond the int range.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	private void openCourseTab() {
		main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().visible().get();
		settle();
		main.findViewById(R.id.toolbar_tabtwo_rl).performClick();
		// More than one child means the header plus at least one course row.
		assertTrue(idleUntil(() -> list() != null && list().getChildCount() > 1));
	}

	private B_CourseFragment fragment() {
		return (B_CourseFragment) main.getSupportFragmentManager().findFragmentByTag("tab_two");
	}

	/** A view of the course tab (the hidden pages hold views with the same ids). */
	private View find(int id) {
		// Returns null rather than throwing while the tab or its view is absent, so idleUntil
		// conditions can poll safely.
		return fragment() == null || fragment().getView() == null ? null : fragment().getView().findViewById(id);
	}

	private PullToRefreshListView tab() {
		return (PullToRefreshListView) find(R.id.listView);
	}

	private ListView list() {
		return tab() == null ? null : tab().getRefreshableView();
	}

	private List<COURSE_ENTITY> shown() {
		// Unwraps the header adapter to read the app adapter's items; this throws if the list is
		// missing or its adapter is not wrapped.
		return ((B_Course_Adapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter()).getItems();
	}

	/**
	 * Distinct course types in first-seen order, so rows of types 2, 2, 1 give [2, 1].
	 */
	private List<Integer> typesShown() {
		List<Integer> types = new ArrayList<Integer>();
		for (COURSE_ENTITY c : shown()) {
			if (!types.contains(c.getC_type())) {
				types.add(c.getC_type());
			}
		}
		return types;
	}

	private GridView grid() {
		return (GridView) find(R.id.b_course_schedule_gridview);
	}

	private View cell(int position) {
		// The grid only has children for positions on screen; any other position maps to an
		// out-of-range index, and getChildAt returns null.
		return grid().getChildAt(position - grid().getFirstVisiblePosition());
	}

	private String slot(int position, int id) {
		View cell = cell(position);
		// A null result makes the "x".equals(slot(...)) waits simply fail until the cell comes
		// into view.
		return cell == null ? null : ((TextView) cell.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
