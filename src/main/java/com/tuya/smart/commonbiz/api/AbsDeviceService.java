package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The devices and groups of the current family: listeners told of their changes, their data
 * points as their lists show them (parsed), and setting data points.
 */
public abstract class AbsDeviceService extends MicroService {
    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);

    /**
     * Forgets the parsed devices and groups of the family left.
     */
    public abstract void clearCache();

    public abstract IClientParseBean getDeviceParse(String devId);

    public abstract IClientParseBean getDeviceParse(long groupId);

    public abstract IClientParseBean updateDeviceParseData(DeviceBean deviceBean);

    public abstract IClientParseBean updateGroupParseData(GroupBean groupBean);

    public abstract void publishDps(String devId, String dps, IResultCallback callback);

    public abstract void publishDps(long groupId, String dps, IResultCallback callback);

    /**
     * A group was dismissed: its listeners hear of it.
     */
    public abstract void onGroupDissolved(long groupId);

    public abstract void onGroupAdd(long groupId);

    public abstract void onGroupNameChanged(long groupId, String name);

    public abstract void onDeviceRemoved(String devId);

    public abstract void onDeviceNameChanged(String devId, String name);
}
