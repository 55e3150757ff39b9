/*
 * Wraps Bluetooth single-device features for the panel: reading signal strength, online state, all
 * data points and getting a firmware upgrade presenter. Each method looks up SingleBleService or
 * BleConfigService from MicroServiceManager on every call and keeps no state between calls. When
 * the service is not registered, callers get null, -1 or no callback rather than an exception.
 * Data points arrive as a JSON string and are turned into a map by toMap.
 */
package com.tuya.smart.panel.base.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BLEBusiness {

    public BLEBusiness(){}

    /**
     * These three codes sit beside the -1 that queryBLEDevOnlineStatus returns when the service is
     * missing, so callers can tell "no service" apart from any of them.
     */
    public static final int LINK_STATUS_OFFLINE = 10;

    public static final int LINK_STATUS_LINKING = 11;

    public static final int LINK_STATUS_ONLINE = 12;

    /**
     * The result arrives only through bleRssiListener; if SingleBleService is not registered, the
     * listener is never called, so callers should not wait on it.
     */
    public void requestBLERssi(String devId, BleRssiListener bleRssiListener) {
        SingleBleService ability = (SingleBleService) MicroServiceManager.getInstance()
                .findServiceByInterface(SingleBleService.class.getName());
        if (ability != null){
            ability.readBleRssi(devId, bleRssiListener);
        }
    }

    public int queryBLEDevOnlineStatus(String devId) {
        SingleBleService ability = (SingleBleService) MicroServiceManager.getInstance()
                .findServiceByInterface(SingleBleService.class.getName());
        if (ability != null) {
            return ability.queryOnlineStatus(devId);
        }
        return -1;
    }

    /**
     * Returns null both when the service is missing and when it returns an empty or null string,
     * so callers cannot tell these two cases apart. The JSON is logged at error level before it is
     * parsed.
     */
    public Map<String, Object> getPanelInitDpsPanel(String devId) {
        SingleBleService ability = (SingleBleService) MicroServiceManager.getInstance()
                .findServiceByInterface(SingleBleService.class.getName());
        if (ability != null) {
            String jsonString = ability.getDeviceAllDps(devId);
            if (!TextUtils.isEmpty(jsonString)) {
                L.e("BLEBusiness", "getPanelInitDpsPanel " + jsonString);
                // Only the top-level keys are copied, for example {"1":true,"2":50} gives a map
                // with "1" to true and "2" to 50.
                return toMap(jsonString);
            }
        }
        return null;
    }

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        BleConfigService ability = (BleConfigService) MicroServiceManager.getInstance()
                .findServiceByInterface(BleConfigService.class.getName());
        if (ability != null) {
            // The service's presenter is cast to IFirmwareUpgrade, so it must implement that
            // interface or this line throws ClassCastException.
            return (IFirmwareUpgrade) ability.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return null;
    }

    /**
     * Copies each top-level key of the parsed fastjson object into a new HashMap. Nested objects
     * and arrays stay as fastjson values and are not converted.
     */
    private Map<String, Object> toMap(String object) {
        Map<String, Object> data = new HashMap<>();
        JSONObject jsonObject = JSONObject.parseObject(object);
        Iterator ite = jsonObject.keySet().iterator();
        while (ite.hasNext()) {
            String key = ite.next().toString();
            Object value = jsonObject.get(key);
            data.put(key, value);
        }
        return data;
    }

    private static final String ACTION_GET_DEVICE_ALL_DPS = "action_get_device_all_dps";
    private static final String ACTION_QUERY_ONLINE_STATUS = "action_query_onine_status";
    private static final String ACTION_REQUEST_RSSI = "action_ble_rssi";
    private static final String ACTION_SINGLE_BLE_FIRMWARE_UPGRADE = "action_single_ble_firmware_upgrade";
    private static final String ACTION_ADD_LINK_DEVICES = "action_add_link_devices";
    private static final String ACTION_NONE_FOR_SCAN = "action_none_for_scan";
    private static final String BLE_PROVIDER = "SingleBleProvider";
}
