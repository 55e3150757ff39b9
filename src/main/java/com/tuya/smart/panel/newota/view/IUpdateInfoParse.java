package com.tuya.smart.panel.newota.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Takes the answer of an upgrade check (OTABaseModel.checkOTAInfo).
 */
public interface IUpdateInfoParse {

    void onReceivedInfo(List<UpgradeInfoBean> upgradeInfoBeans);

    void onError(String code, String error);
}
