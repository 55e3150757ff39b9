/*
 * Stand-in for the player SDK's ZTEPlayerSDK (com.talletia.ZtePlayerSDK), a device video
 * renderer that is not served: it holds the options it is created with and nothing more.
 */
package com.talletia.ZtePlayerSDK;

import java.util.ArrayList;

public class ZTEPlayerSDK {

    public interface HardwareAccelerationError {
        void eventHardwareAccelerationError();
    }

    private final ArrayList<String> options;
    private HardwareAccelerationError hardwareAccelerationError;

    private ZTEPlayerSDK(ArrayList<String> options) {
        this.options = options;
    }

    public static ZTEPlayerSDK getInstance(ArrayList<String> options) {
        return new ZTEPlayerSDK(options);
    }

    public void setOnHardwareAccelerationError(HardwareAccelerationError listener) {
        hardwareAccelerationError = listener;
    }

    public void release() {
        hardwareAccelerationError = null;
    }
}
