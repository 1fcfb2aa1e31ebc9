/*
 * Builds a three-column selector from NumberPickers: a date column, a half-hour start-time column
 * (00:00 to 23:30) and a duration column of half-hour steps from 0.0 to 11.5. The constructor
 * fills the display arrays, inflates the layout, preselects the middle date, the current half hour
 * and a duration of 0.0, and then attempts a notification. Each column's change listener updates
 * its matching field, and the date and time listeners also shift mDate. onDateDataChanged then
 * hands the whole selection to the listener stored by setOnDateDataChangedListener.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.utils.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ThreeItemsPicker extends FrameLayout{
	 private final NumberPicker mYearSpinner;
	    private final NumberPicker mMonthSpinner;
	    private final NumberPicker mDaySpinner;

	    private OnDateDataChangedListener mOnDateDataChangedListener;

	    private String[] mDateDisplayValues = new String[7];
	    
	    String starDay_Data = null;
		String endDay_Data = null;
		String[] firstData=new String[100];//存放第一组的输出
		String[] SecondData=new String[48];//存放第二组的输出
		String[] threeData=new String[24];//存放第三组的输出
		String day_new = null;// 存放第一组item相应的值
		String hour_new = null;// 存放第二组item相应的值
		Double long_new = null;// 存放第三组item相应的值
		
		private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    /**
	     * The callback used to indicate the user changed the selection.
	     */
	    public interface OnDateDataChangedListener {

	        /**
	         * Called upon a selection change.
	         * 
	         * @param view
	         *            The view associated with this listener.
	         * @param date
	         *            The picker's calendar.
	         * @param day
	         *            The selected day text.
	         * @param hour
	         *            The selected time text.
	         * @param hourOfDay
	         *            The hour of day of the calendar.
	         * @param longs
	         *            The selected duration in hours.
	         */
	        void onDateDataChanged(ThreeItemsPicker view, Calendar date,String day,String hour,int hourOfDay,Double longs);
	    }

	    /**
	     * Holds the creation instant; the date and time listeners move it, and it is passed to the
	     * callback together with its hour of day.
	     */
	    private Calendar mDate = Calendar.getInstance();
	    
	    private int mYear = mDate.get(Calendar.YEAR);
	    private int mMonth = mDate.get(Calendar.MONTH) + 1;
	    private int mDay = mDate.get(Calendar.DAY_OF_MONTH);
	    private int mHour = mDate.get(Calendar.HOUR_OF_DAY);
	    private int mMinute = mDate.get(Calendar.MINUTE);
	    
	    public ThreeItemsPicker(Context context){
	    	super(context);
	    	Date date = new Date(); 
			starDay_Data = CalendarUtil.beforNumDay(date, -50);// 计算往前相隔50天的日期
			endDay_Data = CalendarUtil.beforNumDay(date, 50);
			try {
				int len = CalendarUtil.dayDist(starDay_Data, endDay_Data);// 计算天数的间隔，方便存储
				Date date_star = sdf.parse(starDay_Data);
				for (int i = 0; i <len; i++) {
					String nextDay = CalendarUtil.beforNumDay(date_star, i);
					firstData[i] = CalendarUtil.getStringDateMonth(nextDay,0,1,1, 1,1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Index j maps to hour j / 2 and to minute 0 or 30 by j % 2; hours under 10 get a
			// leading zero, so j = 19 gives "09:30" and j = 21 gives "10:30".
			for(int j = 0; j < 48; j++){
				String ts = null;
				if(j / 2 < 10){
					if(j % 2 == 0){ts = "0" + j / 2 + ":00";}
					else {ts = "0" + j / 2 + ":30";}
				}else{
					if(j % 2 == 0){ts = j / 2 + ":" + "00";}
					else {ts = j / 2 + ":" + "30";}
				}
				SecondData[j] = ts;	
				
			}
			for(int k = 0; k < 24; k++){
				threeData[k] = (k * 0.5) + "";
			}
			inflate(context, R.layout.threeitemspickerdialog, this);
			

		    
		    mYearSpinner = (NumberPicker) findViewById(R.id.np_year);
		    mYearSpinner.setDisplayedValues(firstData);
		    mYearSpinner.setMinValue(0);
		    mYearSpinner.setMaxValue(firstData.length - 1);
		    mYearSpinner.setValue(firstData.length / 2);
		    // Index firstData.length / 2 = 50 is the preselected date, and its text seeds day_new.
		    day_new = firstData[firstData.length / 2];
		    mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);

		    mMonthSpinner = (NumberPicker) findViewById(R.id.np_month);
		    mMonthSpinner.setDisplayedValues(SecondData);
		    mMonthSpinner.setMinValue(0);
		    mMonthSpinner.setMaxValue(SecondData.length - 1);
		    // Minutes over 30 select the hour's :30 slot, while minutes 1 to 30 and minute 0
		    // select the :00 slot. For example, 14:45 gives index 29 ("14:30") and 14:20 gives
		    // index 28 ("14:00"). Because mHour is at most 23, the largest index is 47.
		    if(mMinute > 30){
		    	mMonthSpinner.setValue(mHour * 2 + 1);
		    	hour_new = SecondData[mHour * 2 + 1];
		    }else if(mMinute > 0){
		    	mMonthSpinner.setValue(mHour * 2);
		    	hour_new = SecondData[mHour * 2];
		    }else{
		    	mMonthSpinner.setValue(mHour * 2);
		    	hour_new = SecondData[mHour * 2];
		    }
		    
		    mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);

		    mDaySpinner = (NumberPicker) findViewById(R.id.np_day);
		    mDaySpinner.setDisplayedValues(threeData);
		    mDaySpinner.setMaxValue(threeData.length - 1);
		    mDaySpinner.setMinValue(0);
		    mDaySpinner.setValue(0);
		    // The duration is parsed from its display text, so the starting value is 0.0.
		    long_new = Double.parseDouble(threeData[0]);
		    mDaySpinner.setOnValueChangedListener(mOnDayChangedListener);
		    
			// At this point no listener can have been set yet, so a caller first hears of the
			// selection on the first user change.
			onDateDataChanged();
	    }
	    
	    /**
	     * Fills mDateDisplayValues with seven consecutive dates, from three days before mDate to
	     * three days after it, since the loop steps forward once from a start four days back.
	     */
	    private void updateDateControl() {
	        Calendar cal = Calendar.getInstance();
	        cal.setTimeInMillis(mDate.getTimeInMillis());
	        cal.add(Calendar.DAY_OF_YEAR, -4);
	        mYearSpinner.setDisplayedValues(null);
	        for (int i = 0; i < 7; ++i) {
	            cal.add(Calendar.DAY_OF_YEAR, 1);
	            mDateDisplayValues[i] = (String) DateFormat.format("yyyy-MM-dd", cal);
	        }
	        mYearSpinner.setDisplayedValues(mDateDisplayValues);
	        mYearSpinner.invalidate();
	    }

	    private OnValueChangeListener mOnYearChangedListener = new OnValueChangeListener() {
	        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	            // Shifts mDate by as many days as the wheel moved; for example, 50 to 53 adds
	            // three days.
	            mDate.add(java.util.Calendar.DATE, newVal - oldVal);
	            day_new = firstData[newVal];
	            onDateDataChanged();
	        }
	    };

	    private OnValueChangeListener mOnMonthChangedListener = new OnValueChangeListener() {
	        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	            // Only the hour part of each index counts, so mDate's minutes stay the same.
	            // Moving from 28 (14:00) to 29 (14:30) adds 0 hours, and moving from 29 to 30
	            // (15:00) adds 1. A wrap from 47 to 0 gives 0 - 23 = -23 hours.
	            mDate.add(java.util.Calendar.HOUR_OF_DAY, newVal / 2 - oldVal / 2);
	            hour_new = SecondData[newVal];
	            onDateDataChanged();
	        }
	    };

	    private OnValueChangeListener mOnDayChangedListener = new OnValueChangeListener() {
	        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	            long_new = Double.parseDouble(threeData[newVal]);
	            onDateDataChanged();
	        }
	    };
	    
	    /**
	     * Sets the callback that is notified when the selection changes.
	     * @param callback the callback
	     */
	    public void setOnDateDataChangedListener(OnDateDataChangedListener callback) {
	    	mOnDateDataChangedListener = callback;
	    }

	    /**
	     * Notifies the listener, if such, for a change in the selection.
	     */
	    private void onDateDataChanged() {
	        if (mOnDateDataChangedListener != null) {
	        	// hourOfDay is read from mDate, not from the selected text.
	        	mOnDateDataChangedListener.onDateDataChanged(this, mDate, day_new,hour_new,mDate.get(Calendar.HOUR_OF_DAY), long_new);
	        }
	    }
	

}
