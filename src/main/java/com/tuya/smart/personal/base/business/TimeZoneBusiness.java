/*
 * Asks the cloud's time-zone list API (version 1.0). The listener gets the answer parsed as a list
 * of TimezoneeBean through Business.asyncArrayList.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

/**
 * The cloud's list of time zones.
 */
public class TimeZoneBusiness extends Business {
    private static final String API_TIMEZONE_LIST = "tuya.m.timezone.list";

    public void requestTimeZone(ResultListener<ArrayList<TimezoneeBean>> listener) {
        ApiParams apiParams = new ApiParams(API_TIMEZONE_LIST, "1.0");
        asyncArrayList(apiParams, TimezoneeBean.class, listener);
    }
}
