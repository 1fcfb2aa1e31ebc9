/*
 * Caches one inflated list row and its child views by id. The holder is stored as the row's tag,
 * so an adapter that gets the row back as convertView also gets the same holder. get() either
 * inflates a new row or reuses the tagged holder and updates its position. getView searches the
 * row only the first time an id is asked for.
 */
package com.quareren.minshi.greatteacher.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的行控件缓存：按 id 查找并缓存行内的 View，记录行的位置
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mPosition = position;
		mViews = new SparseArray<View>();
		// Passing the parent with attachToRoot false gives the row its layout params without
		// adding it to the parent.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the row to this holder so that get can reuse it.
		mConvertView.setTag(this);
	}

	/**
	 * 取得一行的 ViewHolder，没有可复用的行时新建
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// convertView must be a row made by this class; a view with a different tag or no tag
		// fails here.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Only the position changes; the cached child views still belong to the same row.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过控件的 id 获取控件
	 */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// The first lookup for an id searches the row. An id that is not in the row caches
			// null and is searched again on every call.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	/**
	 * 设置 TextView 的文字
	 */
	public ViewHolder setText(int viewId, String text) {
		// The cast requires the id to belong to a TextView.
		TextView view = (TextView) getView(viewId);
		view.setText(text);
		return this;
	}

	public int getPosition() {
		return mPosition;
	}
}
