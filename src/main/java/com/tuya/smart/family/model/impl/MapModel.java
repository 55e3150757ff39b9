/*
 * Saves a home's chosen address and coordinates through the SDK's updateHome, keeping the home's
 * current name taken from the FamilyBean.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * 选择地址的Model的实现
 */
public class MapModel extends BaseModel implements IMapModel {


    public static final int WHAT_SAVE_ADDRESS_SUC = 1;
    public static final int WHAT_SAVE_ADDRESS_FAIL = 2;

    public MapModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void saveAddress(FamilyBean familyBean, String address, double lat, double lon) {
        // Longitude goes before latitude to match updateHome's parameters; the FamilyBean supplies
        // only the home id and the name.
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(),
                lon, lat, address, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_SAVE_ADDRESS_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // A new empty Object is posted because the update returns no data.
                resultSuccess(WHAT_SAVE_ADDRESS_SUC, new Object());
            }
        });
    }
}
