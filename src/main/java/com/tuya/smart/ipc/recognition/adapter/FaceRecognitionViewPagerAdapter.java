/*
 * Feeds a view pager with one face-list fragment per tab, where the page index is passed on as
 * that fragment's face type. Every page gets the same device id and the same listener, so one
 * listener hears from all tabs.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tuya.smart.ipc.recognition.fragment.FaceRecognitionFragment;
import com.tuya.smart.ipc.recognition.fragment.IFaceRecognitionListener;

public class FaceRecognitionViewPagerAdapter extends FragmentStatePagerAdapter {

    private IFaceRecognitionListener listener;
    private int itemsTab;
    private String devId;

    public FaceRecognitionViewPagerAdapter(FragmentManager fm,
                                           IFaceRecognitionListener context,
                                           int itemsTab, String devId) {
        super(fm);
        this.listener = context;
        this.itemsTab = itemsTab;
        this.devId = devId;
    }

    @Override
    public Fragment getItem(int i) {
        // A fresh fragment is built on each call, and the listener has to be set again here
        // because it is not kept in the fragment's arguments.
        FaceRecognitionFragment instance =
                FaceRecognitionFragment.getInstance(i, devId);
        instance.setRecognitionListener(listener);
        return instance;
    }

    /**
     * The tab count is fixed when the adapter is built and never changes afterwards.
     */
    @Override
    public int getCount() {
        return itemsTab;
    }
}
