/*
 * Holds one scrollable child plus two tip TextViews that it creates itself, a header above the
 * child and a footer below it, and shifts all three vertically by the pull distance.
 * dispatchTouchEvent turns finger movement into pullDownY or pullUpY at half the finger's distance
 * and moves through the state constants. On a release past a tip's full height it calls the
 * listener and keeps that tip in view. refreshFinish or loadmoreFinish sets DONE, and after
 * HIDE_DELAY both distances and the state are reset. The child is cast to Pullable on every move.
 */
package com.quareren.minshi.greatteacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。
 * 布局里只放一个实现了 Pullable 的子 View（如 PullableListView）；头部和底部的提示由本类自己加上。
 * 子 View 到顶后继续下拉、到底后继续上拉，拉过提示的高度再松手，就回调 OnRefreshListener；
 * 调用者做完后用 refreshFinish / loadmoreFinish 告诉控件结束（SUCCEED 或 FAIL）。
 */
public class PullToRefreshLayout extends ViewGroup {

	/** 刷新/加载成功 */
	public static final int SUCCEED = 0;
	/** 刷新/加载失败 */
	public static final int FAIL = 1;

	/**
	 * INIT is idle, the RELEASE_ states are armed, REFRESHING and LOADING wait for the caller, and
	 * DONE shows the result until the delayed reset.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** 手指移动距离与布局移动距离之比 */
	private static final float RADIO = 2;

	/** 结果提示停留的时间 */
	private static final long HIDE_DELAY = 500;

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private int state = INIT;
	/** 下拉距离（>= 0） */
	private float pullDownY = 0;
	/** 上拉距离（<= 0） */
	private float pullUpY = 0;
	/**
	 * Y of the previous event, used to get the change per event.
	 */
	private float lastY;

	private TextView refreshView;
	private TextView loadmoreView;
	/**
	 * The layout's own child, cast to Pullable during touch handling.
	 */
	private View pullableView;

	public PullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		refreshView = createTipView(context);
		loadmoreView = createTipView(context);
		// state is still INIT here, so both tips get their default texts.
		setTips();
	}

	private TextView createTipView(Context context) {
		TextView tv = new TextView(context);
		// 16 dp of vertical padding sets the tip's height, and that height is also the pull
		// distance needed to arm a refresh or load.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局中的子 View 是可拉动的内容，头部放在它前面，底部放在它后面
		pullableView = getChildAt(0);
		addView(refreshView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 结束刷新
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void refreshFinish(int refreshResult) {
		// Any value other than SUCCEED shows the failure text.
		refreshView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * 结束加载
	 * @param loadResult SUCCEED 或 FAIL
	 */
	public void loadmoreFinish(int loadResult) {
		loadmoreView.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		// While DONE, moves leave the state alone and a release keeps the distances, so the result
		// tip stays visible until the delayed run.
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// The reset happens only if the state is still DONE when the delay ends; otherwise
				// the run does nothing.
				if (state == DONE) {
					pullDownY = 0;
					pullUpY = 0;
					// INIT restores both default tip texts, and requestLayout moves all three
					// views back to offset 0.
					changeState(INIT);
					requestLayout();
				}
			}
		}, HIDE_DELAY);
	}

	private void changeState(int to) {
		state = to;
		setTips();
	}

	/**
	 * Only the tip on the side being pulled changes text; the default case resets both.
	 */
	private void setTips() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			refreshView.setText("释放立即刷新");
			break;
		case REFRESHING:
			refreshView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadmoreView.setText("释放立即加载");
			break;
		case LOADING:
			loadmoreView.setText("正在加载...");
			break;
		default:
			refreshView.setText("下拉刷新");
			loadmoreView.setText("上拉加载更多");
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Taken at DOWN, so the first move's change is measured from the touch point.
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			Pullable pullable = (Pullable) pullableView;
			// Pulling down is allowed only with no pull-up in progress and no load running. Once
			// started, it continues even if the child can no longer pull down, so pushing back up
			// shrinks pullDownY to 0 and no further.
			if (pullUpY == 0 && state != LOADING
					&& (pullDownY > 0 || (dy > 0 && pullable.canPullDown()))) {
				// Dividing by RADIO halves the travel, so a 100 px finger move pulls 50 px. The
				// result is clamped at 0.
				pullDownY = Math.max(0, pullDownY + dy / RADIO);
				if (state != REFRESHING && state != DONE) {
					// Arms the refresh once the header is fully shown; an 80 px header needs 160
					// px of finger travel. Below that the state falls back to INIT. While
					// REFRESHING or DONE only the distance changes.
					changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (pullDownY == 0 && state != REFRESHING
					&& (pullUpY < 0 || (dy < 0 && pullable.canPullUp()))) {
				// Mirror of the pull-down case. pullUpY is negative and is clamped at 0 from
				// below.
				pullUpY = Math.min(0, pullUpY + dy / RADIO);
				if (state != LOADING && state != DONE) {
					// -pullUpY turns the negative distance into a length to compare with the
					// footer's height.
					changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				}
			}
			// While the view is pulled, the child gets CANCEL in place of the move, so it neither
			// scrolls nor takes a click.
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
				// 拉动时不让内容自己滚动或响应点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release an armed state becomes the working state, and the listener is called
			// once.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			// 刷新/加载中停在提示的高度，否则弹回
			if (state == REFRESHING) {
				// Keeps the header fully shown during a refresh and the footer during a load. DONE
				// keeps its distances until finish's delayed reset. Every other state springs back
				// to 0.
				pullDownY = refreshView.getMeasuredHeight();
			} else if (state == LOADING) {
				pullUpY = -loadmoreView.getMeasuredHeight();
			} else if (state != DONE) {
				pullDownY = 0;
				pullUpY = 0;
			}
			requestLayout();
			break;
		}
		// The event, possibly changed to CANCEL, still goes to the children. Returning true keeps
		// the whole gesture coming to this layout.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The tips and the child are measured with the same specs, but the layout's own size is
		// the child's size. The tips therefore sit outside its bounds until the offset brings them
		// in.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int w = 0;
		int h = 0;
		if (pullableView != null) {
			w = pullableView.getMeasuredWidth();
			h = pullableView.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (pullableView == null) {
			return;
		}
		int width = r - l;
		// offset is the sum of both distances. For example, with pullDownY 50 and an 80 px header,
		// the header spans -30 to 50 and the child starts at 50.
		int offset = (int) (pullDownY + pullUpY);
		int contentHeight = pullableView.getMeasuredHeight();
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + contentHeight);
		loadmoreView.layout(0, offset + contentHeight, width,
				offset + contentHeight + loadmoreView.getMeasuredHeight());
	}
}
