/*
 * Shows or hides the in-page loading animation on request through doAction, but only for
 * containers whose isEnablePageLoading is true. The display action's params must be a Boolean:
 * true shows the animation in the current activity, and false hides it.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.ProgressUtils;

public class PageLoadingNativeComponent implements INativeComponent {
    @Override
    public Object doAction(HybridContext context, int actionID, Object params) {
        Object result = null;
        if (actionID == R.id.pageloading_display_action) {
            showOrHideLoading(context, (boolean) params);
        }
        return result;
    }

    /**
     * 显示或隐藏 加载中。。。
     */
    private void showOrHideLoading(HybridContext context, boolean isLoading) {
        // The context must not be null here.
        if (context.getContainerInstance().isEnablePageLoading()) {
            if (isLoading) ProgressUtils.showLoadingAnimViewInPage(context.getCurrentActivity());
            else ProgressUtils.hideLoadingAnimViewInPage();
        }
    }

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }
}
