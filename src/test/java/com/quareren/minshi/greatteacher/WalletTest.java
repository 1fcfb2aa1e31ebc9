/*
 * Drives the wallet screens reached from the teacher centre: the balance, adding and deleting bank
 * cards, withdrawing, and the income record list. Screens are not started by the system. open()
 * clicks a view, takes the intent the activity asked to start, and builds that activity from it.
 * It keeps lastIntent and lastController so that a test can later hand a result back with
 * receiveResult or pause and resume the opened screen. Server state is seeded and read through
 * post(), which sends the same vars field the app sends, and calls() counts the actions the server
 * recorded.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.greatteacher.activity.A_Home_Bind_Bank_Add;
import com.quareren.minshi.greatteacher.activity.A_Home_Wallet_Bind_Bank;
import com.quareren.minshi.greatteacher.activity.A_Home_Wallet_Manage;
import com.quareren.minshi.greatteacher.activity.A_Home_Wallet_Manage_BankList;
import com.quareren.minshi.greatteacher.activity.A_Home_Wallet_Manage_Enchashment;
import com.quareren.minshi.greatteacher.activity.A_Home_Wallet_Manage_Record;
import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;
import com.quareren.minshi.greatteacher.fragment.child.TeacherInfoFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 11: the wallet — balance, bank cards, withdraw, income records. */
public class WalletTest extends AppTestBase {
	/**
	 * Both are overwritten by every open(), so a test must copy them right after the open they
	 * belong to.
	 */
	private Intent lastIntent;
	private ActivityController<?> lastController;

	@Test
	public void balanceShowsFromTeacherCentreAndReloadsOnReturn() throws Exception {
		A_Home_Wallet_Manage wallet = openWallet();
		// Account 1 starts with 1000.00, which the screen formats with two decimals.
		assertTrue(idleUntil(() -> text(wallet, R.id.wallet_manage_money_tv).equals("当前余额：￥1000.00元")));
		Intent toRecord = startedBy(wallet, R.id.wallet_manage_record_rl, A_Home_Wallet_Manage_Record.class);
		// Changes the balance on the server; delivering even a RESULT_CANCELED result from the
		// record screen must make the wallet reload it and show 750.50.
		server.user(1).put("money", "750.50");
		shadowOf(wallet).receiveResult(toRecord, Activity.RESULT_CANCELED, null);
		assertTrue(idleUntil(() -> text(wallet, R.id.wallet_manage_money_tv).equals("当前余额：￥750.50元")));
	}

	@Test
	public void addCardThenDeleteIt() throws Exception {
		A_Home_Wallet_Manage_Enchashment cash = open(openWallet(), R.id.wallet_manage_enchashment_rl, A_Home_Wallet_Manage_Enchashment.class);
		A_Home_Wallet_Bind_Bank cards = open(cash, R.id.wallet_manage_enchashment_bank_rl, A_Home_Wallet_Bind_Bank.class);
		// Copied before the next two opens overwrite lastController; it is used later to pause and
		// resume the card list.
		ActivityController<?> cardsScreen = lastController;
		A_Home_Wallet_Manage_BankList banks = open(cards, R.id.bind_bank_add_ly, A_Home_Wallet_Manage_BankList.class);
		A_Home_Bind_Bank_Add add = open(banks, R.id.bing_bank_zhsh_rl, A_Home_Bind_Bank_Add.class);
		// The bing_bank_zhsh_rl row presets the bank name on the add screen.
		assertEquals("招商银行", text(add, R.id.bind_bank_name_tv));
		type(add, R.id.cardholder_name_et, "张老师");
		type(add, R.id.cardholder_cord_et, "6225880012345678");
		click(add, R.id.bind_bank_tvbtn);
		assertTrue(idleUntil(add::isFinishing));
		assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());

