/*
 * Holds the string keys that menu code uses to name icons, tags and "about" entries. It also has
 * two lookups that read the privacy and service-agreement contents from app preferences. Both
 * lookups turn a missing or empty stored value into "", so callers never get null.
 */
package com.tuya.smart.personal.base.config;

import android.text.TextUtils;

import unnamed.AppPreferencesUtil;

/**
 * menuitem  config
 *
 */
public final class MenuConfig {

    /**
     * Log tag; its value does not match the class name.
     */
    public static final String TAG = "MenuUtils";

    private MenuConfig() {

    }

    // me
    public static final String ICON_MY_SCENE = "ty_myscene_icon";

    /**
     * The icon constants hold icon names as plain strings, and no lookup is done here.
     */
    public static final String ICON_FEEDBACK = "ty_feedback_icon";

    public static final String ICON_HELP_CENTER = "personal_icon_big_help_center";

    public static final String ICON_SCAN = "personal_icon_big_scan";

    public static final String ICON_MESSAGE = "personal_icon_big_message";

    public static final String ICON_HELP = "ty_about_help";

    public static final String ICON_ADD_SHARE = "personal_icon_big_family";

    public static final String ICON_ABOUT = "ty_about_icon";

    public static final String ICON_TASTE = "personal_me_heart";

    /**
     * Has the same value as MENU_ICON_KEY_BIND_PHONE, so the verify entry and the bind-phone entry
     * map to one icon.
     */
    public static final String ICON_VERIFY = "personal_me_verify";

    public static final String ICON_CAMERA_VERSION = "ty_camera_version";
    public static final String ICON_CAMERA_SERIAL = "ty_camera_serial";
    public static final String ICON_CAMERA_INVERT = "ty_camera_invert";
    public static final String ICON_CAMERA_MONITOR_QUALITY = "ty_camera_monitor_quality";
    public static final String ICON_CAMERA_FORMART_SD = "ty_camera_formart";
    public static final String ICON_CAMERA_DEV_NICK = "ty_camera_dev_nick";
    public static final String ICON_CAMERA_USERNAME = "ty_camera_username";

    /**
     * The "about" menu keys below are compared as plain strings, so their values must stay the
     * same as the ones menu builders and click handlers use.
     */
    public static final String ABOUT_MENU_ITEM_VERSION = "version";

    public static final String SERVICE_AGREEMENT= "service_agreement";

    public static final String ABOUT_MENU_ITEM_CHECK_VERSION = "checkVersion";

    public static final String ABOUT_MENU_ITEM_RATE = "rate";
    public static final String ICON_ECHO = "ty_me_ico";

    public static final String ABOUT_MENU_ITEM_TARGET_WEBSITE = "https://www.vendor.example";

    public static final int SCAN_SUPPORT_INDEX = 2;

    public static final String MENU_TASTE = "taste";
    public static final String MENU_TAG_SCAN = "scan";
    public static final String MENU_TAG_MESSAGE_CENTER = "message_center";
    /**
     * The tag strings identify menu rows; renaming a value breaks any code that matches on the old
     * string.
     */
    public static final String MENU_TAG_OPNE = "open";
    public static final String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public static final String MENU_TAG_NICK_NAME = "nick_name";
    public static final String MENU_TAG_CHANGE_PASSWORD = "change_password";
    public static final String MENU_TAG_OPERATE_GESTURE = "operate_gesture";
    public static final String MENU_TAG_MYSCENE = "myscene";
    public static final String MENU_TAG_ADD_TASK = "add_task";
    public static final String ICON_ADD_TASK = "personal_task_add";
    public static final String MENU_TAG_BIND_PHONE = "bind_phone";
    /**
     * Shares its value with ICON_VERIFY.
     */
    public static final String MENU_ICON_KEY_BIND_PHONE = "personal_me_verify";
    public static final String MENU_TAG_CHANGE_GESTURE = "change_gesture";

    /**
     * Reads "common_config_privacy" from preferences and returns it if non-empty, else "". A null
     * stored value also gives "".
     */
    public static String getPrivateHtml() {
        String common_config_privacy = AppPreferencesUtil.getString("common_config_privacy");
        if (!TextUtils.isEmpty(common_config_privacy)) {
            return common_config_privacy;
        } else {
            return "";
        }
    }

    /**
     * Reads "common_config_serviceagreement" with the same empty-to-"" rule as getPrivateHtml.
     */
    public static String getServiceAgreement(){
        String serviceagreement = AppPreferencesUtil.getString("common_config_serviceagreement");
        if (!TextUtils.isEmpty(serviceagreement)) {
            return serviceagreement;
        } else {
            return "";
        }
    }
}
