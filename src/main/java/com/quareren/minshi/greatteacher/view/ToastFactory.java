/*
 * Builds a short-duration Toast for the text without showing it, so callers must call show()
 * themselves.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框工厂：返回一个短时提示，由调用者 show()
 */
public class ToastFactory {

	public static Toast getToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
