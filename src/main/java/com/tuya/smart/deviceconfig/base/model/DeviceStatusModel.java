/*
 * Abstract base for device-status models that reads a saved JSON display configuration once, at
 * construction. The constructor takes the string stored under the preference key, parses it into a
 * DeviceTypeBean, and keeps its display part for subclasses in mDeviceTypeConfigBean.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;

import unnamed.AppPreferencesUtil;

/**
 * 设备状态页面相关 model 基类
 *
 */

public abstract class DeviceStatusModel extends BaseModel implements IDeviceStatusModel {
    protected DeviceTypeConfigBean mDeviceTypeConfigBean;

    public DeviceStatusModel(Context ctx) {
        super(ctx);
        String config = AppPreferencesUtil.getString("wrapper_device_type_config_json", "");
        L.d("DeviceStatusModel", "config=" + config);

        // An empty string, a null parse result or a missing display part each fall back to an
        // empty DeviceTypeConfigBean. So whenever the constructor completes, the field is
        // non-null.
        if (!TextUtils.isEmpty(config)) {
            DeviceTypeBean deviceTypeBean = JSONObject.parseObject(config, DeviceTypeBean.class);
            if (deviceTypeBean != null && deviceTypeBean.getDisplay() != null) {
                this.mDeviceTypeConfigBean = deviceTypeBean.getDisplay();
            } else {
                this.mDeviceTypeConfigBean = new DeviceTypeConfigBean();
            }
        } else {
            this.mDeviceTypeConfigBean = new DeviceTypeConfigBean();
        }

    }

    @Override
    public void onDestroy() {

    }
}
