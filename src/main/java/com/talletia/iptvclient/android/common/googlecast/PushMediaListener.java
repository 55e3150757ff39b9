/*
 * Declares one no-argument callback, onMediaChanged, which passes no data along.
 */
package com.talletia.iptvclient.android.common.googlecast;

public interface PushMediaListener {
    public void onMediaChanged();
}
