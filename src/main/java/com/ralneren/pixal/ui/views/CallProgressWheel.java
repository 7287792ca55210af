/*
 * Keeps a single app-wide ProgressDialog in a static field. showLoadingDialog always dismisses the
 * previous dialog first, so at most one exists. It shows nothing for a non-Activity context or a
 * finishing Activity, since a dialog needs a live window. dismissLoadingDialog is null-checked, so
 * it can be called any number of times, including when nothing was shown.
 */
package com.ralneren.pixal.ui.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog for the whole app; shown only over an Activity
 */
public class CallProgressWheel {
    private static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        dismissLoadingDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Back cannot close it; only dismissLoadingDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so the field no longer holds the dialog or the Activity
        // it was built on.
        progressDialog = null;
    }
}
