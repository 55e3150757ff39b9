/*
 * Creates BaseView instances by name: UiKitConfig maps the name to a class name, and that class is
 * loaded with the app class loader and built through its no-argument constructor.
 */
package com.tuya.smart.uikit.internal;

import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.uikit.BaseView;

public class UiKitViewFactory {
    private static final String TAG = "UiKitViewFactory";

    public static void switchTheme(String theme) {

    }

    public static <T extends BaseView> T getViewByName(String name) {
        BaseView baseView = null;
        String clazzName = UiKitConfig.getInstance().getViewClassByName(name);
        if (TextUtils.isEmpty(clazzName)) {
            LogUtil.d(TAG, "getViewByInterface name not found: " + name);
        } else {
            try {
                Class clazz = AppUtils.getClassLoader().loadClass(clazzName);
                baseView = (BaseView) clazz.newInstance();
            } catch (Throwable e) {
                LogUtil.e(TAG, "getViewByInterface error", e);
            }
        }
        // The result is null when the name is unmapped or loading or construction fails. The cast
        // to T is unchecked, so a wrong type fails only at the caller.
        return (T) baseView;
    }
}
