package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;

/**
 * Opens the target a url names (scheme://target?key=value) through the module that the module
 * configuration maps the target to.
 */
public abstract class SchemeService extends MicroService {
    public abstract void execute(Context context, String url, Bundle bundle, int requestCode);

    public abstract void execute(UrlBuilder urlBuilder);

    public abstract void setScheme(String scheme);

    public abstract String getAppScheme();

    public abstract boolean isSchemeSupport(String scheme);

    public abstract void sendEvent(String key, Bundle bundle);

    public abstract String getModuleClassByTarget(String target);
}
