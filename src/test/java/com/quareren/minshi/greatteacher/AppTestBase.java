package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.quareren.minshi.greatteacher.activity.MinShi_LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stand-in backend, fresh for each test, and waiting for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Each test starts its own server and resets it before anything runs.
		server = StubServer.start();
		server.reset();
	}

	/** Every call that the app made to its backend went over TLS (passwords, cards, ID numbers). */
	@After
	public void callsWentOverTls() {
		StringBuilder plain = new StringBuilder();
		// Every call without the https flag adds its action name, so the failed assertion lists
		// each plain action.
		for (JSONObject call : server.calls.toArray(new JSONObject[0])) {
			plain.append(call.optBoolean("https") ? "" : call.optString("action") + " ");
		}
		assertEquals("", plain.toString());
	}

	/** The "vars" of the latest call of this action that the stand-in received. */
	protected JSONObject lastCall(String action) throws Exception {
		// Searches newest first, so a repeated action yields its latest vars. An action never
		// called fails the test.
		for (int i = server.calls.size() - 1; i >= 0; i--) {
			if (server.calls.get(i).getString("action").equals(action)) {
				return server.calls.get(i).getJSONObject("vars");
			}
		}
		throw new AssertionError("no " + action);
	}

	/** Runs the main looper until the condition holds (server replies arrive on it); false on time-out. */
	protected static boolean idleUntil(BooleanSupplier condition) {
		return idle(400, condition);
	}

	private static boolean idle(int rounds, BooleanSupplier condition) {
		// Each round idles the main looper, checks, then sleeps 25 ms so background threads can
		// post replies. 400 rounds is about 10 s of sleep.
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.getAsBoolean()) {
					return true;
				}
			} catch (RuntimeException notYet) {
				// a reply not yet in leaves the view or adapter unset: not met yet
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set and gives up as a time-out.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Lets the requests in flight come back and the screen settle. */
	protected static void settle() {
		// The condition never holds, so this always runs all 40 rounds: about 1 s of sleep plus
		// idling.
		idle(40, () -> false);
	}

	/**
	 * Creates the account tel/pwd in the stand-in and logs in with it through the app's own login
	 * screen (phone, password, 登录); returns the account's uid.
	 */
	protected int loginAs(String tel, String pwd) throws Exception {
		int uid = server.addUser(tel, pwd).getInt("id");
		MinShi_LoginActivity login = Robolectric.buildActivity(MinShi_LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.minshi_login_phone)).setText(tel);
		((EditText) login.findViewById(R.id.minshi_login_psd)).setText(pwd);
		login.findViewById(R.id.minshi_login_tvBtn).performClick();
		// The login screen finishing is the sign of success. Otherwise its latest toast explains
		// the refusal.
		if (!idleUntil(login::isFinishing)) {
			throw new AssertionError("log-in failed: " + ShadowToast.getTextOfLatestToast());
		}
		return uid;
	}
}
