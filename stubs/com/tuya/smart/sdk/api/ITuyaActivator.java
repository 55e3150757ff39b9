// Stand-in for the device SDK's activator: binds devices in pairing mode to a home.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
