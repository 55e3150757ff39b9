/*
 * Stand-in for Google's WebImage (play-services-base): an image URL with its size.
 */
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {

    private final Uri url;

    public WebImage(Uri url, int width, int height) {
        this.url = url;
    }
}
