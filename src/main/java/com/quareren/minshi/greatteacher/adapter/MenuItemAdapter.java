/*
 * Adapter for one column of a cascading menu of KEMU rows. Each row is a TextView built in code
 * that shows the item's name. Its background is one of two drawable resources, chosen by whether
 * its position equals selectedPos. A click stores that position and refreshes the list so the
 * highlight moves, then calls the registered listener. setSelectedPositionNoNotify swaps the data
 * and the selection without a refresh, so the caller must refresh the list for the change to show.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.protocol.KEMU;

import java.util.List;

/**
 * 级联菜单一列的 Adapter：每行显示科目名称，选中行用 selectedDrawable 作背景，
 * 其余行用 selectorDrawable；点一行即选中它并回调 OnItemClickListener。
 */
public class MenuItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<KEMU> mListData;
	private int selectedDrawable;
	private int selectorDrawable;
	/**
	 * -1 matches no row, so until a click or setSelectedPositionNoNotify every row uses
	 * selectorDrawable.
	 */
	private int selectedPos = -1;
	/**
	 * Size in sp, applied on every bind. setTextSize does not refresh, so a new size shows only on
	 * rows bound after the next refresh.
	 */
	private float textSize = 15;
	private OnItemClickListener mOnItemClickListener;

	public MenuItemAdapter(Context context, List<KEMU> listData, int sId, int nId) {
		mContext = context;
		mListData = listData;
		selectedDrawable = sId;
		selectorDrawable = nId;
	}

	/**
	 * 换上新列表并设置选中项，不通知列表刷新
	 */
	public void setSelectedPositionNoNotify(int pos, List<KEMU> listData) {
		selectedPos = pos;
		mListData = listData;
	}

	/**
	 * 设置选中项并刷新列表
	 */
	private void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	/**
	 * 设置字体大小（sp）
	 */
	public void setTextSize(int tSize) {
		textSize = tSize;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked to read it then.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = new TextView(mContext);
			// 12 dp expressed in pixels, truncated by the int cast; at density 1.5 this is 18 px,
			// at 2.0 it is 24 px.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			view.setPadding(pad, pad, pad, pad);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setTextColor(Color.parseColor("#333333"));
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			view = (TextView) convertView;
		}
		// Size, text, background and click listener are set on every bind because a recycled view
		// still carries the previous row's values.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setText(mListData.get(position).getName());
		view.setBackgroundResource(position == selectedPos ? selectedDrawable : selectorDrawable);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The highlight moves and the list redraws before the listener runs, even when no
				// listener is set.
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	/**
	 * 行点击回调
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
