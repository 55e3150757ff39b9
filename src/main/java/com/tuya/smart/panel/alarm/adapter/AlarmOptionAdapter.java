/*
 * Shows one row per name, with a check on the row at the chosen index and no divider under the
 * last row. setOptionList swaps the names and the choice together. It does not call
 * notifyDataSetChanged, so the caller refreshes the list.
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

/**
 * Lists the names of an option screen; the chosen one shows its check mark.
 */
public class AlarmOptionAdapter extends BaseAdapter {

    private ArrayList<String> mNameList = new ArrayList<String>();
    private final LayoutInflater mInflater;
    /**
     * An index into mNameList; a value outside 0 to size minus 1 checks no row.
     */
    private int mChosen;

    public AlarmOptionAdapter(Activity a) {
        mInflater = LayoutInflater.from(a);
    }

    public void setOptionList(ArrayList<String> optionList, int chosen) {
        mNameList = optionList;
        mChosen = chosen;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, ignoring convertView, so a divider hidden for the
        // last row never carries over to a reused view.
        convertView = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);
        ((TextView) convertView.findViewById(R.id.tv_weekday)).setText(mNameList.get(position));
        convertView.findViewById(R.id.iv_choose).setVisibility(position == mChosen ? View.VISIBLE : View.GONE);
        if (position == getCount() - 1) {
            convertView.findViewById(R.id.line_long).setVisibility(View.GONE);
        }
        return convertView;
    }
}
