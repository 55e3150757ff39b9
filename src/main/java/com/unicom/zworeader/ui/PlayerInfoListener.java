/*
 * Receives each raw info event IjkPlayerWrapper gets from the player.
 */
package com.unicom.zworeader.ui;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlayerInfoListener {
    void onPlayerInfo(IMediaPlayer mp, int what, int extra);
}
