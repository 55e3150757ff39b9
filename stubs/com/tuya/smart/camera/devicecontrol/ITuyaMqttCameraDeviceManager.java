// Stand-in for the camera SDK's control of a camera over the cloud's MQTT channel (the camera
// is a device, not rebuilt).
package com.tuya.smart.camera.devicecontrol;

public interface ITuyaMqttCameraDeviceManager {
    void onDestroy();

    /**
     * Starts taking the camera's reports.
     */
    void registorTuyaDeviceListener();

    void unRegistorTuyaDeviceListener();

    /**
     * The picture the door bell took when it last rang, or null.
     */
    Object getDoorBellPicture();
}
