/*
 * Turns app-scheme urls into route calls on module apps, and sends events out to them. The url
 * form of execute checks the scheme against the one given to setScheme, builds a UrlBuilder whose
 * target is the url's host, and passes it to the UrlBuilder form, which asks ModuleAppManager for
 * the module app mapped to that target. sendEvent finds the module apps listed for a key and
 * invokes each of them. setScheme must run before any url is accepted, because a null app scheme
 * matches nothing.
 */
package com.tuya.smart.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.framework.config.EventModule;

import java.util.List;

/**
 * Routes a url of the app's scheme to the module app that the module configuration maps its host
 * (the target) to; the url's query parameters join the extras.
 */
public class SchemeServiceImpl extends SchemeService {
    private static final String TAG = "SchemeService";
    private String appScheme;

    @Override
    public void execute(Context context, String url, Bundle bundle, int requestCode) {
        Uri uri = Uri.parse(url);
        if (!isSchemeSupport(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            LogUtil.e(TAG, "url not supported: " + url);
            return;
        }
        UrlBuilder urlBuilder = new UrlBuilder(context, uri.getHost());
        // Each query parameter becomes a string extra; for a key that repeats, getQueryParameter
        // gives only its first value.
        for (String key : uri.getQueryParameterNames()) {
            urlBuilder.putString(key, uri.getQueryParameter(key));
        }
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        execute(urlBuilder);
    }

    @Override
    public void execute(UrlBuilder urlBuilder) {
        ModuleApp moduleApp = ModuleAppManager.getInstance().getModuleAppByTarget(urlBuilder.target);
        // A target that no module app claims is dropped with no log.
        if (moduleApp != null) {
            moduleApp.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
        }
    }

    @Override
    public void setScheme(String scheme) {
        appScheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return appScheme;
    }

    /**
     * Schemes compare without case, so "tuyaSmart" and "tuyasmart" are one.
     */
    @Override
    public boolean isSchemeSupport(String scheme) {
        return scheme != null && scheme.equalsIgnoreCase(appScheme);
    }

    @Override
    public void sendEvent(String key, Bundle bundle) {
        // Module apps are found by the class names listed for the event key; a name with no module
        // app is skipped and the rest still get the event.
        List<EventModule> eventModules = ModuleAppManager.getInstance().getEventApps(key);
        if (eventModules != null) {
            for (EventModule eventModule : eventModules) {
                ModuleApp moduleApp = ModuleAppManager.getInstance().getModuleAppByClass(eventModule.name);
                if (moduleApp != null) {
                    moduleApp.invokeEvent(key, bundle);
                }
            }
        }
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }
}
