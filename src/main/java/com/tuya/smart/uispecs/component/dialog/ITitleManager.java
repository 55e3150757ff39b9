package com.tuya.smart.uispecs.component.dialog;

import android.view.View;

/**
 * The title part of a dialog: the view it shows, and letting go of its context when the dialog
 * closes.
 */
public interface ITitleManager {
    View getContentView();

    void onDestroy();
}
