/*
 * Starts the adding-devices screen for any target it is routed, passing the caller's bundle on as
 * extras.
 */
package com.tuya.smart.deviceconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;

/**
 * The device setup module: its target "config_device" opens adding devices.
 */
public class DeviceConfigApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // The target is never read, so every route opens the same screen.
        Intent intent = new Intent(context, ConfigAllDMSActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an Activity can get a result back for requestCode. Other contexts, such as the
        // application, need a new task just to start an activity, and they get no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
