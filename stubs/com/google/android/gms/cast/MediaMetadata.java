/*
 * Stand-in for Google Cast's MediaMetadata (play-services-cast): titles and images of what is
 * cast, kept as given.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

/**
 * The media type is dropped and nothing stored can be read back, unlike Cast's class, which has
 * getString and getImages.
 */
public class MediaMetadata {

    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";
    public static final String KEY_STUDIO = "com.google.android.gms.cast.metadata.STUDIO";
    public static final String KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST";

    private final Bundle values = new Bundle();
    private final ArrayList<WebImage> images = new ArrayList<WebImage>();

    public MediaMetadata(int mediaType) {
    }

    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }
}
