/*
 * Resolves addresses for a list of coordinates by finding a map service through the microservice
 * registry and handing it the points and listener. The Amap service is used only for non-foreign
 * accounts when it is registered; in every other case the request goes to the Google service.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class TuyaGeocodeSearch {

    public void getGoogleLocationAddress(Activity activity, List<TuyaLatLonPoint> points, OnTuyaGeocodeSearchListener listener) {
        AbsGoogleMapService absGoogleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        // If no Google service is registered the call does nothing, so the listener is never
        // invoked and the caller gets no result.
        if (absGoogleMapService != null) {
            absGoogleMapService.getLocationAddress(activity, points, listener);
        }
    }

    public void getTuyaLocationAddress(Activity activity, List<TuyaLatLonPoint> points, OnTuyaGeocodeSearchListener listener) {
        AbsAmapService absAmapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (absAmapService == null) {
            getGoogleLocationAddress(activity, points, listener);
        } else {
            // A foreign account is routed to Google even when an Amap service is available.
            if (TuyaSdk.isForeginAccount()) {
                getGoogleLocationAddress(activity, points, listener);
            } else {
                absAmapService.getLocationAddress(activity, points, listener);
            }
        }
    }
}
