/*
 * Shows a TimeToTimePicker inside an alert dialog and turns each change it reports into an
 * "HH:MM-HH:MM" range string, which is held in re_Str. The picker's change listener builds the end
 * time from the start text and a duration in hours, counted in half hours. The set button passes
 * that string and the date given at construction to the registered OnTimeToTimeSetListener. The
 * cancel button only dismisses the dialog. The set button calls the listener directly, so
 * setOnTimeToTimeSetListener must be called before the user presses it.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.TimeToTimePicker;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.util.Calendar;

public class TimeToTimePickerDialog extends AlertDialog  {
		private Context mContext;
	    /**
	     * Set once from the constructor argument and never changed afterwards, so every callback
	     * receives the same date.
	     */
	    private final Calendar mDate = Calendar.getInstance();
	    private TimeToTimePicker mTimeToTimePicker;
	    private OnTimeToTimeSetListener mOnTimeToTimeSetListener;
	    private String re_Str;	 // 开始时间返回的时间段
		private Double long_new;
	    private String day_one;
	    /**
	     * @param context The context the dialog is to run in.
	     * @param date The initial date.
	     */
	    public TimeToTimePickerDialog(Context context, long date) {
	        super(context);
	        mContext = context;
	        mTimeToTimePicker = new TimeToTimePicker(context);
	        setView(mTimeToTimePicker);
	        mTimeToTimePicker.setOnTimeToTimeChangedListener(new TimeToTimePicker.OnTimeToTimeChangedListener() {
				@Override
				public void onTimeToTimeChanged(TimeToTimePicker view,
						Calendar mDate, String hourStr, int mHour, Double longNew) {
					String mMinute = null;
					if (!StringUtils.isEmpty(hourStr)) {
						// Takes the first two characters of the start text as the hour, so the
						// start must be zero-padded, as in "08:30". When that text is present it
						// replaces the mHour argument.
						String mHourStr = hourStr.substring(0, 2);
						if(!StringUtils.isEmpty(mHourStr)){
							mHour = Integer.parseInt(mHourStr);
						}
					}
					// Whole hours of the duration, so 2.5 gives 2. The branches below handle the
					// extra half hour.
					int intLong = new Double(longNew).intValue();
					
					// A zero duration gives a range whose end equals its start.
					if(longNew != 0.0){	
						
						if(longNew%1 == 0.0){ // 计算出来时长是整数点
							// 需要判断当前开始时间是哪个时间
							if(hourStr.contains(":30")){
								mHour = mHour +  intLong/1;
								mMinute = "30";
							}else{
								mHour = mHour + intLong/1;
								mMinute = "00";
							}
							
						}else{  // 计算出来时长是0.5点   
							// A half-hour duration that starts on ":30" rolls into the next hour.
							// For example, "08:30" with 2.5 gives 8+2+1 = 11 and the range
							// "08:30-11:00".
							if(hourStr.contains(":30")){
								mHour = mHour +  intLong /1 +1;
								mMinute = "00";
							}else{
								// From ":00", the half hour becomes the minutes. For example,
								// "09:00" with 1.5 gives 10 and "09:00-10:30".
								mHour = mHour + intLong /1;
								mMinute = "30";
							}
						}
						// Clamps the end hour so the range stays within one day. For example,
						// "22:00" plus 3 gives 23, not 25.
						if(mHour > 23) mHour = 23;
						// Pads a single-digit end hour so it matches the two-digit start format.
						if(mHour > 9){
							re_Str = hourStr + "-" + mHour + ":" + mMinute;
						}else{
							re_Str = hourStr + "-" + "0"+ mHour + ":" + mMinute;
						}
						
						
					}else{
						re_Str = hourStr + "-" + hourStr;
					}
					
				}
	        });
	        setButton("设置",new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                if (dialog != null) {
	                	// Nothing is delivered until a range has been computed; the button
	                	// closes the dialog either way.
	                	if(StringUtils.isEmpty(re_Str)){
	                		ToastFactory.getToast(mContext, "对不起,时长不能为0").show();
	                	}else{
	                		mOnTimeToTimeSetListener.OnTimeToTimeSet(TimeToTimePickerDialog.this,mDate,re_Str);
	                		dialog.dismiss();
	                	}
	                }
	            }
	        });
	        setButton2("取消", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                if (dialog != null) {
	                	System.out.println("========取消");
	                	dialog.dismiss();
	                }
	            }
	        });
	    	
	        mDate.setTimeInMillis(date);
	    }

	    private void updateTitle(long date) {
	        setTitle("           时间               多久        ");
	    }

	    /**
	     * The callback interface used to indicate the user is done filling in
	     * the time (they clicked on the 'Set' button).
	     */
	    public interface OnTimeToTimeSetListener {
	        /**
	         * @param dialog The dialog associated with this listener.
	         * @param date The initial date of the dialog.
	         * @param re_Str The selected time range.
	         */
	        void OnTimeToTimeSet(AlertDialog dialog, Calendar date, String re_Str);
	    }

	    public void setOnTimeToTimeSetListener(OnTimeToTimeSetListener callBack) {
	        mOnTimeToTimeSetListener = callBack;
	    }

	    /**
	     * Passes the current range to the listener when one is set, without the empty-range check
	     * that the set button makes.
	     */
	    public void onClick(DialogInterface dialog, int which) {
	        if (mOnTimeToTimeSetListener != null) {
	            mOnTimeToTimeSetListener.OnTimeToTimeSet(this,mDate,re_Str);
	        }
	    }
}
