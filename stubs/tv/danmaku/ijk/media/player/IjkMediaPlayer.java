package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (not served; its decoder is native code): a plain
 * renderer that decodes nothing. prepareAsync reports prepared on the main thread, and the
 * position runs with the clock while playing, from the last seek. The duration is unknown (0).
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private Uri dataSource;
    private Surface surface;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;

    /**
     * Loads nothing, unlike ijkplayer, which loads its native libraries here.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * Options are ignored here; ijkplayer passes them to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(Context context, Uri uri) {
        dataSource = uri;
    }

    public String getDataSource() {
        return dataSource == null ? null : dataSource.toString();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void prepareAsync() {
        final Uri preparing = dataSource;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (preparing != null && preparing == dataSource) {
                    prepared = true;
                    position = 0;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(IjkMediaPlayer.this);
                    }
                }
            }
        });
    }

    public void start() {
        if (prepared && !playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        dataSource = null;
        position = 0;
    }

    public void release() {
        reset();
        surface = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Takes effect at once; ijkplayer seeks asynchronously.
     */
    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * This and the other listener setters below drop their listener, so buffering, error,
     * completion and info events never arrive, unlike ijkplayer.
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }
}
