/*
 * Builds a horizontal row of three WheelView wheels for year, month and day from a starting
 * Calendar, with the wheels sharing the width equally. The year wheel counts from the current
 * system year and the month wheel holds 1 to 12. The day wheel is refilled by the year and month
 * listeners to the length of the selected month, and its position is reset to the first day. The
 * getters turn wheel positions back into a year, a zero-based month and a one-based day.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.quareren.minshi.greatteacher.adapter.NumericWheelAdapter;
import com.quareren.minshi.greatteacher.callback.OnWheelChangedListener;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.Calendar;

public class DateSelectView extends LinearLayout {
	private static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private static final int MC = LinearLayout.LayoutParams.MATCH_PARENT;
	private Calendar c;
	private int curYears;
	private int curMonths;
	private int curDays;

	private WheelView yearsW;
	private WheelView monthW;
	private WheelView dayW;
	/**
	 * Read once when the view is created; index 0 on the year wheel stands for this year.
	 */
	private int systemCurrentYear = Calendar.getInstance().get(Calendar.YEAR);

	public DateSelectView(Context context, Calendar c) {
		super(context);
		this.c = c;
		LayoutParams contentParams = new LayoutParams(MC, MC);
		this.setLayoutParams(contentParams);
		this.setOrientation(LinearLayout.HORIZONTAL);
		initView(context);
	}

	void initView(Context context) {
		curYears = c.get(Calendar.YEAR);
		curMonths = c.get(Calendar.MONTH);
		curDays = c.get(Calendar.DAY_OF_MONTH);
		yearsW = new WheelView(context);
		monthW = new WheelView(context);
		dayW = new WheelView(context);

		dayW.setLabel("日");
		// Offers years from the current system year to 15 years past the start year of c.
		yearsW.setAdapter(new NumericWheelAdapter(systemCurrentYear,curYears+15));
		yearsW.setLabel("年");
		yearsW.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// the year wheel starts at the current system year
				dayW.setAdapter(new NumericWheelAdapter(1, StringUtils.getMaxDaybyYearAndMonth(systemCurrentYear + newValue,monthW.getCurrentItem() + 1)));
				dayW.setCurrentItem(0);
			}
		});

		monthW.setAdapter(new NumericWheelAdapter(1, 12));
		monthW.setLabel("月");
		monthW.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				dayW.setAdapter(new NumericWheelAdapter(1, StringUtils.getMaxDaybyYearAndMonth(systemCurrentYear + yearsW.getCurrentItem(), newValue + 1)));
				dayW.setCurrentItem(0);
			}
		});

		// Turns the start date into wheel indexes: the year becomes an offset from
		// systemCurrentYear, the Calendar.MONTH value is used as is since both are zero-based, and
		// the day has one subtracted.
		yearsW.setCurrentItem(curYears - systemCurrentYear);
		monthW.setCurrentItem(curMonths);
		dayW.setCurrentItem(curDays - 1);
		
		// Equal weights of 1.0 give each wheel a third of the row's width.
		LinearLayout.LayoutParams yParams = new LinearLayout.LayoutParams(MC, WC,1.0f);
		yParams.setMargins(5, 0, 5, 0);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(MC,WC, 1.0f);
		mParams.setMargins(5, 0, 5, 0);
		
		LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(MC,WC, 1.0f);
		dParams.setMargins(5, 0, 5, 0);

		addView(yearsW, yParams);
		addView(monthW,  mParams);
		addView(dayW,  dParams);
		
		
	}
	
	public int getSelectYear() {
		// Index 3 on the year wheel gives the system year plus 3.
		return systemCurrentYear+yearsW.getCurrentItem();
	}
	
	public int getSelectMonth() {
		// Zero-based like Calendar.MONTH, so March returns 2.
		return monthW.getCurrentItem();
	}
	
	public int getSelectDay() {
		// The day wheel starts at 1, so index 0 returns day 1.
		return dayW.getCurrentItem()+1;
	}

}
