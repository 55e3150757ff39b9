// Stand-in for the Lelink cast SDK's (com.hpplay) service manager interface: a device/cast SDK that
// is not served. Only the members the app calls.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {

    void setLelinkSetting(LelinkSetting setting);

    void stopBrowse();
}
