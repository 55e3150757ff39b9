package com.tuya.smart.hometab.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.hometab.R;
import com.tuya.smart.utils.ActivityStackUtil;

/**
 * Tells the user that the app's smart-home service period is over. Leaving it closes the expired
 * home under it too, so the user is back where the home was opened from.
 */
public class ExpireActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity_expire);
    }

    @Override
    public void onBackPressed() {
        ActivityStackUtil.finishLastActivity(2);
    }
}
