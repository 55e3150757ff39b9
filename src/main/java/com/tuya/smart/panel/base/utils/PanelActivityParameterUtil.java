/*
 * Reads panel launch parameters from the extras of the given Activity's Intent. Each getter
 * returns a default when activity is null or the extra is absent: null for strings, false for
 * flags, and −1 for the group id. The lookups read the Intent every time and cache nothing. Keys
 * are case-sensitive, for example "uiid" and "uiVERSION", so the sender must use exactly these
 * spellings.
 */
package com.tuya.smart.panel.base.utils;

import android.app.Activity;
import android.support.annotation.Nullable;

public class PanelActivityParameterUtil {

    @Nullable
    public static String getPanelDeviceID(Activity activity) {
        String panelDeviceID = null;
        if(activity != null) {
            panelDeviceID = activity.getIntent().getStringExtra("devId");
        }
        return panelDeviceID;
    }

    public static boolean isVDevice(Activity activity) {
        boolean isVDevice = false;
        if(activity != null) {
            isVDevice = activity.getIntent().getBooleanExtra("isVDevice", false);
        }
        return isVDevice;
    }

    /**
     * Returns −1 both for a null activity and for a missing extra, so callers cannot tell these
     * apart.
     */
    public static long getGroupId(Activity activity) {
        long groupId = -1;
        if(activity != null) {
            groupId = activity.getIntent().getLongExtra("extra_group_id", -1);
        }
        return groupId;
    }

    @Nullable
    public static String getUIPath(Activity activity) {
        String uiPath = null;
        if(activity != null) {
            uiPath = activity.getIntent().getStringExtra("uiPath");
        }
        return uiPath;
    }

    @Nullable
    public static String getUIID(Activity activity) {
        String uiID = null;
        if(activity != null) {
            uiID = activity.getIntent().getStringExtra("uiid");
        }
        return uiID;
    }

    @Nullable
    public static String getUIVersion(Activity activity) {
        String uiVersion = null;
        if(activity != null) {
            uiVersion = activity.getIntent().getStringExtra("uiVERSION");
        }
        return uiVersion;
    }

    /**
     * Reads the "ble_address" extra.
     */
    @Nullable
    public static String getBLEUUID(Activity activity) {
        String bleUUID = null;
        if(activity != null) {
            bleUUID = activity.getIntent().getStringExtra("ble_address");
        }
        return bleUUID;
    }

    public static boolean isShareData(Activity activity) {
        boolean isShareData = false;
        if(activity != null) {
            isShareData = activity.getIntent().getBooleanExtra("share", false);
        }
        return isShareData;
    }

    public static boolean isDebug(Activity activity) {
        boolean isDebug = false;
        if(activity != null) {
            isDebug = activity.getIntent().getBooleanExtra("debug", false);
        }
        return isDebug;
    }

    public static boolean isSplit(Activity activity) {
        boolean isSplit = false;
        if(activity != null) {
            isSplit = activity.getIntent().getBooleanExtra("is_split", false);
        }
        return isSplit;
    }

    public static boolean isNeedCamera(Activity activity) {
        boolean isNeedCamera = false;
        if(activity != null) {
            isNeedCamera = activity.getIntent().getBooleanExtra("needCamera", false);
        }
        return isNeedCamera;
    }

}
