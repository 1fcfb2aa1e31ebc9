/*
 * Shows a DateTwoPicker inside an AlertDialog and hands the chosen moment to a caller as epoch
 * milliseconds. The picker's change callback copies year, month, day, hour and minute into the
 * shared Calendar mDate and retitles the dialog. The positive button then passes mDate's time to
 * the OnDateTwoSetListener and dismisses. That listener must be registered with
 * setOnDateTwoSetListener before the positive button is pressed.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import com.quareren.minshi.greatteacher.view.DateTwoPicker;

import java.util.Calendar;

public class DateTwoPickerDialog extends AlertDialog{
	
	private DateTwoPicker mDateTwoPicker;
	private Calendar mDate = Calendar.getInstance();
	
    private Context context;
	public DateTwoPickerDialog(Context context, long date) {
		super(context);
		
		this.context=context;
		mDateTwoPicker=new DateTwoPicker(context);
        setView(mDateTwoPicker);
        mDateTwoPicker.setOnDateTwoChangedListener(new DateTwoPicker.OnDateTwoChangedListener() {
			
			@Override
			public void onDateTwoChanged(DateTwoPicker view,int year, int monthOfYear, int dayOfMonth,
					int mHour, int mMinute) {
				// monthOfYear goes straight into Calendar.MONTH, so it must be zero-based, with 0
				// meaning January.
				mDate.set(Calendar.YEAR, year);
				mDate.set(Calendar.MONTH, monthOfYear);
				mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				mDate.set(Calendar.HOUR_OF_DAY, mHour);
				mDate.set(Calendar.MINUTE, mMinute);
				// Seconds are zeroed, but the millisecond field is not reset and keeps whatever
				// the constructor's date held.
				mDate.set(Calendar.SECOND, 0);
				updateTitle(mDate.getTimeInMillis());
			}
		});
        
        setButton("设置", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 if(dialog != null){
					 System.out.println("========确定");
				 mOnDateTwoSetListener.OnDateTwoSet(DateTwoPickerDialog.this, mDate.getTimeInMillis());
				 dialog.dismiss();
				 }
			}
		});
		setButton2("取消",new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dialog != null){
				 System.out.println("========取消");
				 dialog.dismiss();
				}
			}
		});
		
		// This runs after the picker listener is attached, so the first title comes from the
		// caller's date instead of the moment of construction.
		mDate.setTimeInMillis(date);
		updateTitle(mDate.getTimeInMillis());
	}
	
	
	private void updateTitle(long date){
		// The day of month is suppressed and the year is forced on, so the title shows only month
		// and year.
		int flag = DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
		setTitle(DateUtils.formatDateTime(getContext(), date,flag));
			
	}
	
	
	private OnDateTwoSetListener mOnDateTwoSetListener;
	public interface OnDateTwoSetListener{
		void OnDateTwoSet(AlertDialog dialog,long date);
	}
	
	public void setOnDateTwoSetListener(OnDateTwoSetListener callBack){
		mOnDateTwoSetListener = callBack;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if(mOnDateTwoSetListener != null){
			mOnDateTwoSetListener.OnDateTwoSet(this, mDate.getTimeInMillis());
		}
	}
}
