/*
 * Sets up year, month and day pickers inside the dialogpopwin_birth layout; initView must run
 * before initPicker because the pickers are looked up in the rootView it inflates. Each picker
 * gets a label array built from its index, a range and a starting value, and the confirm button is
 * routed to this class's onClick.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.callback.PriorityListener;

/**
 * Fullscreen focusable popup for birth-date pickers; the constructor sets them up through initPicker.
 */
public class ChooseBirthDialog extends PopupWindow implements View.OnClickListener {
    private View rootView;

    private Button btn_confirm;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    private String[] day = new String[31];
    private String[] month = new String[13];
    private String[] year = new String[2100];


    private PriorityListener listener;

    private Activity mActivity;


    public ChooseBirthDialog(Activity activity, PriorityListener listener) {

        super(activity);
        mActivity = activity;
        this.listener = listener;

        initView(activity);
        initPicker();

    }

    private void initView(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.dialogpopwin_birth, null);

        btn_confirm = (Button) rootView.findViewById(R.id.dialog_birth_confirm);

        btn_confirm.setOnClickListener(this);

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // PopupWindow relies on a background drawable to handle outside touches and the back key,
        // so an empty BitmapDrawable is set even though it draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }

    private void initPicker() {

        yearPicker = (NumberPicker) rootView
                .findViewById(R.id.dialog_birth_year);
        monthPicker = (NumberPicker) rootView
                .findViewById(R.id.dialog_birth_month);
        dayPicker = (NumberPicker) rootView.findViewById(R.id.dialog_birth_day);

        // Labels are zero-padded to two digits below 10: index 3 gives "03", index 12 gives "12".
        for (int i = 0; i < day.length; i++) {
            day[i] = (i < 10 ? ("0" + i) : (i + ""));
        }

        for (int i = 0; i < month.length; i++) {
            month[i] = (i < 10 ? ("0" + i) : (i + ""));
        }

        for (int i = 0; i < year.length; i++) {
            year[i] = i + "";

        }

        // Days 0 to 30 are 31 values, one per label in day; with minimum 0, value 15 shows
        // day[15], "15".
        dayPicker.setMaxValue(30);

        dayPicker.setMinValue(0);

        dayPicker.setFocusable(true);
        dayPicker.setFocusableInTouchMode(true);
        dayPicker.setDisplayedValues(day);
        dayPicker.setValue(15);

        // Year range 1 to 2100 holds 2100 values, one per label in year.
        yearPicker.setMaxValue(2100);

        yearPicker.setMinValue(1);

        yearPicker.setFocusable(true);
        yearPicker.setFocusableInTouchMode(true);
        yearPicker.setDisplayedValues(year);
        yearPicker.setValue(1950);

        // Month range 1 to 13 holds 13 values, one per label in month.
        monthPicker.setMaxValue(13);

        monthPicker.setMinValue(1);

        monthPicker.setFocusable(true);
        monthPicker.setFocusableInTouchMode(true);
        monthPicker.setDisplayedValues(month);
        monthPicker.setValue(6);

    }




    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

}
