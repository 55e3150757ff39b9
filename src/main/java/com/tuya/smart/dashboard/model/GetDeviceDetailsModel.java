/*
 * Fetches the dashboard device list and a unit list through DashBoardBusiness and posts each
 * outcome to the BaseModel handler under its own what code: 101 or 201 for the list, 301 or 302
 * for units. A successful list fetch also stores the raw JSON under the key dashboardcache, which
 * DashBoardPresenter.getCacheData reads back and parses.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

import java.util.ArrayList;

import unnamed.MmkvUtils;

/**
 * GetDeviceDetailsModel
 *
 */
public class GetDeviceDetailsModel extends BaseModel implements IGetDeviceDetailsModel {

    /**
     * These codes share a presenter's handler with the 1 and 2 used by WeatherMicrophoneModel, so
     * they must stay distinct from them.
     */
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_SUC = 101;
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_FAIL = 201;
    public static final int WHAT_GET_UNIT_LIST_SUC = 301;
    public static final int WHAT_GET_UNIT_LIST_FAIL = 302;
    private DashBoardBusiness mBusiness;

    public GetDeviceDetailsModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new DashBoardBusiness();
    }

    @Override
    public void getDeviceDetails(long gid, int limit, JSONObject jsonObject) {
        mBusiness.getDeviceDetails(gid, limit, jsonObject, new Business.ResultListener<ArrayList<DashBoardBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DashBoardBean> dashBoardBeans, String s) {
                resultError(GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DashBoardBean> dashBoardBeans, String s) {
                // The raw result string is passed on rather than the parsed list; both presenters
                // parse it again into DashBoardBean objects.
                resultSuccess(GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC, bizResponse.getResult());
                // The cache is written only on success, so a failed request leaves the previous
                // cache in place.
                MmkvUtils.putString("dashboardcache",bizResponse.getResult());
            }
        });
    }

    @Override
    public void getUnit(String s) {
        mBusiness.getUnitList(s, new Business.ResultListener<UnitBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UnitBean unitBean, String s) {
                resultError(GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UnitBean unitBean, String s) {
                // Unlike the list, the parsed UnitBean itself is posted.
                resultSuccess(GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_SUC, unitBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
