/*
 * Receives IjkPlayerWrapper's playback events; onProgress gets the position in milliseconds.
 */
package com.unicom.zworeader.ui;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlaybackCallback {
    void onPlaybackCompleted();

    void onPrepared(IMediaPlayer iMediaPlayer);

    void onError(int what, int extra);

    void onProgress(int progress);

    void onBuffering();
}
