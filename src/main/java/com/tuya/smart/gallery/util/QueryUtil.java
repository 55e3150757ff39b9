/*
 * Builds selection arguments and "?" placeholder lists for media store queries that filter by
 * media type, an optional album and extra values.
 */
package com.tuya.smart.gallery.util;

import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

public class QueryUtil {
    public static final String DEFAULT_BUCK_ID = "-1";
    public static final int ALBUM_LOADER_ID = 1;
    public static final int GALLEY_LOADER_ID = 2;

    /**
     * Format string whose %s takes a list from genQueryHolder, e.g. " AND mime_type IN (?,?)" for
     * two types.
     */
    public static final String MIME_TYPE_FILTER = " AND " + MediaStore.Files.FileColumns.MIME_TYPE + " IN (%s)";

    /**
     * The argument order must match the "?" order of the selection: media type first, then the
     * album id unless it is empty or DEFAULT_BUCK_ID, then extraArgs. Type 1, album "42" and
     * extras ["image/png"] give ["1","42","image/png"]; with album "-1" the result is
     * ["1","image/png"].
     */
    public static String[] getSelectionAlbumArgsForeMediaType(int mediaType, String albumId, ArrayList<String> extraArgs) {
        ArrayList<String> selectionArgsList = new ArrayList<>(3);
        selectionArgsList.add(String.valueOf(mediaType));

        if (!QueryUtil.DEFAULT_BUCK_ID.equals(albumId) && !TextUtils.isEmpty(albumId)) {
            selectionArgsList.add(albumId);
        }

        if (extraArgs != null) {
            selectionArgsList.addAll(extraArgs);
        }

        int size = selectionArgsList.size();

        String[] selectionArgs = new String[size];
        System.arraycopy(selectionArgsList.toArray(), 0, selectionArgs, 0, size);

        return selectionArgs;
    }

    /**
     * Returns count question marks joined by commas, so 3 gives "?,?,?"; a count of 0 or less
     * still yields one "?".
     */
    public static String genQueryHolder(int count) {
        StringBuilder result = new StringBuilder("?");
        for (int i = 0; i < count - 1; i++) {
            result.append(",").append("?");
        }
        return result.toString();
    }
}
