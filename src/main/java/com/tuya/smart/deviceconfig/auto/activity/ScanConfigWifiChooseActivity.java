package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiInfoFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Asks for the Wi-Fi and password the scan hands to devices in pairing mode; they go back as
 * "wifi_ssid" and "wifi_pass" (result 100002).
 */
public class ScanConfigWifiChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_bind);
        initToolbar();
        setTitle(getString(R.string.config_change_wifi));
        setDisplayHomeAsUpEnabled();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_free_scan_bind, new ScanConfigWifiInfoFragment()).commit();
        }
    }
}
