/*
 * Builder collects a panel's UI id, UI version, runtime version and a few other attributes, and
 * build() wraps it in a downloader. The caller sets a listener on the downloader and then calls
 * start(). start() answers at once, on the calling thread, with a failure whose code is
 * PANEL_NOT_FOUND and whose text carries the builder's key. This class never calls onSuccess or
 * onProgress. cancel() drops the listener, so a later start() reports nothing.
 */
package com.tuyasmart.stencil.global.model;

/**
 * Fetches a device panel (its UI id and version) from the cloud's panel store. The stand-in cloud
 * keeps no panels, so a fetch ends in failure.
 */
public class TuyaUIDownloader {

    /**
     * Every callback gets back the same Builder, so a receiver can tell downloads apart by its tag
     * or key.
     */
    public interface IUIDownloaderListener {
        void onFailure(Builder builder, String errorCode, String error);

        void onSuccess(Builder builder);

        void onProgress(Builder builder, int progress);
    }

    private final Builder mBuilder;
    private IUIDownloaderListener mListener;

    private TuyaUIDownloader(Builder builder) {
        mBuilder = builder;
    }

    public void setListener(IUIDownloaderListener listener) {
        mListener = listener;
    }

    /**
     * With no listener set, or after cancel(), start does nothing at all.
     */
    public void start() {
        if (mListener != null) {
            mListener.onFailure(mBuilder, "PANEL_NOT_FOUND", "no panel " + mBuilder.getKey());
        }
    }

    public void cancel() {
        mListener = null;
    }

    public static class Builder {
        private Object tag;
        private String type;
        private String phase;
        private String appRnVersion;
        private String uiId;
        private String uiVersion;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPhase(String phase) {
            this.phase = phase;
            return this;
        }

        public Builder setAppRnVersion(String appRnVersion) {
            this.appRnVersion = appRnVersion;
            return this;
        }

        public Builder setUiId(String uiId) {
            this.uiId = uiId;
            return this;
        }

        public Builder setUiVersion(String uiVersion) {
            this.uiVersion = uiVersion;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        /**
         * One download at a time per panel: its UI id, version and runtime version.
         */
        public String getKey() {
            // Example: uiId p1, uiVersion 2.0 and appRnVersion 5.30 give p1_2.0_5.30. A field that
            // was never set shows up as the text null.
            return uiId + "_" + uiVersion + "_" + appRnVersion;
        }

        public TuyaUIDownloader build() {
            return new TuyaUIDownloader(this);
        }
    }
}
