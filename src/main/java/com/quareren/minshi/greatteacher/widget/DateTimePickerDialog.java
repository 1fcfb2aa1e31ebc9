/*
 * An AlertDialog with a DatePicker above a 24-hour TimePicker. Both pickers write into one
 * Calendar, mDate, and after every change the dialog title shows mDate's date and time. The
 * positive button passes mDate's millis to the listener, if one is set, and closes the dialog. The
 * negative button only closes it.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期加时间的选择对话框：选定的日期、时间存于 mDate，按"设置"后以毫秒数回调
 */
public class DateTimePickerDialog extends AlertDialog {

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;

	private OnDateTimeSetListener mOnDateTimeSetListener;

	private Calendar mDate = Calendar.getInstance();

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		// Starts from the caller's millis and clears the seconds field; the pickers only go down
		// to the minute.
		mDate.setTimeInMillis(date);
		mDate.set(Calendar.SECOND, 0);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mDatePicker = new DatePicker(context);
		// Seeds the picker from mDate. MONTH is zero-based in both Calendar and DatePicker, so it
		// is passed unchanged.
		mDatePicker.init(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
				mDate.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						mDate.set(Calendar.YEAR, year);
						mDate.set(Calendar.MONTH, monthOfYear);
						mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						updateTitle(mDate.getTimeInMillis());
					}
				});
		mTimePicker = new TimePicker(context);
		// In 24-hour view the picker's hour equals Calendar.HOUR_OF_DAY, so it is copied both ways
		// without conversion.
		mTimePicker.setIs24HourView(true);
		mTimePicker.setHour(mDate.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setMinute(mDate.get(Calendar.MINUTE));
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				mDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
				mDate.set(Calendar.MINUTE, minute);
				updateTitle(mDate.getTimeInMillis());
			}
		});
		content.addView(mDatePicker);
		content.addView(mTimePicker);
		setView(content);

		setButton(BUTTON_POSITIVE, "设置", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Without a listener the button only closes the dialog.
				if (mOnDateTimeSetListener != null) {
					mOnDateTimeSetListener.OnDateTimeSet(DateTimePickerDialog.this, mDate.getTimeInMillis());
				}
				dialog.dismiss();
			}
		});

		setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// The title is set here once, because the picker callbacks fire only on change.
		updateTitle(mDate.getTimeInMillis());
	}

	private void updateTitle(long date) {
		int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
				| DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME;
		// formatDateTime uses the device's locale and time zone. The flags add the year, the
		// weekday and the time to the date.
		setTitle(DateUtils.formatDateTime(getContext(), date, flag));
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
		mOnDateTimeSetListener = callBack;
	}

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}
}
