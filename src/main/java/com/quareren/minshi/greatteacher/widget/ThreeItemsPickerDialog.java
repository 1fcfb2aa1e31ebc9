/*
 * Dialog for setting a lesson slot, where a ThreeItemsPicker supplies the date, the start time and
 * the length, and the dialog turns them into a range string. On each picker change it stores the
 * picker's Calendar and rebuilds result_str from the first six characters of the day text, the
 * start time, a tilde and the end time. The positive button passes mDate and result_str to the
 * OnDateDataSetListener, which must be set. When result_str is empty it shows a toast instead.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ThreeItemsPicker;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.util.Calendar;

public class ThreeItemsPickerDialog extends AlertDialog{

	private ThreeItemsPicker mThreeItemsPicker;
	private Calendar mDate = Calendar.getInstance();
	private String result_str = null;

	private Context context;

	public ThreeItemsPickerDialog(Context context, long date) {
		super(context);

		this.context = context;
        
		mThreeItemsPicker = new ThreeItemsPicker(context);
		setView(mThreeItemsPicker);
		mThreeItemsPicker
				.setOnDateDataChangedListener(new ThreeItemsPicker.OnDateDataChangedListener() {

					@Override
					public void onDateDataChanged(ThreeItemsPicker view,
							Calendar cal, String dayStr, String hourStr, int mHour,
							Double longNum) {
							

						// The picker's Calendar replaces mDate, so the date set in the
						// constructor is dropped at the first change.
						mDate = cal;
						
						// Truncates the length, so 1.5 hours becomes 1. The half hour is handled
						// by the fraction test below.
						int intLong = new Double(longNum).intValue();
						
						if(longNum!=0){
						// 根据时长推算结束时间的小时和分钟
						int endHour;
						String endMinute;
						// A whole length keeps the start minute, and a half-hour length flips it.
						// Starting at 09:30 with 1.5 gives 9 + 2 = 11 and ends at 11:00, while
						// 09:00 with 1.5 gives 9 + 1 = 10 and ends at 10:30.
						if (longNum%1 == 0) {
							if(hourStr.contains(":30")){
								endHour = mHour + intLong;
								endMinute = "30";
							}else{
								endHour = mHour + intLong;
								endMinute = "00";
							}
						} else if(hourStr.contains(":30")){
							endHour = mHour + (intLong + 1);
							endMinute = "00";
						}else{
							endHour = mHour + intLong;
							endMinute = "30";
						}
						// Hours under 10 are zero-padded. substring(0, 6) needs dayStr to have at
						// least six characters.
						result_str = dayStr.substring(0, 6) + hourStr + "~" + (endHour < 10 ? "0" + endHour : "" + endHour) + ":" + endMinute;
						}else{
							// A zero length gives a range that starts and ends at the same time.
							result_str = dayStr.substring(0, 6) + hourStr + "~" + hourStr;
							
						}
						
					}
				});

		setButton("设置", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					System.out.println("========确定");
					// Until the picker reports a change, result_str stays null, so a toast is shown
					// instead and the dialog still closes.
					if(StringUtils.isEmpty(result_str)){
						ToastFactory.getToast(context, "请设置课时长度").show();
					}else{
					mOnDateDataSetListener.OnDateDataSet(
							ThreeItemsPickerDialog.this, mDate, result_str);
					}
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

		// The picker has reported no change yet, so this sets the dialog's own
		// Calendar.
		mDate.setTimeInMillis(date);
		updateTitle(mDate.getTimeInMillis());
	}

	private void updateTitle(long date) {
		setTitle("             课时日期        时间    时长");
	}

	private OnDateDataSetListener mOnDateDataSetListener;

	public interface OnDateDataSetListener {
		void OnDateDataSet(AlertDialog dialog, Calendar date, String result);
	}

	public void setOnDateDataSetListener(OnDateDataSetListener callBack) {
		mOnDateDataSetListener = callBack;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (mOnDateDataSetListener != null) {
			mOnDateDataSetListener
					.OnDateDataSet(this, mDate, result_str);
		}
	}
}
