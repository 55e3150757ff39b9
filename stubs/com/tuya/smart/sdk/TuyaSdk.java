// Stand-in for the smart-home cloud SDK's entry (com.tuya.smart.sdk.TuyaSdk): keeps the app's
// keys and the listener told when a call needs a signed-in user.
package com.tuya.smart.sdk;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.event.TuyaEventBus;

public class TuyaSdk {
    private static Application sApplication;
    private static String sAppKey;
    private static INeedLoginListener sNeedLoginListener;
    private static boolean sDebugMode;
    private static final TuyaEventBus sEventBus = new TuyaEventBus();

    public static TuyaEventBus getEventBus() {
        return sEventBus;
    }

    public static void init(Application application, String appKey, String appSecret, String ttid,
                            String appRnVersion, ApiUrlProvider provider) {
        sApplication = application;
        sAppKey = appKey;
        TuyaSmartNetWork.mAppContext = application;
        TuyaSmartNetWork.mAppId = appKey;
        TuyaSmartNetWork.mTtid = ttid;
        try {
            TuyaSmartNetWork.mAppVersion = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            TuyaSmartNetWork.mAppVersion = null;
        }
    }

    /**
     * Where the phone is, for the calls that carry it.
     */
    public static void setLatAndLong(String latitude, String longitude) {
        com.tuya.smart.android.base.TuyaSmartSdk.setLatAndLong(latitude, longitude);
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Whether the cloud grants the app's key. Like a licence server's stand-in, it never does:
     * no key is made for it.
     */
    public static boolean isAppKeyValid() {
        return false;
    }

    /**
     * Whether the signed-in user's account is outside China.
     */
    public static boolean isForeginAccount() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user != null && !"86".equals(user.getPhoneCode());
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        sNeedLoginListener = listener;
    }

    /**
     * Called by the stand-in's calls that need a signed-in user when none is.
     */
    public static void needLogin(Context context) {
        if (sNeedLoginListener != null) {
            sNeedLoginListener.onNeedLogin(context);
        }
    }
}
