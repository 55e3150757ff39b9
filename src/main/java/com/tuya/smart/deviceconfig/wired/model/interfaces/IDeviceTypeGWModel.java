package com.tuya.smart.deviceconfig.wired.model.interfaces;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.List;

/**
 * The wired gateways found on the local network, with their products.
 */
public interface IDeviceTypeGWModel {
    void requestGatewayDevList();

    void requestGwInfo(HgwBean hgwBean);

    List<GwInfoBean> getGwInfoList();

    void onDestroySearcher();

    void onDestroy();
}
