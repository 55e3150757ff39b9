package com.talletia.iptvclient.common.uiframe;

import com.talletia.androidsdk.login.SDKLoginMgr;

/**
 * The portal properties the sign-in received, each with a default for one not given.
 */
public class PropertiesMgr {

    public static String get(String key, String defaultValue) {
        String value = SDKLoginMgr.getInstance().getPropertyValue(key);
        return value != null ? value : defaultValue;
    }
}
