/*
 * Dialog that dismisses itself a given number of milliseconds after it is shown. show(long)
 * schedules the dismiss on a one-thread scheduler, then shows the dialog stored by setDialog, so
 * setDialog must be called first.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.others;

import android.content.Context;

import com.talletia.iptvclient.android.common.customview.alert.dialogs.common.CommonDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoCloseDialog extends CommonDialog {

    private AutoCloseDialog mDialog;
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public AutoCloseDialog(Context context) {
        super(context);
    }

    public void setDialog(AutoCloseDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void show() {
        super.show();
    }

    public void show(long delay) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        };

        // shutdown() at the end of every call leaves the executor unusable, so a new one is
        // created for the next call. Tasks already scheduled still run after shutdown by default,
        // so show(3000) displays the dialog now and dismisses it about three seconds later.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        executor.schedule(runner, delay, TimeUnit.MILLISECONDS);
        executor.shutdown();
        mDialog.show();
    }
}
