/*
 * Shows locally saved camera photos and videos in a two-page ViewPager with photo and video tab
 * buttons. The toolbar's right button toggles select mode on the current page. Switching through a
 * tab button first takes the old page out of select mode, so select mode stays on at most one page
 * at a time.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.adapter.LocalPagerAdapter;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The photos and the videos the app saved from a camera (extra "extra_camera_uuid"), one page
 * each; "select" lets the user mark some on the page shown and delete them.
 */
public class LocalPhotoOrVideoActivity extends BaseActivity {
    private String mDevId;
    private ViewPager mViewPager;
    private LocalPagerAdapter mAdapter;
    private boolean mSelecting;
    private TextView mSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the pages, which can read it through getDevId.
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        setContentView(R.layout.camera_activity_local_photo_video);
        initToolbar();
        setTitle(getString(R.string.ipc_local_photo_video));
        setDisplayHomeAsUpEnabled();
        mViewPager = (ViewPager) findViewById(R.id.vp_local_photo_video);
        // Two pages, photos at position 0 and videos at position 1, matching the tab buttons.
        mAdapter = new LocalPagerAdapter(getSupportFragmentManager(), 2);
        mViewPager.setAdapter(mAdapter);
        findViewById(R.id.tv_tab_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(0);
            }
        });
        findViewById(R.id.tv_tab_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(1);
            }
        });
        // Toggles select mode, and its label switches between select and cancel.
        mSelect = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelecting(!mSelecting);
            }
        });
        mSelect.setText(R.string.ipc_select);
    }

    private void showPage(int position) {
        // Ends select mode while currentPage still points at the old page, before the pager moves.
        if (mSelecting) {
            setSelecting(false);
        }
        mViewPager.setCurrentItem(position);
    }

    private void setSelecting(boolean selecting) {
        mSelecting = selecting;
        currentPage().changeSelectModel(selecting);
        mSelect.setText(selecting ? R.string.cancel : R.string.ipc_select);
    }

    private IPhotoFragmentView currentPage() {
        // Gets the page object for the current position from the adapter and treats it as an
        // IPhotoFragmentView.
        return (IPhotoFragmentView) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
    }

    public String getDevId() {
        return mDevId;
    }
}
