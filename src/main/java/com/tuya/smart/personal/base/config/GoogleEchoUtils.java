/*
 * Builds the web links for the voice-assistant and IFTTT integration pages and decides whether the
 * integration entry gets a title. Each URL getter looks up a cached domain from TuyaHomeSdk under
 * the shared "customapp" biz code and its own service key, then appends the app id as a clientId
 * query parameter. A missing cached value is returned as it is, so callers must handle an empty or
 * null URL. getTitle reads the app config and a boolean resource and returns either the localized
 * integration label or an empty string.
 */
package com.tuya.smart.personal.base.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;

import unnamed.AppConfigManager;
import unnamed.AppGlobals;

public final class GoogleEchoUtils {

    /**
     * Shared biz code for all three cache lookups and the constant URLs below; each service is
     * told apart only by its key.
     */
    private static final String BIZCODE = "customapp";

    private static final String KEY_NEST = "nest";

    private static final String KEY_ECHO = "echo";

    private static final String KEY_IFTTT = "ifttt";

    private static final String GOOGLE_HOME_URL =
            "https://smartapp.vendor.example/" + BIZCODE + "/" + "nest" + "/" + AppGlobals.appId;

    private static final String GOOGLE_HOME_PREVIEW_URL =
            "https://smartapp.vendor-preview.example/" + BIZCODE + "/" + "nest" + "/" + AppGlobals.appId;

    private static final String ECHO_URL = "https://smartapp.vendor.example/" + BIZCODE + "/" + "echo" + "/" + AppGlobals.appId;

    private static final String ECHO_PREVIEW_URL =
            "https://smartapp.vendor-preview.example/" + BIZCODE + "/" + "echo" + "/" + AppGlobals.appId;

    private static final String IFTTT_URL = "https://smartapp.vendor.example/" + BIZCODE + "/" + "ifttt" + "/" + AppGlobals.appId;

    private static final String IFTTT_PREVIEW_URL =
            "https://smartapp.vendor-preview.example/" + BIZCODE + "/" + "ifttt" + "/" + AppGlobals.appId;

    private GoogleEchoUtils() {

    }

    public static String getEchoUrl(String target) {
        String url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_ECHO);
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("clientId", AppGlobals.appId);
            url = builder.build().toString();
        }
        return url;
    }

    /**
     * Same lookup-and-append steps as getEchoUrl, using the "nest" key.
     */
    public static String getGooogleHomeUrl(String target) {
        String url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_NEST);
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("clientId", AppGlobals.appId);
            url = builder.build().toString();
        }
        return url;
    }

    /**
     * Same lookup-and-append steps as getEchoUrl, using the "ifttt" key.
     */
    public static String getIftttUrl(String target) {
        String url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_IFTTT);
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("clientId", AppGlobals.appId);
            url = builder.build().toString();
        }
        return url;
    }

    /**
     * Returns "" only when Echo, Google Home and IFTTT are all unsupported, and otherwise returns
     * the integration string. The first two flags come from the app config and the IFTTT flag from
     * a boolean resource, so changing the resource alone can make the title appear.
     */
    public static String getTitle(Context context) {
        boolean isSupportEcho = AppConfigManager.getConfig(context).isSupportEcho();
        boolean isSupportGoogleHome = AppConfigManager.getConfig(context).isSupportGoogleHome();
        boolean isIfttt = context.getResources().getBoolean(R.bool.is_ifttt_support);
        String string;
        if (!isSupportGoogleHome && !isSupportEcho && !isIfttt) {
            string = "";
        } else {
            string = context.getString(R.string.integration);
        }
        return string;
    }
}
