/*
 * A focusable popup wrapping a ListView that an AbstractSpinerAdapter fills. Clicking a row closes
 * the popup and passes the row's position to the listener set with setItemListener. The popup's
 * size wraps its content.
 */
package com.quareren.minshi.greatteacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quareren.minshi.greatteacher.adapter.AbstractSpinerAdapter;

/**
 * 下拉选择弹窗：显示 AbstractSpinerAdapter 的列表，点一项后关闭并回调其位置
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private AbstractSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mContext = context;
		mListView = new ListView(context);
		mListView.setOnItemClickListener(this);
		// The list is the popup's whole content.
		setContentView(mListView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input such as Back while it is open.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void setAdatper(AbstractSpinerAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// The popup is dismissed before the callback, so the listener runs with it already closed.
		// pos is the clicked row's position in the list.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
