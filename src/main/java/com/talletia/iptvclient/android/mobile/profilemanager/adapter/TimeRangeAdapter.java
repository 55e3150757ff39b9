/*
 * Feeds a list view one simple_list_item_1 row per time string in the list it was given.
 */
package com.talletia.iptvclient.android.mobile.profilemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The watch time ranges of a profile, a row each.
 */
public class TimeRangeAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; changes to it show after notifyDataSetChanged.
     */
    private final List<String> mTimeList;

    private final LayoutInflater mInflater;

    public TimeRangeAdapter(List<String> timeList, Context context) {
        mTimeList = timeList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return mTimeList == null ? 0 : mTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, which is why a new or recycled row is
            // cast to one directly.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mTimeList.get(position));
        return convertView;
    }
}
