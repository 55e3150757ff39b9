/*
 * Implements ILocation on top of the platform LocationManager. start picks the best enabled
 * provider for a fine, cost-free, medium-power fix. It registers a listener that forwards each
 * non-zero position to the ILocationManager given at construction, as a LocationBean with empty
 * city code, city name and address. stop unregisters the listener and clears the manager
 * reference; the listener checks that reference, so callbacks arriving after a completed stop are
 * dropped.
 */
package com.tuya.smart.location.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class SystemLocation implements ILocation {
    public static final String TAG = "SystemLocation";
    private Context mContext;
    private LocationManager mLocationManager;
    private ILocationManager mTuyaLocationManager;
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if(null==mLocationManager)
                 return;
            Log.d(TAG, "onLocationChanged");
            // A fix at exactly 0,0 is treated as no position and is not forwarded.
            if(location.getLatitude() != 0 || location.getLongitude() != 0) {
                // location changed
                L.d(TAG, location.getLatitude() + "," + location.getLongitude());
                LocationBean locationInfo = new LocationBean();
                locationInfo.setCityCode("");
                locationInfo.setCityName("");
                locationInfo.setAddress("");
                locationInfo.setLat(location.getLatitude());
                locationInfo.setLon(location.getLongitude());
                mTuyaLocationManager.onLocation(locationInfo);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    public SystemLocation(Context cxt, ILocationManager locationManager) {
        this.mContext = cxt;
        mTuyaLocationManager = locationManager;
    }

    @Override
    public void start() {
        try {
            // The system service is fetched lazily, and fetched again after stop has cleared it.
            if(mLocationManager == null) {
                mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            }

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
            criteria.setAltitudeRequired(false); //不要求海拔
            criteria.setBearingRequired(false);  //不要求方位
            criteria.setCostAllowed(false);      //不允许有话费
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);//中等功耗
            // Passing true limits the choice to enabled providers. If this yields a null provider,
            // requestLocationUpdates is expected to throw the IllegalArgumentException caught
            // below.
            String provider = mLocationManager.getBestProvider(criteria, true);
            L.d("TuyaLocationManager", "bestProvider:" + provider);
            //通过地点更新获取地点信息
            mLocationManager.requestLocationUpdates(provider, TuyaLocationManager.MIN_TIME, TuyaLocationManager.MIN_DISTANCE, mLocationListener);
        } catch (SecurityException e) {
            // Without location permission the start is logged and abandoned, and the
            // ILocationManager is not notified.
            Log.i(TAG, "fail to request location update, ignore", e);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "provider does not exist " + e.getMessage());
        }
    }

    @Override
    public void stop() {
        if(mLocationManager != null) {
            // If neither fine nor coarse permission is granted, the method returns before
            // removeUpdates and before mLocationManager is cleared, so the reference stays set.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationManager = null;
    }
}
