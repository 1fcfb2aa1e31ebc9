/*
 * Shows an ItemDataPicker over a list of strings in an AlertDialog and reports the selected
 * string. The current choice is kept in item, starts as the list's first entry, and is also shown
 * as the title; each picker change replaces both. The positive button sends item to the
 * OnItemDataSetListener, which must already be set, and then dismisses.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quareren.minshi.greatteacher.view.ItemDataPicker;

import java.util.ArrayList;

public class ItemDataPickerDialog extends AlertDialog {

	private ItemDataPicker mItemDataPicker;
	private ArrayList<String> items = new ArrayList<String>();
	private String item = null;

	private Context context;

	public ItemDataPickerDialog(Context context, ArrayList<String> datas) {
		super(context);

		this.context = context;
		items = datas;

		// datas must hold at least one entry, because on an empty list get(0) throws
		// IndexOutOfBoundsException before any view is built.
		item = datas.get(0);

		mItemDataPicker = new ItemDataPicker(context, items);
		setView(mItemDataPicker);
		mItemDataPicker.setOnItemDataChangedListener(new ItemDataPicker.OnItemDataChangedListener() {

			@Override
			public void onItemDataChanged(ItemDataPicker view, String str) {
				item = str;
				updateTitle(item);
			}
		});

		setButton("设置", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					System.out.println("========确定");
					mOnItemDataSetListener.OnItemDataSet(ItemDataPickerDialog.this, item);
					dialog.dismiss();
				}
			}
		});
		setButton2("取消", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					System.out.println("========取消");
					dialog.dismiss();
				}
			}
		});

		// Titles the dialog with the first entry, because the picker's callback has not fired yet.
		updateTitle(item);
	}

	private void updateTitle(String str) {
		setTitle(str);
	}

	private OnItemDataSetListener mOnItemDataSetListener;

	public interface OnItemDataSetListener {
		void OnItemDataSet(AlertDialog dialog, String item);
	}

	public void setOnItemDataSetListener(OnItemDataSetListener callBack) {
		mOnItemDataSetListener = callBack;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (mOnItemDataSetListener != null) {
			mOnItemDataSetListener.OnItemDataSet(this, item);
		}
	}
}
