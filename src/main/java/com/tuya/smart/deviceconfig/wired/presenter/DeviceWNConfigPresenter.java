/*
 * Runs the shared DeviceConfigPresenter flow for its view, supplying a WNDevStatusModel whenever
 * the base class asks for a status model through getDevStatusModel.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.wired.model.WNDevStatusModel;

public class DeviceWNConfigPresenter extends DeviceConfigPresenter {
    public DeviceWNConfigPresenter(Context context, IDeviceConfigView deviceConfigView) {
        super(context, deviceConfigView);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new WNDevStatusModel(context);
    }

    @Override
    public void startConfig() {

    }
}
