package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanFragment;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityJumper;

/**
 * Adding devices (the "config_device" route): the scan for devices nearby; the manual way
 * ("left" of it) sets one up by its link mode, starting with EZ.
 */
public class ConfigAllDMSActivity extends BaseActivity {
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_all_dms);
        initToolbar();
        setTitle(getString(R.string.ty_add_device));
        setDisplayHomeAsUpEnabled();
        mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_config_all);
        if (mCurrentFragment == null) {
            mCurrentFragment = new FreeScanFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_config_all, mCurrentFragment).commitNow();
        }
    }

    /**
     * The scan is the page shown once its view is made.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mCurrentFragment.setUserVisibleHint(true);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void showLeft() {
        ActivityJumper.startActivity(this, new Intent(this, DeviceEzConfigActivity.class), 0, false);
    }

    /**
     * The screens the scan opens answer to this activity; the scan takes their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }
}
