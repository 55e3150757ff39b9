package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The window of a FamilyDialog; it keeps the content manager whose view it shows.
 */
public class CustomDialog extends Dialog {

    private IContentManager mContentManager;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentViewPagerManager(IContentManager contentManager) {
        mContentManager = contentManager;
    }
}
