/*
 * Shared string constants with no behavior: route names under the ACTIVITY_ prefix and key names
 * under the EXTRA_ prefix, so that code which stores a value and code which reads it back can
 * agree on one spelling.
 */
package com.tuya.smart.panel.base;

public class PanelRouter {
    public static final String ACTIVITY_PANEL_H5 = "panel_h5";
    public static final String ACTIVITY_PANEL_MORE = "panel_more";
    public static final String ACTIVITY_PANEL_RN = "panel_rn";
    public static final String ACTIVITY_ALARM = "alarm";
    public static final String ACTIVITY_ADD_ALARM = "addAlarm";
    public static final String ACTIVITY_DEV_BASE_INFO = "dev_base_info";
    /**
     * Short names such as "panel", "rn" and "more" are separate strings from the longer "panel_rn"
     * and "panel_more" ones, not aliases, so swapping one for the other changes which entry
     * matches.
     */
    public static final String ACTIVITY_PANEL = "panel";
    public static final String ACTIVITY_GROUP = "group";
    public static final String ACTIVITY_RN = "rn";
    public static final String ACTIVITY_MORE = "more";
    public static final String ACTIVITY_DEVICE_INFO = "device_info";
    public static final String ACTIVITY_NOT_SHARE_SUPPORT_HELP = "not_share_support_help";
    public static final String ACTIVITY_GROUP_SHARE_EDIT = "group_share_edit";
    public static final String EXTRA_PANEL_DEV_ID = "extra_panel_dev_id";
    /**
     * EXTRA_PANEL_GROUP_ID and EXTRA_GROUP_ID hold different strings, so a value put under one key
     * is not found when read back under the other.
     */
    public static final String EXTRA_PANEL_GROUP_ID = "extra_panel_group_id";
    public static final String EXTRA_PANEL_MORE_TYPE = "extra_panel_more_type";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_PANEL_NAME = "extra_panel_name";
}
