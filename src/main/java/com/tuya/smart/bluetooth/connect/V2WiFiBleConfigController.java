/*
 * Provisions a Wi-Fi device over Bluetooth LE. It connects to the device, sends the Wi-Fi name,
 * password and token as an encrypted command, then polls the cloud by token until the device shows
 * up online, and reports success or an error to registered listeners. Most steps post a numbered
 * message to the inherited handler, and handleMessage routes each code to the next step. A 100 s
 * timeout message is armed at the start; the success and error paths both clear all pending
 * handler messages, which stops polling and the timeout together. Device replies arrive in
 * handlerBusinessRet and feed the same message codes.
 */
package com.tuya.smart.bluetooth.connect;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.BLEToolManager;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.bluetooth.GattCode;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.packet.bean.SendWiFiInfoRep;
import com.tuya.smart.bluetooth.packet.bean.WiFiConfigResultRep;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.sender.X2Request;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.bluetooth.utils.ByteUtils;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class V2WiFiBleConfigController extends V2WiFiBaseConnect implements Handler.Callback , IConnectController {
    private static final String TAG = "tyble_WifiV2Controller";
    /**
     * mConfigStatus goes IDLE, CONNECT_ING, CONNECTED, CHECK and ends at SUCCESS or FAIL;
     * isTaskOver treats those two as final so late network callbacks are ignored.
     */
    private static final int STATUS_CONFIG_IDLE = 10;
    private static final int STATUS_CONFIG_CONNECT_ING = 11; //对设备进行连接的动作
    private static final int STATUS_CONFIG_SUCCESS = 12;
    private static final int STATUS_CONFIG_FAIL = 13;
    private static final int STATUS_CONFIG_CHECK = 14;
    private static final int STATUS_CONFIG_CONNECTED = 15;
    /**
     * 100 000 ms, that is 100 s from connectOrRegisterDevice until message 111 fails the attempt,
     * unless success or an error has cleared the handler first.
     */
    private static final long TIME_CONFIG_TIME_OUT = 1000 * 100;
    /**
     * Poll delay between later cloud checks, used when the device is not yet online or its details
     * could not be fetched.
     */
    private static final long CONFIG_CHECK_INTERVAL = 2000;
    /**
     * Wait before the first cloud check, giving the device time to join Wi-Fi after receiving the
     * info.
     */
    private static final long CONFIG_CHECK_FIRST_INTERVAL = 4000;

    /**
     * Both lists ignore null and duplicate registrations; the notify methods loop over a copy
     * taken under the lock.
     */
    private final List<OnBleConfigListener> listenerList = new CopyOnWriteArrayList<>();
    private final List<OnBleNotifyListener> notifyListenerList = new CopyOnWriteArrayList<>();
    /**
     * Filled from params in sendConfigInfoToDevice and read by checkResult for the cloud lookup;
     * empty until the info is sent.
     */
    private String mToken = "";
    private int mConfigStatus = STATUS_CONFIG_IDLE;
    /**
     * Gets the cloud device id on success and serves getAllDpBLEDpResponseBean.
     */
    private DpsCache dpsCache;

    public V2WiFiBleConfigController() {
        dpsCache = new DpsCache(mHandler);
    }

    @Override
    void handlerBusinessRet(Ret ret) {
        L.w(TAG, "handlerBusinessRet: parse = " + ret);
        if (ret.code == 33) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO parse error " + ret);
                mHandler.sendEmptyMessage(402);
            } else {
                if (ret.reps instanceof SendWiFiInfoRep) {
                    boolean sendStatus = ((SendWiFiInfoRep) ret.reps).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendStatus);
                    if (sendStatus) {
                        mHandler.sendEmptyMessage(401);
                    } else {
                        mHandler.sendEmptyMessage(402);
                    }
                }
            }
        } else if (ret.code == 34) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_CONFIG_RESULT parse error " + ret);
            } else {
                if (ret.reps instanceof WiFiConfigResultRep) {
                    int type = ((WiFiConfigResultRep) ret.reps).type;
                    saveConfigLog("dealWithResponse: FUN_RECEIVE_CONFIG_RESULT type = " + type);
                    {
                        sendReceiveAck();
                    }

                    if (type != 0) {   //配网失败
                        mHandler.sendEmptyMessage(406);
                    }
                }
            }
        }
    }

    @Override
    public void registerBleConfigListener(OnBleConfigListener listener) {
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    @Override
    public void registerOnBLENotifyListener(OnBleNotifyListener notifyListener) {
        if (notifyListener != null && !notifyListenerList.contains(notifyListener)) {
            notifyListenerList.add(notifyListener);
        }
    }

    @Override
    public void unregisterOnBLENotifyListener(OnBleNotifyListener notifyListener) {
        if (notifyListener != null) {
            notifyListenerList.remove(notifyListener);
        }
    }


    @Override
    public void setInfo(boolean directly, String address, int deviceType, String loginKey, String devId, String uuid, String productId, String devName, Map<String, Object> params) {
        super.setInfo(address, deviceType, loginKey, devId, uuid, productId, devName, params);
    }

    @Override
    public String getDeviceId() {
        return mPairBean.devId;
    }

    @Override
    public int getDeviceType() {
        return mPairBean.deviceType;
    }


    @Override
    public void connectOrRegisterDevice() {
        saveConfigLog("connectDevice() called " + this + ",address = " + mPairBean.address);
        mHandler.sendEmptyMessageDelayed(111, TIME_CONFIG_TIME_OUT);
        startConnectDevice();
    }

    /**
     * The callbacks only post 407 or 408, so the next step runs on the handler instead of inside
     * the Bluetooth callback.
     */
    private void startConnectDevice() {
        mConfigStatus = STATUS_CONFIG_CONNECT_ING;
        connectDevicePhy(new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                L.d(TAG, "onConnectSuccess() called");
                mHandler.sendEmptyMessage(407);
            }

            @Override
            public void onConnectFail(String msg) {
                L.d(TAG, "onConnectFail() called with: msg = [" + msg + "]");
                mHandler.sendEmptyMessage(408);
            }
        });
    }

    @Override
    void disconnectAfterConnected() {
        saveConfigLog("disconnectAfterConnected() called mConfigStatus = " + mConfigStatus);
       if(mConfigStatus == STATUS_CONFIG_CHECK){
            connectDevicePhy(new ConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    L.e(TAG, "onConnectSuccess: ");
                    if(mConfigStatus != STATUS_CONFIG_CHECK){
                        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
                    }
                }

                @Override
                public void onConnectFail(String msg) {
                    L.d(TAG, "onConnectFail() called with: msg = [" + msg + "]");
                }
            });
        } else if(mConfigStatus == STATUS_CONFIG_CONNECTED){

        }
    }


    @Override
    public boolean isPaired() {
        return mConfigStatus == STATUS_CONFIG_SUCCESS;
    }

    @Override
    public boolean isInConfig() {
        return mConfigStatus == STATUS_CONFIG_CONNECT_ING;
    }

    @Override
    public void stopConfig() {
        notifyConfigError(113, GattCode.getCodeMsg(113));
        mHandler.sendEmptyMessage(113);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notifyConfigError(1, GattCode.getCodeMsg(1));
    }

    /**
     * Clearing every handler message cancels the timeout and any queued poll. The status is set to
     * SUCCESS before the listeners run, and the BLE link is closed because the device is now found
     * through the cloud.
     */
    private void notifyConfigSuccess() {
        saveConfigLog("notifyConfigSuccess , listener size = " + listenerList.size());
        notifyRefreshHomeList();
        mHandler.removeCallbacksAndMessages(null);
        mConfigStatus = STATUS_CONFIG_SUCCESS;
        dpsCache.setDeviceId(mPairBean.address, mPairBean.devId);
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
        synchronized (listenerList) {
            List<OnBleConfigListener> currBackList = new ArrayList<>(listenerList);
            for (OnBleConfigListener listener : currBackList) {
                listener.onConfigSuccess(mPairBean.devId, mPairBean.uuid, mPairBean.devName);
            }
            currBackList.clear();
        }
    }

    /**
     * Does not close the link itself; onErrorPrint disconnects before calling it, while stopConfig
     * and onDestroy call it directly.
     */
    private void notifyConfigError(int code, String msg) {
        saveConfigLog("onErrorPrint() called with: code = [" + code + "], disconnect address = " + mPairBean.address);
        mHandler.removeCallbacksAndMessages(null);
        mConfigStatus = STATUS_CONFIG_FAIL;
        synchronized (listenerList) {
            List<OnBleConfigListener> currBackList = new ArrayList<>(listenerList);
            for (OnBleConfigListener listener : currBackList) {
                listener.onError(mPairBean.devId, mPairBean.uuid, mPairBean.devName, String.valueOf(code), msg, null);
            }
            currBackList.clear();
        }
    }

    /**
     * Does nothing if no AbsDeviceService is registered.
     */
    private void notifyRefreshHomeList() {
        AbsDeviceService service = (AbsDeviceService) MicroServiceManager.getInstance().
                findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onDeviceAdd(mPairBean.devId);
        }
    }

    private void notifyDisconnect() {
        L.d(TAG, "notifyDisconnect() called size = " + listenerList.size());
        saveConfigLog("notifyDisconnect() called size = " + listenerList.size());
        mHandler.removeMessages(111);
        mConfigStatus = STATUS_CONFIG_FAIL;
        synchronized (listenerList) {
            List<OnBleConfigListener> currBackList = new ArrayList<>(listenerList);
            for (OnBleConfigListener listener : currBackList) {
                listener.onDisConnect(mPairBean.devId, mPairBean.uuid, mPairBean.devName, false);
            }
            currBackList.clear();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        saveConfigLog("handleMessage: msg.what = " + msg.what + ", codeMsg = " + GattCode.getCodeMsg(msg.what));
        switch (msg.what) {
            case 111:
                onErrorPrint(msg.what);
                break;
            case 400:
                onErrorPrint(msg.what);
                break;
            case 401:
                startCheckResult();
                break;
            case 402:
                onErrorPrint(msg.what);
                break;
            case 403:
                checkResult();
                break;
            case 405:
                notifyConfigSuccess();
                break;
            case 406:
                onErrorPrint(msg.what);
                break;
            case 407:
                // Status changes to CONNECTED before sending, so a link drop during the send does
                // not trigger the reconnect in disconnectAfterConnected.
                mConfigStatus = STATUS_CONFIG_CONNECTED;
                sendConfigInfoToDevice();
                break;
            case 408:
                onErrorPrint(msg.what);
                break;
            default:
                return super.handleMessage(msg);
        }
        return false;
    }

    /**
     * Shared path for every failure code: closes the BLE link, then reports the code with its
     * GattCode text.
     */
    private void onErrorPrint(int code) {
        L.d(TAG, "onErrorPrint() called with: code = [" + code + "], disconnect address = " + mPairBean.address);
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
        notifyConfigError(code, GattCode.getCodeMsg(code));
    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return dpsCache.getAllDpBLEDpResponseBean();
    }

    @Override
    public int requestRssi(final BleRssiListener listener) {
        BLEToolManager.getInstance().getTool().readRssi(mPairBean.address, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer data) {
                if (listener != null) {
                    listener.onResult(code == 0, data);
                }
            }
        });
        return 0;
    }

    @Override
    public void deviceFirmwareUpgrade(String binPackagePath, String version, final OnBleUpgradeListener listener) {
        listener.onFail("-1", "not support");
    }

    @Override
    public void unbindDevice(IResultCallback iResultCallback) {
        resetFactory(iResultCallback);
    }

    @Override
    public void resetFactory(IResultCallback iControlCallback) {
        iControlCallback.onError("-1", "not support");
    }

    @Override
    public void sendDps(String devId, String dps, IResultCallback iControlCallback) {
        iControlCallback.onError("-1", "not support");
    }


    @Override
    public void startDataChannel(DataChannelListener listener) {
        listener.onFail(-1, "not support");
    }

    @Override
    public void stopDataChannel() {
    }

    @Override
    public void uploadCache() {
    }


    /**
     * Missing ssid or token posts 400 and sends nothing. A null password becomes empty for open
     * networks, and mac is added only when present. Example: ssid "home", no password, token
     * "AY1234567890" gives JSON with keys ssid, pwd "" and token, and no mac key.
     */
    private void sendConfigInfoToDevice() {
        Map<String, Object> params = mPairBean.params;
        String ssid = "";
        String pwd = "";
        String token = "";
        String mac = "";

        if(params != null) {
            // A value that is not a String throws ClassCastException here.
            ssid = (String) params.get("ssid");
            pwd = (String) params.get("password");
            token = (String) params.get("token");
            mac = (String) params.get("mac");
        }

        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token)) {
            mHandler.sendEmptyMessage(400);
            return;
        }

        if (pwd == null) { //open wifi pwd is null
            pwd = "";
        }
        // Kept for checkResult's cloud lookup.
        mToken = token;
        Map<String, String> map = new HashMap<>();
        map.put("ssid", ssid);
        map.put("pwd", pwd);
        map.put("token", token);
        if(!TextUtils.isEmpty(mac)){
            map.put("mac", mac);
        }
        String json = JSON.toJSONString(map);
        // the payload carries the Wi-Fi password and token, so only its size is logged
        saveConfigLog("sendConfigInfoToDevice: json length " + json.length());
        byte[] bJson = ByteUtils.stringToByte(json);
        // A zero byte is appended, so input is one byte longer than the JSON bytes.
        byte[] input = ByteUtil.mergeBytes(bJson, new byte[]{0});
        // Sent as command 33 with security flag 2 and the matching key. Both a successful send and
        // the device's 33 reply can start polling, and startCheckResult handles that.
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(33)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        mHandler.sendEmptyMessage(402);
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        startCheckResult();
                    }
                })
                .builder();
        addXRequest(x2Request);

    }


    /**
     * Acknowledges the device's code 34 result with a single zero byte; send errors are only
     * logged.
     */
    private void sendReceiveAck() {
        byte[] input = {0};
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(34)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        addXRequest(x2Request);
    }

    /**
     * Removing any queued 403 keeps a single poll chain when both the send callback and the device
     * reply start checking; the first check runs 4 s later.
     */
    private void startCheckResult() {
        mConfigStatus = STATUS_CONFIG_CHECK;
        mHandler.removeMessages(403);
        mHandler.sendEmptyMessageDelayed(403, CONFIG_CHECK_FIRST_INTERVAL);
    }

    private void checkResult() {
        // A token of 10 or more chars is cut to the 8 chars at indices 2 to 9, e.g.
        // "AY12345678XYZ" becomes "12345678"; shorter tokens are used whole.
        String shortToken = mToken.length() >= 10 ? mToken.substring(2, 10) : mToken;
        // A failed lookup ends the attempt with 406. An empty result or an offline first device
        // polls again after 2 s, and only the first returned device is examined.
        mBusiness.getDevsByToken2(shortToken, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ConfigDevResp configDevResp, String errorMsg) {
                if (!isTaskOver()) {
                    mHandler.sendEmptyMessage(406);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigDevResp bizResult, String successMsg) {
                if (!isTaskOver()) {
                    ArrayList<GwDevResp> devResps = bizResult.getSuccessDevices();
                    // A null list is treated as empty, which leads to another poll.
                    if (devResps == null) {
                        devResps = new ArrayList<>();
                    }
                    saveConfigLog("onSuccess: devResps size= " + devResps.size());
                    if (devResps.size() > 0 && devResps.get(0).isOnline) {
                        saveConfigLog("onSuccess: isOnline = true");
                        mPairBean.devId = devResps.get(0).getId();
                        mPairBean.devName = devResps.get(0).name;
                        requestDeviceInfoFromServer(devResps.get(0).getId());
                    } else {
                        mHandler.sendEmptyMessageDelayed(403, CONFIG_CHECK_INTERVAL);
                    }
                }

            }
        });
    }

    private void requestDeviceInfoFromServer(String devId) {
        // On success the queried details replace devId and name, then 405 reports success. A
        // failed query polls from checkResult again after 2 s, so only the 100 s timeout bounds
        // these retries.
        TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                if (!isTaskOver()) {
                    mPairBean.devId = result.devId;
                    mPairBean.devName = result.name;
                    mHandler.sendEmptyMessage(405);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (!isTaskOver()) {
                    mHandler.sendEmptyMessageDelayed(403, CONFIG_CHECK_INTERVAL);
                }
            }
        });
    }

    /**
     * Every async callback checks this, so a reply arriving after stop, timeout, destroy or
     * success posts nothing.
     */
    private boolean isTaskOver() {
        return mConfigStatus == STATUS_CONFIG_SUCCESS || mConfigStatus == STATUS_CONFIG_FAIL;
    }

}
