/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no public registry serves.
 * Written from its only caller (activity/E_Mine_Setting, 检查更新): a check answers, on the main
 * thread and to the listener set by then, that there is no new version (status 1, no response).
 * The download/install/ignore calls are only reached with a found version, so they do nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;

	public static void setDefault() {
		updateListener = null;
	}

	/**
	 * Ignored here; in the Umeng SDK it decides whether the SDK shows its own update dialog.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Answers after the caller's current message, like the SDK's background check. */
	public static void forceUpdate(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(1, null); // 1: no update (0 would be: found)
				}
			}
		});
	}

	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}

	public static void startInstall(Context context, File file) {
	}

	public static void ignoreUpdate(Context context, UpdateResponse response) {
	}
}
