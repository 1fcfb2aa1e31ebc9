/*
 * Builds a two-column selector from NumberPickers: a half-hour start time (00:00 to 23:30) and a
 * duration of half-hour steps from 0.0 to 11.5. The constructor fills both display arrays,
 * inflates the layout and preselects the current half hour and 0.0 without notifying anyone. Each
 * column's listener updates hour_one or long_new and calls onTimeToTimeChanged, which passes the
 * selection to the callback stored by setOnTimeToTimeChangedListener. No listener changes mDate,
 * so the calendar and hour of day that are passed always reflect the creation instant.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.quareren.minshi.greatteacher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeToTimePicker extends FrameLayout{
	 private final NumberPicker mYearSpinner;
	    private final NumberPicker mMonthSpinner;

	    private OnTimeToTimeChangedListener mOnTimeToTimeChangedListener;

	    private String[] mDateDisplayValues = new String[7];
	    
	    String starDay_Data = null;
		String endDay_Data = null;
		String[] firstData=new String[48];//存放第一组的输出
		String[] SecondData=new String[24];//存放第二组的输出
		String day_new = null;
		String hour_one = null;// 存放第一组item相应的值
		Double long_new = null;// 存放第二组item相应的值
		
		private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    /**
	     * The callback used to indicate the user changed the selection.
	     */
	    public interface OnTimeToTimeChangedListener {

	        /**
	         * Called upon a selection change.
	         * 
	         * @param view
	         *            The view associated with this listener.
	         * @param date
	         *            The picker's calendar.
	         * @param hour
	         *            The selected time text.
	         * @param hourOfDay
	         *            The hour of day of the calendar.
	         * @param longs
	         *            The selected duration in hours.
	         */
	        void onTimeToTimeChanged(TimeToTimePicker view, Calendar date,String hour,int hourOfDay,Double longs);
	    }

	    /**
	     * The creation instant; mHour and mMinute, taken from it, decide which time slot is
	     * selected first.
	     */
	    private Calendar mDate = Calendar.getInstance();
	    
	    private int mYear = mDate.get(Calendar.YEAR);
	    private int mMonth = mDate.get(Calendar.MONTH) + 1;
	    private int mDay = mDate.get(Calendar.DAY_OF_MONTH);
	    private int mHour = mDate.get(Calendar.HOUR_OF_DAY);
	    private int mMinute = mDate.get(Calendar.MINUTE);
	    
	    public TimeToTimePicker(Context context){
	    	super(context);
	    	Date date = new Date(); 
			// Index j gives hour j / 2 and minute 0 or 30 by j % 2, zero-padded below 10; j = 7
			// gives "03:30".
			for(int j = 0; j < 48; j++){
				String ts = null;
				if(j / 2 < 10){
					if(j % 2 == 0){ts = "0" + j / 2 + ":00";}
					else {ts = "0" + j / 2 + ":30";}
				}else{
					if(j % 2 == 0){ts = j / 2 + ":" + "00";}
					else {ts = j / 2 + ":" + "30";}
				}
				firstData[j] = ts;		
			}
			for(int k = 0; k < 24; k++){
				SecondData[k] = (k * 0.5) + "";
			}	
			
			inflate(context, R.layout.timetotimepickerdialog, this);
		    
		    mYearSpinner = (NumberPicker) findViewById(R.id.np_year);
		    mYearSpinner.setDisplayedValues(firstData);
		    mYearSpinner.setMinValue(0);
		    mYearSpinner.setMaxValue(firstData.length - 1);
		    // A minute over 30 picks the hour's :30 slot, and any other minute, including 0, picks
		    // its :00 slot. At 09:40, index 19 ("09:30") is selected and copied into hour_one.
		    if(mMinute > 30){
		    	mYearSpinner.setValue(mHour * 2 + 1);
		    	hour_one =  firstData[mHour * 2 + 1];
		    }else if(mMinute > 0){
		    	mYearSpinner.setValue(mHour * 2);
		    	hour_one =  firstData[mHour * 2];
		    }else{
		    	mYearSpinner.setValue(mHour * 2);
		    	hour_one =  firstData[mHour * 2];
		    }
		    mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);

		    mMonthSpinner = (NumberPicker) findViewById(R.id.np_month);
		    mMonthSpinner.setDisplayedValues(SecondData);
		    mMonthSpinner.setMaxValue(SecondData.length - 1);
		    mMonthSpinner.setMinValue(0);
		    mMonthSpinner.setValue(0);
		    // The duration starts at 0.0, parsed from its display text so that it matches what the
		    // wheel shows.
		    long_new = Double.parseDouble(SecondData[0]);
		    mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);
	    }
	    
	    /**
	     * Shows seven consecutive dates on the first wheel, from three days before mDate to three
	     * days after, replacing its time labels.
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
	        	// Only the chosen text is stored, which leaves mDate at its creation time.
	        	hour_one =  firstData[newVal];
	            onTimeToTimeChanged();
	        }
	    };

	    private OnValueChangeListener mOnMonthChangedListener = new OnValueChangeListener() {
	        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	            // The displayed text is parsed back to a number, so index 3 gives 1.5.
	            long_new = Double.parseDouble(SecondData[newVal]);
	            onTimeToTimeChanged();
	        }
	    };
	
	    /**
	     * Sets the callback that is notified when the selection changes.
	     * @param callback the callback
	     */
	    public void setOnTimeToTimeChangedListener(OnTimeToTimeChangedListener callback) {
	    	mOnTimeToTimeChangedListener = callback;
	    }

	    /**
	     * Notifies the listener, if such, for a change in the selection.
	     */
	    private void onTimeToTimeChanged() {
	        if (mOnTimeToTimeChangedListener != null) {
	        	// The hour of day comes from mDate, not from the selected slot text in hour_one.
	        	mOnTimeToTimeChangedListener.onTimeToTimeChanged(this, mDate, hour_one,mDate.get(Calendar.HOUR_OF_DAY), long_new);
	        }
	    }
	

}
