/*
 * Blocks opening a device meant for the prod runtime while the app runs on a non-ONLINE
 * environment config; all other devices pass on.
 */
package com.tuya.smart.panelcaller.check;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.app.ApiConfig;

import unnamed.AppGlobals;

/**
 * 环境变量判断
 *
 */
public class EnvCheck extends BaseClickDeal<DeviceBean> {
    @Override
    int onDeal(DeviceBean deviceBean) {
        ApiConfig.EnvConfig env = AppGlobals.getEnvConfig();
        int ret;
        // A "v" gateway type, or a runtime env other than "prod" (null included), always passes.
        if (!TextUtils.equals("v", deviceBean.getGwType())
                && !ApiConfig.EnvConfig.ONLINE.equals(env) && "prod".equals(deviceBean.getRuntimeEnv())) {
            ToastUtil.showToast(MicroContext.getApplication(), R.string.env_wrong_tip);
            ret = DEAL_OPEN_ERROR;
        } else {
            ret = DEAL_WAITING_NEXT;
        }
        return ret;
    }

    @Override
    void onCancel() {

    }
}
