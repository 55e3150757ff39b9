/*
 * Wraps a view built by the caller so it can serve as dialog content, keeping only a weak
 * reference to the context.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class ContentCustomManager implements IContentManager {

    private View mContentView;

    private WeakReference<Context> activityWeakReference;

    public ContentCustomManager(Context activity, View view) {
        activityWeakReference = new WeakReference<>(activity);
        mContentView = view;
        initView();
    }

    private void initView() {
    }


    @Override
    public void onDestroy() {
        // The null check makes a second onDestroy call do nothing.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // The dialog argument is ignored, and the same view instance is returned on every call.
        return mContentView;
    }

    @Override
    public Object getData() {
        return null;
    }
}
