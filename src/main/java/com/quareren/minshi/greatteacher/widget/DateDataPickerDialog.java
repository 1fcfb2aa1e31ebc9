/*
 * Wraps a DateDataPicker in an AlertDialog, keeping mDate in step with every change the picker
 * reports, seconds set to 0, and showing it as the title. The positive button passes mDate in
 * milliseconds to the OnDateDataSetListener, if one is set, then dismisses; the negative button
 * only dismisses.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import com.quareren.minshi.greatteacher.view.DateDataPicker;

import java.util.Calendar;

public class DateDataPickerDialog extends AlertDialog{

	
	private Context context;
	
	private DateDataPicker mDateDataPicker;
	
	private OnDateDataSetListener mOnDateDataSetListener;
	
	/**
	 * Starts as the current time and is replaced by the constructor's date argument; picker
	 * changes then overwrite its fields.
	 */
	private Calendar mDate = Calendar.getInstance();
	
	public DateDataPickerDialog(Context context,long date){
		super(context);
		
		this.context = context;
		mDateDataPicker = new DateDataPicker(context);
		setView(mDateDataPicker);
		
		mDateDataPicker.setOnDateDataChangedListener(new DateDataPicker.OnDateDataChangedListener(){
			
			public void onDateDataChanged(DateDataPicker view, int year,
					int monthOfYear, int dayOfMonth,int hour,int minute) {
				
				mDate.set(Calendar.YEAR, year);
				mDate.set(Calendar.MONTH, monthOfYear);
				mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				mDate.set(Calendar.HOUR_OF_DAY, hour);
				mDate.set(Calendar.MINUTE, minute);
				mDate.set(Calendar.SECOND, 0);
				updateTitle(mDate.getTimeInMillis());
			}
		});
		setButton("设置", new OnClickListener() {
			
			@SuppressWarnings("static-access")
			public void onClick(DialogInterface dialog, int which) {
				if(dialog != null)
				{
					System.out.println("========确定");
					if(mOnDateDataSetListener != null)
					{
						mOnDateDataSetListener.OnDateDataSet(DateDataPickerDialog.this,mDate.getTimeInMillis());
					}
					dialog.dismiss();
				}
			}
		});
		
		setButton2("取消", new OnClickListener(){
			
			public void onClick(DialogInterface dialog, int which) {
				if(dialog != null)
				{
					System.out.println("========取消");
					dialog.dismiss();
				}
			}
		});
		
		
		// Sets mDate from the date argument after the listeners are wired, so the first title
		// shows that date.
		mDate.setTimeInMillis(date);
		
		updateTitle(mDate.getTimeInMillis());
	}
	
	private void updateTitle(long date)
	{
		// Date with year and weekday but no time, so hour and minute changes leave the title text
		// unchanged; wording follows the device locale.
		final int flag = 
			DateUtils.FORMAT_SHOW_DATE | 
			DateUtils.FORMAT_SHOW_YEAR | 
			DateUtils.FORMAT_SHOW_WEEKDAY;
		
		setTitle(DateUtils.formatDateTime(this.getContext(),
				date,flag));
	}
	
	public void setOnDateDataSetListener(OnDateDataSetListener callBack)
	{
		mOnDateDataSetListener = callBack;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		if(mOnDateDataSetListener != null)
		{
			mOnDateDataSetListener.OnDateDataSet(DateDataPickerDialog.this,mDate.getTimeInMillis());
		}
	}
	
	/**
	 * Callback for the positive button; date is mDate in milliseconds since the epoch.
	 */
	public interface OnDateDataSetListener{
		void OnDateDataSet(AlertDialog dialog,long date);
	}
	
}
