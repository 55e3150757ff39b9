// Stand-in for the smart-home cloud SDK's base (com.tuya.smart.android.base): keeps the application.
package com.tuya.smart.android.base;

import android.app.Application;

public class TuyaSmartSdk {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
