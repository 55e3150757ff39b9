package com.tuyasmart.stencil.location;

import com.tuya.smart.api.service.MicroService;
import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Where the phone is: the last place found, and finding it again.
 */
public abstract class LocationService extends MicroService {
    public abstract LocationBean getLocation();

    public abstract void updateLocation();
}
