/*
 * Ties one activity to an album loader and an album list fragment. The constructor starts loading
 * albums into the shared adapter at once, so data can arrive before anything is shown. showList
 * opens a new fragment over that adapter, close dismisses the latest one, and onDestroy hands
 * teardown to the loader.
 */
package com.tuya.smart.gallery.fragment;

import android.support.v7.app.AppCompatActivity;

import com.tuya.smart.gallery.loader.AlbumLoader;

import java.util.ArrayList;

public class AlbumListManager {
    private AppCompatActivity mActivity;
    private AlbumListFragment mCurrentFragment;
    private AlbumListAdapter mAdapter;
    private AlbumLoader mAlbumLoader;

    public AlbumListManager(AppCompatActivity activity, AlbumListAdapter adapter, ArrayList<String> albumFilterList) {
        this.mActivity = activity;
        this.mAdapter = adapter;
        initLoader(albumFilterList);
    }

    public void showList() {
        mCurrentFragment = new AlbumListFragment();
        mCurrentFragment.showAlbumList(mActivity.getSupportFragmentManager(), mAlbumLoader
                , mAdapter, 50);
    }

    /**
     * Only the most recently shown fragment is tracked, so calling close before showList does
     * nothing.
     */
    public void close() {
        if (mCurrentFragment != null) {
            mCurrentFragment.dismiss();
        }
    }

    private void initLoader(ArrayList<String> albumFilterList) {
        mAlbumLoader = new AlbumLoader(mActivity, mAdapter, mActivity.getSupportLoaderManager(), albumFilterList);
        mAlbumLoader.load();
    }

    /**
     * mAlbumLoader is always set in the constructor, so it is never null here.
     */
    public void onDestroy() {
        mAlbumLoader.onDestroy();
    }
}
