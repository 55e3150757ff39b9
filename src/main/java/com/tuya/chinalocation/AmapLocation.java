/*
 * Adapts the AMap location SDK to the ILocation interface. start builds the client or reuses it,
 * configures high-accuracy mode with a two-hour interval, registers this object as the listener
 * and begins locating. Each fix arrives in onLocationChanged, which drops errors and near-zero
 * coordinates, runs the coordinates through PositionUtil.gcj_To_Gps84 and hands a LocationBean to
 * the ILocationManager. stop tears the client down and clears the field, so the next start builds
 * a new one.
 */
package com.tuya.chinalocation;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerBase;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.utils.PositionUtil;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class AmapLocation implements AMapLocationListener, ILocation {
    public static final String TAG = "AmapLocation";
    private Context mContext;
    private ILocationManager mLocationManager;
    //定位客户端
    private AMapLocationClient mlocationClient;

    public AmapLocation(Context context, ILocationManager locationManager) {
        mContext = context;
        this.mLocationManager = locationManager;
    }

    @Override
    public void start() {
        L.d(TAG, "start Locate");
        // The client survives repeated start calls, but a new option object is built each time, so
        // the listener and options are re-applied to the same client.
        if (null == mlocationClient) {
            //初始化定位
            mlocationClient = new AMapLocationClient(mContext);
        }
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption;
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        AMapLocationClientOption.AMapLocationMode level = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        mLocationOption.setLocationMode(level);
        // 1000 * 60 * 120 = 7,200,000 ms, i.e. two hours between fixes.
        mLocationOption.setInterval(1000 * 60 * 120);
        //设置是否优先返回GPS定位结果
        mLocationOption.setGpsFirst(false);
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void stop() {
        L.d(TAG, "stop Locate");
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.onDestroy();
        }
        // Cleared after onDestroy so that a later start creates a new client instead of reusing
        // the destroyed one.
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Logs the SDK error code and message, or -1 when the callback receives null.
        L.logInLocal("TuyaLocationManager", "TuyaLocationManager status:" + (aMapLocation == null ? "-1" : aMapLocation.getErrorCode() + "; msg: " + aMapLocation.getErrorInfo()));
        // Only error code 0 passes, and only with both latitude and longitude above 0.05. For
        // example, 31.2 and 121.5 pass, while a 0,0 fix fails; any negative coordinate fails too.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 &&
                aMapLocation.getLatitude() > 0.05 && aMapLocation.getLongitude() > 0.05) {

            L.logInLocal("TuyaLocationManager","TuyaLocationManager >> loc: " + aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
            LocationBean mLocationInfo = new LocationBean();
            mLocationInfo.setCityCode(aMapLocation.getCityCode());
            mLocationInfo.setCityName(aMapLocation.getCity());
            mLocationInfo.setAddress(aMapLocation.getAddress());
            // Only the coordinates go through the conversion; city code, city name and address are
            // copied as the SDK gave them.
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(aMapLocation.getLatitude(),aMapLocation.getLongitude());
            mLocationInfo.setLat(gps.getWgLat());
            mLocationInfo.setLon(gps.getWgLon());
            // Rejected fixes never reach the manager; they leave only the log line above.
            mLocationManager.onLocation(mLocationInfo);

        }
    }
}
