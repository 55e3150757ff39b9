// Stand-in for the cloud SDK's device group: its data points sent to its devices, and its listener.
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
    void publishDps(String dps, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void onDestroy();
}
