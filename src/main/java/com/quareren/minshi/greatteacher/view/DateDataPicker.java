/*
 * Lays out three NumberPicker wheels for year, month and day from a layout resource and keeps one
 * Calendar, mDate, as the selected date. Each wheel's listener moves mDate by the difference
 * between the new and old wheel values, in the field that wheel stands for. The year and month
 * listeners also reset the day wheel's upper bound to the length of the month that mDate now falls
 * in. After each move, onDateDataChanged reports the date read back from mDate to the registered
 * listener, if there is one.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;

import com.quareren.minshi.greatteacher.R;

import java.util.Calendar;

public class DateDataPicker extends FrameLayout {

  
    private final android.widget.NumberPicker mYearSpinner;
    private final android.widget.NumberPicker mMonthSpinner;
    private final android.widget.NumberPicker mDaySpinner;
  
    /**
     * Filled only by updateDateControl, with seven formatted dates.
     */
    private String[] mDateDisplayValues = new String[7];
  
    private OnDateDataChangedListener mOnDateDataChangedListener;

    public interface OnDateDataChangedListener {
        /**
         * month is the zero-based Calendar.MONTH value, so a month wheel showing 3 is reported as
         * 2; hour and minute are fixed at construction.
         */
        void onDateDataChanged(DateDataPicker view, int year, int month, int day, int hour, int minute);
    }
  
    private android.widget.NumberPicker.OnValueChangeListener mOnYearChangedListener = new android.widget.NumberPicker.OnValueChangeListener(){
  
        @Override  
        public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
            // Moving by the difference leaves the other fields of mDate intact; a leap day moved
            // by one year lands on the last day of February, because Calendar.add clamps the day.
            mDate.add(Calendar.YEAR, newVal - oldVal);
            mDaySpinner.setMaxValue(mDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            onDateDataChanged();
      
        }
    };  
  
    private android.widget.NumberPicker.OnValueChangeListener mOnMonthChangedListener = new android.widget.NumberPicker.OnValueChangeListener() {
  
        @Override  
        public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {  
            // The wheel wraps, so going from 12 to 1 gives -11 and mDate moves back eleven months
            // within the same year, which keeps it in step with the unchanged year wheel.
            mDate.add(Calendar.MONTH, newVal - oldVal);
            // A day past the new month's end is cut to its last day, on the wheel as in mDate.
            mDaySpinner.setMaxValue(mDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            onDateDataChanged();
        }  
    };
    private android.widget.NumberPicker.OnValueChangeListener mOnDayChangedListener = new android.widget.NumberPicker.OnValueChangeListener() {
  
        @Override  
        public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {

            // Adds to DATE; the wheel holds only the days of the shown month, so a move, a wrap
            // from the last day to the 1st included, stays within that month.
            mDate.add(Calendar.DATE, newVal - oldVal);
            onDateDataChanged();
        }  
    };  
  
    /**
     * Declared before the int fields below because Java runs field initializers in text order and
     * those fields read from mDate; the listeners above only read it when they are called, after
     * construction.
     */
    private Calendar mDate = Calendar.getInstance();
    private int mYear = mDate.get(Calendar.YEAR);
    private int mMonth = mDate.get(Calendar.MONTH) + 1;
    private int mDay = mDate.get(Calendar.DAY_OF_MONTH);
    /**
     * mHour and mMinute are read once here and passed unchanged in every callback.
     */
    private int mHour = mDate.get(Calendar.HOUR_OF_DAY);
    private int mMinute = mDate.get(Calendar.MINUTE);


    public DateDataPicker(Context context) {
        super(context);  
        inflate(context, R.layout.datepickerdialog, this);
        mYearSpinner = (android.widget.NumberPicker) findViewById(R.id.np_year);
        // The year wheel spans 1 to 2200 and starts on mDate's year.
        mYearSpinner.setMinValue(1);  
        mYearSpinner.setMaxValue(2200);  
        mYearSpinner.setValue(mYear);  
        mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);
        mMonthSpinner = (android.widget.NumberPicker) findViewById(R.id.np_month);
        mMonthSpinner.setMaxValue(12);  
        mMonthSpinner.setMinValue(1);  
        mMonthSpinner.setValue(mMonth);  
        mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);
        
        mDaySpinner = (android.widget.NumberPicker)findViewById(R.id.np_day);  
        // The day wheel's first upper bound comes from mDate's current month, for example 30 for a
        // 30-day month.
        mDaySpinner.setMaxValue(mDate.getActualMaximum(Calendar.DAY_OF_MONTH));  
        mDaySpinner.setMinValue(1);  
        mDaySpinner.setValue(mDay);  
        mDaySpinner.setOnValueChangedListener(mOnDayChangedListener);
    }

    /**
     * Copies mDate, steps back four days, then steps forward one day before each of seven entries,
     * so the strings run from three days before mDate to three days after, in yyyy-MM-dd form.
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
  
    public void setOnDateDataChangedListener(OnDateDataChangedListener callback) {

        mOnDateDataChangedListener = callback;
    }  
  
    private void onDateDataChanged() {

        // With no listener registered, a wheel change only updates mDate.
        if (mOnDateDataChangedListener != null) {

            // Reads every part from mDate rather than from the wheels, so the values reflect any
            // clamping done by Calendar.add.
            mOnDateDataChangedListener.onDateDataChanged(this, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH), mHour, mMinute);
        }  
    }
}
