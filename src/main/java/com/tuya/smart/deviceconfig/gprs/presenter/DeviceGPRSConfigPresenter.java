/*
 * Handles the GPRS entry of device config. startConfig routes to the "scan" target, and
 * getDevStatusModel supplies GprsDevStatusModel for the GPRS screen texts.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.gprs.model.GprsDevStatusModel;

public class DeviceGPRSConfigPresenter extends DeviceConfigPresenter {


    public DeviceGPRSConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        // No pairing starts here; the routed scan page performs the bind.
        UrlRouter.execute(mContext, "scan");
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new GprsDevStatusModel(context);
    }
}
