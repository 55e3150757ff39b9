/*
 * Feeds a list of strings to a list view, inflating one row per entry with its text. One option
 * value shows a choose marker on every row or on none. setOptionList replaces the list and the
 * option together, and the adapter keeps the caller's list rather than a copy.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.panel.R;

import java.util.ArrayList;

public class AlarmOnOffAdapter extends BaseAdapter {

    private static final String TAG = "AlarmOptionAdapter";

    private ArrayList<String> mNameList = new ArrayList<String>();
    private final LayoutInflater mInflater;
    private int mOption;

    public AlarmOnOffAdapter(Activity a,int option) {
        mInflater = LayoutInflater.from(a);
        mOption=option;
    }

    public ArrayList<String> getOptionList() {
        return mNameList;
    }

    /**
     * Nothing here notifies the view, so the caller must call notifyDataSetChanged for the rows to
     * refresh.
     */
    public void setOptionList(ArrayList<String> optionList,int option) {
        mNameList = optionList;
        mOption=option;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public String getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, ignoring convertView. This way no reused row
        // keeps a separator hidden from an earlier last position.
        convertView = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);

        TextView tvWeekDay = (TextView) convertView.findViewById(R.id.tv_weekday);
        tvWeekDay.setText(mNameList.get(position));

        View ivChoose = convertView.findViewById(R.id.iv_choose);
        convertView.setTag(ivChoose);
        // The marker is visible only when mOption equals exactly 49, and then on every row.
        ivChoose.setVisibility(mOption==49?View.VISIBLE:View.GONE);
        // Only the last row hides its separator line.
        if (position == getCount() - 1)
            convertView.findViewById(R.id.line_long).setVisibility(View.GONE);
        return convertView;
    }
}
