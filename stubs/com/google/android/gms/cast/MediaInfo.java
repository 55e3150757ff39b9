/*
 * Stand-in for Google Cast's MediaInfo (play-services-cast): what is cast, by its content id.
 * The served framework takes androidx route buttons while the app's are the support library's,
 * so the Cast classes the app calls are plain stand-ins (README, IPTV client part 2).
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public static class Builder {
        private final String contentId;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            return this;
        }

        public Builder setStreamDuration(long duration) {
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(contentId);
        }
    }
}
