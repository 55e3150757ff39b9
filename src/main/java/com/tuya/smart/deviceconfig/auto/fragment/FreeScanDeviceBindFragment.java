package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;

/**
 * Binds a device the free scan found (its arguments: "configId" of the scan, and what the kind of
 * device needs).
 */
public abstract class FreeScanDeviceBindFragment extends BindDeviceFragment {
}
