/*
 * Robolectric tests for the messages tab, the contact list, the chat screen, the find tab and the
 * web, gallery and WXEntryActivity screens, run against the test backend that `server` and
 * `MessageActions` fill. Most tests log in with `loginAs` and seed messages or users. They then
 * build the screen under test from an intent captured with `getNextStartedActivity`, because a
 * click only records the start. Next they poll with `idleUntil` until the view tree shows the
 * expected text. The `teacher` field carries the logged-in id from `messagesTabAfter` into the
 * setup lambdas. `texts` flattens every visible `TextView` into one string, so assertions can use
 * `contains`.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.greatteacher.activity.C_Message_List;
import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;
import com.quareren.minshi.greatteacher.activity.MinShi_WebViewClient;
import com.quareren.minshi.greatteacher.Photos.GalleryActivity;
import com.quareren.minshi.greatteacher.qqchat.C_Contact_Chat;
import com.quareren.minshi.greatteacher.qqchat.util.URLBitmapDrawable;
import com.quareren.minshi.greatteacher.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.MessageActions;

/** Issue 12: the messages tab, the chat, the find tab, and the web, gallery and WeChat screens. */
public class MessagesTest extends AppTestBase {

	/**
	 * Id returned by `loginAs`. Setup lambdas read it only when they run, which is after
	 * `messagesTabAfter` has logged in, so `server.user(teacher)` resolves to the logged-in user.
	 */
	private int teacher;

	/**
	 * Registers a user whose nickname is what the contact and chat assertions later look for on
	 * screen.
	 */
	private JSONObject student(String tel, String nickname) throws Exception {
		JSONObject user = server.addUser(tel, "123456");
		user.put("nickname", nickname);
		user.put("groupid", 1);
		return user;
	}

	@Test
	public void systemMessagesShowTheirCountAndOpenTheList() throws Exception {
		// The notice is posted after login but before the main activity exists, so the tab's first
		// load already sees it.
		Fragment tab = messagesTabAfter(() -> MessageActions.notice(teacher, "您的课程已通过审核"));
		TextView hint = (TextView) tab.getView().findViewById(R.id.e_message_notice_hint_tv);
		// The count arrives asynchronously, so this polls rather than reading the hint once.
		assertTrue(idleUntil(() -> hint.getText().toString().equals("你有1条系统消息")));

		tab.getView().findViewById(R.id.e_message_notice_ly).performClick();
		Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
		// The list screen is built from the captured intent so that it gets the extras the tab put
		// there.
		C_Message_List list = Robolectric.buildActivity(C_Message_List.class, open).setup().get();
		assertTrue(texts(list).contains("您的课程已通过审核"));
	}

	@Test
	public void contactsShowUnreadCountsAndOpenTheChat() throws Exception {
		JSONObject li = student("13900000002", "李同学");
		Fragment tab = messagesTabAfter(() -> MessageActions.talk(li, server.user(teacher), "老师好", 3));
		// Switches the tab to the list whose rows the rest of this test reads.
		tab.getView().findViewById(R.id.d5_orderlist_topbar_ct).performClick();
		ListView list = contacts(tab).getRefreshableView();
		assertTrue(idleUntil(() -> texts(list).contains("李同学")));
		// The contact is read at child index 1, and the item click below passes position 1 to
		// match it.
		TextView badge = (TextView) list.getChildAt(1).findViewById(R.id.e_message_new_num_tv);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent chat = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(C_Contact_Chat.class.getName(), chat.getComponent().getClassName());
		// Both ids travel as string extras: the contact's id and the teacher id turned into text.
		assertEquals(li.getString("id"), chat.getStringExtra("contact_id"));
		assertEquals(teacher + "", chat.getStringExtra("userID"));
	}

