/*
 * A spinner dialog with one fixed message; it shows no progress amount and stays open when the
 * user taps outside it.
 */
package com.quareren.minshi.BeeFramework.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中提示框：显示一个转圈和一行文字
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
	}
}
