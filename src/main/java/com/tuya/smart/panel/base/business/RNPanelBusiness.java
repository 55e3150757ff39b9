/*
 * Builds session-bound POST requests that read or save property values for one device, keyed by
 * device id and a numeric business type. Each method hands its request to the inherited
 * asyncRequest, which delivers the parsed result to the caller's listener.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

public class RNPanelBusiness extends Business {
    public void saveDeviceProperty(int bizId, String devId, String key, String strValue, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("s.m.dev.property.save", "2.0");
        apiParams.putPostData("devId", devId);
        // bizId travels as bizType and key as code. The get request below sends the same devId and
        // bizType pair without a code and expects a Map back.
        apiParams.putPostData("bizType", bizId);
        apiParams.putPostData("code", key);
        apiParams.putPostData("value", strValue);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getDeviceProperty(int bizId, String devId, Business.ResultListener<Map> listener) {
        ApiParams apiParams = new ApiParams("s.m.dev.property.get", "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", bizId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Map.class, listener);
    }
}
