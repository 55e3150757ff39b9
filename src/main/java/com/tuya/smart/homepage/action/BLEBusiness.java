/*
 * Wraps the single-device BLE service found through the service manager, forwarding online-status
 * queries, scan link ids and the no-device scan notice.
 */
package com.tuya.smart.homepage.action;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.SingleBleService;

public class BLEBusiness {
    public static final int LINK_STATUS_OFFLINE = 10;
    public static final int LINK_STATUS_LINKING = 11;
    public static final int LINK_STATUS_ONLINE = 12;
    private SingleBleService mSingleBleService;

    /**
     * The service is looked up once here; if none is registered the field stays null, and each
     * method below then does nothing or returns 0.
     */
    public BLEBusiness() {
        mSingleBleService = (SingleBleService) MicroContext.getServiceManager()
                .findServiceByInterface(SingleBleService.class.getName());
    }

    public int queryBLEDevOnlineStatus(String devId) {
        // The fallback 0 is none of the LINK_STATUS constants above.
        return mSingleBleService != null ? mSingleBleService.queryOnlineStatus(devId) : 0;
    }

    public void addLinkIds(String linkId) {
        if (mSingleBleService != null)
            mSingleBleService.addScanLinkTaskIds(linkId);
    }

    public void notifyNoneDeviceForScan() {
        if (mSingleBleService != null)
            mSingleBleService.notifyNoneForScan();
    }
}
