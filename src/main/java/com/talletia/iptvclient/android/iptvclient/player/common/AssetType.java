package com.talletia.iptvclient.android.iptvclient.player.common;

/**
 * The kinds of track a stream carries, as the player's asset queries and selections name them.
 */
public enum AssetType {
    Asset_Video,
    Asset_Audio,
    Asset_Subtitle
}
