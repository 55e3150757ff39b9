package com.tuyasmart.listener;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Takes the fixes of a location source.
 */
public interface ILocationManager {

    void onLocation(LocationBean locationBean);
}
