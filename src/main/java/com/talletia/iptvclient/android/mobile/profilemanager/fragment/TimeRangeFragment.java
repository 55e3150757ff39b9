/*
 * Shows a "Watch Time Range" list backed by TimeRangeAdapter. initView, run from onCreateView,
 * sizes the status-bar spacer, sets the title and finds the ListView. initData runs later, from
 * onActivityCreated, and creates the list and the adapter and attaches them. That order matters
 * because initData needs lstTimeRange to have been found already.
 */
package com.talletia.iptvclient.android.mobile.profilemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.profilemanager.adapter.TimeRangeAdapter;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

public class TimeRangeFragment extends SupportFragment {
    private TextView txtProfileTitle;
    private TimeRangeAdapter adapter;
    private ListView lstTimeRange;
    /**
     * Data handed to the adapter; it starts empty, and no code in this class adds entries.
     */
    private List<String> timeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_time_range, null);

        initView(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }


    private void initView(View rootView) {
        TextView top = (TextView) rootView.findViewById(R.id.top);
        // A non-positive height is replaced by 60 pixels: 0 becomes 60, while 64 stays 64.
        int mStatusBarHeight    = StatusBarUtil.getStatusBarHeight();
        if(mStatusBarHeight <=0){
             mStatusBarHeight    = 60;
        }
        top.setHeight(mStatusBarHeight);
        txtProfileTitle = (TextView) rootView.findViewById(R.id.txt_profile_title);
        lstTimeRange = (ListView) rootView.findViewById(R.id.lst_time_range);
        txtProfileTitle.setText("Watch Time Range");

        ViewUtils3.adjustView(rootView.findViewById(R.id.title_layout));
        ViewUtils3.adjustView(txtProfileTitle);

    }

    private void initData() {
        timeList = new ArrayList<String>();
        // _mActivity is inherited from SupportFragment and is read here, after the activity has
        // been created, rather than in onCreateView.
        adapter = new TimeRangeAdapter(timeList, _mActivity);
        lstTimeRange.setAdapter(adapter);
    }
}
