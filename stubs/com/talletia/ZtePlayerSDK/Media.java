/*
 * Stand-in for the player SDK's Media (com.talletia.ZtePlayerSDK): the location of one stream.
 */
package com.talletia.ZtePlayerSDK;

import android.net.Uri;

public class Media {

    private final String location;
    private boolean hwDecoderEnabled;

    public Media(ZTEPlayerSDK sdk, Uri uri) {
        this.location = uri.toString();
    }

    public Media(ZTEPlayerSDK sdk, String path) {
        this.location = path;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    public void release() {
    }
}
