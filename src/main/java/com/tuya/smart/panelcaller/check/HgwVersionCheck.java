/*
 * Compares the device's gateway version and pv with TuyaUtil against 3.3 and 2.2. When either
 * check is true, it starts the TYRCTUpdateUtil check and halts the chain with DEAL_WAITING_FOR;
 * otherwise it passes on.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;

/**
 * 主要是为了检查 gwVersion
 *
 */
public class HgwVersionCheck extends BaseClickDeal<DeviceBean> {
    private Activity mActivity;

    public HgwVersionCheck(Activity activity) {
        mActivity = activity;
    }

    @Override
    int onDeal(DeviceBean deviceBean) {
        int ret;
        String version = null;
        HgwBean hgwBean = deviceBean.getHgwBean();
        // With no HgwBean, the version stays null and is still passed to the check.
        if (hgwBean != null) {
            version = hgwBean.version;
        }
        if (TuyaUtil.checkHgwLastVersion(version, 3.3F)
                || TuyaUtil.checkPvLastVersion(deviceBean.getPv(), 2.2F)) {
            TYRCTUpdateUtil.getInstance(mActivity).check();
            ret = DEAL_WAITING_FOR;
        } else {
            ret = DEAL_WAITING_NEXT;
        }
        return ret;
    }

    @Override
    void onCancel() {

    }
}
