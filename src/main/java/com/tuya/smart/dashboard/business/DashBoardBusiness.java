/*
 * Builds and sends the dashboard's backend requests: each method creates ApiParams with an API
 * name and version, adds POST fields, and passes them to the inherited asyncRequest or
 * asyncArrayList, which report back through the caller's ResultListener. The three models each own
 * one instance and call its onDestroy when they are destroyed.
 */
package com.tuya.smart.dashboard.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;

import java.util.ArrayList;

/**
 * DashBoardBusiness
 *
 */
public class DashBoardBusiness extends Business {
    public final static String API_GET_DEVICE_INFO = "tuya.m.location.dashboard.list";
    public final static String API_DASHBOARD_SORT = "tuya.m.location.dashboard.sort";
    private static final String TUYA_P_WEATHER_CITY_INFO_AGGREGATE = "tuya.p.weather.city.aggregate";
    private static final String API_GET_UNIT_LIST = "tuya.m.location.dashboard.unit.list.get";



    public void getDeviceDetails(long gid, int limit, JSONObject jsonObject, ResultListener<ArrayList<DashBoardBean>> listResultListener){
        ApiParams mApiParams = new ApiParams(API_GET_DEVICE_INFO, "3.0");
        mApiParams.putPostData("gid",gid);
        mApiParams.putPostData("limit", limit);
        mApiParams.putPostData("options", jsonObject);
        // asyncArrayList parses the result as an array of DashBoardBean, so the listener gets an
        // ArrayList.
        asyncArrayList(mApiParams,DashBoardBean.class,listResultListener);
    }

    public void sortDeviceInfo(JSONArray ids, ResultListener listResultListener){
        ApiParams mApiParams = new ApiParams(API_DASHBOARD_SORT, "1.0");
        mApiParams.putPostData("ids", ids);
        // The reply is typed as String; DeviceInfoSortModel only checks for success or failure.
        asyncRequest(mApiParams,String.class,listResultListener);
    }

    public void getWeatherData2(double lon, double lat, ResultListener<WeatherBean> resultListener){
        ApiParams mApiParams = new ApiParams(TUYA_P_WEATHER_CITY_INFO_AGGREGATE, "2.0");
        mApiParams.setSessionRequire(true);
        // Coordinates go out as decimal strings made by concatenation, e.g. 120.15 becomes
        // "120.15".
        mApiParams.putPostData("lon", lon + "");
        mApiParams.putPostData("lat", lat+"");
        asyncRequest(mApiParams,WeatherBean.class,resultListener);
    }

    @Override
    public void onDestroy() {
        L.i("DashBoardBusiness","onDestroy");
        super.onDestroy();
    }

    public void getUnitList(String unit, ResultListener<UnitBean> resultListener){
        ApiParams mApiParams = new ApiParams(API_GET_UNIT_LIST, "1.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("fieldName", unit);
        asyncRequest(mApiParams,UnitBean.class,resultListener);
    }
}
