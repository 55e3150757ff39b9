/*
 * Shows a non-cancelable launch dialog over an activity and removes it later. show replaces any
 * dialog still held, and hide drops the reference once a showing dialog is dismissed, so a later
 * show starts fresh.
 */
package com.tuya.smart.panel.reactnative;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tuya.smart.panel.R;

public class RNSplashScreen {
    private Dialog mSplashDialog;

    public void show(Activity activity) {
        // A null or finishing activity gets no dialog, because a dialog needs a live window to
        // attach to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismisses a dialog left from an earlier show, so each instance keeps at most one splash.
        hide(activity);
        mSplashDialog = new Dialog(activity, R.style.SplashScreen_SplashTheme);
        mSplashDialog.setContentView(R.layout.panel_launch_screen);
        mSplashDialog.setCancelable(false);
        // Any key event while the splash is up, back included, finishes the activity. Returning
        // false leaves the event unconsumed.
        mSplashDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                activity.finish();
                return false;
            }
        });
        if (!mSplashDialog.isShowing()) {
            mSplashDialog.show();
        }
    }

    public void hide(Activity activity) {
        if (activity == null || mSplashDialog == null) {
            return;
        }

        if (mSplashDialog.isShowing()) {
            // Dismiss can throw if the activity's window is already gone. The exception is
            // swallowed so the reference is still cleared.
            try {
                mSplashDialog.dismiss();
            } catch (Exception e) {
                // ignore...
            }
            mSplashDialog = null;
        }
    }
}
