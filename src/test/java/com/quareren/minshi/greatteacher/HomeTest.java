/*
 * Exercises the home tab, the teacher centre and the order, booking and evaluation screens against
 * the stub server's preloaded data for the first account. @Before logs in before every test, so
 * uid is always set. Tests build the main activity, tap through to a screen, wait for replies,
 * then check counts, labels, server-side records and the intents started. The helpers unwrap list
 * adapters, make row views from the adapter, pick the visible page among pages sharing view ids,
 * and fake finger drags for pull-to-refresh.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting;
import com.quareren.minshi.greatteacher.activity.A_Home_Evaluate;
import com.quareren.minshi.greatteacher.activity.A_Home_MyOrder;
import com.quareren.minshi.greatteacher.activity.A_Home_Wallet_Manage;
import com.quareren.minshi.greatteacher.activity.A_Home_Yueke;
import com.quareren.minshi.greatteacher.activity.B_Course_Details;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Attestatior_Setting;
import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;
import com.quareren.minshi.greatteacher.activity.MinShi_User_EditInfo;
import com.quareren.minshi.greatteacher.fragment.child.TeacherInfoFragmentActivity;
import com.quareren.minshi.greatteacher.qqchat.C_Contact_Chat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CourseActions;
import stubserver.HomeActions;
import stubserver.WalletActions;

/**
 * Issue 10: the home tab, the teacher centre, my orders, my bookings and my evaluations (the QR
 * code is in HomeQrTest). The first account registered is teacher 1, who has the stand-in's
 * shipped orders, bookings and comments (stubs/resources/stubserver/home_data.json).
 */
public class HomeTest extends MineScreens {
	/**
	 * The logged-in user's id, used to seed courses and to check the ID text and the chat extras.
	 */
	private int uid;

	@Before
	public void logIn() throws Exception {
		// Uses the same phone number as HomeQrTest, so it logs in as the account that owns the
		// preloaded orders, bookings and comments.
		uid = loginAs("13800000001", "secret1");
	}

