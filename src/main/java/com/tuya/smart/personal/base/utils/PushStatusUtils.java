/*
 * Stores a push status integer in app preferences, read back as 1 when unset, plus a flag that
 * becomes true on the first update and is not cleared here.
 */
package com.tuya.smart.personal.base.utils;

import unnamed.AppPreferencesUtil;

public class PushStatusUtils {

    /**
     * 本地存储是否进行过请求推送状态的标志
     */
    private static final String SETTING_PUSH_STATUS_REQUESTED = "push_status_requesed";

    public static int getLocalPushStatus() {
        return AppPreferencesUtil.getInt("setting_push_status", 1);
    }

    public static void updateLocalPushStatus(int status) {
        AppPreferencesUtil.set("setting_push_status", status);
        // Any update, even one writing the default value, marks the status as requested.
        AppPreferencesUtil.set(SETTING_PUSH_STATUS_REQUESTED, true);
    }

    public static boolean isPushStatusRequested() {
        return AppPreferencesUtil.getBoolean(SETTING_PUSH_STATUS_REQUESTED, false);
    }

}
