package com.tuya.smart.dashboard.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's dashboard (weather and the like of the home's place): its view in the home
 * list's head, filled for a home; told where the home is.
 */
public abstract class AbsDashboardService extends MicroService {
    public abstract void init(Activity activity);

    public abstract View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    public abstract void getData(long homeId);

    public abstract void onDestroy();

    public abstract void onFamilyLocationChanged(double latitude, double longitude, String country, String province,
                                                 String city, String address);
}
