package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The buttons of a FamilyDialog: its view, and the body whose data its buttons hand on.
 */
public interface IFooterManager {
    View getContentView(Dialog dialog);

    void handleData(IContentManager contentManager);

    void onDestroy();
}
