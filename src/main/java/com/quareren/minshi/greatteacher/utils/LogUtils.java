/*
 * One error-level logging helper that forwards to Log.e.
 */
package com.quareren.minshi.greatteacher.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	/**
	 * 输出错误级别日志；msg 为空时输出空串
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg == null ? "" : msg);
	}
}
