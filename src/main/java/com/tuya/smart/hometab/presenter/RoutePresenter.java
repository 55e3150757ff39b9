/*
 * Turns a launch intent aimed at one of two activity aliases into a pending route. The speech
 * alias maps to a fixed speech-shortcut URL, and the home alias reads a url and a params bundle
 * from the extras. parser builds the instance, or returns null when there is nothing to route, and
 * route later hands the stored URL and extras to the URL router. When the URL points at the home
 * module itself, its query parameters and tab are written into the intent instead, and no route is
 * made.
 */
package com.tuya.smart.hometab.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.hometab.HomeApp;
import com.tuya.smart.hometab.util.RouterUtils;

import java.util.Set;

/**
 * 路由的逻辑处理器
 */
public class RoutePresenter {
    /**
     * These are compared with the intent component's class name, so the intent must name one of
     * these aliases explicitly.
     */
    private static final String SPEECH_ALIAS = "com.tuya.smart.hometab.activity.speech";
    private static final String HOME_ALIAS = "com.tuya.smart.hometab.activity.FamilyHomeActivity.alias";
    private static final String TAG = "HomeRoutePresenter";

    private String url;
    private Bundle extras;

    private RoutePresenter(String url, Bundle extras) {
        this.url = url;
        this.extras = extras;
    }

    /**
     * 解析intent获取处理器
     * 返回值可能为空
     * 返回null的情况有：
     * 1、intent或其component为空，或者不是已知的alias。
     * 2、url为空。
     * 3、url指向首页本身，此时url中的参数已写入intent。
     */
    public static RoutePresenter parser(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        if (SPEECH_ALIAS.equals(intent.getComponent().getClassName())) {
            // The speech shortcut ignores any extras the intent carries.
            return new RoutePresenter("tuyaSmart://speech_shortcut", null);
        } else if (HOME_ALIAS.equals(intent.getComponent().getClassName())) {
            String url = null;
            try {
                url = intent.getStringExtra("url");
            } catch (Throwable throwable) {
                LogUtil.e(TAG, "get url error", throwable);
            }
            L.d(TAG, "schemeJump: " + url);
            // A url that is missing, empty or failed to read ends parsing with null.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (isTargetHome(intent, url)) {
                return null;
            }
            Bundle extras = null;
            try {
                // A failure reading params still yields a presenter, with null extras.
                extras = intent.getBundleExtra("params");
            } catch (Throwable throwable) {
                LogUtil.e(TAG, "get params error", throwable);
            }
            return new RoutePresenter(url, extras);
        }
        return null;
    }

    public void route(Context context) {
        UrlRouter.execute(context, url, extras);
    }

    /**
     * Returns true only when the scheme is supported, the scheme service exists and it maps the
     * URL host to the home module class. As a side effect it copies every query parameter into the
     * intent, and adds a tab extra when the host maps to a tab. Example: host smartScene with
     * query room=5, once mapped to the home module, puts room=5 and tab=ty_scene into the intent.
     */
    private static boolean isTargetHome(Intent intent, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (UrlRouter.isSchemeSupport(scheme)) {
            SchemeService schemeService = (SchemeService) MicroContext.getServiceManager().findServiceByInterface(SchemeService.class.getName());
            if (schemeService != null) {
                String host = uri.getHost();
                String moduleName = schemeService.getModuleClassByTarget(host);
                if (TextUtils.equals(moduleName, HomeApp.class.getName())) {
                    Set<String> queryParameters = uri.getQueryParameterNames();
                    if (queryParameters != null && !queryParameters.isEmpty()) {
                        for (String key : queryParameters) {
                            // Each value is stored as a string extra. A key repeated in the query
                            // keeps only its first value.
                            intent.putExtra(key, uri.getQueryParameter(key));
                        }
                    }
                    String tab = RouterUtils.getTabByTarget(host);
                    if (!TextUtils.isEmpty(tab)) {
                        intent.putExtra("tab", tab);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
