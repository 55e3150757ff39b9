package com.tuya.smart.scene.action.model;

/**
 * The devices a scene's condition or action can use, by the kind of condition or action.
 */
public interface IDeviceChooseModel {
    void getDevList(int type);

    /**
     * The panel the device's actions are chosen on.
     */
    String getPanelUiid(String deviceId);

    /**
     * The sub-devices of a Zigbee gateway.
     */
    void getZigbeeDevList(String gatewayId);

    void onDestroy();
}
