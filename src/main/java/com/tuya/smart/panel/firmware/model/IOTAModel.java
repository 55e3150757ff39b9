package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * A device's firmware upgrade: checked when asked or on its own, started, and when it started.
 */
public interface IOTAModel {

    void updateCheck();

    void autoCheck();

    List<UpgradeInfoBean> getCheckResult();

    void otaNow();

    long getOTAStartTimeStamp();

    void clearOTAStartTimeStamp();
}
