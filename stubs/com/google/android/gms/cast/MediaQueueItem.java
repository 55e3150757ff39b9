/*
 * Stand-in for Google Cast's MediaQueueItem (play-services-cast): one entry of a cast queue.
 */
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaQueueItem {

    private final MediaInfo media;
    private final int itemId;

    private MediaQueueItem(MediaInfo media, int itemId) {
        this.media = media;
        this.itemId = itemId;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Writes only itemId and the media's contentId, far fewer fields than Cast's toJson; the
     * autoplay and preload settings are dropped by the builder.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("itemId", itemId);
            json.put("media", new JSONObject().put("contentId", media.getContentId()));
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public static class Builder {
        private final MediaInfo media;

        public Builder(MediaInfo media) {
            this.media = media;
        }

        public Builder setAutoplay(boolean autoplay) {
            return this;
        }

        public Builder setPreloadTime(double preloadTime) {
            return this;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media, 0);
        }
    }
}
