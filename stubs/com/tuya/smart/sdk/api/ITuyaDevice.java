// Stand-in for the cloud SDK's device: one device of the user's homes, by id.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void removeDevice(IResultCallback callback);

    /**
     * Sets data points of the device: a JSON object of their ids and values.
     */
    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    /**
     * The listener hears the data points sent to the device (by any instance of it).
     */
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void onDestroy();
}
