package com.tuya.smart.personal.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.personal.R;

/**
 * The personal centre's settings page.
 */
public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ty_setting);
        setContentView(new FrameLayout(this));
    }
}
