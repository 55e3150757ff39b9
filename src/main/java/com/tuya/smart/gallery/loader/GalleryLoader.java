/*
 * Loads the image rows for one album, or for all albums, from the MediaStore files table, newest
 * first, and passes the cursor to GalleryAdapter. getQueryString chooses the selection from the
 * bucket id and the optional MIME types, and QueryUtil provides the matching arguments. The loader
 * uses id 2, so it doesn't clash with AlbumLoader's id 1.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.tuya.smart.gallery.fragment.GalleryAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    private static final String ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";


    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Video.Media.DURATION
    };

    private static final String SELECTION_ALL = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND _size>0";
    /**
     * Adds a bucket_id placeholder after the media-type one.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND  " + MediaStore.Images.Media.BUCKET_ID + "=? AND _size>0";

    Context mContext;
    LoaderManager mLoaderManager;
    GalleryAdapter mGalleryAdapter;
    String mBuckId;
    ArrayList<String> mImageSelectedTypes;

    /**
     * An empty bucket id, a null one, or ALBUM_ID_ALL ("-1") selects across all buckets. For
     * example, bucket "123" with two MIME types gives the album selection followed by " AND
     * mime_type IN (...)". A null or empty list adds no MIME clause.
     */
    public static String getQueryString(String bucketID, ArrayList<String> mimeType) {

        if (!AlbumLoader.ALBUM_ID_ALL.equals(bucketID) && !TextUtils.isEmpty(bucketID)) {
            return SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE + (mimeType == null || mimeType.size() == 0 ? "" :
                    String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mimeType.size())));
        } else {
            return SELECTION_ALL + (mimeType == null || mimeType.size() == 0 ? "" :
                    String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mimeType.size())));
        }
    }


    public GalleryLoader(Context context, LoaderManager loaderManager, String buckId, ArrayList<String> imageSelectedTypes, GalleryAdapter mGalleryAdapter) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mGalleryAdapter = mGalleryAdapter;
        this.mBuckId = buckId;
        this.mImageSelectedTypes = imageSelectedTypes;
    }

    public void load() {
        mLoaderManager.initLoader(2, new Bundle(), this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // The arguments must line up with the placeholders: media type, then bucket when one is
        // used, then each MIME type.
        return new CursorLoader(mContext, QUERY_URI, PROJECTION,
                getQueryString(mBuckId, mImageSelectedTypes),
                QueryUtil.getSelectionAlbumArgsForeMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, mBuckId, mImageSelectedTypes), ORDER_BY);
    }


    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        mGalleryAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Clears the adapter's cursor before the loader releases it.
        mGalleryAdapter.swapCursor(null);
    }


    public void onDestroy() {
        mLoaderManager.destroyLoader(2);
    }
}
