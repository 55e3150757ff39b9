package com.tuya.smart.deviceconfig.auto.view;

/**
 * The list of the devices a free scan found, to pick the one to set up.
 */
public interface IScanFindConfigView {
    void hideLoading();
}
