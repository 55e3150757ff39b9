package com.tuya.smart.hometab.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.hometab.R;

/**
 * Tells the user that the app's smart-home service period is over.
 */
public class ExpireActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity_expire);
    }
}
