/*
 * Shows the stored video column list in a grid. Tapping a cell posts an ItemMoveEvent with the
 * cell's position, false and the mFrom tab name, then closes the page; the back button only closes
 * it. The position is an index into VideoColumnListStorage's list, so a receiver has to read that
 * same list to find the column.
 */
package com.talletia.iptvclient.android.mobile.tv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.storage.VideoColumnListStorage;
import com.talletia.iptvclient.android.mobile.home.adapter.ColumnSortAdapter;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.ItemMoveEvent;

/**
 * All the columns of a tab ("mFrom" names the tab), to go to one: the column tapped is handed to
 * the tab as an ItemMoveEvent with its place, and the page closes.
 */
public class ColumnSortFragment extends SupportFragment {

    /**
     * Stays empty when there are no arguments or no "mFrom" key, and the event then carries an
     * empty string.
     */
    private String mFrom = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mFrom = getArguments().getString("mFrom", "");
        }
        View view = inflater.inflate(R.layout.column_sort_fragment, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        GridView gridView = (GridView) view.findViewById(R.id.gv_columns);
        gridView.setAdapter(new ColumnSortAdapter(_mActivity, VideoColumnListStorage.getInstance().getVideoColumnList()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position is the adapter index, so the third cell sends 2.
                EventBus.getDefault().post(new ItemMoveEvent(position, false, mFrom));
                pop();
            }
        });
        return view;
    }
}
