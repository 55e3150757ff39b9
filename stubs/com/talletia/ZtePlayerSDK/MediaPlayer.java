/*
 * Stand-in for the player SDK's MediaPlayer (com.talletia.ZtePlayerSDK), a device renderer that
 * is not served. Its licence check refuses every licence file: an open then ends with the SDK's
 * LicenseCheckFail event (290), and nothing is played.
 */
package com.talletia.ZtePlayerSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MediaPlayer {

    public static final int EVENT_LICENSE_CHECK_FAIL = 290;

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final ZTEVout vout = new ZTEVout();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener eventListener;
    private boolean licensed;

    public MediaPlayer() {
    }

    public MediaPlayer(ZTEPlayerSDK sdk) {
    }

    /** No licence file is accepted here. */
    public boolean checkLicense(Context context, String licenseFile) {
        licensed = false;
        return licensed;
    }

    public ZTEVout getZTEVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void open_async() {
        if (!licensed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventListener listener = eventListener;
                    if (listener != null) {
                        listener.onEvent(new Event(EVENT_LICENSE_CHECK_FAIL));
                    }
                }
            });
        }
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }

    public int getPlayerState() {
        return 0;
    }

    public long getTime() {
        return 0;
    }

    public void setTime(long time) {
    }

    public long getLength() {
        return 0;
    }

    public void setUTCTime(long time) {
    }

    public long getUTCTime() {
        return 0;
    }

    public void setMute(int mute) {
    }

    public void setInitialBufferingTime(int time) {
    }

    public void setMediaPlayerLog(int level) {
    }

    public int getAudioTracksCount() {
        return 0;
    }

    public TrackDescription[] getAudioTracks() {
        return new TrackDescription[0];
    }

    public int getVideoTracksCount() {
        return 0;
    }

    public TrackDescription[] getVideoTracks() {
        return new TrackDescription[0];
    }

    public int getAudioTrack() {
        return -1;
    }

    public int getVideoTrack() {
        return -1;
    }

    public int getSubtitleTrack() {
        return -1;
    }

    public boolean setAudioTrack(int index) {
        return false;
    }

    public boolean setVideoTrack(int index) {
        return false;
    }

    public boolean setSubtitleTrack(int index) {
        return false;
    }
}
