/*
 * Backs a list or grid of favourite programmes held in a list the caller owns, and keeps its own
 * selection for deleting. The fragment turns edit mode on and off and asks for select all or none.
 * In getView, each row's click either toggles the row in mSelected and tells the fragment the new
 * count, or, outside edit mode, posts a target on the default EventBus to open the programme's
 * detail.
 */
package com.talletia.iptvclient.android.mobile.favorite.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteOnlyVodFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.DensityUtil2;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;

/**
 * A section of the favourite programmes, as a grid or a list: a tap opens the programme's
 * detail; in edit mode taps choose programmes for deleting, and the page shows how many.
 */
public class AdapterOnlyVodFavorite extends BaseAdapter {

    private final FavoriteOnlyVodFragment mFragment;

    /**
     * The caller's list itself, not a copy, so changes the fragment makes to it show after
     * notifyDataSetChanged.
     */
    private final ArrayList<VoDBean> mList;

    /**
     * getDelSelectedList hands out this same list, so callers see later changes to it;
     * clearDelSelectedList empties it without a redraw.
     */
    private final ArrayList<VoDBean> mSelected = new ArrayList<VoDBean>();

    private boolean mShowGrid;

    private boolean mEditMode;

    public AdapterOnlyVodFavorite(FavoriteOnlyVodFragment fragment, ArrayList<VoDBean> list, boolean showGrid) {
        mFragment = fragment;
        mList = list;
        mShowGrid = showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        mShowGrid = showGrid;
    }

    /** Entering or leaving edit mode forgets the choice. */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        mSelected.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        mSelected.clear();
        mSelected.addAll(mList);
        notifyDataSetChanged();
    }

    public void disSelectAll() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    public ArrayList<VoDBean> getDelSelectedList() {
        return mSelected;
    }

    public void clearDelSelectedList() {
        mSelected.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = mShowGrid ? R.layout.favorite_grid_item : R.layout.favorite_list_item;
        // Each row is tagged with the layout it was made from, so a recycled list row is not
        // reused as a grid cell: after a switch to grid, a row tagged favorite_list_item fails the
        // check and a new cell is inflated.
        if (convertView == null || !Integer.valueOf(layout).equals(convertView.getTag())) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            convertView.setTag(layout);
        }
        final VoDBean vod = mList.get(position);
        ((TextView) convertView.findViewById(R.id.favorite_title)).setText(vod.getProgramname());
        // DensityUtil2 picks the poster URL from the programme's poster list; the default
        // thumbnail shows while the poster loads and if it fails.
        ImageLoader.with(parent.getContext()).load(DensityUtil2.getPosterUrl(3, vod.getPosterfilelist()))
                .placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb)
                .into((ImageView) convertView.findViewById(R.id.favorite_poster));
        convertView.findViewById(R.id.favorite_selected).setVisibility(mSelected.contains(vod) ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditMode) {
                    // remove returns false when the programme was not chosen, so one tap adds it
                    // and the next tap removes it.
                    if (!mSelected.remove(vod)) {
                        mSelected.add(vod);
                    }
                    notifyDataSetChanged();
                    // The fragment is told after the redraw, so its count label and delete button
                    // match the marks now shown.
                    mFragment.upEditState(mFragment.getDelSelectedListSize());
                    mFragment.upDelteBtn(mFragment.getDelSelectedListSize());
                } else {
                    openDetail(vod);
                }
            }
        });
        return convertView;
    }

    /** A film ("1") opens its detail, anything else the series' detail. */
    private static void openDetail(VoDBean vod) {
        FragmentTarget target = new FragmentTarget();
        // Only programme type "1" opens the film detail by programme code; every other type, null
        // included, opens the series detail with both the column and programme codes.
        if ("1".equals(vod.getProgramtype())) {
            target.setToFragment(DetailMovieFragment.newInstance(vod.getProgramcode()));
        } else {
            DetailSeriesFragment series = new DetailSeriesFragment();
            Bundle args = new Bundle();
            args.putString("columncode", vod.getColumncode());
            args.putString("programcode", vod.getProgramcode());
            series.setArguments(args);
            target.setToFragment(series);
        }
        EventBus.getDefault().post(target);
    }
}
