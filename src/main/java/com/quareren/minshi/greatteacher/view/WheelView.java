/*
 * Draws a five-row vertical picker centred on the current item, takes each row's text from a
 * WheelAdapter, and changes the current item as the finger drags. Touch moves add up in
 * scrollOffset, which shifts the drawn rows. Each time the offset passes half a row, the current
 * item steps one place and the offset is pulled back by a full row, so the rows stay aligned with
 * the centre band. Every change of item goes through setCurrentItem, which clamps the index and
 * notifies the listeners. On lift or cancel the offset snaps back to zero.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quareren.minshi.greatteacher.adapter.WheelAdapter;
import com.quareren.minshi.greatteacher.callback.OnWheelChangedListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：显示当前项及上下各两项，上下拖动换项；当前项后面显示标签（如"年"）。
 * 当前项改变时（拖动或 setCurrentItem）通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * Index into the adapter's items; setAdapter and setCurrentItem keep it in range while there
	 * are items.
	 */
	private int currentItem = 0;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private Paint itemPaint;
	private Paint valuePaint;
	private Paint linePaint;
	/**
	 * Row height in pixels, twice the text size. Measuring, drawing and the drag step all use it.
	 */
	private int itemHeight;
	private float lastTouchY;
	/**
	 * Drag distance not yet turned into item changes. A positive value means the finger moved
	 * down, which leads toward lower indices.
	 */
	private float scrollOffset;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// scaledDensity makes the text follow the user's font-size setting. For example, at
		// scaledDensity 2 the text is 36 px and itemHeight is 72 px.
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(18 * density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.parseColor("#999999"));
		// Copying itemPaint keeps the size and centre alignment, so the current row lines up with
		// the others.
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(Color.parseColor("#333333"));
		valuePaint.setFakeBoldText(true);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#45A5F1"));
		itemHeight = (int) (itemPaint.getTextSize() * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Pulls currentItem back to the last index of the new adapter, or to 0 when the adapter is
		// empty. Listeners are not told about this change.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		// requestLayout is needed because the measured width depends on the adapter's maximum
		// length.
		requestLayout();
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项（下标），越界时取最近的一项
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items the call is ignored, and currentItem keeps its value.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps the index. With 10 items, 12 becomes 9 and -3 becomes 0. Listeners hear only of a
		// real change.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width allows maxLength + 3 widths of the digit "0", with 2 as the length when there is
		// no adapter. For example, length 4 with a 10 px digit gives 70 px plus padding. Height is
		// five rows.
		int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
		int width = (int) (itemPaint.measureText("0") * (maxLength + 3)) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps the wanted size within the parent's EXACTLY or AT_MOST limit.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// These two lines mark the band of the centre row and are drawn even when there is no
		// adapter.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// (descent + ascent) / 2 is the offset of the text's middle from its baseline. For
		// example, ascent -30 and descent 8 give -11, so subtracting it puts the baseline 11 px
		// below the row centre and the glyphs centred on it.
		float baseline = (itemPaint.descent() + itemPaint.ascent()) / 2f;
		// VISIBLE_ITEMS / 2 is 2 in integer division, so i runs from -2 to 2.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			// Near either end the index falls outside the items. A null from getItem leaves that
			// row blank.
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Only the centre row gets the label and the bold, darker paint.
			if (i == 0 && label != null) {
				text = text + label;
			}
			canvas.drawText(text, centerX, centerY + i * itemHeight + scrollOffset - baseline,
					i == 0 ? valuePaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Stops a parent such as a ScrollView from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds the movement since the previous event.
			scrollOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// 每拖过一行的高度换一项
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				// Dragging down past half a row moves to the previous item, and subtracting a full
				// row keeps the text where it was drawn. For example, with itemHeight 72, an
				// offset of 40 becomes item - 1 with offset -32. The loop stops at the first item
				// and leaves any extra offset.
				setCurrentItem(currentItem - 1);
				scrollOffset -= itemHeight;
			}
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				// Mirror case: dragging up past half a row moves to the next item, stopping at the
				// last one.
				setCurrentItem(currentItem + 1);
				scrollOffset += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the rows jump back to their aligned positions.
			scrollOffset = 0;
			invalidate();
			break;
		}
		// While there is an adapter every event is consumed, so the whole gesture stays with this
		// view.
		return true;
	}
}
