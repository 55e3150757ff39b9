package com.talletia.androidsdk;

import android.content.Context;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;

/**
 * Entry of the Android SDK: holds the application context that the SDK's managers use, and the
 * log level of the SDK.
 */
public class SDKMgr {

    private static Context context;

    /**
     * Keeps the application context. Called once at start.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setLogLevel(LogEx.LogLevelType level) {
        LogEx.setLogLevel(level);
    }

    /**
     * The charset the EPG server answers in, from the configuration's "EPGCharset"; empty when not
     * set.
     */
    public static String getEpgCharset() {
        return ConfigMgr.readConfigOrDefault("EPGCharset", "");
    }
}
