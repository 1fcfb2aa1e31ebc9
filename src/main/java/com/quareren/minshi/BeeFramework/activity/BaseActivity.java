package com.quareren.minshi.BeeFramework.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.quareren.minshi.greatteacher.net.HttpModeBase;

/**
 * Base of the app's screens: each screen is its own Handler.Callback, and its server replies reach
 * handleMessage through mHttpModeBase. The content view is left to the subclass.
 */
public class BaseActivity extends FragmentActivity implements Handler.Callback {
	protected Context mContext;
	protected Handler mHandler;
	protected HttpModeBase mHttpModeBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Bound to the main thread's looper with this screen as callback, so replies from
		// mHttpModeBase run handleMessage on the UI thread.
		mHandler = new Handler(this);
		mHttpModeBase = new HttpModeBase(mHandler, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false hands the message on to the Handler's own handleMessage.
		return false;
	}
}
