package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;

import org.robolectric.Robolectric;

/** For the settings and certification tests: reaching a screen the way the app does. */
abstract class MineScreens extends AppTestBase {

	/** Starts the app, opens the Mine tab and taps one of its rows; returns the screen it opened. */
	static <T extends Activity> T fromMine(int row, Class<T> screen) {
		// Each call builds a new main screen, so the Mine tab starts fresh.
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.toolbar_tabfive_rl).performClick();
		settle();
		// The row's intent is started here as a real screen, so the caller gets it with its intent
		// extras applied.
		return tap(main, row, screen);
	}

	/** Taps a view of a screen and starts the screen it asks for, which must be the given one. */
	static <T extends Activity> T tap(Activity from, int view, Class<T> screen) {
		from.findViewById(view).performClick();
		// started() fails the test if the screen asked for is not the expected one.
		return open(started(from, screen));
	}

	static Intent started(Activity from, Class<? extends Activity> screen) {
		// Takes the intent off the queue, so the next call sees the next one started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			// The class comes from the intent, not from T; if the caller names a different T, the
			// cast fails where the result is used.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** How many calls of this action the stand-in has received. */
	int count(String action) {
		int n = 0;
		for (int i = 0; i < server.calls.size(); i++) {
			if (server.calls.get(i).optString("action").equals(action)) {
				n++;
			}
		}
		return n;
	}
}
