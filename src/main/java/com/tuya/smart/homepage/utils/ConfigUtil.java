/*
 * Builds and parses the string IDs that tag home-page UI items as devices or groups, and reads two
 * boolean resources to decide on Bluetooth support. A device ID is "dev-" followed by the device
 * id, and a group ID is "group-" followed by the numeric group id. isDevice and isGroup test for
 * the prefix, and the parse methods cut it off to recover the original id.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class ConfigUtil {

    private ConfigUtil() {
    }

    /**
     * Returns true when either the mesh flag or the plain BLE flag is set in resources.
     */
    public static boolean hasSupportBLE(Context context) {
        boolean isSupportMesh = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isSupportBle = context.getResources().getBoolean(R.bool.is_need_ble_support);
        return (isSupportBle || isSupportMesh) ? true : false;
    }

    public static String generateUIBeanID(DeviceBean data) {
        return "dev-" + getClientId(data);
    }

    public static String generateUIBeanID(GroupBean data) {
        return "group-" + getClientId(data);
    }

    public static String getClientId(DeviceBean data) {
        // A null bean gives an empty id, so the generated UI ID is just the bare prefix.
        return data != null ? data.getDevId() : "";
    }

    public static String getClientId(GroupBean data) {
        return data != null ? String.valueOf(data.getId()) : "";
    }

    public static boolean isDevice(String uiBeanId) {
        return TextUtils.isEmpty(uiBeanId) ? false : uiBeanId.startsWith("dev-");
    }

    public static boolean isGroup(String uiBeanId) {
        return TextUtils.isEmpty(uiBeanId) ? false : uiBeanId.startsWith("group-");
    }

    public static String parseDevIdFromUIBeanId(String uiBeanId) {
        // Cuts the first four characters without checking the prefix, so "dev-abc" gives "abc"; an
        // empty or null input gives "".
        return TextUtils.isEmpty(uiBeanId) ? "" : uiBeanId.substring("dev-".length());
    }

    public static long parseGroupIdFromUIBeanId(String uiBeanId) {
        // "group-42" gives 42, and an empty or null input gives -1; the text after the prefix must
        // be digits, otherwise Long.parseLong throws NumberFormatException.
        return TextUtils.isEmpty(uiBeanId) ? -1 : Long.parseLong(uiBeanId.substring("group-".length()));
    }
}