	@Test
	public void homeTabLeadsToTeacherCentreAndCourseSetting() {
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.a_home_coursesetting_rl).performClick();
		// The course-setting row only starts its activity; the second step checks that the
		// user-info row opens the teacher centre.
		started(main, A_Home_CourseSetting.class);
		tap(main, R.id.a_home_userinfo_rl, TeacherInfoFragmentActivity.class);
	}

	@Test
	public void teacherCentreHeaderComesFromTheServerAndItsRowsOpenTheirScreens() throws Exception {
		// Two courses with 3 and 4 registered students, so the header should read 2 courses and 7
		// students.
		course("一对一", "3");
		course("班课", "4");
		TeacherInfoFragmentActivity centre = centre();
		// The header fills in only after the server replies, so the test waits on the course count
		// first.
		assertTrue(idleUntil(() -> "2".equals(text(centre, R.id.a_home_usermain_course_counts))));
		// The middle four digits are masked: 13800000001 becomes 138****0001.
		assertEquals("138****0001", text(centre, R.id.a_home_usermain_head_phone));
		assertEquals("7", text(centre, R.id.a_home_usermain_student_counts));
		assertEquals("3", text(centre, R.id.a_home_usermain_period_counts));
		assertEquals("50%", text(centre, R.id.a_home_usermain_evaluate_counts));
		// The expected balance comes from the stub's own wallet figure for this user.
		assertEquals("余额：￥" + WalletActions.money(server.user(uid)) + " 元", text(centre, R.id.a_home_usermain_balance_tv));
		assertEquals("积分：0", text(centre, R.id.a_home_usermain_credit_tv));
		centre.findViewById(R.id.a_home_usermain_balance_tv).performClick();
		started(centre, A_Home_Wallet_Manage.class);
		assertEquals("我的ID：" + uid, text(centre, R.id.fragment_home_myid_tv));
		centre.findViewById(R.id.fragment_home_baseinfo_rl).performClick();
		started(centre, MinShi_User_EditInfo.class);
		centre.findViewById(R.id.fragment_home_attestation_rt).performClick();
		started(centre, E_Mine_Information_Attestatior_Setting.class);
	}

	@Test
	public void teacherCentreCoursesPinTheTabBarLoadMoreAndShowAgainFromTheFirstPage() throws Exception {
		// Twelve courses: the first page shows 10 and loading more adds the last 2.
		for (int i = 1; i <= 12; i++) {
			course("课程" + i, "1");
		}
		TeacherInfoFragmentActivity centre = centre();
		View bar = centre.findViewById(R.id.info_items_show);
		bar.findViewById(R.id.a_home_usermain_courses_tv).performClick();
		settle();
		ListView list = (ListView) centre.findViewById(R.id.teacher_info_content).findViewById(R.id.pull_ls);
		assertEquals(10, list.getAdapter().getCount());
		ScrollView page = (ScrollView) centre.findViewById(R.id.a_home_mineinfo_content_lv);
		// Scrolling to 10 px above the header's bottom edge keeps the pinned tab bar hidden; 10 px
		// past it, the bar shows.
		int header = centre.findViewById(R.id.a_home_mineinfo_head_ly).getHeight();
		page.scrollTo(0, header - 10);
		settle();
		assertEquals(View.GONE, centre.findViewById(R.id.info_items_hint).getVisibility());
		page.scrollTo(0, header + 10);
		settle();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.info_items_hint).getVisibility());
		page.scrollTo(0, 0);
		// Pulls up on the course page's refresh layout to load page 2.
		drag(centre.findViewById(R.id.teacher_info_content).findViewById(R.id.ptr_refresh), -600);
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 12));
		bar.findViewById(R.id.a_home_usermain_photo_tv).performClick();
		settle();
		// Leaving the tab and coming back reloads from the first page, so the count returns to 10.
		bar.findViewById(R.id.a_home_usermain_courses_tv).performClick();
		settle();
		assertEquals(10, list.getAdapter().getCount());
		bar.findViewById(R.id.a_home_usermain_article_tv).performClick();
		settle();
		// Each tab page has its own pull_ls, so the visible one must be picked.
		ListView articles = (ListView) visible(centre, R.id.pull_ls);
		assertEquals(10, articles.getAdapter().getCount());
		articles.getAdapter().getView(0, null, articles).performClick();
		Intent detail = started(centre, B_Course_Details.class);
		// The first article row opens the details of the user's first course.
		assertEquals(CourseActions.coursesOf(uid).get(0).getInt("id"), detail.getIntExtra("d_ID", 0));
		drag(visible(centre, R.id.ptr_refresh), -600);
		assertTrue(idleUntil(() -> articles.getAdapter().getCount() == 12));
		bar.findViewById(R.id.a_home_usermain_photo_tv).performClick();
		settle();
		bar.findViewById(R.id.a_home_usermain_article_tv).performClick();
		settle();
		assertEquals(10, articles.getAdapter().getCount());
	}

	@Test
	public void teacherCentrePhotoOpensFullSize() throws Exception {
		// Two uploaded images stored on the user record as the photo list.
		server.user(uid).put("imglist", new JSONArray().put(server.saveUpload(new byte[] { 1 }, "a.png"))
				.put(server.saveUpload(new byte[] { 2 }, "b.png")));
		TeacherInfoFragmentActivity centre = centre();
		centre.findViewById(R.id.info_items_show).findViewById(R.id.a_home_usermain_photo_tv).performClick();
		settle();
		GridView grid = (GridView) centre.findViewById(R.id.userinfo_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			ImageView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridview_img_iv);
			// Neither grid cell shows the drawable made from authentication_btn.
			assertNotEquals(R.drawable.authentication_btn, shadowOf(cell.getDrawable()).getCreatedFromResId());
		}
		// Clicking position 1 must open the image viewer at index 1 with both image entries.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent photo = shadowOf(centre).getNextStartedActivity();
		assertEquals("com.quareren.minshi.greatteacher.Photos.ImageDetailsActivity", photo.getComponent().getClassName());
		assertEquals(1, photo.getIntExtra("pos", -1));
		assertEquals(2, photo.getStringArrayListExtra("imglist").size());
	}

	@Test
	public void myOrdersSwitchTypeFilterRefreshAndOpenTheCourse() throws Exception {
		A_Home_MyOrder orders = fromMine(R.id.d_mine_info_order_rt, A_Home_MyOrder.class);
		// The preloaded data gives three orders under the default view.
		assertTrue(idleUntil(() -> rows(orders) != null && rows(orders).getCount() == 3));
		orders.findViewById(R.id.topbar_two).performClick();
		assertTrue(idleUntil(() -> rows(orders).getCount() == 1));
		assertEquals("高中物理班课", ((TextView) row(orders, 0).findViewById(R.id.b_course_list_item_tv_name)).getText().toString());
		// This filter leaves no order under the second top tab.
		orders.findViewById(R.id.filter_four_ly).performClick();
		assertTrue(idleUntil(() -> rows(orders).getCount() == 0));
		orders.findViewById(R.id.topbar_three).performClick();
		assertTrue(idleUntil(() -> rows(orders).getCount() == 1));
		row(orders, 0).findViewById(R.id.b_course_list_item_ly).performClick();
		Intent detail = started(orders, B_Course_Details.class);
		assertEquals(303, detail.getIntExtra("d_ID", 0));
		assertEquals(3, detail.getIntExtra("d_c_type", 0));
		PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.listView);
		// A downward drag starts a refresh at once; once it ends, the third tab still shows its
		// single order.
		drag(list, 600);
		assertTrue(list.isRefreshing());
		assertTrue(idleUntil(() -> !list.isRefreshing()));
		assertEquals(1, rows(orders).getCount());
	}

	@Test
	public void bookingsConfirmAndCancelLeaveThePendingListAndContactOpensTheChat() throws Exception {
		A_Home_Yueke bookings = fromMine(R.id.d_mine_info_yueke_rt, A_Home_Yueke.class);
		assertTrue(idleUntil(() -> rows(bookings) != null && rows(bookings).getCount() == 2));
		assertEquals(View.VISIBLE, row(bookings, 0).findViewById(R.id.yueke_list_item_btn_tv_sure).getVisibility());
		// Confirming the first pending booking removes it; the server records show it was 701, now
		// status 2, while cancelling 702 gives status 4.
		answer(bookings, 0, R.id.yueke_list_item_btn_tv_sure);
		assertTrue(idleUntil(() -> rows(bookings).getCount() == 1));
		answer(bookings, 0, R.id.yueke_list_item_btn_tv_cancel);
		assertTrue(idleUntil(() -> rows(bookings).getCount() == 0));
		assertEquals(2, booking(701).getInt("status"));
		assertEquals(4, booking(702).getInt("status"));
		bookings.findViewById(R.id.filter_two_ly).performClick();
		assertTrue(idleUntil(() -> rows(bookings).getCount() == 2));
		// Under the second filter the same bookings show without the confirm button.
		assertEquals(View.GONE, row(bookings, 0).findViewById(R.id.yueke_list_item_btn_tv_sure).getVisibility());
		row(bookings, 0).findViewById(R.id.yueke_list_item_btn_tv_contact).performClick();
		settle();
		Intent chat = started(bookings, C_Contact_Chat.class);
		assertEquals(uid + "", chat.getStringExtra("userID"));
		// The chat intent carries the user's own id and the booking's contact id.
		assertEquals("901", chat.getStringExtra("contact_id"));
	}

	@Test
	public void bookingRefusedByTheServerStaysInTheList() throws Exception {
		A_Home_Yueke bookings = fromMine(R.id.d_mine_info_yueke_rt, A_Home_Yueke.class);
		assertTrue(idleUntil(() -> rows(bookings) != null && rows(bookings).getCount() == 2));
		// Booking 701 already has the status that confirming sets, and the test expects one status
		// request and no change to the list.
		booking(701).put("status", 2);
		answer(bookings, 0, R.id.yueke_list_item_btn_tv_sure);
		settle();
		assertEquals(2, rows(bookings).getCount());
		assertEquals(1, count("about_course_status_set"));
	}

	@Test
	public void evaluationsShowScoresCountsAndTheFilteredComments() throws Exception {
		A_Home_Evaluate evaluate = fromMine(R.id.d_mine_info_evaluate_rt, A_Home_Evaluate.class);
		// Four preloaded comments; the filter labels count 2, 1 and 1 of them.
		assertTrue(idleUntil(() -> rows(evaluate) != null && rows(evaluate).getCount() == 4));
		assertEquals("3", text(evaluate, R.id.evaluate_tv_score));
		assertEquals("3分", text(evaluate, R.id.evaluate_tv_ms));
		assertEquals("好评(2)", text(evaluate, R.id.filter_two_tv));
		assertEquals("中评(1)", text(evaluate, R.id.filter_three_tv));
		assertEquals("差评(1)", text(evaluate, R.id.filter_four_tv));
		evaluate.findViewById(R.id.filter_three_ly).performClick();
		// The middle filter keeps the single middle comment, whose name and text are checked.
		assertTrue(idleUntil(() -> rows(evaluate).getCount() == 1));
		View row = row(evaluate, 0);
		assertEquals("13800000902", ((TextView) row.findViewById(R.id.comment_list_item_tv_name)).getText().toString());
		assertEquals("还可以", ((TextView) row.findViewById(R.id.comment_list_item_tv_info)).getText().toString());
	}

	private TeacherInfoFragmentActivity centre() {
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		settle();
		TeacherInfoFragmentActivity centre = tap(main, R.id.a_home_userinfo_rl, TeacherInfoFragmentActivity.class);
		settle();
		return centre;
	}

	private void course(String title, String students) throws Exception {
		// reg_count is sent as a string, e.g. "3" for three students.
		CourseActions.add(uid, new JSONObject().put("title", title).put("c_type", 2).put("price", "100")
				.put("reg_count", students));
	}

	private JSONObject booking(int id) {
		// A linear search that returns the stub's own object, so tests both read it and change it
		// in place. An unknown id fails the test.
		for (JSONObject b : HomeActions.bookings()) {
			if (b.optInt("id") == id) {
				return b;
			}
		}
		throw new AssertionError("no booking " + id);
	}

	/** Taps a row's button and agrees in the confirm dialog. */
	private static void answer(Activity screen, int position, int button) {
		row(screen, position).findViewById(button).performClick();
		// The confirm dialog exists only after the click is processed, hence the settle before
		// looking it up.
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
	}

	/** The app's adapter of the screen's pull-to-refresh list (null before the first reply). */
	private static ListAdapter rows(Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// Returns the app adapter under any header wrapper, or null while no adapter is set.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(Activity screen, int position) {
		// Makes a fresh row view through getView with no view to reuse; it is not the view on
		// screen, but it works for any position.
		return rows(screen).getView(position, null, ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView());
	}

	private static View visible(Activity screen, int id) {
		View content = screen.findViewById(R.id.teacher_info_content);
		// Returns the first visible direct child page that holds the id, failing the test when
		// none does.
		for (int i = 0; i < ((android.view.ViewGroup) content).getChildCount(); i++) {
			View child = ((android.view.ViewGroup) content).getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && child.findViewById(id) != null) {
				return child.findViewById(id);
			}
		}
		throw new AssertionError("no visible view " + id);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A finger drag over the view: dy < 0 pulls up (load more), dy > 0 pulls down (refresh). */
	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2;
		// The drag starts 5 px from the bottom for a pull-up or 5 px from the top for a pull-down,
		// in the view's horizontal middle.
		int y = dy < 0 ? v.getHeight() - 5 : 5;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 10 ms apart, each adding a tenth of dy: for dy = -600, y falls by 60 per step
		// and ends 600 px above the start, with the up event at t + 120.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
