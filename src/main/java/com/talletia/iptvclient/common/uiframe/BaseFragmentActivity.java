/*
 * A plain FragmentActivity base that logs each lifecycle call under its class name and otherwise
 * behaves like its parent.
 */
package com.talletia.iptvclient.common.uiframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talletia.androidsdk.log.LogEx;

public class BaseFragmentActivity extends FragmentActivity {

    public static final String LOG_TAG = BaseFragmentActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogEx.info(LOG_TAG, "onCreate called.");
        // In each override the log line is written before the parent call, so it marks entry into
        // that lifecycle step.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LogEx.info(LOG_TAG, "onDestroy called.");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogEx.info(LOG_TAG, "onPause called.");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogEx.info(LOG_TAG, "onResume called.");
        super.onResume();
    }

    @Override
    protected void onStart() {
        LogEx.info(LOG_TAG, "onStart called.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogEx.info(LOG_TAG, "onStop called.");
        super.onStop();

    }
}
