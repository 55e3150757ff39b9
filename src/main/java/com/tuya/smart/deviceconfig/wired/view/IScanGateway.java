package com.tuya.smart.deviceconfig.wired.view;

/**
 * The page that scans for wired gateways.
 */
public interface IScanGateway {
    void showToast(String message);

    /**
     * Whether the page is still shown.
     */
    boolean getRunningState();

    void finishActivity();
}
