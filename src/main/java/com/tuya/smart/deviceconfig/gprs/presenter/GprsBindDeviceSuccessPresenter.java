/*
 * Fills the success screen with just the newly bound GPRS device. The id given at construction is
 * looked up in the home SDK data cache, and the bean found is passed to the base updateList as a
 * one-item list.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class GprsBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {

    private String mGprsId;

    public GprsBindDeviceSuccessPresenter(Context context, String devId, IBindDeviceSuccessView view) {
        super(context, view);
        mGprsId = devId;
    }


    @Override
    public void updateDevList() {
        // If the id is null or empty, or no bean is cached for it, updateList is not called at
        // all.
        if (!TextUtils.isEmpty(mGprsId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mGprsId);
            List<DeviceBean> gprsList = new ArrayList<>();
            if (deviceBean != null) {
                gprsList.add(deviceBean);
                updateList(gprsList, null);
            }
        }
    }
}
