package com.tuya.smart.panel.firmware.presenter;

/**
 * A device's firmware upgrade as a panel starts it: checked on its own when the panel opens, or
 * when the user asks.
 */
public interface IFirmwareUpgrade {

    void autoCheck();

    void upgradeCheck();

    void onDestroy();
}
