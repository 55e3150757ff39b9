// Stand-in for the camera SDK's MQTT control of one camera: the settings (data points) of the
// camera, kept by the cloud, which it reads and changes.
package com.tuya.smart.camera.devicecontrol;

public class MqttIPCCameraDeviceManager implements ITuyaMqttCameraDeviceManager {
    private final String devId;

    public MqttIPCCameraDeviceManager(String devId, Object owner) {
        this.devId = devId;
    }

    @Override
    public void onDestroy() {
    }
}
