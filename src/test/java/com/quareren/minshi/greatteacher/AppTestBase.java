package com.quareren.minshi.greatteacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stand-in backend, fresh for each test, and waiting for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		server.reset();
	}

	/** Runs the main looper until the condition holds (server replies arrive on it); false on time-out. */
	protected static boolean idleUntil(BooleanSupplier condition) {
		return idle(400, condition);
	}

	private static boolean idle(int rounds, BooleanSupplier condition) {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Lets the requests in flight come back and the screen settle. */
	protected static void settle() {
		idle(40, () -> false);
	}
}
