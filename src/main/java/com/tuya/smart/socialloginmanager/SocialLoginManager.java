/*
 * Exposes static getters for four social login clients, each taken from a plugin that the social
 * login plugin manager resolves when the class is loaded. Each getter returns null when its plugin
 * was not found, and otherwise returns the client that plugin supplies, so callers must null-check
 * the result.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class SocialLoginManager {
    private static final String TAG = "SocialLoginManager";

    /**
     * These fields are fixed at class initialisation, so a plugin that resolves to null here stays
     * null for the life of the class.
     */
    private static final ITuyaTwitterLoginPlugin mTwitterLognPlugin = SocialLoginPluginManager.service(ITuyaTwitterLoginPlugin.class);
    private static final ITuyaFacebookLoginPlugin mFacebookLoginPlugin = SocialLoginPluginManager.service(ITuyaFacebookLoginPlugin.class);
    private static final ITuyaQQLoginPlugin mTuyaQQLoginPlugin = SocialLoginPluginManager.service(ITuyaQQLoginPlugin.class);
    private static final ITuyaAmazonLoginPlugin mAmazonLoginPlugin = SocialLoginPluginManager.service(ITuyaAmazonLoginPlugin.class);


    public static ITuyaQQLogin getQQLoginInstance() {
        return mTuyaQQLoginPlugin == null ? null : mTuyaQQLoginPlugin.getQQLoginInstance();
    }

    public static ITuyaTwitterLogin getTwitterLoginInstance() {
        return mTwitterLognPlugin == null ? null : mTwitterLognPlugin.getTwitterLoginInstance();
    }

    public static ITuyaFacebookLogin getFacebookLoginInstance() {
        return mFacebookLoginPlugin == null ? null : mFacebookLoginPlugin.getFacebookLoginInstance();
    }

    public static ITuyaAmazonLogin getAmazonLoginInstance() {
        return mAmazonLoginPlugin == null ? null : mAmazonLoginPlugin.getAmazonLoginInstance();
    }
}
