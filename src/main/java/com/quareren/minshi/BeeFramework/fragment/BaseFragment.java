package com.quareren.minshi.BeeFramework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.quareren.minshi.greatteacher.net.HttpModeBase;

/**
 * Base of the app's pages: the same three fields as BaseActivity, set when the page is attached,
 * so that they can be used from onCreateView on.
 */
public class BaseFragment extends Fragment implements Handler.Callback {
	protected Context mContext;
	protected Handler mHandler;
	protected HttpModeBase mHttpModeBase;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mHandler = new Handler(this);
		// The hosting activity is passed because the fragment itself is not a Context.
		mHttpModeBase = new HttpModeBase(mHandler, activity);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false consumes nothing; subclasses override this for their request ids.
		return false;
	}
}
