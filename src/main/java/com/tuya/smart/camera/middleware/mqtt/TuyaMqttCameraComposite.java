/*
 * Keeps a static map from device id to MQTT camera controller that is shared by the whole process;
 * lookups and removals go by device id.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceController;

import java.util.HashMap;
import java.util.Map;

public class TuyaMqttCameraComposite {
    private static Map<String, ITuyaMqttCameraDeviceController> mqttCameraMaps = new HashMap<>();
    public static void add(String devId){
    }
    public static void remove(String devId){
        mqttCameraMaps.remove(devId);
    }

    public static ITuyaMqttCameraDeviceController getChild(String devId){
       // Returns null when no controller is stored under the given id.
       return mqttCameraMaps.get(devId);
    }
}
