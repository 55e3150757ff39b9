/*
 * Shared base for device managers. It implements the SDK device listener and passes dp updates,
 * online changes and info updates straight to the OnDeviceStatusListener given at construction, in
 * practice a DeviceTool. Removal and network-status events are not forwarded. Subclasses create
 * the SDK device object and call register so that these callbacks start arriving.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class OperateAndStatusDevManager extends OperateAndStatusManager<DeviceBean> implements IDevListener {

    /**
     * May be null; each forwarding helper checks it first, so with a null listener events are
     * simply dropped.
     */
    protected OnDeviceStatusListener mListener;

    public OperateAndStatusDevManager( DeviceBean data, OnDeviceStatusListener listener) {
        super(data);
        mListener = listener;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        onDpUpdateCallback(devId, dpStr);
    }

    /**
     * Removal is not forwarded, so listeners never hear of it through this class.
     */
    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        onStatusChangedCallback(devId, online);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        onDevInfoUpdateCallback(devId);
    }

    private void onDpUpdateCallback(String devId, String dpStr) {
        if (mListener != null) {
            mListener.onDpUpdate(devId,dpStr);
        }
    }

    private void onStatusChangedCallback(String devId, boolean online) {
        if (mListener != null) {
            mListener.onStatusChanged(devId, online);
        }
    }

    private void onDevInfoUpdateCallback(String devId) {
        if (mListener != null) {
            mListener.onDevInfoUpdate(devId);
        }
    }
}
