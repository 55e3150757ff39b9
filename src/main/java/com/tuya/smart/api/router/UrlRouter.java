/*
 * Static front door to routing. Each call looks up the SchemeService registered with
 * MicroServiceManager by its interface name and forwards the work to it. The execute and
 * makeBuilder overloads chain down, filling in a null bundle and request code -1. makeBuilder only
 * builds a UrlBuilder; nothing happens until that builder is passed to execute(UrlBuilder).
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.SchemeService;

public class UrlRouter {
    public static void execute(Context context, String url) {
        execute(context, url, null);
    }

    public static void execute(Context context, String url, Bundle bundle) {
        // Default request code -1, the same default makeBuilder uses.
        execute(context, url, bundle, -1);
    }

    public static void execute(Context context, String url, Bundle bundle, int requestCode) {
        // The service is looked up again on every call rather than kept in a field, so whatever
        // the manager returns at that moment is used.
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance()
                .findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(context, url, bundle, requestCode);
    }

    public static void execute(UrlBuilder urlBuilder) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance()
                .findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(urlBuilder);
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return makeBuilder(context, target, null);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        return makeBuilder(context, target, bundle, -1);
    }

    /**
     * Only builds; the bundle may be null and is handed straight to putExtras.
     */
    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle, int requestCode) {
        UrlBuilder urlBuilder = new UrlBuilder(context, target);
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        return urlBuilder;
    }

    public static void setScheme(String scheme) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance()
                .findServiceByInterface(SchemeService.class.getName());
        schemeService.setScheme(scheme);
    }

    public static String getScheme() {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance()
                .findServiceByInterface(SchemeService.class.getName());
        return schemeService.getAppScheme();
    }

    public static boolean isSchemeSupport(String url) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance()
                .findServiceByInterface(SchemeService.class.getName());
        return schemeService.isSchemeSupport(url);
    }

    public static void sendEvent(String key) {
        sendEvent(key, null);
    }

    public static void sendEvent(String key, Bundle bundle) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance()
                .findServiceByInterface(SchemeService.class.getName());
        // A null bundle is swapped for an empty one, so the service always receives a Bundle
        // object.
        if (bundle == null) {
            bundle = new Bundle();
        }
        schemeService.sendEvent(key, bundle);
    }
}
