/*
 * Helpers that post navigator changes from any thread onto the UI thread and forward them to the
 * navigator component through the context's component manager; each call does nothing when the
 * context is null.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavUtil {

    public static void setTitle(final HybridContext context, final String title) {
        if (context == null) return;
        // An empty or null title is dropped; the color and right-title helpers make no such check
        // on their text.
        if (TextUtils.isEmpty(title)) return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component,
                        R.id.navigator_set_title_action,
                        title
                );
            }
        });
    }

    public static void setToolbarBgColor(final HybridContext context, final String colorHex) {
        if (context == null) return;

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component,
                        R.id.navigator_set_toolbar_bg_color_action,
                        colorHex
                );
            }
        });
    }

    public static void setRightTitleWithAction(final HybridContext context, final String title, final Toolbar.OnMenuItemClickListener listener) {
        if (context == null) return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Title and listener go as a two-slot array, title first, as the data of the
                // right-button action.
                Object[] obj = new Object[2];
                obj[0] = title;
                obj[1] = listener;
                context.getComponentManager().doAction(R.id.navigator_component,
                        R.id.navigator_set_righturl_clickurl_action,
                       obj
                );
            }
        });
    }

}
