/*
 * Keeps one shared ProgressDialog inside a lazily created singleton and drives it through static
 * entry points. showProgressDialog dismisses any dialog still showing, builds a fresh one on the
 * given Context, stores the message, raises the show flag and then shows it. setProgressMsg only
 * updates the text when a dialog is already visible and otherwise falls back to that full path.
 * cancelDialog cancels the current dialog. The dialog, its message and the show flag live in the
 * singleton, so all callers share them.
 */
package com.solmelin.diamond.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

/**
 * @Description : 进度条的状况显示
 */
public class ProgressDialogUtils {
    private ProgressDialog progressDialog;
    private static ProgressDialogUtils dialogUtils;
    private static final String tag = ProgressDialogUtils.class.getSimpleName();
    private String progressMessage;

    private boolean showProgressDialog;

    // 单例获取
    public static ProgressDialogUtils getInstance() {
        if (dialogUtils == null) {
            synchronized (ProgressDialogUtils.class) {
                dialogUtils = new ProgressDialogUtils();
            }
        }
        return dialogUtils;
    }

    public static void showProgressDialog(Context context, String msg) {
        ProgressDialogUtils progressDialogUtils = ProgressDialogUtils
                .getInstance();
        // Dismissing first keeps only one dialog on screen, because the next line replaces the
        // field and the old dialog could no longer be reached.
        progressDialogUtils.dismissDialog();
        progressDialogUtils.initDialog(context);
        progressDialogUtils.setProgressMessage(msg);
        // The private show method checks this flag, so it must be set before showing or nothing
        // appears.
        progressDialogUtils.setShowProgressDialog(true);
        progressDialogUtils.showProgressDialog();
    }

    /*
    * 设定 progress Msg
    */
    public static void setProgressMsg(Context context, String msg) {
        ProgressDialogUtils progressDialogUtils = ProgressDialogUtils
                .getInstance();
        // Reusing a visible dialog avoids rebuilding it when only the text changes.
        if (progressDialogUtils.progressDialog != null
                && progressDialogUtils.progressDialog.isShowing()) {
            progressDialogUtils.setProgressMessage(msg);
        } else {
            ProgressDialogUtils.showProgressDialog(context, msg);
        }
    }

    // 取消当前dialog展现
    public static void cancelDialog() {
        ProgressDialogUtils progressDialogUtils = ProgressDialogUtils
                .getInstance();
        progressDialogUtils.cancelProgressDialog();
    }

    /**
     * @param context
     * @Description : 初始化ProgressDialog
     */
    public void initDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        // The back key may cancel the dialog, but a touch outside it may not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.i(tag, "progressDialog Cancel.");
            }
        });
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // On back-key down the dialog is dismissed. Returning false leaves the key
                // unconsumed, so the dialog's own back handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissDialog();
                }
                return false;
            }
        });
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public String getProgressMessage() {
        return progressMessage;
    }

    /*
    * 设定 progress Msg
    */
    public void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
        // The message is stored even when no dialog exists yet, and is pushed to the dialog only
        // once one has been built.
        if (progressDialog != null) {
            progressDialog.setMessage(progressMessage);
        }
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    /**
     *
     * @Description : 展现progressDialog
     */
    private void showProgressDialog() {
        // Showing needs both a built dialog and the raised flag. The isShowing check stops a
        // second show call on a dialog already visible.
        if (progressDialog != null && showProgressDialog) {
            Log.i(tag, "progressDialog.isShowing():"+progressDialog.isShowing());
            if (!progressDialog.isShowing()) {
                Log.i(tag, "show progressDialog");
                progressDialog.show();
            }
        }
    }

    /**
     *
     * @Description : 取消展现progressDialog
     */
    private void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // cancel, unlike dismiss, fires the OnCancelListener set in initDialog, so this path
            // logs the cancellation.
            progressDialog.cancel();
        }
    }

}
