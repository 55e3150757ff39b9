package com.talletia.iptvclient.android.common.player;

/**
 * A player that can hand its playback over to the floating window.
 */
public interface IFloatWinReleasePlayer {
    void floatWinReleasePlayer();
}
