package com.tuya.smart.dashboard.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's dashboard (weather and the like of the home's place): told where the home is.
 */
public abstract class AbsDashboardService extends MicroService {
    public abstract void onFamilyLocationChanged(double latitude, double longitude, String country, String province,
                                                 String city, String address);
}
