/*
 * Shows a one-button dialog with an optional title and hint and an editable text field prefilled
 * with message, and reports the confirm tap to a ClickListenerInterface. Everything is built in
 * init, which onCreate calls, so etMessage is usable only after creation. Callers read the entered
 * text from etMessage. Optional inputType and size values adjust the field.
 */
package com.quareren.minshi.greatteacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.utils.StringUtils;

/**
 * 自定义Dialog信息提示
 *
 */
public class ConfirmDialog extends Dialog {

    private Context context;
    private String title;
    private String titleHint;
    private String message;
    /**
     * A value of 0 keeps the input type from the layout; any other value is applied to the field,
     * for example an InputType constant.
     */
    private int inputType = 0;
    /**
     * Width and height must both be non-zero for the field size to be overridden; if either is 0,
     * the layout's size stays.
     */
    private int width;
    private int height;

    public ConfirmDialog(Context context, String title, String titleHint,
                         String message, int inputType, int width, int height) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.titleHint = titleHint;
        this.message = message;
        this.inputType = inputType;
        this.height = height;
        this.width = width;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public EditText etMessage;


    public void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_layout, null);
        setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView tvTitleint = (TextView) view
                .findViewById(R.id.dialog_title_hint);
        etMessage = (EditText) view.findViewById(R.id.dialog_message);
        TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);
        tvTitle.setText(title);
        tvTitleint.setText(titleHint);
        tvConfirm.setText("确定");
        tvConfirm.setOnClickListener(new clickListener());

        if (!StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(titleHint)) {
            tvTitleint.setVisibility(View.VISIBLE);
            tvTitleint.setText(titleHint);
        } else {
            tvTitleint.setVisibility(View.GONE);
        }
        etMessage.setText(message);
        if (inputType != 0)
            etMessage.setInputType(inputType);

        if (!StringUtils.isEmpty(message)) {
            // Places the cursor after the prefilled text so typing appends to it; for example, a
            // 5-character message puts the cursor at index 5.
            etMessage.setSelection(message.length());
        }
        // The new params are LinearLayout.LayoutParams, which apply only when the field's parent
        // is a LinearLayout.
        if (height != 0 && width != 0)
            etMessage.setLayoutParams(new LinearLayout.LayoutParams(width,
                    height));
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // The dialog does not dismiss itself here; any dismissal is left to the
                    // listener.
                    clickListenerInterface.doConfirm();
                    break;

                default:
                    break;
            }
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        public void doConfirm();
    }

    private ClickListenerInterface clickListenerInterface;

}
