/*
 * Holds one MQTT camera device manager for the whole process. It is created lazily on the first
 * request, using double-checked locking over a volatile field. Destroying it clears the field, so
 * the next request builds a new manager.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;

public class TuyaSmartMqttFactory {

    private static volatile ITuyaMqttCameraDeviceManager mTuyaSmartMqtt = null;

    private TuyaSmartMqttFactory() {
    }

    /**
     * 创建MQTT设备管理器
     */
    public static ITuyaMqttCameraDeviceManager generateTuyaSmartMqtt(String deviceId) {
        if (mTuyaSmartMqtt == null) {
            synchronized (TuyaSmartCameraP2PFactory.class) {
                if (mTuyaSmartMqtt == null) {
                    try {
                            // Only the deviceId of the first successful call is used; later calls
                            // get the existing manager whatever id they pass.
                            mTuyaSmartMqtt = new MqttIPCCameraDeviceManager(deviceId, TuyaSmartMqttFactory.class.getSimpleName());
                    } catch (Exception e) {
                        // If construction throws, the field stays null and the caller receives
                        // null.
                        e.printStackTrace();
                    }
                }
            }
        }
        return mTuyaSmartMqtt;
    }


    /**
     * 销毁MQTT设备管理器
     */
    public static void onDestroyTuyaSmartCamera() {
        if (mTuyaSmartMqtt != null) {
            mTuyaSmartMqtt.onDestroy();
            // Clearing the field after onDestroy lets generateTuyaSmartMqtt build a new manager on
            // its next call.
            mTuyaSmartMqtt = null;
        }
    }


}
