/*
 * Holds string constants in two groups: screen names prefixed ACTIVITY_ and action names prefixed
 * ACTION_, each a plain lowercase identifier.
 */
package com.tuya.smart.family;

public class FamilyRouter {
    /**
     * Values must stay unique across both groups if callers look them up by string alone.
     */
    public static final String ACTIVITY_FAMILY_MANAGE = "family_manage";
    public static final String ACTIVITY_FAMILY_SETTING = "family_setting";
    public static final String ACTIVITY_ADD_FAMILY = "add_family";
    public static final String ACTIVITY_FAMILY_DEVICES = "family_devices";
    public static final String ACTIVITY_COMPLETE_FAMILY = "complete_family";
    public static final String ACTIVITY_ROOM_MANAGE = "room_manage";
    public static final String ACTIVITY_TYSH_FAMILY_SETTING = "tysh_family_setting";

    public static final String ACTION_NO_FAMILY = "no_family";
    public static final String ACTION_UPDATE_LOCATION = "update_family_location";
    public static final String ACTION_ADD_MEMBER = "add_member";
    public static final String ACTION_RN_ADD_MEMBER = "rn_add_member";
    public static final String ACTION_TYSH_FAMILY_ADD_MEMBER_RN = "tysh_family_add_member_rn";
    public static final String ACTION_TYSH_FAMILY_LINK_MEMBER_RN = "tysh_family_link_member_rn";

    /**
     * Private constructor: the class only carries constants and cannot be instantiated from
     * outside.
     */
    private FamilyRouter() {
    }
}