		// A pause and resume makes the card list reload, and the new card then shows with its last
		// four digits: 6225880012345678 becomes ****5678.
		cardsScreen.pause().resume();
		assertTrue(idleUntil(() -> cardNames(cards).equals(List.of("招商银行(****5678)"))));
		pick(cards, 0, "删除");
		assertTrue(idleUntil(() -> cardNames(cards).isEmpty()));
		// Checks the server too, so the delete was not only removed from the screen.
		assertTrue(cardsOf(1).isEmpty());
	}

	@Test
	public void deleteRefusedKeepsTheRow() throws Exception {
		int uid = loginAs("13800005555", "abc123");
		// Uses its own account and seeds the card before the screen opens, so the first load shows
		// exactly one row.
		addCard(uid, "中国银行", "6217000011112222");
		// Built directly rather than through open(), so lastIntent and lastController are left
		// unchanged.
		A_Home_Wallet_Bind_Bank cards = Robolectric.buildActivity(A_Home_Wallet_Bind_Bank.class).setup().visible().get();
		assertTrue(idleUntil(() -> cardNames(cards).size() == 1));
		// the card goes away on the server side first, so the app's delete is refused
		post(new JSONObject().put("action", "user_bank_del").put("id", cardsOf(uid).get(0).getInt("id")));
		pick(cards, 0, "删除");
		settle();
		// After the refused delete, settle() lets the reply arrive and the row must still be
		// there.
		assertEquals(List.of("中国银行(****2222)"), cardNames(cards));
	}

	@Test
	public void withdrawLowersBalanceAndAddsRecord() throws Exception {
		A_Home_Wallet_Manage wallet = openWallet();
		// Seeded after the wallet opens but before the withdraw screen loads the card list.
		addCard(1, "中国工商银行", "6222020200112233");
		assertTrue(idleUntil(() -> text(wallet, R.id.wallet_manage_money_tv).contains("1000.00")));
		A_Home_Wallet_Manage_Enchashment cash = open(wallet, R.id.wallet_manage_enchashment_rl, A_Home_Wallet_Manage_Enchashment.class);
		// The intent that opened the withdraw screen, used later to deliver a result back to the
		// wallet so that it reloads.
		Intent toWallet = lastIntent;
		chooseCard(cash);
		assertEquals("中国工商银行", text(cash, R.id.bank_card_tv));
		type(cash, R.id.bank_card_menoy_et, "200");
		click(cash, R.id.bind_bank_tvbtn);
		assertTrue(idleUntil(cash::isFinishing));
		assertEquals("提款申请提交成功", ShadowToast.getTextOfLatestToast());
		// 1000.00 minus 200 leaves 800.00 on the server before the wallet screen reloads.
		assertEquals("800.00", server.user(1).getString("money"));
		shadowOf(wallet).receiveResult(toWallet, Activity.RESULT_CANCELED, null);
		assertTrue(idleUntil(() -> text(wallet, R.id.wallet_manage_money_tv).equals("当前余额：￥800.00元")));

		A_Home_Wallet_Manage_Record record = open(wallet, R.id.wallet_manage_record_rl, A_Home_Wallet_Manage_Record.class);
		// One row is expected: the amount formatted as ￥200.00 and the card number as its title.
		assertTrue(idleUntil(() -> texts(record, R.id.wallet_record_money_tv).equals(List.of("￥200.00"))));
		assertEquals(List.of("6222020200112233"), texts(record, R.id.wallet_record_title_tv));
	}

	@Test
	public void withdrawRefusesNoCardNoAmountAndTooMuch() throws Exception {
		A_Home_Wallet_Manage wallet = openWallet();
		addCard(1, "中国银行", "6217000011112222");
		assertTrue(idleUntil(() -> text(wallet, R.id.wallet_manage_money_tv).contains("1000.00")));
		A_Home_Wallet_Manage_Enchashment cash = open(wallet, R.id.wallet_manage_enchashment_rl, A_Home_Wallet_Manage_Enchashment.class);
		// The checks run in order: no card chosen (even with an amount of 10), then an empty
		// amount, then 1000.01, which is one cent over the 1000.00 balance; each shows its own
		// toast.
		type(cash, R.id.bank_card_menoy_et, "10");
		click(cash, R.id.bind_bank_tvbtn);
		assertEquals("请选择你要提款的银行", ShadowToast.getTextOfLatestToast());
		chooseCard(cash);
		type(cash, R.id.bank_card_menoy_et, "");
		click(cash, R.id.bind_bank_tvbtn);
		assertEquals("提款额度不能为空", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.bank_card_menoy_et, "1000.01");
		click(cash, R.id.bind_bank_tvbtn);
		assertEquals("提款额度不能大于余额", ShadowToast.getTextOfLatestToast());
		// After settle(), the screen is still open, the balance is unchanged and no user_cash_set
		// call was made.
		settle();
		assertFalse(cash.isFinishing());
		assertEquals("1000.00", server.user(1).getString("money"));
		assertEquals(0, calls("user_cash_set"));
	}

	@Test
	public void recordsPullUpDoesNotDuplicate() throws Exception {
		A_Home_Wallet_Manage wallet = openWallet();
		addCard(1, "中国银行", "6217000011112222");
		// Two withdrawals are seeded on the server, 50 then 20, and the list must show them in
		// that order.
		withdrawOnServer(1, "50");
		withdrawOnServer(1, "20");
		A_Home_Wallet_Manage_Record record = open(wallet, R.id.wallet_manage_record_rl, A_Home_Wallet_Manage_Record.class);
		assertTrue(idleUntil(() -> texts(record, R.id.wallet_record_money_tv).size() == 2));
		PullToRefreshListView list = record.findViewById(R.id.listView);
		// The pull-up must cause exactly one more user_cash_get and end refreshing; the row count
		// then excludes header and footer views and must still be 2, with no row added twice.
		int asked = calls("user_cash_get");
		dragUp(list);
		assertTrue(idleUntil(() -> calls("user_cash_get") == asked + 1 && !list.isRefreshing()));
		settle();
		ListView rows = list.getRefreshableView();
		assertEquals(2, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertEquals(List.of("￥50.00", "￥20.00"), texts(record, R.id.wallet_record_money_tv));
	}

	// ---- steps ----

	/** Logs in as the first account (start balance 1000.00), then 首页 → 个人中心 → 余额. */
	private A_Home_Wallet_Manage openWallet() throws Exception {
		// loginAs returns the uid; it must be 1 because the tests read and seed server.user(1) and
		// the cards of uid 1.
		assertEquals(1, loginAs("13800001234", "abc123"));
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().visible().get();
		settle();
		TeacherInfoFragmentActivity centre = open(main, R.id.a_home_userinfo_rl, TeacherInfoFragmentActivity.class);
		// Waits until the centre shows the loaded balance before tapping it to open the wallet.
		assertTrue(idleUntil(() -> text(centre, R.id.a_home_usermain_balance_tv).contains("1000.00")));
		return open(centre, R.id.a_home_usermain_balance_tv, A_Home_Wallet_Manage.class);
	}

	/** 选择卡户 → the first card → 提现, handing the choice back to the withdraw screen. */
	private void chooseCard(A_Home_Wallet_Manage_Enchashment cash) {
		A_Home_Wallet_Bind_Bank cards = open(cash, R.id.wallet_manage_enchashment_bank_rl, A_Home_Wallet_Bind_Bank.class);
		// Copied before anything else can overwrite it; it is the request that the card list's
		// result is delivered against.
		Intent request = lastIntent;
		assertTrue(idleUntil(() -> !cardNames(cards).isEmpty()));
		pick(cards, 0, "提现");
		// Choosing 提现 finishes the card screen at once, so its result code and intent are already
		// set and are handed back to the withdraw screen.
		assertTrue(cards.isFinishing());
		shadowOf(cash).receiveResult(request, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
	}

	/** Taps a card row, then the given choice of the dialog that opens. */
	private void pick(A_Home_Wallet_Bind_Bank cards, int row, String choice) {
		// Rows are found by id among visible views in tree order, so the row index follows the
		// on-screen order.
		findAll(cards.getWindow().getDecorView(), R.id.bing_bank_rl).get(row).performClick();
		settle();
		// Clicks the dialog item whose text equals the choice, passing its index as both position
		// and id; if no item matches, nothing is clicked.
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.items_name_ls);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (choice.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.performItemClick(items.getChildAt(i), i, i);
			}
		}
		settle();
	}

	private void addCard(int uid, String bank, String number) throws Exception {
		JSONObject vars = new JSONObject().put("action", "user_bank_set").put("uid", uid)
				.put("bankname", bank).put("cardnum", number).put("realname", "张老师");
		// Status 1 is asserted, so a seeding call the server refuses fails the test at once.
		assertEquals(1, post(vars).getInt("status"));
	}

	private void withdrawOnServer(int uid, String money) throws Exception {
		// Uses the id of the first card returned for the user.
		int bankid = new org.json.JSONArray(post(new JSONObject().put("action", "user_bank_get").put("uid", uid))
				.getString("result")).getJSONObject(0).getInt("id");
		assertEquals(1, post(new JSONObject().put("action", "user_cash_set").put("uid", uid).put("money", money)
				.put("bankid", bankid)).getInt("status"));
	}

	private List<JSONObject> cardsOf(int uid) throws Exception {
		org.json.JSONArray a = new org.json.JSONArray(post(new JSONObject().put("action", "user_bank_get").put("uid", uid)).getString("result"));
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	/** A call to the stand-in as the app makes it (form field vars). */
	private static JSONObject post(JSONObject vars) throws Exception {
		// Opens a new connection for each call; the body is the vars field holding URL-encoded
		// JSON in UTF-8, and the whole reply is parsed as one JSON object.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://api.example/api/api.mingfa.php").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("vars=" + java.net.URLEncoder.encode(vars.toString(), "UTF-8")).getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	private int calls(String action) {
		int n = 0;
		// Iterates over a copy of the recorded calls, so calls recorded while counting do not
		// change the list being walked.
		for (JSONObject call : new ArrayList<>(server.calls)) {
			n += action.equals(call.optString("action")) ? 1 : 0;
		}
		return n;
	}

	// ---- screen helpers ----

	/** A finger dragged from low on the list to near its top: the pull-up that loads more. */
	private static void dragUp(View list) {
		// Starts 10 px above the bottom edge at mid-width, moves 30 px up every 20 ms for ten
		// steps and lifts at t+240 ms, 300 px higher; idling the main looper for one second then
		// lets the list's posted work run.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float from = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from - i * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, from - 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Records the intent and controller before settling; visible() is applied to each screen it
	 * builds.
	 */
	private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		lastIntent = startedBy(from, id, screen);
		ActivityController<T> controller = Robolectric.buildActivity(screen, lastIntent).setup().visible();
		lastController = controller;
		settle();
		return controller.get();
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each started screen can be read
	 * only once; a click that starts nothing fails on assertNotNull.
	 */
	private static Intent startedBy(Activity from, int id, Class<?> screen) {
		from.findViewById(id).performClick();
		settle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static List<String> cardNames(Activity cards) {
		return texts(cards, R.id.bing_bank_name_tv);
	}

	private static List<String> texts(Activity screen, int id) {
		List<String> out = new ArrayList<>();
		for (View v : findAll(screen.getWindow().getDecorView(), id)) {
			out.add(((TextView) v).getText().toString());
		}
		return out;
	}

	private static List<View> findAll(View root, int id) {
		List<View> out = new ArrayList<>();
		// Subtrees that are not VISIBLE are skipped entirely, so hidden rows are never counted or
		// read.
		if (root.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (root.getId() == id) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(findAll(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	/**
	 * Assumes the view with this id is a TextView; any other view type fails the cast.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}
}
