/*
 * Loads device types for a capability from the config business layer and collects them into one
 * list, which getList exposes. requestData starts the request. The result arrives through
 * resultSuccess or resultError with GET_LIST_SUCCESS or GET_LIST_FAILED, and after that the caller
 * reads getList.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusniess;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddChildDevModel extends BaseModel implements IAddChild.IAddChildDevModel {
    /**
     * Results are appended, never replaced, so calling requestData twice leaves entries from both
     * responses.
     */
    private List<DeviceTypeBean> list = new ArrayList<>();
    private ConfigBusniess mBusiness;

    public final static int GET_LIST_SUCCESS = 0;
    public final static int GET_LIST_FAILED = 1;

    public AddChildDevModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new ConfigBusniess();
        // Adding an empty list leaves this one empty.
        list.addAll(Collections.<DeviceTypeBean>emptyList());
    }


    @Override
    public void onDestroy() {
        // Passes destruction on to the business object.
        mBusiness.onDestroy();
    }


    @Override
    public void requestData(int capability) {
        getDeviceType(capability);
    }

    @Override
    public List<DeviceTypeBean> getList() {
        return list;
    }

    private void getDeviceType(int capability) {
        mBusiness.getDeviceData(capability, new Business.ResultListener<ArrayList<Map>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<Map> maps, String apiName) {
                resultError(GET_LIST_FAILED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<Map> maps, String apiName) {
                // Each response element is a map whose values are JSON arrays of device types, and
                // every array in every map is parsed and appended. For example, two maps holding
                // arrays of 3 and 2 entries add 5 beans.
                for (int i = 0; i < maps.size(); i++) {
                    Map<String, JSONArray> map = (Map<String, JSONArray>) maps.get(i);
                    Iterator<Map.Entry<String, JSONArray>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        try {
                            Map.Entry<String, JSONArray> entry = it.next();
                            JSONArray jsonArray = entry.getValue();
                            List<DeviceTypeBean> retList = JSONArray.parseArray(jsonArray.toString(), DeviceTypeBean.class);
                            list.addAll(retList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Success is reported even when some arrays failed or the response held no maps.
                resultSuccess(GET_LIST_SUCCESS, null);

            }
        });
    }


}
