/*
 * A ListView that tells PullToRefreshLayout whether it is at its top or bottom edge. When it is
 * measured with no height limit, as inside a ScrollView, it grows to the height of all its rows.
 */
package com.quareren.minshi.greatteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可在 PullToRefreshLayout 中下拉/上拉的 ListView。
 * 放在 ScrollView 里（高度不受限）时展开显示全部行。
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 是否显示右侧滚动条
	 */
	public void setHaveScrollbar(boolean haveScrollbar) {
		setVerticalScrollBarEnabled(haveScrollbar);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// The largest size a MeasureSpec holds, applied only to UNSPECIFIED, so layouts that
			// give a limit keep it.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			// 没有数据时也可以下拉刷新
			return true;
		}
		// At the top when the first adapter row is on screen and its top edge is not above the
		// list's top.
		return getFirstVisiblePosition() == 0 && getChildCount() > 0
				&& getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		// An empty list has nothing to load below, so it never pulls up.
		if (getCount() == 0) {
			return false;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// Child indexes count from the first visible row, so this gets the last row's view.
			// Its bottom must be within the list's measured height.
			View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
