package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The body of a FamilyDialog: its view, and what the user chose in it (handed to the footer).
 */
public interface IContentManager {
    View getContentView(Dialog dialog);

    Object getData();

    void onDestroy();
}
