package com.talletia.iptvclient.android.common.interfaces;

/**
 * Told when the IPTV account bound to the user has changed.
 */
public interface IBindAccountCallback {
    void onBindAccountChangeCallback();
}
