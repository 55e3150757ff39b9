/*
 * Declares one no-argument callback, onWillPlay, for listeners to implement.
 */
package com.talletia.iptvclient.android.common.player;

public interface WillPlayInLittleWindowListener {
    void onWillPlay();
}
