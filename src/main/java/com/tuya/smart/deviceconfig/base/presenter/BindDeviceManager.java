/*
 * Keeps the outcome of one device pairing run in a single, lazily created instance shared across
 * the process. configDevSuccess gathers paired devices and skips repeated ids, while
 * configDevError replaces the failure list with entries parsed from a JSON message. getDevList and
 * getErrorList return the stored lists themselves, so callers see later changes. onDestroy empties
 * both lists so the next run starts empty.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {
    private static final String TAG = "BindDeviceManager";

    /**
     * Instance
     */
    protected static volatile BindDeviceManager ourInstance;

    protected List<DeviceBean> deviceList = new ArrayList<>();

    protected List<ConfigErrorRespBean> errorList = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static BindDeviceManager getInstance() {
        if (ourInstance == null) {
            synchronized (BindDeviceManager.class) {
                if (ourInstance == null) {
                    ourInstance = new BindDeviceManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * A device is skipped when a stored one has the same id, so only the first
     * arrival for each id is kept.
     */
    public void configDevSuccess(DeviceBean deviceBean) {
        for (DeviceBean bean : deviceList) {
            if (bean.getDevId().equals(deviceBean.getDevId())) {
                return;
            }
        }
        deviceList.add(deviceBean);
    }

    public void configDevError(String code, String msg) {

        // Only code "1007" is handled, and any other code leaves the stored failures as they were.
        // The parsed list replaces the previous one rather than being appended to it.
        if ("1007".equals(code)) {
            errorList = JSONArray.parseArray(msg, ConfigErrorRespBean.class);
        }
    }

    public List<DeviceBean> getDevList() {
        return deviceList;
    }

    public List<ConfigErrorRespBean> getErrorList() {
        return errorList;
    }

    public void onDestroy() {
        if (deviceList != null) {
            deviceList.clear();
        }

        if (errorList != null) {
            errorList.clear();
        }
    }
}
