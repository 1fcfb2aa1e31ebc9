/*
 * Lets three flags choose which of year, month and day a DatePickerDialog shows, both in its title
 * and as spinners. The title is rebuilt at construction and on every date change; in show, the
 * dialog's DatePicker is located in the window's view tree and the spinners for unwanted parts are
 * switched off through its private fields.
 */
package com.quareren.minshi.greatteacher.widget;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * Fixed by the constructor; each false drops that part from the title and hides its spinner.
     */
    private boolean isShowYear = false;
    private boolean isShowMonth = false;
    private boolean isShowDay = false;

    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, boolean isShowYear, boolean isShowMonth, boolean isShowDay, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.isShowYear = isShowYear;
        this.isShowMonth = isShowMonth;
        this.isShowDay = isShowDay;
        // Each shown part is followed by a fixed suffix; months are zero-based, so monthOfYear 0
        // is written as 1 and 11 as 12.
        setTitle((isShowYear ? (year + "\ufffd\ufffd") : "") + (isShowMonth ? (monthOfYear + 1) + "\ufffd\ufffd" : "") + (isShowDay ? dayOfMonth + "\ufffd\ufffd" : ""));

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The superclass update runs first, then the title is replaced from the new values.
        super.onDateChanged(view, year, month, day);
        setTitle((isShowYear ? (year + "\ufffd\ufffd") : "") + (isShowMonth ? (month + 1) + "\ufffd\ufffd" : "") + (isShowDay ? day + "\ufffd\ufffd" : ""));
    }

    // Hides the unwanted spinners of the platform DatePicker through reflection
    @SuppressLint("NewApi")
    @Override
    public void show() {
        // super.show comes first so the dialog's content, including its DatePicker, is in place
        // before it is searched for.
        super.show();
        DatePicker dp = findDatePicker((ViewGroup) this.getWindow().getDecorView());
        if (dp != null) {
            Class c = dp.getClass();
            try {
                // All three lookups share one try block, so the first missing or inaccessible
                // field stops the rest and leaves those spinners visible; failures are only
                // printed.
                if (!isShowDay) {
                    Field day = c.getDeclaredField("mDaySpinner");
                    day.setAccessible(true);
                    NumberPicker numberPicker = (NumberPicker) day.get(dp);
                    numberPicker.setVisibility(View.GONE);
                }
                if (!isShowMonth) {
                    Field month = c.getDeclaredField("mMonthSpinner");
                    month.setAccessible(true);
                    NumberPicker numberPicker = (NumberPicker) month.get(dp);
                    numberPicker.setVisibility(View.GONE);
                }
                if (!isShowYear) {
                    Field year = c.getDeclaredField("mYearSpinner");
                    year.setAccessible(true);
                    NumberPicker numberPicker = (NumberPicker) year.get(dp);
                    numberPicker.setVisibility(View.GONE);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first search in child order; returns the first DatePicker found, or null when the
     * group is null or holds none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

}
