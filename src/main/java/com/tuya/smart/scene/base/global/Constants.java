/*
 * String keys and values shared across the scene module: device and group ids, location fields,
 * geofence directions, message-type flags and entries prefixed HW_. It holds constants only and
 * has no behavior.
 */
package com.tuya.smart.scene.base.global;

public class Constants {

    public static final String DEV_ID = "devId";
    public static final String GROUP_ID = "groupId";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String ADDRESS = "address";

    /**
     * The two geofence values, "enter" and "exit", tell the direction of crossing apart.
     */
    public static final String GEOFENCE_ENTER = "enter";
    public static final String GEOFENCE_EXIT = "exit";

    /**
     * Readers match these exact strings. Changing a value breaks any reader or stored data that
     * still uses the old text.
     */
    public static final String CREATE_SCENE_IS_ALL_DEVICES="create_scene_is_all_devices";
    public static final String MESSAGE_TYPE_IS_PHONE="isChoosePhone";
    public static final String MESSAGE_TYPE_IS_PUSH="isChoosePush";

    /**
     * HW_ID is the plain string "id", so it can collide with any other entry that uses the key
     * "id".
     */
    public static final String HW_ID = "id";
    public static final String HW_ANDROID_ONLINE_URL = "android_online";
    public static final String HW_EXECUTOR_PROPERTY ="executorProperty";
    public static final String HW_TASK_POSITION ="taskPosition";
}
