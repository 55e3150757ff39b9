/*
 * Wraps the cloud API calls used by the Bluetooth device flows. Each method builds an ApiParams
 * with a fixed API name and version, adds post fields from its arguments, and hands it to the
 * inherited asyncRequest, which parses the reply into the given class for the listener. The class
 * holds no state, and its calls are independent of each other. Register and activate also attach
 * the current home id from the BLE manager singleton.
 */
package com.tuya.smart.ble.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;
import com.tuya.smart.bluetooth.open.TuyaBleManager;
import com.tuya.smart.interior.config.bean.ConfigDevResp;

public class BLEBusiness extends Business {
    private static final String API_BLE_REGIST = "tuya.m.device.register";
    private static final String API_BLE_ACTIVE = "tuya.m.device.active";
    private static final String API_BLE_DP_REPORT = "tuya.m.device.dp.report";
    private static final String API_BATCH_DP_UPLOAD = "tuya.m.device.dp.batchreport";
    private static final String TUYA_DEV_LIST_TOKEN_2 = "tuya.m.device.list.token";
    private static final String API_GET_PRODUCT_NAME = "tuya.m.product.name.get";
    private static final String API_FIRMWARW_UPGRADE = "s.m.upgrade.info";
    private static final String API_FIRMWARE_UPDATE = "tuya.m.device.update";

    /**
     * 获取网络时间
     *
     * @param listener 回调返回时间戳
     */
    public void getTime(ResultListener<Long> listener) {
        // Session is switched off here, unlike most requests below, and the extra "time" argument
        // selects that field of the reply and parses it as a Long.
        ApiParams apiParams = new ApiParams("atop.public.gettime", "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, Long.class, "time", listener);
    }

    /**
     * @param uuid          设备的uuid
     * @param encryptedAuth 加密后的authKey
     * @param productKey    产品Key
     * @param mac           探测 mac
     * @param listener      网络回调
     */
    public void bleRegister(String uuid, String encryptedAuth, String productKey, String mac, ResultListener<BLERegisterBean> listener) {
        // setSessionRequire is not called, so the ApiParams default applies; the gid places the
        // registration under the current home.
        ApiParams apiParams = new ApiParams(API_BLE_REGIST, "1.0");
        apiParams.setGid(TuyaBleManager.INSTANCE.getHomeId());
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("encryptedAuthKey", encryptedAuth);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("mac", mac);
        apiParams.putPostData("ability", 5);
        asyncRequest(apiParams, BLERegisterBean.class, listener);
    }

    /**
     * @param devId         虚拟设备id
     * @param encryptedAuth 加密后的authKey
     * @param productKey    产品Key
     * @param protocolVer   协议版本
     * @param softwareVer   软件版本
     * @param listener      网络回调
     */
    public void bleActive(String devId, String encryptedAuth, String productKey, String protocolVer, String softwareVer, ResultListener<BLEActiveBean> listener) {
        // This is version 2.0 of the call, and it also sends the phone's time zone and bindUser
        // true with the device credentials.
        ApiParams apiParams = new ApiParams(API_BLE_ACTIVE, "2.0");
        apiParams.setGid(TuyaBleManager.INSTANCE.getHomeId());
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("encryptedAuthKey", encryptedAuth);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("pv", protocolVer);
        apiParams.putPostData("sv", softwareVer);
        apiParams.putPostData("ability", 5);
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("bindUser",true);
        asyncRequest(apiParams, BLEActiveBean.class, listener);
    }

    /**
     * @param devId    设备id
     * @param dps      控制指令
     * @param dpsTime  dps对应的时间戳
     * @param listener 网络回调
     */
    public void bleDeviceDpReport(String devId, String dps, int dpsTime, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_BLE_DP_REPORT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dps", dps);
        // A dpsTime of 0, which is TimeDpResponseBean's default when no timestamp is decoded, is
        // left out of the request instead of being sent as zero.
        if (dpsTime != 0) {
            apiParams.putPostData("dpsTime", dpsTime);
        }
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * @param devId    设备id
     * @param gwId     网关id
     * @param dps      控制指令
     * @param listener 网络回调
     */
    public void bleBatchDpsReport(String gwId, String devId, String dps, ResultListener<Boolean> listener) {
        L.d("Business", "bleBatchDpsReport() called with: gwId = [" + gwId + "], devId = [" + devId + "], dps = [" + dps + "], listener = [" + listener + "]");
        ApiParams apiParams = new ApiParams(API_BATCH_DP_UPLOAD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gwId", gwId);
        // The whole batch goes in one "batchDps" field as the caller's string, with no conversion
        // here.
        apiParams.putPostData("batchDps", dps);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 通过token获取设备信息
     *
     * @param token    配网token
     * @param listener 网络回调
     */
    public void getDevsByToken2(String token, ResultListener<ConfigDevResp> listener) {
        // Version 3.0 of the token lookup; its reply is parsed into ConfigDevResp.
        ApiParams apiParams = new ApiParams(TUYA_DEV_LIST_TOKEN_2, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, ConfigDevResp.class, listener);
    }

    /**
     * 设备是否已绑定
     *
     * @param uuid           设备的uuid
     * @param encrptValue    加密值
     * @param resultListener 网络回调
     */
    public void requestDeviceBindStatus(String uuid, String encrptValue, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.bind.status.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        // The post field is spelled "encryptValue", while the parameter is encrptValue.
        apiParams.putPostData("encryptValue", encrptValue);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * @param devId             设备id
     * @param softWareVersion   软件版本号
     * @param protocolVersion   协议版本号
     * @param resultListener    网络回调
     */
    public void firmwareUpgradeInfoUpdate(String devId, String softWareVersion, String protocolVersion, ResultListener<Boolean> resultListener){
        ApiParams apiParams = new ApiParams(API_FIRMWARE_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The firmware versions are sent as the softVer and protocolVer fields, and the listener
        // receives a Boolean.
        apiParams.putPostData("softVer", softWareVersion);
        apiParams.putPostData("protocolVer", protocolVersion);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * 根据uuid获取authKey
     * @param uuid           设备的uuid
     * @param resultListener 网络回调
     */
    public void getAuthKeyByUUID(String uuid, ResultListener<AuthKeyBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.auth.key.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        // The reply is parsed into AuthKeyBean for the listener.
        asyncRequest(apiParams, AuthKeyBean.class, resultListener);
    }
}
