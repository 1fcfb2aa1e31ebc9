/*
 * Placeholder refresh handler for PullToRefreshLayout: each callback waits one second, then
 * reports SUCCEED without loading anything.
 */
package com.quareren.minshi.greatteacher.widget;

import android.os.Handler;
import android.os.Message;

public class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

	/**
	 * The Handler binds to the calling thread's Looper, so these callbacks must run on a thread
	 * that has one, such as the UI thread.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout
						.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1000);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

}
