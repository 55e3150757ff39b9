// Stand-in for the cloud SDK's firmware upgrade of one device (the upgrades are the cloud's and the
// device's, not rebuilt): the stand-in cloud holds no firmware newer than a device's, so it lists
// no upgrade and an upgrade started fails.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;

class TuyaOta implements ITuyaOta {
    private final String devId;
    private IOtaListener listener;

    TuyaOta(String devId) {
        this.devId = devId;
    }

    @Override
    public void getOtaInfo(IGetOtaInfoCallback callback) {
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
            callback.onFailure("DEVICE_NOT_EXIST", devId);
            return;
        }
        callback.onSuccess(new ArrayList<UpgradeInfoBean>());
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void startOta() {
        if (listener != null) {
            listener.onFailure(0, "NO_UPGRADE", "no firmware newer than the device's");
        }
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
