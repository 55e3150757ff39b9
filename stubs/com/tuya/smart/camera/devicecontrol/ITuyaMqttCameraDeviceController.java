// Stand-in for the camera SDK's MQTT controller of one camera, as TuyaMqttCameraComposite keeps
// it by device id (no member of it is called).
package com.tuya.smart.camera.devicecontrol;

public interface ITuyaMqttCameraDeviceController {
}
