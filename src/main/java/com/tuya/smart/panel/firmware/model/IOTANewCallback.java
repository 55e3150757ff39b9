package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * What a device's firmware upgrade tells its page.
 */
public interface IOTANewCallback {

    interface IOTANewView {

        void onSuccess(int type);

        void onFailed(int type, String error, String code);

        void onProgress(int type, int progress);

        /**
         * @param hasUpdate true when the list holds the upgrades to take, false when it holds the
         *                  firmware that is up to date
         */
        void showOTAInfo(List<UpgradeInfoBean> list, boolean hasUpdate);

        void onCheckInfoFailed(String code, String error);

        void onUpdating(List<UpgradeInfoBean> list);
    }
}
