// Stand-in for the Lelink cast SDK's (com.hpplay) service manager: keeps the settings it is given;
// no device is browsed, so stopBrowse has nothing to stop.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;

public class LelinkServiceManager implements ILelinkServiceManager {

    private static LelinkServiceManager instance;

    private LelinkSetting setting;

    private LelinkServiceManager() {
    }

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager();
        }
        return instance;
    }

    @Override
    public void setLelinkSetting(LelinkSetting setting) {
        this.setting = setting;
    }

    @Override
    public void stopBrowse() {
        // nothing is browsed by this stand-in
    }
}
