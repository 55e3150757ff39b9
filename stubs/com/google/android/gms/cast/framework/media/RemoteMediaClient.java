/*
 * Stand-in for Google Cast's RemoteMediaClient (play-services-cast-framework): the receiver's
 * media queue, kept here as the app sends it.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteMediaClient {

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();
    }

    private final List<Listener> listeners = new ArrayList<Listener>();
    private final MediaStatus mediaStatus = new MediaStatus();

    /**
     * Listeners are stored but never called, unlike Cast, which reports status and queue changes
     * to them.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public void load(MediaInfo mediaInfo, boolean autoplay, long position) {
        mediaStatus.getQueueItems().clear();
        mediaStatus.getQueueItems().add(new MediaQueueItem.Builder(mediaInfo).build());
    }

    public void queueAppendItem(MediaQueueItem item, JSONObject customData) {
        mediaStatus.getQueueItems().add(item);
    }

    /**
     * Does nothing, so the current item never changes.
     */
    public void queueJumpToItem(int itemId, JSONObject customData) {
    }
}
