package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Sends a device's or group's data points and listens to it on behalf of its list; keeps the data
 * it was made with.
 */
public abstract class OperateAndStatusManager<T> {

    protected T mDataCache;

    public OperateAndStatusManager(T data) {
        mDataCache = data;
    }

    /**
     * Starts listening to the client.
     */
    protected abstract void register(T data);

    public abstract void onDestroy();

    public abstract void publishDps(String dps, IResultCallback callback);

    public void updateData(T data) {
        mDataCache = data;
    }
}
