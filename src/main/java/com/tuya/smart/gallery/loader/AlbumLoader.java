/*
 * Builds the album list from the MediaStore files table, with one row per image bucket holding a
 * count, a path and an orientation, ordered by date taken. The query is made in the background
 * through a CursorLoader subclass, which puts a synthetic "all images" row before the bucket rows;
 * the merged cursor is then handed to the adapter. load and onDestroy both use loader id 1, and an
 * optional list of MIME types narrows the query.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The synthetic row uses this value for both its id and its bucket id. GalleryLoader reads it
     * as "no bucket filter".
     */
    public static final String ALBUM_ID_ALL = "-1";
    public static final String ALBUM_NAME_ALL = "All";
    public static final String COLUMN_COUNT = "count";


    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * Column names of the synthetic MatrixCursor. They must match the names and order of
     * PROJECTION's result columns, so that the merged cursor's indexes line up across both parts.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
            COLUMN_COUNT
    };

    /**
     * COUNT(*) is aliased to "count" and counted per bucket by the GROUP BY that the selection
     * injects.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
            "COUNT(*) AS " + COLUMN_COUNT
    };

    // The unbalanced parentheses inject a GROUP BY clause into the provider's WHERE
    private static final String SELECTION_FOR_SINGLE_MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?%s AND _size>0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;

    private static final String BUCKET_ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    private Context mContext;
    AlbumListAdapter mAlbumAdapter;

    private LoaderManager mLoaderManager;

    private ArrayList<String> mSelectedTypes;

    public AlbumLoader(Context context, AlbumListAdapter albumAdapter,
                       LoaderManager loaderManager,
                       ArrayList<String> selectedTypes) {
        this.mContext = context;
        this.mAlbumAdapter = albumAdapter;
        this.mLoaderManager = loaderManager;
        this.mSelectedTypes = selectedTypes;
    }

    public void load() {
        // LoaderManager reuses an existing loader with id 1, so calling load again keeps the
        // current data rather than starting a new query.
        mLoaderManager.initLoader(1, new Bundle(), this);
    }

    public void onDestroy() {
        mLoaderManager.destroyLoader(1);
    }


    public void setAlbumAdapter(AlbumListAdapter albumAdapter) {
        mAlbumAdapter = albumAdapter;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // The selection has one placeholder for the media type, then one for each selected MIME
        // type. The argument array must follow that same order.
        return new AlbumLoadCursor(
                mContext,
                QUERY_URI,
                PROJECTION,
                getSelect(),
                QueryUtil.getSelectionAlbumArgsForeMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null, mSelectedTypes),
                BUCKET_ORDER_BY);
    }

    /**
     * With no selected types the result is "media_type=? AND _size>0) GROUP BY (bucket_id". With
     * types, an " AND mime_type IN (...)" clause built from genQueryHolder goes before " AND
     * _size>0".
     */
    private String getSelect() {
        String selectedString = "";
        if (mSelectedTypes != null && mSelectedTypes.size() > 0) {
            String placeholder = QueryUtil.genQueryHolder(mSelectedTypes.size());
            selectedString = String.format(" AND mime_type IN (%s)", placeholder);
        }
        return String.format(SELECTION_FOR_SINGLE_MEDIA_TYPE, selectedString);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        mAlbumAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Passing null drops the adapter's hold on the cursor before the loader releases it.
        mAlbumAdapter.swapCursor(null);
    }

    public static class AlbumLoadCursor extends CursorLoader {
        public AlbumLoadCursor(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        @Nullable
        @Override
        protected Cursor onLoadInBackground() {

            // Runs the grouped query, then wraps its result.
            Cursor cursor = super.loadInBackground();
            MatrixCursor allAlbum = new MatrixCursor(COLUMNS);
            int allAlbumCount = 0;
            String allAlbumCoverPath = "";
            int allCoverOrientation = 0;
            if (cursor != null) {
                // Adds up the per-bucket counts. This leaves the cursor after its last row, so
                // moveToFirst is needed to read the cover.
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
                    allAlbumCount += count;
                }
                // The first bucket row supplies the cover path and orientation. With no rows the
                // path stays "" and the orientation and count stay 0.
                if (cursor.moveToFirst()) {
                    allAlbumCoverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    allCoverOrientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                }
            }
            // Synthetic "all images" album placed before the real albums
            allAlbum.addRow(new String[]{
                    ALBUM_ID_ALL,
                    ALBUM_ID_ALL,
                    getContext().getResources().getString(R.string.ty_gallery_all_img),
                    allAlbumCoverPath,
                    String.valueOf(allCoverOrientation),
                    String.valueOf(allAlbumCount)});

            // The synthetic row comes first, so it is position 0 in the adapter.
            return new MergeCursor(new Cursor[]{allAlbum, cursor});
        }
    }
}
