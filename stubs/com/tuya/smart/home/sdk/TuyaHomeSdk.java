// Stand-in for the smart-home cloud SDK's entry (com.tuya.smart.home.sdk.TuyaHomeSdk; a server that
// commands devices, not rebuilt): in-memory user and home data, device pairing.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaHomeSdk {
    private static final ITuyaUser sUser = new ITuyaUser();
    private static final TuyaHomeDataManager sData = new TuyaHomeDataManager();
    private static final TuyaActivatorManager sActivator = new TuyaActivatorManager();
    private static final TuyaHomeManager sHomeManager = new TuyaHomeManager();

    public static ITuyaUser getUserInstance() {
        return sUser;
    }

    public static TuyaHomeDataManager getDataInstance() {
        return sData;
    }

    public static TuyaActivatorManager getActivatorInstance() {
        return sActivator;
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return sHomeManager;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }
}
