/*
 * Holds the shared intent-extra key, screen route names and negative failure codes used across the
 * home page.
 */
package com.tuya.smart.homepage.utils;

public final class Constant {

    public static final String EXTRA_GROUP_ID = "extra_group_id";

    public static final String ACTIVITY_CLIENT_ORDER = "family_devices";

    public static final String ACTIVITY_ROOM_MANAGE = "room_manage";

    public static final String ACTIVITY_GROUP_DEV_LIST = "group";

    public static final int REQUEST_DEVICE_FAIL_ENV = -2;

    /**
     * Has the same value, -2, as the device environment failure code.
     */
    public static final int REQUEST_GROUP_FAIL_NONE_DEVICES = -2;

    public static final int REQUEST_GROUP_FAIL_NONE_ONLINE = -3;

    private Constant() {
    }
}
