/*
 * Holds a process-wide SDK instance created by init, which stores the app id and key and sets a
 * 60000 ms timeout; getInstance throws until init has run, and each init call replaces the
 * previous instance.
 */
package com.unicom.zworeader.android.application;

import android.content.Context;

import unnamed.BaseApplication;
import unnamed.SdkInitializer;
import unnamed.TimeConfig;

public class WoReaderSdk extends BaseApplication {
    private static WoReaderSdk sWoReaderSdk;

    private String appId;
    private String appKey;

    /**
     * 初始化Sdk
     *
     * @param context 应用上下文
     * @param appId   应用Id
     * @param appKey  应用key
     */
    public static void init(Context context, String appId, String appKey) {
        sWoReaderSdk = new WoReaderSdk();
        // appId and appKey are assigned after init(context) returns, so both are still null during
        // that call.
        sWoReaderSdk.init(context);
        sWoReaderSdk.appId = appId;
        sWoReaderSdk.appKey = appKey;
        TimeConfig.timeoutMs = "60000";
        SdkInitializer.getInstance();
    }

    public static WoReaderSdk getInstance() {
        if (null == sWoReaderSdk) {
            throw new RuntimeException("Sdk未初始化");
        }
        return sWoReaderSdk;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
