package com.tuya.smart.camera.middleware.p2p;

/**
 * The factory of P2P cameras; TuyaSmartMqttFactory makes its MQTT manager under this class's lock.
 */
public final class TuyaSmartCameraP2PFactory {

    private TuyaSmartCameraP2PFactory() {
    }
}
