/*
 * Sends a new order of dashboard items to the server and reports the outcome through the BaseModel
 * handler. On success it posts what 1500 with the same beans serialized to JSON, and on failure it
 * posts what 1501 with the server's error code and message. DeviceInfoSortPresenter defines
 * WHAT_SORT_SUC and WHAT_SORT_FAIL with these same values.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * DeviceInfoSortModel
 *
 */
public class DeviceInfoSortModel extends BaseModel implements IDeviceInfoSortModel {

    public static final int WHAT_GET_DEVICE_DETAILS_LIST_SUC = 1;
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_FAIL = 2;
    private DashBoardBusiness mBusiness;

    public DeviceInfoSortModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new DashBoardBusiness();
    }

    @Override
    public void sortDeviceInfo(final ArrayList<DashBoardBean> beans) {
        // Only ids are sent to the server, kept in the order of beans; fastjson turns the Long
        // list into a JSONArray by serializing it and parsing it again.
        List<Long> list = new ArrayList<>();
        for (DashBoardBean bean :beans) {
            list.add(Long.valueOf(bean.getId()));
        }
        String json = JSON.toJSONString(list);
        JSONArray jsonArray = JSONArray.parseArray(json);
        mBusiness.sortDeviceInfo(jsonArray, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String s) {
                resultError(1501, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String s) {
                // The server reply is ignored; the local list that was sent is echoed back so the
                // presenter can broadcast it.
                resultSuccess(1500, JSON.toJSONString(beans));
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
