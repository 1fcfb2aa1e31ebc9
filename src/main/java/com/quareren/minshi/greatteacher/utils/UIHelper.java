/*
 * Shows toasts and a loading dialog, routing most requests through a single Handler instance so
 * they run on the thread whose looper that instance was created on. init must run first: it
 * creates the instance once and stores the context that the handler-side methods use. showToast
 * and dismissProDialog post messages to that instance. showProDialog bypasses the handler and
 * shows the dialog directly with the caller's context. All state is static, so one toast and one
 * dialog are shared across the app.
 */
package com.quareren.minshi.greatteacher.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quareren.minshi.greatteacher.view.LoadingDialog;

public class UIHelper extends Handler {

    private static final int toastDuration = 5000;
    private static final int TYPE_SHOW_TOAST_STRING = 0;
    private static final int TYPE_SHOW_TOAST_RES = 1;
    private static final int TYPE_PRODIALOG_SHOW = 2;
    private static final int TYPE_PRODIALOG_DISMISS = 3;
    /**
     * Created on the first init call with Handler's no-argument constructor, which binds it to the
     * looper of the calling thread; later init calls keep this instance and only replace the
     * context.
     */
    private static UIHelper instance;
    private static Toast mToast;
    private static Context context;
    private static LoadingDialog mProgressDialog;

    /**
     * 显示自定义dialog
     */
    public static void showProDialog(Context context, String msg) {
        // A new dialog is created only when none exists or the previous one is no longer showing,
        // so repeated calls while a dialog is visible do nothing.
        if (mProgressDialog == null || (!mProgressDialog.isShowing()))
            mProgressDialog = LoadingDialog.show(context, msg);
    }

    public static void dismissProDialog() {
        // Posts a dismiss message and also dismisses immediately on the caller's thread; instance
        // must be non-null, which means init has already been called.
        instance.sendEmptyMessage(TYPE_PRODIALOG_DISMISS);
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * 显示toast
     */
    public static void showToast(int resId) {
        instance.sendMessage(instance.obtainMessage(TYPE_SHOW_TOAST_RES,
                resId, 0));
    }

    public static void showToast(CharSequence text) {
        instance.sendMessage(instance.obtainMessage(TYPE_SHOW_TOAST_STRING, 0,
                0, text));
    }

    private static void inShowToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context, resId, toastDuration);

        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

    }

    private void inShowToast(CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, toastDuration);

        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private static void inShowProDialog(String msg) {
        if (mProgressDialog == null || (!mProgressDialog.isShowing()))
            mProgressDialog = LoadingDialog.show(context, msg);
    }

    private static void inDismissProDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case TYPE_SHOW_TOAST_STRING:
                inShowToast(msg.obj.toString());
                break;
            case TYPE_SHOW_TOAST_RES:
                inShowToast(msg.arg1);
            case TYPE_PRODIALOG_SHOW:
                if (msg.obj != null)
                    inShowProDialog(msg.obj.toString());
                break;
            case TYPE_PRODIALOG_DISMISS:
                inDismissProDialog();
                break;
        }
    }

    public static void init(Context pContext) {
        if (instance == null) {
            instance = new UIHelper();
        }
        context = pContext;
    }

}
