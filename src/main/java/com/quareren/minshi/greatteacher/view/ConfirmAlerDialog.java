/*
 * Shows a confirm/cancel dialog with an optional title, an optional hint line and a message, and
 * forwards the two button taps to a ClickListenerInterface. The views are inflated and filled in
 * init, which onCreate calls, so etMessage and the texts exist only once the dialog has been
 * created. The listener must be set with setClicklistener before either button is tapped. The
 * dialog does not dismiss itself on either tap.
 */
package com.quareren.minshi.greatteacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.utils.StringUtils;

/**
 * 自定义Dialog信息提示
 *
 */
public class ConfirmAlerDialog extends Dialog {

    private Context context;
    private String title;
    private String titleHint;
    private String message;

    public ConfirmAlerDialog(Context context, String title, String titleHint,
                             String message) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.titleHint = titleHint;
        this.message = message;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Public so callers can reach the message view after creation; it stays null until init has
     * run.
     */
    public TextView etMessage;


    public void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_aler_layout, null);
        setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView tvTitleint = (TextView) view
                .findViewById(R.id.dialog_title_hint);
        etMessage = (TextView) view.findViewById(R.id.dialog_message);
        TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        // The title and hint are set again below together with their visibility: each is hidden
        // when StringUtils.isEmpty reports it empty.
        tvTitle.setText(title);
        tvTitleint.setText(titleHint);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(new clickListener());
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
    }

    /**
     * One class serves both buttons; it tells them apart by view id and calls doConfirm or
     * doCancel.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();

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

        public void doCancel();
    }

    /**
     * Not set by the constructor, so it stays null until setClicklistener is called.
     */
    private ClickListenerInterface clickListenerInterface;

}
