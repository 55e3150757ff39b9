// Stand-in for the smart-home cloud SDK's base (com.tuya.smart.android.base): keeps the application; the SDK's event bus.
package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.event.TuyaEventBus;

public class TuyaSmartSdk {
    private static Application sApplication;
    private static String sLatitude;
    private static String sLongitude;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Where the phone is, as the app last told the SDK (TuyaSdk.setLatAndLong); null before.
     */
    public static String getLatitude() {
        return sLatitude;
    }

    public static String getLongitude() {
        return sLongitude;
    }

    public static void setLatAndLong(String latitude, String longitude) {
        sLatitude = latitude;
        sLongitude = longitude;
    }

    public static TuyaEventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }
}
