package com.tuya.smart.camera.base.activity;

import android.os.Bundle;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A screen of one camera (extra "extra_camera_uuid"); it closes with the camera's other screens.
 */
public abstract class BaseCameraActivity extends BaseActivity {
    protected String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }
}
