package com.tuya.smart.map.callback;

/**
 * Whether a geofence was set or removed.
 */
public interface OnTuyaGeoFenceStatusListener {
    void onSuccess();

    void onFail(Exception e);
}
