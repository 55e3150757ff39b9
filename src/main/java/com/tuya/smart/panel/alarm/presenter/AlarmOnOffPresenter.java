/*
 * Presents an on/off option list and returns the chosen index when the screen closes. The adapter
 * shows mItemList with mOption marked as selected.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.panel.alarm.adapter.AlarmOnOffAdapter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuyasmart.stencil.R;

import java.util.ArrayList;

/**
 * Option screen for an on/off choice. It returns the index held in mOption to the caller, with
 * the dp item's location it was started with.
 */
public class AlarmOnOffPresenter extends AlarmOptionPresenter {
    public ArrayList<String> mItemList = new ArrayList<>();
    private final Activity mActivity;
    private AlarmOnOffAdapter mAdapter;
    /**
     * Set only by initOption, which parses the mode string as an int. Text that is not an integer
     * makes Integer.parseInt throw.
     */
    private int mOption;
    public static final String EXTRA_ON_OFF = "extra_on_off";
    public static final String EXTRA_ON_LOCATION = "extra_on_location";
    public AlarmOnOffPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void goBack() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ON_OFF, mOption);
        // The location is copied from the intent that started this screen, with 0 as the default,
        // so the caller can tell which dp item was picked.
        intent.putExtra(EXTRA_ON_LOCATION, mActivity.getIntent().getIntExtra(EXTRA_ON_LOCATION, 0));
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    public void setItemList(ArrayList<String> itemList) {
        mItemList = itemList;
    }

    @Override
    public void updateAdapter(AlarmOptionAdapter alarmOptionAdapter) {

    }

    public void updateAlarmAdapter(AlarmOnOffAdapter adapter) {
        mAdapter = adapter;
        // The adapter gets the list and the index at the time of this call, so setItemList and
        // initOption must run first for the adapter to show them.
        adapter.setOptionList(mItemList, mOption);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initTitle(Toolbar toolbarTopView) {
        toolbarTopView.setTitle(R.string.device_on_off);
    }

    @Override
    public void initOption(String mode) {
        mOption = Integer.parseInt(mode);
    }


    @Override
    public void onItemClick(View view, int position) {

    }
}
