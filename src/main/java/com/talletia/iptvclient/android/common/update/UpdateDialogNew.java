package com.talletia.iptvclient.android.common.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.talletia.iptvclient.android.common.BaseApp;

import uni.jdxt.app.R;

/**
 * The dialogs of a forced upgrade, which UpdateService shows over every screen (it has no screen of
 * its own): the download's progress, and the failure.
 */
public class UpdateDialogNew {

    private static ProgressDialog sProgressDialog;

    /**
     * Shows how much of the new version is downloaded, in percent; at 100 the dialog closes.
     */
    public static void updateProgress(int progress) {
        if (sProgressDialog == null) {
            sProgressDialog = new ProgressDialog(BaseApp.getInstance());
            sProgressDialog.setTitle(R.string.start_upgrade);
            sProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            sProgressDialog.setMax(100);
            sProgressDialog.setCancelable(false);
            showOverScreens(sProgressDialog);
        }
        sProgressDialog.setProgress(progress);
        if (progress >= 100) {
            dismissProgress();
        }
    }

    /**
     * Tells the user that the new version could not be downloaded.
     */
    public static void showFailedDialog(Context context) {
        dismissProgress();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.failed_upgrade)
                .setPositiveButton(R.string.confirm, null)
                .create();
        showOverScreens(dialog);
    }

    private static void dismissProgress() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }

    private static void showOverScreens(Dialog dialog) {
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
