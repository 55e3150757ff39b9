/*
 * Supplies the pages of a tabbed view pager: position 0 builds a new photo fragment, 1 a new video
 * fragment, and any other position returns null. The page count is the tab number given at
 * construction.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tuya.smart.ipc.localphotovideo.fragment.LocalPhotoFragment;
import com.tuya.smart.ipc.localphotovideo.fragment.LocalVideoFragment;

public class LocalPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed at construction; getItem only builds pages for positions 0 and 1.
     */
    int itemsTabNum;

    public LocalPagerAdapter(FragmentManager fm, int tabNum) {
        super(fm);
        this.itemsTabNum = tabNum;
    }

    @Override
    public Fragment getItem(int position){
        Fragment fragment = null;
        switch(position){
            case 0:
                fragment = new LocalPhotoFragment();
                break;
            case 1:
                fragment = new LocalVideoFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount(){
        return this.itemsTabNum;
    }
}
