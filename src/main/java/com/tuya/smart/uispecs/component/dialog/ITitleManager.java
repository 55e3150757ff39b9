package com.tuya.smart.uispecs.component.dialog;

import android.view.View;

/**
 * The head of a FamilyDialog.
 */
public interface ITitleManager {
    View getContentView();

    void onDestroy();
}
