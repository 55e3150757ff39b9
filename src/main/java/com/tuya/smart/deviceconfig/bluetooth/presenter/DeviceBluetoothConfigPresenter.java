/*
 * Starts Bluetooth pairing by launching the page registered under the "bleScan" route and then
 * closing the current config screen. It also supplies BluetoothDevStatusModel, so this screen's
 * texts come from the Bt fields.
 */
package com.tuya.smart.deviceconfig.bluetooth.presenter;

import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.bluetooth.model.BluetoothDevStatusModel;
import com.tuyasmart.stencil.event.PageCloseEvent;

public class DeviceBluetoothConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {
    public DeviceBluetoothConfigPresenter(Context context, IDeviceConfigView mView) {
        super(context, mView);
    }

    @Override
    public void startConfig() {
        // The route is executed with this screen's context before exit, so the launch happens
        // while that context is still active.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleScan"));
        mView.exit();
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context mContext) {
        return new BluetoothDevStatusModel(mContext);
    }
}
