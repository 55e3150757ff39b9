/*
 * Keeps a per-instance first-show flag that hybrid code can read and clear through doAction, which
 * uses resource IDs as action codes. The query action returns the flag as a Boolean, which stays
 * true until the switch-off action runs. The switch-off action and any unknown action return null.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class LifecycleStatusNativeComponent implements INativeComponent {
    private boolean mIsFirstShow = true;

    @Override
    public Object doAction(HybridContext context, int actionID, Object params) {
        Object result = null;
        if (actionID == R.id.lifecycle_status_is_first_show_action) {
            result = mIsFirstShow;
        } else if (actionID == R.id.lifecycle_status_first_show_off_action) {
            mIsFirstShow = false;
        }
        return result;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}
