package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The dialogs of the camera screens.
 */
public class DialogUtils {

    /**
     * A question with "confirm" and "cancel"; both go to the listener.
     */
    public static AlertDialog simple2TuyaSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ty_confirm, listener)
                .setNegativeButton(R.string.ty_cancel, listener)
                .create();
    }
}
