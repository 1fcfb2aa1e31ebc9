/*
 * Lays out two NumberPicker wheels, year and month, from a layout resource and keeps the selected
 * date in one Calendar, mDate. Each wheel's listener moves mDate by the difference between the new
 * and old wheel values in that wheel's field. It then reports the year, the zero-based month and
 * the day read from mDate, plus the hour and minute taken at construction, to the registered
 * listener if there is one. There is no day wheel, so the reported day stays the day of
 * construction unless Calendar.add clamps it.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;

import com.quareren.minshi.greatteacher.R;

import java.util.Calendar;

public class DateTwoPicker extends FrameLayout {

  
    private final android.widget.NumberPicker mYearSpinner;  
    private final android.widget.NumberPicker mMonthSpinner;
    
    private String[] mDateDisplayValues = new String[7];
  
    /**
     * Null until setOnDateTwoChangedListener is called; changes made before that are not reported.
     */
    private OnDateTwoChangedListener mOnDateTwoChangedListener;

    public interface OnDateTwoChangedListener {
        void onDateTwoChanged(DateTwoPicker view, int year, int month, int day,
            int hour, int minute);  
    }

  
    private android.widget.NumberPicker.OnValueChangeListener mOnYearChangedListener = new android.widget.NumberPicker.OnValueChangeListener(){
  
        @Override  
        public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
            // A wrap on the year wheel from 2200 to 1 gives -2199, and mDate moves back by that
            // many years.
            mDate.add(Calendar.YEAR, newVal - oldVal);
            onDateTwoChanged();
      
        }
    };  
  
    private android.widget.NumberPicker.OnValueChangeListener mOnMonthChangedListener = new android.widget.NumberPicker.OnValueChangeListener() {
  
        @Override  
        public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {  
            // A day past the new month's end becomes that month's last day: a 31st moved by one
            // month into a 30-day month becomes the 30th, and it stays the 30th when moved back.
            mDate.add(Calendar.MONTH, newVal - oldVal);
            onDateTwoChanged();
        }  
    };
      
    /**
     * Must come before the int fields, which read it during field initialization in text order.
     */
    private Calendar mDate = Calendar.getInstance();
      
    private int mYear = mDate.get(Calendar.YEAR);
    private int mMonth = mDate.get(Calendar.MONTH) + 1;
    private int mDay = mDate.get(Calendar.DAY_OF_MONTH);
    private int mHour = mDate.get(Calendar.HOUR_OF_DAY);
    private int mMinute = mDate.get(Calendar.MINUTE);

    public DateTwoPicker(Context context) {
        super(context);  
        inflate(context, R.layout.datetwopickerdialog, this);
        mYearSpinner = (android.widget.NumberPicker) findViewById(R.id.np_year);  
          
        mYearSpinner.setMinValue(1);  
        // The year range is 1 to 2200 and starts on mDate's year; the month wheel runs 1 to 12
        // against the zero-based Calendar.MONTH, hence the +1 in mMonth.
        mYearSpinner.setMaxValue(2200);
        mYearSpinner.setValue(mYear);
        mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);
          
        mMonthSpinner = (android.widget.NumberPicker) findViewById(R.id.np_month);  
        mMonthSpinner.setMaxValue(12);  
        mMonthSpinner.setMinValue(1);
        mMonthSpinner.setValue(mMonth);  
        mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);
      
    }  
  
    private void updateDateControl() {

        // Builds seven yyyy-MM-dd strings running from three days before mDate to three days
        // after: it steps four days back, then one day forward before each entry.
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
  
    public void setOnDateTwoChangedListener(OnDateTwoChangedListener callback) {
        mOnDateTwoChangedListener = callback;
    }  
  
    private void onDateTwoChanged() {

        if (mOnDateTwoChangedListener != null) {
            // month here is zero-based, so a month wheel showing 12 reports 11.
            mOnDateTwoChangedListener.onDateTwoChanged(this, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH), mHour, mMinute);
        }
    }
}
