/*
 * Shows toasts against the application context held in EcmobileApp.contxt, with long or short
 * duration, taking either literal text or a string resource id that is resolved to text before
 * display.
 */
package com.quareren.minshi.greatteacher.utils;

import android.widget.Toast;

import com.quareren.minshi.greatteacher.EcmobileApp;

public class ToastUtil {
	public static void longShow(String text) {
		Toast.makeText(EcmobileApp.contxt, text, Toast.LENGTH_LONG).show();
	}
	
	public static void longShow(int text) {
		Toast.makeText(EcmobileApp.contxt, EcmobileApp.contxt.getString(text), Toast.LENGTH_LONG).show();
	}
	
	public static void shortShow(int text) {
		Toast.makeText(EcmobileApp.contxt, EcmobileApp.contxt.getString(text), Toast.LENGTH_SHORT).show();
	}

	public static void shortShow(String text) {
		Toast.makeText(EcmobileApp.contxt, text, Toast.LENGTH_SHORT).show();
	}
	
}
