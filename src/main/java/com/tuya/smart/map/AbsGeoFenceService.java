package com.tuya.smart.map;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;

/**
 * The phone's geofences: an automation's place to enter (type 1) or leave (type 2) is watched
 * until removed.
 */
public abstract class AbsGeoFenceService extends MicroService {
    public abstract void addGeoFence(int type, LocationInfo info, OnTuyaGeoFenceStatusListener listener);

    public abstract void removeGeoFence(String geoFenceId, OnTuyaGeoFenceStatusListener listener);
}
