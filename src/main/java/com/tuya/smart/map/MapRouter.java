/*
 * Defines three public string constants naming map screens; the class has no state or behaviour.
 */
package com.tuya.smart.map;

public class MapRouter {

    public static final String ACTIVITY_MAP_LOCATION = "map_location_setting";

    public static final String ACTIVITY_UPDATE_FAMILY_MAP_LOCATION = "family_location_setting";

    public static final String ACTIVITY_MAP_GEOFENCE = "map_geofence";
}