	/** The contact list used to keep its first rows after a refresh while taps read the new list. */
	@Test
	public void pullDownShowsNewContactsAndTapsOpenTheRowShown() throws Exception {
		JSONObject li = student("13900000002", "李同学");
		JSONObject wang = student("13900000003", "王同学");
		Fragment tab = messagesTabAfter(() -> MessageActions.talk(li, server.user(teacher), "老师好", 3));
		tab.getView().findViewById(R.id.d5_orderlist_topbar_ct).performClick();
		PullToRefreshListView ptr = contacts(tab);
		assertTrue(idleUntil(() -> texts(ptr).contains("李同学")));

		// This message is added after the first load, so only the refresh can bring the second
		// student into the list.
		MessageActions.talk(wang, server.user(teacher), "请问周六有课吗", 3);
		pullDown(ptr);
		// Waiting for both the new name and the end of the refresh lets the adapter and the drawn
		// rows settle before a row is picked.
		assertTrue(idleUntil(() -> texts(ptr).contains("王同学") && !ptr.isRefreshing()));
		ListView list = ptr.getRefreshableView();
		// `getChildAt` counts only attached rows, so adapter position 1 is shifted by the first
		// visible position. With nothing scrolled away, that is child 1.
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("王同学", ((TextView) row.findViewById(R.id.c_message_contact_tv_name)).getText().toString());
		list.performItemClick(row, 1, 1);
		assertEquals(wang.getString("id"), shadowOf(tab.getActivity()).getNextStartedActivity().getStringExtra("contact_id"));
	}

