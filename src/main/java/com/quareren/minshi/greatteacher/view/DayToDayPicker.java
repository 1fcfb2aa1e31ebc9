/*
 * Shows two NumberPicker wheels that each list dayLen labelled days, built once in the constructor
 * through CalendarUtil from the current date. The first list starts from the day string at offset
 * 0 and the second from the one at offset 1, so position i on the second wheel is one step past
 * position i on the first. Both wheel listeners move the same Calendar, mDate, by the change in
 * position and store the label at the new position. onDayToDayChanged then passes mDate and both
 * stored labels to the listener.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.utils.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DayToDayPicker extends FrameLayout {

    private final android.widget.NumberPicker mYearSpinner;
    private final android.widget.NumberPicker mMonthSpinner;

    private String[] mDateDisplayValues = new String[7];
    /**
     * Sets the length of both label arrays and both wheels; it is declared before the arrays
     * because field initializers run in text order.
     */
    private int dayLen = 180;
    String starDay_Data = null;
    String endDay_Data = null;
    /**
     * Entries stay null if building the labels throws partway through.
     */
    String[] firstData = new String[dayLen];
    String[] SecondData = new String[dayLen];
    String day_one = null;
    String day_two = null;

    private OnDayToDayChangedListener mOnDayToDayChangedListener;

    public interface OnDayToDayChangedListener {
        void onDayToDayChanged(DayToDayPicker view, Calendar date, String Data_one, String Data_two);
    }


    private android.widget.NumberPicker.OnValueChangeListener mOnYearChangedListener = new android.widget.NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
            // new 值 作为新的Data进行传递

            mDate.add(Calendar.DATE, newVal - oldVal);
            // newVal lies in 0..dayLen-1 because the wheel's range matches the array; moving from
            // 0 to 2 adds two days to mDate and sets day_one to firstData[2], while day_two keeps
            // its last value.
            day_one = firstData[newVal];
            onDayToDayChanged();

        }
    };

    private android.widget.NumberPicker.OnValueChangeListener mOnMonthChangedListener = new android.widget.NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
            // Shares mDate with the first wheel, so mDate sums the moves of both wheels rather
            // than tracking either one alone.
            mDate.add(Calendar.DATE, newVal - oldVal);
            day_two = SecondData[newVal];
            onDayToDayChanged();
        }
    };

    private Calendar mDate = Calendar.getInstance();

    private int mYear = mDate.get(Calendar.YEAR);
    private int mMonth = mDate.get(Calendar.MONTH) + 1;
    private int mDay = mDate.get(Calendar.DAY_OF_MONTH);
    private int mHour = mDate.get(Calendar.HOUR_OF_DAY);
    private int mMinute = mDate.get(Calendar.MINUTE);
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Date date = new Date();

    public DayToDayPicker(Context context) {
        super(context);
        // starDay_Data is parsed below with yyyy-MM-dd, so beforNumDay must return that format;
        // otherwise the parse throws, the catch prints the error, and the label arrays stay null.
        starDay_Data = CalendarUtil.beforNumDay(date, 0);
        endDay_Data = CalendarUtil.beforNumDay(date, dayLen);
        try {
            // 先将String 类型 转为Date 类型
            Date date_one_star = sdf.parse(starDay_Data);
            // The second list's base is the string at offset 1 from the first list's base.
            Date date_two_star = sdf.parse(CalendarUtil.beforNumDay(date_one_star, 1));

            for (int i = 0; i < dayLen; i++) {

                String nextDay = CalendarUtil.beforNumDay(date_one_star, i);
                firstData[i] = CalendarUtil.getStringDateMonth(nextDay, 0, 1, 1, 1, 1);
            }
            for (int i = 0; i < dayLen; i++) {

                String nextDay = CalendarUtil.beforNumDay(date_two_star, i);
                SecondData[i] = CalendarUtil.getStringDateMonth(nextDay, 0, 1, 1, 1, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout is inflated only after the labels exist, since setDisplayedValues below reads
        // them.
        inflate(context, R.layout.daytodaypickerdialog, this);
        mYearSpinner = (android.widget.NumberPicker) findViewById(R.id.np_year);
        mYearSpinner.setDisplayedValues(firstData);
        mYearSpinner.setMinValue(0);
        // The range 0 to dayLen-1 matches the label array, so each wheel position maps to exactly
        // one label.
        mYearSpinner.setMaxValue(firstData.length - 1);
        // Seeds both stored labels with the first entries, so a callback fired after only one
        // wheel has moved still carries a label for the other.
        day_one = firstData[0];
        mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);

        mMonthSpinner = (android.widget.NumberPicker) findViewById(R.id.np_month);
        mMonthSpinner.setDisplayedValues(SecondData);
        mMonthSpinner.setMinValue(0);
        mMonthSpinner.setMaxValue(SecondData.length - 1);
        day_two = SecondData[0];
        mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);

    }

    /**
     * Writes seven yyyy-MM-dd strings, from three days before mDate through three days after, onto
     * the first wheel.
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

    public void setOnDayToDayChangedListener(OnDayToDayChangedListener callback) {

        mOnDayToDayChangedListener = callback;
    }

    private void onDayToDayChanged() {
        if (mOnDayToDayChangedListener != null) {

            // Passes the mDate object itself, so a listener that changes it also changes the value
            // that later wheel moves add to.
            mOnDayToDayChangedListener.onDayToDayChanged(this, mDate, day_one, day_two);
        }
    }
}
