/*
 * A list view that only forwards its two constructors to XListView, so that layouts can name this
 * class.
 */
package com.quareren.minshi.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.external.maxwin.view.XListView;

/**
 * 可下拉刷新、上拉加载的列表（XListView）
 */
public class MyListView extends XListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
