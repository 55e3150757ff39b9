/*
 * Top-bar menu helper for a single device. The title comes from the cached device bean for the
 * config's device ID. The more screen is opened with group ID -1, except for a config marked as a
 * virtual device, which gets a toast instead.
 */
package com.tuya.smart.panel.reactnative.viewmanager.topbar;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;

/**
 * 智能设备的更多的管理
 *
 */
public class SmartPanelTopMenuKit extends BaseTopMenuKit {

    SmartPanelTopMenuKit(PanelConfig config) {
        super(config);
    }

    @Override
    public String getTitle() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mConfig.getDeviceID());
        return deviceBean == null ? "" : deviceBean.getName();
    }

    @Override
    public void gotoMoreActivity(Activity activity) {
        if (!mConfig.isVDevice()) {
            PanelMoreActivity.gotPanelMoreActivity(activity, getMenuType(), this.mConfig.getDeviceID(), getTitle(), -1L);
        } else {
            ToastUtil.showToast(activity, R.string.taste_device_support);
        }
    }

    @Override
    public int getMenuType() {
        // Sharing is checked first, so a shared device that supports groups still gets 4;
        // otherwise 2 if its bean supports groups, else 1.
        if (mConfig.isShareData()) {
            return 4;
        } else if (isSupportGroup()) {
            return 2;
        } else {
            return 1;
        }
    }

    boolean isSupportGroup() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mConfig.getDeviceID());
        // A device missing from the SDK cache counts as not supporting groups, which gives menu
        // type 1 when the data is not shared.
        return deviceBean != null && deviceBean.isSupportGroup();
    }

}
