/*
 * Requests weather for a longitude and latitude through DashBoardBusiness and posts the outcome to
 * the BaseModel handler. It posts what 1 with the WeatherBean on success, and what 2 with the
 * error code and message on failure.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

/**
 * 获取气象信息
 */
public class WeatherMicrophoneModel extends BaseModel {
    private DashBoardBusiness dashBoardBusiness;
    /**
     * Both presenters create this model alongside GetDeviceDetailsModel on one handler, and that
     * model's codes from 101 to 302 do not overlap these.
     */
    public static final int WHAT_GET_WEATHER_DATA_SUCCESS = 1;
    public static final int WHAT_GET_WEATHER_DATA_FAILURE = 2;

    public WeatherMicrophoneModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        dashBoardBusiness = new DashBoardBusiness();
    }

    public void getWeatherData2(double lon, double lat) {
        dashBoardBusiness.getWeatherData2(lon, lat, new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, WeatherBean weatherBean, String s) {
                resultError(WHAT_GET_WEATHER_DATA_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, WeatherBean weatherBean, String s) {
                // A reply that succeeds but has an empty condition is reported as a failure, so
                // presenters only receive beans whose condition is set.
                if (TextUtils.isEmpty(weatherBean.getCondition())) {
                    resultError(WHAT_GET_WEATHER_DATA_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    resultSuccess(WHAT_GET_WEATHER_DATA_SUCCESS, weatherBean);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        if (null != dashBoardBusiness) {
            dashBoardBusiness.onDestroy();
        }

    }
}
