/*
 * Builds, entirely in its constructor, a full-width bottom popup over the dialogpopwin_birth
 * layout with one year picker starting at 1950, and wires two ways to close it: the confirm button
 * and a touch released above the menu container. The no-argument constructor sets no content view,
 * so that instance shows nothing. The caller receives only the confirm button's click through
 * itemsOnClick.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quareren.minshi.greatteacher.R;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Bottom popup holding a year picker whose confirm button dismisses it, hands the tap to the
 * caller's click handler and sets the activity window alpha back to 1.
 */
public class BirthDay_BottomMenuPopWindow extends PopupWindow {

    private Button btn_confirm;

    private View bottomMenuView;
    private NumberPicker yearPicker;

    private String[] day = new String[31];
    private String[] month = new String[13];
    /** Index i of the year array labels picker value i + 1. */
    private String[] year = new String[2100];

    public BirthDay_BottomMenuPopWindow() {

    }

    public BirthDay_BottomMenuPopWindow(final Activity mActivity,
                                        View.OnClickListener itemsOnClick) {

        bottomMenuView = View.inflate(mActivity,
                R.layout.dialogpopwin_birth, null);

        yearPicker = (NumberPicker) bottomMenuView
                .findViewById(R.id.dialog_birth_year);

        for (int i = 0; i < year.length; i++) {
            year[i] = (i + 1) + "";
        }

        // The range 1 to 2100 holds exactly as many values as the year array has labels; value
        // 1950 shows year[1949], "1950".
        yearPicker.setMaxValue(2100);

        yearPicker.setMinValue(1);

        yearPicker.setFocusable(true);
        yearPicker.setFocusableInTouchMode(true);
        yearPicker.setDisplayedValues(year);
        yearPicker.setValue(1950);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal, EditText editText) {
            }
        });


        btn_confirm = (Button) bottomMenuView
                .findViewById(R.id.dialog_birth_confirm);

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popup is closed before the caller's handler runs, so the handler sees it
                // already dismissed; v is the confirm button itself.
                dismiss();
                itemsOnClick.onClick(v);

                // The window attributes are read, changed and written back, because editing the
                // returned params alone does not update the window.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();

                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

        this.setContentView(bottomMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Dismiss when the touch is released above the menu area
        bottomMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = bottomMenuView.findViewById(R.id.ll_bottom_menu)
                        .getTop();
                // Touch Y is in bottomMenuView's coordinates and the bound is ll_bottom_menu's
                // getTop; only the release counts, so a press that ends on or below the menu keeps
                // it open.
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning false leaves the event unconsumed, so it still reaches the normal
                // touch handling.
                return false;
            }
        });
    }

}
