package com.tuya.smart.dashboard.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The readings of the home's dashboard, and the units one can be shown in.
 */
public interface IGetDeviceDetailsModel {

    void getDeviceDetails(long gid, int limit, JSONObject jsonObject);

    void getUnit(String unit);
}
