/*
 * Stand-in for the XListView bundled with the BeeFramework (com.external.maxwin.view), which no
 * public registry serves; written from its callers (view/NoScrollIXListView, E_MineFragment,
 * A_Home_CourseSetting_ClassCourse_Add), whose listener methods take the id given with
 * setXListViewListener. A ListView with a header row and a footer row: dragging down from the
 * top past PULL_DISTANCE and letting go reports onRefresh(id) when pull-refresh is on; dragging
 * up at the bottom reports onLoadMore(id) when pull-load is on.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private static final int PULL_DISTANCE = 60;

	private IXListViewListener mListener;
	private int mListenerId;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private TextView mHeaderText;
	private TextView mFooterText;
	private String mRefreshTime = "";
	private float mLastY = -1;
	private float mPulled;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeaderText = row(context);
		mHeaderText.setVisibility(View.GONE);
		addHeaderView((View) mHeaderText.getParent(), null, false);
		mFooterText = row(context);
		mFooterText.setText("查看更多");
		addFooterView((View) mFooterText.getParent(), null, false);
	}

	private TextView row(Context context) {
		LinearLayout holder = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 20, 0, 20);
		holder.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return text;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeaderText.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Stamps the header with the time of this call. */
	public void setRefreshTime() {
		mRefreshTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		mListener = listener;
		mListenerId = id;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY >= 0) {
				mPulled += ev.getRawY() - mLastY;
			}
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && mPulled > 0 && getFirstVisiblePosition() == 0) {
				mHeaderText.setVisibility(View.VISIBLE);
				mHeaderText.setText((mPulled > PULL_DISTANCE ? "松开刷新数据" : "下拉刷新")
						+ (mRefreshTime.length() > 0 ? "\n最后更新：" + mRefreshTime : ""));
			}
			break;
		default: // ACTION_UP, ACTION_CANCEL
			if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null) {
				if (mEnablePullRefresh && mPulled > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
					mListener.onRefresh(mListenerId);
				} else if (mEnablePullLoad && mPulled < -PULL_DISTANCE
						&& getLastVisiblePosition() >= getCount() - 1) {
					mListener.onLoadMore(mListenerId);
				}
			}
			mHeaderText.setVisibility(View.GONE);
			mLastY = -1;
			mPulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
