/*
 * Decides whether a URL loaded in a WebView should be handed to a specific installed app instead.
 * getThirdPackageName maps an http or https host to one fixed package name, and
 * shouldInterceptUrlLoading then asks the PackageManager which activities can view the URL. It
 * launches the view intent only when the mapped package is among those activities. A true result
 * means an activity was actually started; false means the caller should go on loading the URL
 * itself.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;

import java.util.List;

/**
 * 拦截WebView中打开的第三方链接地址
 * <ul>
 * <li> 默认接受 http/https </li>
 * <li> 默认处理谷歌商店地址 </li>
 * </ul>
 */
public class BrowserUrlInterceptor {

    private static final String TAG = "BrowserInterceptor";

    private static final String SCHEME_HTTP = "http";

    private static final String SCHEME_HTTPS = "https";

    /**
     * 谷歌商店地址
     */
    private static final String GOOGLE_PAY_URL = "play.google.com";

    private static final String AMAZON_ALEXA_URL = "alexa.amazon.";

    /**
     * 谷歌商店包名
     */
    private static final String GOOGLE_PLAY_STORE = "com.android.vending";

    private static final String AMAZON_ALEXA = "com.amazon.dee.app";

    private BrowserUrlInterceptor() {

    }

    /**
     * 是否执行拦截
     *
     * @param context Context
     * @param url     待检测链接
     * @return 是否拦截
     */
    public static boolean shouldInterceptUrlLoading(Context context, String url) {
        // Stays false for an empty URL, an unmapped host, no matching handler, or a launch that
        // throws.
        boolean intercept = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String packageName = getThirdPackageName(uri);
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The query only returns activities that accept this view intent with the
                // browsable category and, because of MATCH_DEFAULT_ONLY, the default category.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                //利用PackageManager的查询功能
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfos != null) {
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        if (resolveInfo.activityInfo != null) {
                            if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                                try {
                                    // Starting an activity from a context that is not an Activity
                                    // needs FLAG_ACTIVITY_NEW_TASK, otherwise startActivity
                                    // throws.
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(intent);
                                    intercept = true;
                                } catch (Exception e) {
                                    LogUtil.e(TAG, "start activity faild: ", e);
                                }
                                // The loop stops at the first activity from the mapped package,
                                // whether the launch succeeded or not.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return intercept;
    }

    /**
     * 根据链接获取所属 第三方包名
     *
     * @param uri 链接
     * @return 包名
     */
    private static String getThirdPackageName(Uri uri) {
        String packageName = null;
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            switch (scheme) {
                case SCHEME_HTTP:
                case SCHEME_HTTPS:
                    String host = uri.getHost();
                    if (GOOGLE_PAY_URL.equals(host)) {
                        packageName = GOOGLE_PLAY_STORE;
                    } else if (host != null && host.startsWith(AMAZON_ALEXA_URL)) {
                        packageName = AMAZON_ALEXA;
                    }
                    break;
                default:
                    break;
            }
        }
        return packageName;
    }
}
