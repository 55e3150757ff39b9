/*
 * Declares the AMap-backed service a map caller asks for the addresses of a list of points; the
 * implementation answers through the given listener.
 */
package com.tuya.smart.map;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.List;

/**
 * The map module's AMap service: the addresses of points.
 */
public abstract class AbsAmapService extends MicroService {

    public abstract void getLocationAddress(Activity activity, List<TuyaLatLonPoint> points,
                                            OnTuyaGeocodeSearchListener listener);
}
