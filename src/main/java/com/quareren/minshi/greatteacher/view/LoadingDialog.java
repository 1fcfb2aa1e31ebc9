/*
 * Builds a centred, undimmed dialog from a layout that holds a message text view. The static show
 * method creates one, sets the message only when it is non-null and not empty, shows the dialog
 * and returns it for the caller to close.
 */
package com.quareren.minshi.greatteacher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;

/***********************
 * 遮罩层的loading对话框
 * 使用：LoadingDialog dialog = LoadingDialog.show(getActivity(), "正在加载...");
 * 关闭：dialog.cancel();
 */
public class LoadingDialog extends Dialog {

    private TextView loadtext;
    private LayoutInflater inflater;
    private Context mContext;
    private WindowManager.LayoutParams lp;

    public LoadingDialog(Context context) {
        super(context, R.style.Custom_Progress);
        mContext = context;
        // A touch outside does not close it, but setCancelable(true) lets the back key cancel it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // 得到加载view
        View v = inflater.inflate(R.layout.dialog_login, null);
        loadtext = (TextView) v.findViewById(R.id.message);
        setContentView(v);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // A dimAmount of 0 leaves the screen behind undimmed, while an alpha of 1.0 keeps the
        // dialog itself fully opaque.
        lp.dimAmount = 0;
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);

    }

    private void setLoadText(String content){
        loadtext.setText(content);
    }

    public static LoadingDialog show(Context context, String msg) {
        LoadingDialog dlg = new LoadingDialog(context);
        // A null or empty message keeps whatever text the layout already has.
        if(msg != null && !msg.equals("")) {
            dlg.setLoadText(msg);
        }
        dlg.show();

        return dlg;
    }
}
