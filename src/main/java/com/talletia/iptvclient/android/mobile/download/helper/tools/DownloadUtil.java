package com.talletia.iptvclient.android.mobile.download.helper.tools;

import android.content.Context;

import com.talletia.androidsdk.download.SDKDownloadMgr;

/**
 * Helpers over the SDK's download manager.
 */
public class DownloadUtil {

    /**
     * Pauses every running download.
     */
    public static void pauseAll(Context context) {
        SDKDownloadMgr.getInstance().pauseAll();
    }
}
