/*
 * Wraps the optional SingleBleService for BLE devices: it asks for a device's online status and
 * registers device ids for scan-and-link tracking, and does nothing when the service is absent.
 */
package com.tuya.smart.panelcaller.action;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.SingleBleService;

public class BLEBusiness {

    private SingleBleService singleBleService;

    public BLEBusiness(){
        // Looked up once per instance and may be null; each method then falls back instead of
        // calling it.
        singleBleService =  (SingleBleService) MicroContext.getServiceManager().findServiceByInterface(
                SingleBleService.class.getName());
    }

    public static final int LINK_STATUS_OFFLINE = 10;
    public static final int LINK_STATUS_LINKING = 11;
    public static final int LINK_STATUS_ONLINE = 12;

    /**
     * 查询设备在线状态
     *
     * @param devId
     * @return
     */
    public int queryBLEDevOnlineStatus(String devId) {
        // The fallback 0 matches none of the LINK_STATUS codes.
        return singleBleService != null ? singleBleService.queryOnlineStatus(devId) : 0;
    }

    /**
     * 添加uuid监听在线状态
     *
     * @param devIds
     */
    public void addLinkIds(String devIds) {
        if (singleBleService != null) {
            singleBleService.addScanLinkTaskIds(devIds);
        }
   }

}
