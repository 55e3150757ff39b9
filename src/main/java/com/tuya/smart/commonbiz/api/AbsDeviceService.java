package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The devices and groups of the current family: listeners told of their changes.
 */
public abstract class AbsDeviceService extends MicroService {
    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);
}
