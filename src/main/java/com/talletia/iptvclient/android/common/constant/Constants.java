package com.talletia.iptvclient.android.common.constant;

/**
 * The keys under which the screens keep the user's lists (CacheUtils).
 */
public class Constants {

    public static final String normalFavoriteList = "normalFavoriteList";

    public static final String normalBookmarkList = "normalBookmarkList";
}
