/*
 * Drives one BLE device from connection to pairing, as an abstract base that subclasses extend for
 * their own replies and disconnect handling. It connects GATT, checks that the notify and write
 * characteristics exist, enables notifications, requests device info and then sends a pair
 * request. Each step is posted as a message code to a main-looper handler, and handleMessage
 * routes that code to the next step or to failure. Device notifications pass through PackReceiver
 * into a Ret that handlerRet turns into further message codes. Outgoing requests go to a
 * SendWorkerThread, which writes through this class's IWriter methods and takes keys from
 * getSecretKey; the shared PairBean holds every value that those keys and requests need.
 */
package com.tuya.smart.bluetooth.connect;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.BusinessLog;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.BLEToolManager;
import com.tuya.smart.ble.business.BLEBusiness;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.ble.utils.TByteUtil;
import com.tuya.smart.bluetooth.GattCode;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;
import com.tuya.smart.bluetooth.bean.PairBean;
import com.tuya.smart.bluetooth.packet.ISecretKey;
import com.tuya.smart.bluetooth.packet.PackReceiver;
import com.tuya.smart.bluetooth.packet.TuyaDataPacket;
import com.tuya.smart.bluetooth.packet.bean.DeviceInfoRep;
import com.tuya.smart.bluetooth.packet.bean.PairRep;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.sender.IWriter;
import com.tuya.smart.bluetooth.sender.SendWorkerThread;
import com.tuya.smart.bluetooth.sender.X2Request;
import com.tuya.smart.bluetooth.sender.XRequest;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.bluetooth.utils.CompressUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base for one device connection whose steps all meet in handleMessage on the main thread;
 * subclasses supply what happens on an unexpected disconnect and how to handle reply codes other
 * than 0 and 1.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class V2WiFiBaseConnect implements Handler.Callback, ISecretKey, IWriter {
    private static final String TAG = "tyble_V2WIFIBaseConnect";
    /**
     * Values for mStatus; only CONNECT_SUCCESS and CONNECT_FAIL are written in this class, while
     * CONNECT_ING and SUCCESS are read by connectDevicePhy to short-circuit repeat calls.
     */
    private static final int STATUS_PHY_IDLE = 0;

    private static final int STATUS_PHY_CONNECT_ING = 1;
    private static final int STATUS_PHY_CONNECT_SUCCESS = 2;
    private static final int STATUS_PHY_CONNECT_FAIL = 3;

    /**
     * Callers waiting on the current attempt; each one is called once, on success or failure, and
     * then the list is cleared, so a later attempt needs a fresh connectDevicePhy call.
     */
    private final List<ConnectCallback> connectCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Uses this object as its callback, so every posted code is handled in handleMessage on the
     * main looper, one at a time, even when BLE responses arrive on other threads.
     */
    protected SafeHandler mHandler = new SafeHandler(Looper.getMainLooper(), this);
    private AtomicInteger mStatus = new AtomicInteger(STATUS_PHY_IDLE);
    private boolean isConnecting = false;

    BLEBusiness mBusiness = new BLEBusiness();
    PairBean mPairBean;
    /**
     * Started in the constructor, so each instance owns its own sender thread; it writes frames
     * back through writeFrame or writeFrameNoResponse.
     */
    private SendWorkerThread sendWorkerThread = new SendWorkerThread(this);
    private PackReceiver packReceiver;
    /**
     * Registered for the address in setInfo and unregistered in onDestroy.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            saveConfigLog("onConnectStatusChanged mac " + mac + " mStatus " + status + ", isConnect = " + isConnecting
                    + ", mStatus = " + mStatus.get() + ", this " + this);
            // 32: the link was disconnected
            if (status == 32) {
                // Only a link that already reached success is torn down; switching to FAIL first
                // means a repeated status of 32 for the same link does not call
                // disconnectAfterConnected again.
                if (mStatus.get() == STATUS_PHY_CONNECT_SUCCESS) {
                    mStatus.set(STATUS_PHY_CONNECT_FAIL);
                    disconnectAfterConnected();
                }
            }
        }
    };

    private BleNotifyResponse mBleNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onNotificationReceived(value);
        }

        @Override
        public void onResponse(int code) {
            // Code 0 means notifications were enabled, and message 204 starts getDeviceInfo; any
            // other code posts 203, which handleMessage treats as a connection error.
            if (code == 0) {
                mHandler.sendEmptyMessage(204);
            } else {
                mHandler.sendEmptyMessage(203);
            }
        }
    };

    /**
     * Package-private, so only subclasses in this package create instances; setInfo must follow
     * before connecting because the address comes from it.
     */
    V2WiFiBaseConnect() {
        sendWorkerThread.start();
        mPairBean = new PairBean();
        packReceiver = new PackReceiver(this);
    }

    /**
     * Fills the shared PairBean used by every later step; isPaired starts true only when a
     * non-empty devId is given. Each call registers the status listener for the address given.
     */
    public void setInfo(String address, int deviceType, String loginKey, String devId, String uuid, String productId, String devName, Map<String, Object> params) {
        mPairBean.address = address;
        mPairBean.deviceType = deviceType;
        mPairBean.loginKey = loginKey;
        mPairBean.devId = devId;
        mPairBean.isPaired = !TextUtils.isEmpty(mPairBean.devId);
        mPairBean.uuid = uuid;
        mPairBean.productId = productId;
        mPairBean.devName = devName;
        mPairBean.params = params;
        BLEToolManager.getInstance().getTool().registerConnectStatusListener(mPairBean.address, mBleConnectStatusListener);
    }

    private void onNotificationReceived(byte[] value) {
        saveConfigLog("received: " + DataParser.bytesToString(value));
        // Fragments are handed to PackReceiver, and only a non-null Ret is logged and dispatched.
        Ret ret = packReceiver.parseDataReceived(value);
        if (ret != null) {
            saveConfigLog("[parsed] " + ret);
            handlerRet(ret);
        }
    }

    /**
     * Ret code 0 carries the device-info reply and code 1 the pair reply; every other code goes to
     * the subclass through handlerBusinessRet.
     */
    private void handlerRet(Ret ret) {
        if (ret.code == 0) {
            // A failed device-info reply ends the attempt with an error.
            if (!ret.reps.success()) {
                mHandler.sendEmptyMessage(101);
                return;
            }

            if (ret.reps instanceof DeviceInfoRep) {
                DeviceInfoRep rep = (DeviceInfoRep) ret.reps;
                // Stores srand and authKey because getSecretKey2 and getSecretKey5 derive the
                // pair-request key from them.
                mPairBean.dv = rep.deviceVersion;
                mPairBean.pv = rep.protocolVersion;
                mPairBean.srand = rep.srand;
                mPairBean.authKey = rep.authKey;
                mPairBean.oldDevId = rep.devId;

                // Both branches lead to requestDevicePair in handleMessage; the two codes differ
                // only in what GattCode reports for them.
                if (mPairBean.isNoConfig()) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    mHandler.sendEmptyMessage(106);
                }
            }

        } else if (ret.code == 1) {
            // A failed parse and a refused bind both post 107, which ends the attempt as an error.
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR parse error " + ret);
                mHandler.sendEmptyMessage(107);
            } else {
                if (ret.reps instanceof PairRep) {
                    boolean bindSuccess = ((PairRep) ret.reps).bindStatus;
                    if (bindSuccess) {
                        L.d(TAG, "dealWithResponse:FUN_SENDER_PAIR  bind success");
                        // Marks the bean paired before 108 reports success to the waiting
                        // callbacks.
                        mPairBean.isPaired = true;
                        mHandler.sendEmptyMessage(108);
                    } else {
                        L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR bind fail");
                        mHandler.sendEmptyMessage(107);
                    }

                }
            }
        } else {
            handlerBusinessRet(ret);
        }

    }


    /**
     * Registers the caller, then either reports at once or starts connectToGatt; an empty address
     * fails right away through message 200.
     */
    void connectDevicePhy(ConnectCallback connectCallback) {
        saveConfigLog("connectDevicePhy() called " + this + ",address = " + mPairBean.address);
        if (!connectCallbacks.contains(connectCallback)) {
            connectCallbacks.add(connectCallback);
        }

        if (TextUtils.isEmpty(mPairBean.address)) {
            mHandler.sendEmptyMessage(200);

        } else {
            // While an attempt is running, the newly added callback simply waits and is notified
            // when that attempt ends.
            if (mStatus.get() == STATUS_PHY_CONNECT_ING) {
                saveConfigLog("connectDevice: already for STATUS_CONFIG_ING");
                return;
            }
            // An existing link is reused, and notifyConnectSuccess fires all pending callbacks
            // without reconnecting.
            if (mStatus.get() == STATUS_PHY_CONNECT_SUCCESS) {
                notifyConnectSuccess();
                return;
            }
            connectToGatt();
        }
    }


    private void connectToGatt() {
        saveConfigLog("connectToGatt: ");
        isConnecting = true;
        // Up to 3 connect retries with a 10000 ms timeout, and up to 3 service-discovery retries
        // with a 3000 ms timeout.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3000)
                .build();
        BLEToolManager.getInstance().getTool().connect(mPairBean.address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.d(TAG, "connect onResponse code " + code);
                // The sequence counter is reset for every connect response, whatever its code, so
                // numbering starts fresh for each new link.
                sendWorkerThread.resetSn();
                isConnecting = false;
                // A null profile is treated as a failed connect and reported as 200.
                if (data == null) {
                    mHandler.sendEmptyMessage(200);
                } else {
                    discoverServices(data.getServices());
                }
            }
        });
    }

    /**
     * Sets bit 0x01 for the notify characteristic and 0x02 for the write characteristic across all
     * services. For example, finding only the notify characteristic gives 0x01, which fails with
     * 201; finding both gives 0x03, which proceeds.
     */
    private void discoverServices(List<BleGattService> gattServices) {
        int serviceFlag = 0;
        for (BleGattService bleGattService : gattServices) {
            for (BleGattCharacter character : bleGattService.getCharacters()) {
                if (character.getUuid().equals(TuyaUUIDs.TUYA_NOTIFY_CHARACTER_UUID)) {
                    serviceFlag = serviceFlag | 0x01;
                    continue;
                }

                if (character.getUuid().equals(TuyaUUIDs.TUYA_WRITE_CHARACTER_UUID)) {

                    serviceFlag = serviceFlag | 0x02;
                }

            }
        }
        if ((serviceFlag & 0x03) == 3) {
            L.d(TAG, "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            // Waits 200 ms before message 202 enables notifications on the notify characteristic.
            mHandler.sendEmptyMessageDelayed(202, 200);
        } else {
            L.d(TAG, "initRemoteDeviceData ... data error.");
            mHandler.sendEmptyMessage(201);
        }

    }

    private void notifyCharacter() {
        // The outcome comes back through mBleNotifyResponse.onResponse as 204 or 203.
        BLEToolManager.getInstance().getTool().notify(mPairBean.address, TuyaUUIDs.TUYA_NOTIFY_SERVICE, TuyaUUIDs.TUYA_NOTIFY_CHARACTER_UUID, mBleNotifyResponse);

    }

    /**
     * Routes each code to its step: error codes to onConnectError, 102 and 106 to pairing, 108 to
     * success, 202 to enabling notifications and 204 to the device-info request. Returning false
     * lets the Handler's own handleMessage run as well, per Android Handler rules.
     */
    @Override
    public boolean handleMessage(Message msg) {
        saveConfigLog("handleMessage:base msg.what = " + msg.what +
                ", codeMsg = " + GattCode.getCodeMsg(msg.what));
        switch (msg.what) {
            case 101:
            case 107:
            case 113:
            case 200:
            case 201:
            case 203:
                onConnectError(msg.what);
                break;
            case 102:
            case 106:
                requestDevicePair();
                break;

            case 108:
                notifyConnectSuccess();
                break;
            case 202:
                notifyCharacter();
                break;
            case 204:
                getDeviceInfo();
                break;
        }

        return false;
    }

    /**
     * Status is set before the callbacks run, so a callback that calls connectDevicePhy again gets
     * an immediate success. A snapshot of the list is iterated, and then the shared list is
     * emptied.
     */
    private void notifyConnectSuccess() {
        saveConfigLog("notifyConnectSuccess , connectCallbacks size = " + connectCallbacks.size());
        mStatus.set(STATUS_PHY_CONNECT_SUCCESS);
        synchronized (connectCallbacks) {
            List<ConnectCallback> currBackList = new ArrayList<>(connectCallbacks);
            for (ConnectCallback listener : currBackList) {
                listener.onConnectSuccess();
            }
            currBackList.clear();
            connectCallbacks.clear();
        }
    }

    /**
     * Drops the BLE link first and then fails every waiting callback with the text GattCode gives
     * for the code.
     */
    private void onConnectError(int code) {
        L.d(TAG, "onConnectError() called with: code = [" + code + "], disconnect address = " + mPairBean.address);
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
        notifyConnectError(code, GattCode.getCodeMsg(code));
    }

    /**
     * Marks the status as FAIL, so the next connectDevicePhy call starts a new GATT connect rather
     * than short-circuiting.
     */
    private void notifyConnectError(int code, String msg) {
        saveConfigLog("notifyConnectError() called with: code = [" + code + "], msg = [" + msg + "]" + ", disconnect address = " + mPairBean.address);
        mStatus.set(STATUS_PHY_CONNECT_FAIL);
        synchronized (connectCallbacks) {
            List<ConnectCallback> currBackList = new ArrayList<>(connectCallbacks);
            for (ConnectCallback callback : currBackList) {
                callback.onConnectFail(msg);
            }
            currBackList.clear();
            connectCallbacks.clear();
        }
    }

    private boolean isBLEConnected() {
        // Only a status value of 2 from the BLE tool counts as connected; any other value makes
        // the write methods refuse.
        return BLEToolManager.getInstance().getTool().getConnectStatus(mPairBean.address) == 2;
    }

    @Override
    public void checkStateLock() {
        L.e(TAG, "checkStateLock: isConnected = " + isBLEConnected());
    }

    @Override
    public boolean writeFrame(final UUID service, final UUID character, final byte[] frame) {
        boolean result = false;
        if (!TextUtils.isEmpty(mPairBean.address) && service != null && character != null && isBLEConnected()) {
            BLEToolManager.getInstance().getTool().write(mPairBean.address, service, character, frame, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    saveConfigLog("writeFrame " + "frame =[" + DataParser.bytesToString(frame) + "] response code = " + code);
                    sendWorkerThread.deliverFrameResult(code == 0);
                }
            });

            result = true;
        }
        return result;
    }

    @Override
    public boolean writeFrameNoResponse(final UUID service, final UUID character, final byte[] frame) {
        boolean result = false;
        L.v(TAG, "writeFrame " + "frame =[" + DataParser.bytesToString(frame) + "]," + "character = " + character);
        if (!TextUtils.isEmpty(mPairBean.address) && service != null && character != null && isBLEConnected()) {
            BLEToolManager.getInstance().getTool().writeNoRsp(mPairBean.address, service, character, frame, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    L.i(TAG, "onResponse: code = " + code);
                    sendWorkerThread.deliverFrameResult(code == 0);
                }
            });

            result = true;
        }
        return result;
    }

    /**
     * Every step log goes to logcat and is also saved against the device address through
     * BusinessLog.
     */
    void saveConfigLog(String log) {
        L.d(TAG, "Log[" + log + "]");
        BusinessLog.mInstance.saveConfigLog(mPairBean.address, log);
    }

    @Override
    public byte[] getSecretKey(int flag) {
        byte[] key = null;
        if (flag == 1) {
            key = getSecretKey1();
        } else if (flag == 2) {
            key = getSecretKey2();
        } else if (flag == 3) {
            key = getSecretKey3();
        } else if (flag == 4) {
            key = getSecretKey4();
        } else if (flag == 5) {
            key = getSecretKey5();
        }
        return key;
    }

    /**
     * Key from the auth key returned by the server (hex decoded).
     */
    private byte[] getSecretKey1() {

        saveConfigLog("getSecretKey1() called");
        return !TextUtils.isEmpty(mPairBean.serverAuthKey)
                ? TByteUtil.hexStringToBytes(mPairBean.serverAuthKey) : new byte[0];
    }


    /**
     * Key derived from the device's authKey and srand.
     */
    private byte[] getSecretKey2() {
        saveConfigLog("getSecretKey2() called");

        byte[] securityKey;
        // Needs both srand and authKey from the device-info reply; before that reply the key is
        // empty.
        if (mPairBean.srand == null || mPairBean.authKey == null) {
            securityKey = new byte[0];
        } else {
            // The key is getSecurityKey applied twice: first to the authKey string's bytes, then
            // to that result with srand appended.
            byte[] authKey = mPairBean.authKey.getBytes();
            byte[] key1 = TuyaDataPacket.getSecurityKey(authKey);

            byte[] key2 = ByteUtil.mergeBytes(key1, mPairBean.srand);

            securityKey = TuyaDataPacket.getSecurityKey(key2);
        }
        return securityKey;

    }

    /**
     * Always an empty key.
     */
    private byte[] getSecretKey3() {
        saveConfigLog("[secretKey]getSecretKey3");
        byte[] key = new byte[0];
        return key;
    }

    /**
     * Key derived from the login key.
     */
    private byte[] getSecretKey4() {
        saveConfigLog("[secretKey]getSecretKey4");
        byte[] keys;
        if (TextUtils.isEmpty(mPairBean.loginKey)) {
            keys = new byte[0];
        } else {
            // A single getSecurityKey pass over the login key bytes.
            byte[] b_login_key = TByteUtil.stringToByte(mPairBean.loginKey);
            keys = TuyaDataPacket.getSecurityKey(b_login_key);
        }
        return keys;
    }

    /**
     * Key derived from the login key and the device's srand.
     */
    private byte[] getSecretKey5() {
        saveConfigLog("[secretKey]getSecretKey5");
        byte[] securityKey;
        if (TextUtils.isEmpty(mPairBean.loginKey) || mPairBean.srand == null) {
            securityKey = new byte[0];
        } else {
            byte[] b_login_key = TByteUtil.stringToByte(mPairBean.loginKey);
            // Unlike getSecretKey2, the login key is not hashed first: it is joined directly with
            // srand and hashed once.
            byte[] key2 = ByteUtil.mergeBytes(b_login_key, mPairBean.srand);

            securityKey = TuyaDataPacket.getSecurityKey(key2);
        }
        return securityKey;
    }

    /**
     * Unconfigured devices first fetch the server auth key by uuid and then send device info with
     * flag 1, using the server's random value as the IV; other devices send at once with flag 4
     * and no IV. A failed fetch clears serverAuthKey and posts 110.
     */
    private void getDeviceInfo() {
        if (mPairBean.isNoConfig()) {

            mBusiness.getAuthKeyByUUID(mPairBean.uuid, new Business.ResultListener<AuthKeyBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                    saveConfigLog("[getAuthKey]onFailure() called with: businessResponse = ["
                            + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                    mPairBean.serverAuthKey = "";
                    mHandler.sendEmptyMessage(110);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                    saveConfigLog("onSuccess() called with: businessResponse = [" + businessResponse + "]");
                    // serverAuthKey is stored before getSecretKey1 reads it on the next line.
                    mPairBean.serverAuthKey = authKeyBean.encryptedAuthKey;

                    //签名方式1，获取设备信息
                    sendDeviceInfo(getSecretKey1(), TByteUtil.hexStringToBytes(authKeyBean.random), 1);
                }
            });
        } else {
            //签名方式4 获取设备信息
            sendDeviceInfo(getSecretKey4(), null, 4);
        }

    }

    /**
     * Builds a code 0 request with empty input; addXRequest fills in the write service and
     * characteristic because none are set here.
     */
    private void sendDeviceInfo(byte[] secretKey, byte[] iv, int securityFlag) {
        X2Request x2Request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(0)
                .setInput(new byte[0])
                .setInputLength(0)
                .setSecretKey(secretKey)
                .setIv(iv)
                .setSecurityFlag(securityFlag)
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

    private void requestDevicePair() {
        byte[] uuid;
        // A 20-character uuid is compressed and then padded with 0xFF bytes up to 16. For example,
        // a 12-byte compressed form gets 4 bytes of 0xFF appended; other lengths are sent as their
        // raw bytes.
        if (mPairBean.uuid.length() == 20) {
            uuid = CompressUtils.compress(mPairBean.uuid);
            int remind = 16 - uuid.length;
            if (remind > 0) {
                byte[] b_remind = new byte[remind];
                Arrays.fill(b_remind, (byte) 0xFF);
                uuid = ByteUtil.mergeBytes(uuid, b_remind);
            }
        } else {
            uuid = TByteUtil.stringToByte(mPairBean.uuid);
        }

        // The payload is uuid, then 6 zero bytes, then 22 zero bytes; with a 16-byte uuid the
        // input is 44 bytes long.
        byte[] login_key = new byte[6];
        byte[] device_id = new byte[22];
        Arrays.fill(login_key, (byte) 0);
        Arrays.fill(device_id, (byte) 0);
        List<byte[]> intL = new ArrayList<>();
        intL.add(uuid);
        intL.add(login_key);
        intL.add(device_id);

        byte[] input = ByteUtil.mergeByteList(intL);
        X2Request x2Request;

        // Unconfigured devices sign the pair request with the authKey and srand key (flag 2), and
        // others with the login key and srand (flag 5); both need srand from the device-info
        // reply.
        if (mPairBean.isNoConfig()) {

            x2Request = new X2Request.Builder()
                    .setAck_sn(0)
                    .setCode(1)
                    .setInput(input)
                    .setInputLength(input.length)
                    .setSecretKey(getSecretKey2())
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
        } else {
            x2Request = new X2Request.Builder()
                    .setAck_sn(0)
                    .setCode(1)
                    .setInput(input)
                    .setInputLength(input.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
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
        }

        addXRequest(x2Request);
    }

    /**
     * Pending messages are removed first, so no queued step runs against the link after it is
     * dropped and its listener is removed.
     */
    void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);

        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);

        BLEToolManager.getInstance().getTool().unregisterConnectStatusListener(mPairBean.address, mBleConnectStatusListener);
    }



    /**
     * Requests without a service UUID default to the write service and write characteristic; any
     * request that already has a service UUID keeps its own.
     */
    void addXRequest(XRequest request) {
        if (request.getServiceUuid() == null) {
            request.setServiceUuid(TuyaUUIDs.TUYA_WRITE_SERVICE);
            request.setCharacterUuid(TuyaUUIDs.TUYA_WRITE_CHARACTER_UUID);
        }
        sendWorkerThread.addRequest(request);
    }


    /**
     * Called from the status listener once an established link drops, after mStatus has been set
     * to FAIL.
     */
    abstract void disconnectAfterConnected();


    /**
     * Receives every parsed Ret whose code is neither 0 nor 1.
     */
    abstract void handlerBusinessRet(Ret ret);

    /**
     * Receives the outcome of connectDevicePhy; a given registration is called once, with
     * onConnectFail carrying the GattCode message text.
     */
    public interface ConnectCallback {
        void onConnectSuccess();

        void onConnectFail(String errorMsg);
    }
}
