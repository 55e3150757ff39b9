/*
 * Shows the set-top box's favourite channels in a grid or a list, one row per entry of the list
 * given at construction, with the channel name as the row's title. The list is held by reference
 * and read on every call, so changes the caller makes to it appear once the view is refreshed.
 */
package com.talletia.iptvclient.android.mobile.favorite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteStbFragment;

import java.util.ArrayList;

import uni.jdxt.app.R;
import unnamed.StbFavoriteBean;

/**
 * The favourite channels of the set-top box, as a grid or a list.
 */
public class AdapterStbFavorite extends BaseAdapter {

    /**
     * The caller's own list, not a copy, since it is assigned as given; getCount, getItem and
     * getView all read it.
     */
    private final ArrayList<StbFavoriteBean> mStbFav;

    /**
     * Fixed for the adapter's life because it is final, so every row uses the same layout.
     */
    private final boolean mShowGrid;

    public AdapterStbFavorite(FavoriteStbFragment fragment, ArrayList<StbFavoriteBean> stbFav, boolean showGrid) {
        mStbFav = stbFav;
        mShowGrid = showGrid;
    }

    public ArrayList<StbFavoriteBean> getStbFav() {
        return mStbFav;
    }

    @Override
    public int getCount() {
        return mStbFav.size();
    }

    @Override
    public Object getItem(int position) {
        return mStbFav.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; a recycled one keeps the layout it was made with, which
        // matches because mShowGrid never changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(mShowGrid ? R.layout.favorite_grid_item : R.layout.favorite_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.favorite_title)).setText(mStbFav.get(position).getChannelname());
        // Set on every call, since a recycled view may carry whatever state it had before.
        convertView.findViewById(R.id.favorite_selected).setVisibility(View.GONE);
        return convertView;
    }
}
