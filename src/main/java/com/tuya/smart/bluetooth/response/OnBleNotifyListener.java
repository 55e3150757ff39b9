/*
 * Callbacks for device data-point status reports and control command acknowledgements.
 */
package com.tuya.smart.bluetooth.response;

public interface OnBleNotifyListener {

    void onNotifyDpStatus(String dps);

    /**
     * 收到了设备的控制应答
     */
    void onCmdAckSucc();
}
