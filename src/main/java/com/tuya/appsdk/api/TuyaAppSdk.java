package com.tuya.appsdk.api;

import android.app.Application;

import com.tuya.appsdk.internal.TuyaAppInitializer;

/**
 * Starts the smart-home part inside the host app: scheme "tuyasmart", the smart-home tab shell,
 * which is not the app's own home (so BaseFragmentInject adjusts its tab pages), with family
 * management.
 */
public class TuyaAppSdk {
    public static final String APP_SCHEME = "tuyasmart";

    public static void init(Application application) {
        TuyaAppInitializer.init(application, APP_SCHEME, true, false, true);
    }
}
