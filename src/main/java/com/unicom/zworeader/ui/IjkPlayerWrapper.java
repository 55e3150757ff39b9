/*
 * Wraps one IjkMediaPlayer for a caller that supplies a Surface, a url and a PlaybackCallback, and
 * turns the player's prepared, buffering, error, completion and info events into calls on that
 * callback. The constructor loads the native libraries, creates the player and registers this
 * object as its listener. setDataSource then resets the player, reattaches the stored surface and
 * prepares asynchronously, and onPrepared starts playback and seeks to a saved position. While
 * started, a Runnable on uiHandler reports the current position once a second until pause or
 * release removes it. After release the player field is null, so player calls become no-ops or
 * return 0.
 */
package com.unicom.zworeader.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerWrapper implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    /**
     * Null after release. Every public method that calls into it checks for null first.
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * Set from outside. When above zero, onPrepared seeks here in preference to startPosition, and
     * release resets it to 0.
     */
    public int seekPosition;
    private PlayerInfoListener infoListener;
    private PlaybackCallback playbackCallback;

    private boolean autoPlay = true;  // 准备完成后自动播放
    /**
     * Position passed to setDataSource. onPrepared uses it only when seekPosition is not positive.
     */
    private int startPosition;

    private boolean reservedFlag1 = false;
    private boolean reservedFlag2 = false;
    private boolean prepared;
    private boolean reservedFlag3 = false;


    /**
     * Self-reposting progress task, created once in the constructor. start and pause add it to
     * uiHandler and remove it.
     */
    private Runnable progressTicker;

    private String placeholder = "";
    /**
     * The prefixed url last given to setDataSource, cleared on release.
     */
    private String currentUrl;
    /**
     * Kept so setDataSource can reattach it after each reset.
     */
    private Surface surface;

    private long bufferPercent;
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    public Context context;
    private boolean hardwareDecode;

    /**
     * Loads a new source into the existing player and does nothing once the player is null. For
     * url "a" with position 5000, the player opens "ijkhttphook:a" and, once prepared, seeks to
     * 5000 unless seekPosition is positive. An exception from reset, setup or prepareAsync is
     * printed and swallowed, leaving prepared false.
     */
    public void setDataSource(String url, int position) {
        if (mediaPlayer != null) {
            String oldUrl = "ijkhttphook:" + url;
            prepared = false;
            currentUrl = oldUrl;
            startPosition = position;
            try {
                mediaPlayer.reset();
                // Options are applied again after reset and before the source is set, so each new
                // source opens with the same decoding settings as the first.
                applyHardwareOptions();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(context, Uri.parse(oldUrl));
                // Returns at once; onPrepared runs when the source is ready.
                mediaPlayer.prepareAsync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets the hardware-decode options only when the constructor's flag is true; otherwise the
     * player keeps its defaults.
     */
    private void applyHardwareOptions() {
        if (hardwareDecode) {
            mediaPlayer.setOption(4, "mediacodec", 1);
            mediaPlayer.setOption(4, "mediacodec-auto-rotate", 1);
            mediaPlayer.setOption(4, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            mediaPlayer.setOption(4, "framedrop", 60);
            mediaPlayer.setOption(4, "max-fps", 0);
            mediaPlayer.setOption(2, "skip_loop_filter", 48);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Starts the player if present and schedules the progress ticker. The ticker is posted even
     * when the player is null, and then it reports nothing.
     */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

        // Any pending ticker is removed first so only one runs; removeCallbacks in pause() clears it.
        uiHandler.removeCallbacks(progressTicker);
        // First tick after 10 ms, then one each second from the ticker itself.
        uiHandler.postDelayed(progressTicker, 10);
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        uiHandler.removeCallbacks(progressTicker);
    }

    /**
     * Pauses, which stops the ticker, then stops, resets and frees the native player and clears
     * both positions and the url. native_profileEnd runs even when the player was already null.
     */
    public void release() {
        pause();
        if (mediaPlayer != null) {
            seekPosition = 0;
            startPosition = 0;
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentUrl = null;
        }

        IjkMediaPlayer.native_profileEnd();

        uiHandler.removeCallbacks(progressTicker);
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public IMediaPlayer getPlayer() {
        return mediaPlayer;
    }

    /**
     * Creates the player and the ticker at once, so a surface, callback and source can be given
     * right after construction.
     */
    public IjkPlayerWrapper(Context context, boolean hardwareDecode) {
        this.context = context;
        this.hardwareDecode = hardwareDecode;

        initPlayer();
        initProgressTicker();
    }

    private void initPlayer() {
        // The native libraries must be loaded before the IjkMediaPlayer constructor runs.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mediaPlayer = new IjkMediaPlayer();
        applyHardwareOptions();
        attachListeners(mediaPlayer);
    }

    private void initProgressTicker() {
        // Reports the position only while a player exists, is playing and a callback is set, but
        // reposts itself after 1000 ms in every case, so it keeps ticking until pause or release
        // removes it.
        progressTicker = new Runnable() {
            @Override
            public void run() {
                if (getPlayer() != null && isPlaying() && playbackCallback != null) {
                    // The millisecond position is narrowed from long to int.
                    playbackCallback.onProgress((int) getCurrentPosition());
                }
                uiHandler.postDelayed(progressTicker, 1000);
            }


        };
    }

    /**
     * Routes the five player events to this object. The native invoke listener returns true for
     * every request.
     */
    private void attachListeners(IMediaPlayer mediaPlayer) {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int i, Bundle bundle) {
                return true;
            }
        });
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Stores the percent; the callback is told only that buffering changed, not the value.
        bufferPercent = percent;
        if (playbackCallback != null) {
            playbackCallback.onBuffering();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (playbackCallback != null) {
            playbackCallback.onError(what, extra);
        }
        // True reports the error as handled.
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (playbackCallback != null) {
            playbackCallback.onPlaybackCompleted();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Starts, notifies, then seeks. With seekPosition 0 and startPosition 3000, playback
        // starts and then jumps to 3000 ms. With autoPlay false only prepared is set.
        prepared = true;
        if (autoPlay) {
            start();
            if (playbackCallback != null) {
                playbackCallback.onPrepared(getPlayer());
            }
            // seek to last position
            if (seekPosition > 0) {
                seekTo(seekPosition);
            } else if (startPosition > 0) {
                seekTo(startPosition);
            }
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (infoListener != null) {
            infoListener.onPlayerInfo(mp, what, extra);
        }
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (!isNetworkConnected(context) && playbackCallback != null) {
                playbackCallback.onError(what, extra);
            }

        }
        return false;
    }

    /**
     * Mobile is checked first, then Wi-Fi, and CONNECTING counts as connected. A missing
     * NetworkInfo for a type counts as not connected, so a device reporting neither returns false.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State state0 = null;
        NetworkInfo.State state1 = null;
        if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            state0 = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            state1 = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }

        if (state0 == NetworkInfo.State.CONNECTED || state0 == NetworkInfo.State.CONNECTING) {
            return true;
        } else if (state1 == NetworkInfo.State.CONNECTED || state1 == NetworkInfo.State.CONNECTING) {
            return true;
        }
        return false;
    }
}