	@Test
	public void chatShowsTheConversationSendsAndReceives() throws Exception {
		teacher = loginAs("13800000001", "123456");
		JSONObject li = student("13900000002", "李同学");
		MessageActions.talk(li, server.user(teacher), "老师好", 3);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), C_Contact_Chat.class)
				.putExtra("userID", teacher + "").putExtra("contact_id", li.getString("id"));
		C_Contact_Chat chat = Robolectric.buildActivity(C_Contact_Chat.class, open).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.c_contact_chat_lv);
		assertTrue(idleUntil(() -> texts(list).contains("老师好")));

		((EditText) chat.findViewById(R.id.c_contact_chat_et)).setText("明天下午三点上课");
		chat.findViewById(R.id.c_contact_chat_send_tv).performClick();
		assertTrue(idleUntil(() -> texts(list).contains("明天下午三点上课")));
		// A successful send clears the input box.
		assertEquals("", ((EditText) chat.findViewById(R.id.c_contact_chat_et)).getText().toString());

		MessageActions.talk(li, server.user(teacher), "好的，谢谢老师", 3);
		// The reply is only picked up by the chat's polling. Advancing the main looper by one poll
		// interval lets a poll run, and the next line waits for its answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(C_Contact_Chat.POLL_MILLIS));
		assertTrue(idleUntil(() -> texts(list).contains("好的，谢谢老师")));
		// Three rows: the first greeting, the sent text and the reply.
		assertEquals(3, list.getAdapter().getCount());

		// The bookings screen opens it with int ids; a new visit loads the whole kept conversation.
		Intent again = new Intent(chat, C_Contact_Chat.class).putExtra("userID", teacher).putExtra("contact_id", li.getInt("id"));
		ListView all = (ListView) Robolectric.buildActivity(C_Contact_Chat.class, again).setup().get()
				.findViewById(R.id.c_contact_chat_lv);
		// A new screen loads every kept message from the backend, not only new ones.
		assertTrue(idleUntil(() -> all.getAdapter().getCount() == 3));

		// a message of two pictures, the second over https, shows each its own
		MessageActions.talk(li, server.user(teacher), "<img src=\"" + server.saveUpload(new byte[] { 1 }, "a.png")
				+ "\"><img src=\"" + server.saveUpload(new byte[] { 2 }, "b.png").replace("http:", "https:") + "\">", 3);
		ListView pics = (ListView) Robolectric.buildActivity(C_Contact_Chat.class, again).setup().get()
				.findViewById(R.id.c_contact_chat_lv);
		// The picture message is the fourth row, so it sits at adapter position 3.
		assertTrue(idleUntil(() -> pics.getAdapter().getCount() == 4));
		TextView content = pics.getAdapter().getView(3, null, pics).findViewById(R.id.c_contact_chat_item_content);
		// The content text is a `Spanned` with one `ImageSpan` per `<img>` tag, in tag order.
		ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
		URLBitmapDrawable first = (URLBitmapDrawable) images[0].getDrawable();
		URLBitmapDrawable second = (URLBitmapDrawable) images[1].getDrawable();
		// The bitmaps load asynchronously. The two uploads hold different bytes, so distinct
		// bitmaps show that each span got its own image.
		assertTrue(idleUntil(() -> first.bitmap != null && second.bitmap != null));
		assertNotSame(first.bitmap, second.bitmap);
	}

	@Test
	public void chatRefusesAnEmptyMessage() throws Exception {
		teacher = loginAs("13800000001", "123456");
		JSONObject li = student("13900000002", "李同学");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), C_Contact_Chat.class)
				.putExtra("userID", teacher + "").putExtra("contact_id", li.getString("id"));
		C_Contact_Chat chat = Robolectric.buildActivity(C_Contact_Chat.class, open).setup().get();
		// Lets the initial load finish, so a count of 0 below means nothing was added rather than
		// nothing loaded yet.
		settle();
		((EditText) chat.findViewById(R.id.c_contact_chat_et)).setText("   ");
		chat.findViewById(R.id.c_contact_chat_send_tv).performClick();
		settle();
		// Text of only spaces counts as empty: a toast is shown and no row is added.
		assertEquals("请输入消息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) chat.findViewById(R.id.c_contact_chat_lv)).getAdapter().getCount());
	}

	@Test
	public void findWebGalleryOpen() throws Exception {
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		settle();
		// The fourth toolbar entry opens the fragment tagged `tab_four`.
		main.findViewById(R.id.toolbar_tabfour_rl).performClick();
		settle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_four").isVisible());
		// The web and gallery screens are only checked to inflate their main view.
		assertTrue(Robolectric.buildActivity(MinShi_WebViewClient.class).setup().get().findViewById(R.id.webView) != null);
		assertTrue(Robolectric.buildActivity(GalleryActivity.class).setup().get().findViewById(R.id.ga) != null);
	}

	@Test
	public void weChatAnswerShowsItsToastAndCloses() {
		// Each error code pairs with the string at the same index in `texts`.
		int[] codes = { 0, -2, -4, -3 };
		int[] texts = { R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown };
		for (int i = 0; i < codes.length; i++) {
			Intent answer = new Intent().putExtra("errCode", codes[i]);
			// The answer screen reads `errCode` from its intent during setup, shows its toast and
			// finishes, with no further input.
			Activity wx = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
			assertEquals(wx.getString(texts[i]), ShadowToast.getTextOfLatestToast());
			assertTrue(wx.isFinishing());
		}
	}

	/**
	 * Like `Runnable`, but it may throw checked exceptions, so setup lambdas can call JSON methods
	 * directly.
	 */
	private interface Setup {
		void run() throws Exception;
	}

	/** Logs in, lets the backend hold what setup puts there, and opens tab three. */
	private Fragment messagesTabAfter(Setup setup) throws Exception {
		// Order matters: login first, so the setup can address the teacher, then the data, then
		// the screen that loads it.
		teacher = loginAs("13800000001", "123456");
		setup.run();
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.toolbar_tabthree_rl).performClick();
		settle();
		// The third toolbar entry shows the fragment tagged `tab_three`.
		return main.getSupportFragmentManager().findFragmentByTag("tab_three");
	}

	/**
	 * The contact list in the tab's view is a pull-to-refresh wrapper. Callers take its inner
	 * `ListView` for rows and clicks.
	 */
	private static PullToRefreshListView contacts(Fragment tab) {
		return (PullToRefreshListView) tab.getView().findViewById(R.id.listView);
	}

	/**
	 * Simulates a drag: down at y=50, ten moves of 40 px each to y=450, then up 200 ms later. The
	 * one-second idle lets the refresh start and its request run.
	 */
	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + 40 * i, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 450, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Joins the text of every visible `TextView` under the view, one per line, so `contains` can
	 * match a name anywhere on screen.
	 */
	private static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	/**
	 * Starts from the decor view, so the whole window is searched.
	 */
	private static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/**
	 * A depth-first walk. A view that is not `VISIBLE` is skipped together with its subtree, so
	 * text hidden by a gone or invisible parent never counts.
	 */
	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
