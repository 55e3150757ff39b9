package com.tuya.smart.map.callback;

import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

/**
 * Told the addresses of the points asked about (one a point, in their order), and of each point
 * whose search was cut short.
 */
public interface OnTuyaGeocodeSearchListener {

    void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> addresses);

    void onTuyaRegeocodeError();
}
