/*
 * Base adapter for choice lists. It holds the caller's list and a selected index, and draws each
 * row as a centred text view showing String.valueOf of the item.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉/列表选择通用 Adapter：每行显示一项的 toString()
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * 选中某一项时回调
	 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 换上新数据并记下选中项
	 */
	public void refreshData(List<T> objects, int selIndex) {
		// The caller's list is kept, not copied, and the view is not notified here. selIndex is
		// clamped: with 3 items, -1 becomes 0 and 5 becomes 2; with an empty list, any index ends
		// as -1.
		mObjects = objects;
		if (selIndex < 0) {
			selIndex = 0;
		}
		if (selIndex >= mObjects.size()) {
			selIndex = mObjects.size() - 1;
		}
		mSelectItem = selIndex;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(mContext);
			// 12 density-independent pixels converted to pixels, for example 24 at density 2.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			textView.setPadding(pad, pad, pad, pad);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			textView.setTextColor(0xff333333);
			textView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			textView = (TextView) convertView;
		}
		// Text is reset on every call, so recycled rows show their new item.
		textView.setText(String.valueOf(getItem(pos)));
		return textView;
	}

}
