package com.tuya.smart.deviceconfig.base.model.interfaces;

/**
 * The model of the page that ends a setup: the rooms of the current home, for the devices added.
 */
public interface IBindDeviceSucModel {
    void getRoomList();
}
