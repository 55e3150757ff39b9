/*
 * Shows a fixed help layout under a toolbar titled with the help string, with an up button.
 */
package com.tuya.smart.deviceconfig.camera.activity;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Help when the camera does not read the QR code.
 */
public class CameraConfigHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_camera_help);
        initToolbar();
        setTitle(getString(R.string.ty_ez_help));
        setDisplayHomeAsUpEnabled();
    }
}
