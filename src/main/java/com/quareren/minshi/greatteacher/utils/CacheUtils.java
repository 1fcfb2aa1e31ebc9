/*
 * Object cache base built as an activity subclass; its constructor records the context's cache
 * directory path, and it keeps a public list of cached objects plus a Gson instance for
 * serialising them.
 */
package com.quareren.minshi.greatteacher.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 对象缓存基类
 */
public class CacheUtils<T> extends BaseActivity {
	// 缓存对象
	public ArrayList<T> list = new ArrayList<T>();
	private Gson gson = new Gson();
	private String rootpath;
	private String pkName = mContext.getPackageName();

	/**
	 * 初始化对象
	 */
	public CacheUtils(Context context) {
		// The cache root is the app's private cache directory taken from the passed context, not
		// from this activity.
		rootpath = context.getCacheDir().toString();
	}
}
