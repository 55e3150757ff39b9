package com.talletia.iptvclient.android.common.constant;

import android.os.Environment;

/**
 * The keys under which the screens keep the user's lists (CacheUtils), and where UpdateService
 * keeps the new version it downloads.
 */
public class Constants {

    public static final String apkFilePath = Environment.getExternalStorageDirectory()
            + "/iptvclient/update/iptvclient.apk";

    public static final String normalFavoriteList = "normalFavoriteList";

    public static final String normalBookmarkList = "normalBookmarkList";
}
