/*
 * Shows a single NumberPicker wheel whose positions stand for the strings of a given list, copied
 * into an array in list order. When the wheel moves, its listener takes the string at the new
 * position and passes it to the registered listener, if there is one.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.quareren.minshi.greatteacher.R;

import java.util.ArrayList;
import java.util.List;

public class ItemDataPicker extends FrameLayout {

    private final android.widget.NumberPicker mItemSpinner;
    private List<String> items = new ArrayList<String>();
    private String[] mDateDisplayValues = null;

    private OnItemDataChangedListener mOnItemDataChangedListener;

    public interface OnItemDataChangedListener {
        void onItemDataChanged(ItemDataPicker view, String item);
    }
    /**
     * Stays null until the wheel first moves, even though position 0 shows the first string from
     * the start.
     */
    private String item = null;

    private android.widget.NumberPicker.OnValueChangeListener mOnDateChangedListener = new android.widget.NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
            // new 值 作为新的Data进行传递
            System.out.println("old==" + oldVal + "new==" + newVal);

            // Positions run from 0 to size-1 because the wheel's range below matches the array, so
            // newVal always indexes a copied string.
            item = mDateDisplayValues[newVal];
            onItemDataChanged();

        }
    };

    public ItemDataPicker(Context context, List<String> datas) {
        super(context);
        this.items = datas;
        // The array is sized and filled at construction, so later changes to the list do not reach
        // the wheel.
        mDateDisplayValues = new String[items.size()];
        if (items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                mDateDisplayValues[i] = items.get(i);
            }
        }
        inflate(context, R.layout.itempickerdialog, this);
        mItemSpinner = (android.widget.NumberPicker) findViewById(R.id.np_item);
        mItemSpinner.setDisplayedValues(mDateDisplayValues);
        mItemSpinner.setMinValue(0);
        mItemSpinner.setMaxValue(mDateDisplayValues.length - 1);
        mItemSpinner.setOnValueChangedListener(mOnDateChangedListener);
    }

    public void setOnItemDataChangedListener(OnItemDataChangedListener callback) {

        mOnItemDataChangedListener = callback;
    }

    private void onItemDataChanged() {
        if (mOnItemDataChangedListener != null) {

            mOnItemDataChangedListener.onItemDataChanged(this, item);
        }
    }

}
