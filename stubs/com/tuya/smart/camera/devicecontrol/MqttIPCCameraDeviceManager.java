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

    /**
     * The stand-in camera sends no reports (door bell rings), so there is nothing to take.
     */
    @Override
    public void registorTuyaDeviceListener() {
    }

    @Override
    public void unRegistorTuyaDeviceListener() {
    }

    /**
     * The stand-in camera takes no door bell pictures, so there is none to give.
     */
    @Override
    public Object getDoorBellPicture() {
        return null;
    }
}
