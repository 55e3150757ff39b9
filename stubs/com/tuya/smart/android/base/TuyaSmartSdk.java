// Stand-in for the smart-home cloud SDK's base (com.tuya.smart.android.base): keeps the application; the SDK's event bus.
package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.event.TuyaEventBus;

public class TuyaSmartSdk {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static TuyaEventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }
}
