/*
 * Wraps a DayToDayPicker in an AlertDialog for choosing a start day and an end day. The picker's
 * change callback stores the two day strings, joined by a hyphen, in re_Str. The positive button
 * passes mDate and that string to the OnDayToDaySetListener and dismisses, while the second button
 * only dismisses. The listener must be registered before the positive button is pressed.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quareren.minshi.greatteacher.view.DayToDayPicker;

import java.util.Calendar;

public class DayToDayPickerDialog extends AlertDialog{
	
	private DayToDayPicker mDayToDayPicker;
	private Calendar mDate = Calendar.getInstance();
	 private String re_Str;
	 private String day_one;
	 private String day_two;
	 
	
    private Context context;
	public DayToDayPickerDialog(Context context, long date) {
		super(context);
		
		this.context=context;
		mDayToDayPicker=new DayToDayPicker(context);
        setView(mDayToDayPicker);
        mDayToDayPicker.setOnDayToDayChangedListener(new DayToDayPicker.OnDayToDayChangedListener() {
			
			@Override
			public void onDayToDayChanged(DayToDayPicker view,Calendar mDate, String day_one,
					String day_two) {
					// Only the strings are kept here. The Calendar argument shadows the field, so
					// mDate keeps the constructor's time, and re_Str stays null until the first
					// change.
					re_Str=day_one+"-"+day_two;
				
			}
		});
        
        setButton("设置", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 if(dialog != null){
					 System.out.println("========确定");
				 mOnDayToDaySetListener.OnDayToDaySet(DayToDayPickerDialog.this, mDate,re_Str);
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
		
		mDate.setTimeInMillis(date);
		updateTitle(mDate.getTimeInMillis());
	}
	
	
	private void updateTitle(long date){
		// The date argument is ignored, and the title is a fixed header naming the start and end
		// dates.
		setTitle("      开始日期               结束日期       ");
	}
	
	
	private OnDayToDaySetListener mOnDayToDaySetListener;
	public interface OnDayToDaySetListener{
		void OnDayToDaySet(AlertDialog dialog,Calendar date,String range);
	}
	
	public void setOnDayToDaySetListener(OnDayToDaySetListener callBack){
		mOnDayToDaySetListener = callBack;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if(mOnDayToDaySetListener != null){
			mOnDayToDaySetListener.OnDayToDaySet(this, mDate,re_Str);
		}
	}
}
