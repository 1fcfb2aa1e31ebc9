package com.quareren.minshi.greatteacher;

/** Registers a page with the app once it is active, and tells the page the outcome. */
public class EcmobileManager {
	public interface RegisterApp {
		void onRegisterResponse(boolean isSuccess);
	}

	public static void registerApp(RegisterApp app) {
		// Answers at once and always with success.
		app.onRegisterResponse(true);
	}
}
