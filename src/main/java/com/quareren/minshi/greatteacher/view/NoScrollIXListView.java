/*
 * Displays a list at its full content height and leaves drag scrolling to whatever contains it.
 * The list keeps move events from scrolling itself. It intercepts a gesture only when XListView
 * would, and only when a gesture detector reports a scroll whose start and current points both lie
 * outside bannerView.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.external.maxwin.view.XListView;

public class NoScrollIXListView extends XListView {

	public NoScrollIXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	public FrameLayout bannerView;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mGestureDetector = new GestureDetector(new YScrollDetector());
		// The detector only sees the event when super returns true, and interception happens only
		// if both agree.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean flag = false;
		// Moves are reported as handled without reaching XListView, so the list does not scroll on
		// drags; down, up and other actions still go to super.
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				flag = true;
				break;
			default:
				flag = super.onTouchEvent(event);
		}

		return flag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with the largest size the spec can hold lets the list measure every row
		// and take their total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// Scrolls touching bannerView return false, all others return true
			if (bannerView != null) {

				Rect bannerRect = new Rect(); // hit bannerView
				bannerView.getHitRect(bannerRect);

				// e1 can be null, so each touch point is checked on its own, and a hit by either
				// one vetoes the scroll.
				if ((e1 != null && bannerRect.contains((int) e1.getX(), (int) e1.getY()))
						|| (e2 != null && bannerRect.contains((int) e2.getX(), (int) e2.getY()))) {
					return false;
				}
			}

			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				Log.e("listview", "********************** distanceX :" + distanceX
						+ "  distanceY" + distanceY + "\n");
				return true;
			}
			return true;
		}
	}
}
