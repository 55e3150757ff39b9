// Stand-in for the smart-home cloud SDK's entry (com.tuya.smart.home.sdk.TuyaHomeSdk; a server that
// commands devices, not rebuilt): in-memory user and home data.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ITuyaUser;

public class TuyaHomeSdk {
    private static final ITuyaUser sUser = new ITuyaUser();
    private static final TuyaHomeDataManager sData = new TuyaHomeDataManager();

    public static ITuyaUser getUserInstance() {
        return sUser;
    }

    public static TuyaHomeDataManager getDataInstance() {
        return sData;
    }
}
