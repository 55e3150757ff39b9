package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The automation being edited: shown as a scene is, its conditions first.
 */
public class SmartEditActivity extends ManualEditActivity {

    public static Intent getEditSmartActivityIntent(Context context) {
        return new Intent(context, SmartEditActivity.class);
    }
}
