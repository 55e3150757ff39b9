/*
 * Configures a device's Wi-Fi over BLE. It connects over GATT, swaps random values with the device
 * to derive a session key, sends the SSID, password and token encrypted with that key, then polls
 * the cloud until the device shows up online. Control moves through callbacks and delayed Handler
 * posts on the main looper: connectToGatt, notifyL, sendConfigData, parase on each device reply,
 * sendSsid, sendConfigSuccess, then checkResult and requestDeviceInfoFromServer. setInfo must run
 * before connectOrRegisterDevice, since the whole flow reads the address and params from
 * mPairBean. mStatus marks a run in progress, and notifyError or notifySuccess end it and cancel
 * all pending posts.
 */
package com.tuya.smart.bluetooth.connect;

import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.BLEToolManager;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.business.BLEBusiness;
import com.tuya.smart.ble.utils.AESUtil;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.bluetooth.bean.PairBean;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.utils.ByteUtils;
import com.tuya.smart.bluetooth.utils.SessionUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@TargetApi(VERSION_CODES.JELLY_BEAN_MR2)
public class V1WiFiBleConfigController implements IConnectController {

    private static final String TAG = "tyble_WifiV1Controller";

    /**
     * Single deadline posted in connectToGatt and cancelled only by notifyError or notifySuccess,
     * so the 80 000 ms bound covers the whole run, including cloud polling.
     */
    private static final long MAX_TIME_OUT = 80 * 1000;
    /**
     * Used both as the pause between notification setup and the first frame and as the interval
     * between cloud polls.
     */
    private static final long CHECK_DELAY = 2 * 1000;
    /**
     * Pause between dropping the BLE link after the device accepts the Wi-Fi info and the first
     * cloud poll.
     */
    private static final long FIRST_CHECK_DELAY = 4 * 1000;
    private static final int STATUS_CONFIG_IDLE = 0;
    private static final int STATUS_CONFIG_CONNECT_ING = 1;

    /**
     * Copy-on-write so listeners can be added while a callback loop runs; entries are never
     * removed.
     */
    private final List<OnBleConfigListener> listenerList = new CopyOnWriteArrayList<>();

    /**
     * Sent encrypted in the first 0xE0 frame and XORed in parase with the device's decrypted
     * random to seed the session key.
     */
    private static byte[] app_Random = new byte[]{1, 2, 3, 4, 5, 6};
    private static byte[] defaultKey = new byte[]{};
    /**
     * 16-byte session key filled in parase from the device's 0xE0 reply; sendSsid and the 0xE1
     * decrypt need it set first.
     */
    private byte[] realKey;
    /**
     * Bytes of the current notification frame still expected; queue holds the packets received so
     * far for that frame.
     */
    private int remindLength = 0;
    private List<byte[]> queue = new ArrayList<>();

    /**
     * Chunks of an over-20-byte frame still to write; forWhite removes the head, and each
     * successful write pulls the next.
     */
    private List<byte[]> l;//发送的数据。


    //用来记录配网的token，ssid，password的
    private String mToken = "", mSsid = "", mPwd = "";

    /**
     * IDLE or CONNECT_ING; it rejects a second start and, through isTaskOver, drops callbacks that
     * arrive after the run ended.
     */
    private AtomicInteger mStatus = new AtomicInteger(STATUS_CONFIG_IDLE);
    /**
     * Main-looper handler carrying the timeout, the delayed sends and the poll loop;
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Service and characteristics required after connecting and used for every write and
     * notification subscription.
     */
    private UUID SERVER_UUID = UUID.fromString("");
    private UUID WRITE_UUID = UUID.fromString("");
    private UUID NOTIFY_UUID = UUID.fromString("");
    /**
     * Reposted through checkResult and requestDeviceInfoFromServer, forming a poll loop that runs
     * until success, error or timeout.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkResult();
        }
    };

    private BLEBusiness mBLEBusiness = new BLEBusiness();

    /**
     * Device description filled by setInfo and read by every step; devId and devName are
     * overwritten from the cloud on success.
     */
    private PairBean mPairBean = new PairBean();

    @Override
    public void deviceFirmwareUpgrade(String binPackagePath, String version, OnBleUpgradeListener listener) {
        listener.onFail("error", "not support");
    }

    @Override
    public void unbindDevice(IResultCallback iResultCallback) {
        // Unbinding is routed to resetFactory, so it reports the same unsupported error.
        resetFactory(iResultCallback);
    }

    @Override
    public void resetFactory(IResultCallback iControlCallback) {
        iControlCallback.onError("error", "not support");
    }

    @Override
    public void sendDps(String devId, String dps, IResultCallback iControlCallback) {
        iControlCallback.onError("error", "not support");
    }

    @Override
    public void connectOrRegisterDevice() {
        L.d(TAG, "connectDevice() called " + this + ",address = " + mPairBean.address);
        String ssid = "";
        String pwd = "";
        String token = "";
        // A null params map leaves ssid and token empty, which fails the check below.
        Map<String, Object> param = mPairBean.params;
        String mac = "";
        if (param != null) {
            ssid = (String) param.get("ssid");
            pwd = (String) param.get("password");
            token = (String) param.get("token");
            mac = (String) param.get("mac");
        }
        // SSID and token are required; a missing password becomes empty.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token)) {
            notifyError("param error");
            return;
        }

        if (pwd == null) {
            pwd = "";
        }
        mToken = token;
        mSsid = ssid;
        mPwd = pwd;

        if (TextUtils.isEmpty(mPairBean.address)) {
            L.e(TAG, "checkAddress: address is null,");
        } else {
            // A repeated start is ignored while a run is in progress.
            if (mStatus.get() == STATUS_CONFIG_CONNECT_ING) {
                L.e(TAG, "connectDevice: already for STATUS_CONFIG_ING");
                return;
            }
            connectToGatt();
        }
    }

    @Override
    public void setInfo(boolean directly, String address, int deviceType, String loginKey, String devId, String uuid, String productId, String devName, Map<String, Object> params) {
        mPairBean.address = address;
        mPairBean.deviceType = deviceType;
        mPairBean.loginKey = loginKey;
        mPairBean.devId = devId;
        // True only when a device id is supplied.
        mPairBean.isPaired = !TextUtils.isEmpty(mPairBean.devId);

        mPairBean.uuid = uuid;
        mPairBean.productId = productId;
        mPairBean.devName = devName;
        mPairBean.params = params;
    }

    private void connectToGatt() {
        // Marked busy before connecting so a second start is rejected.
        mStatus.set(STATUS_CONFIG_CONNECT_ING);
        // 3 connect retries with a 10 s timeout and 3 service-discovery retries with a 3 s
        // timeout.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3000)
                .build();
        // Global deadline for the run; see MAX_TIME_OUT.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyError("time out");
            }
        }, MAX_TIME_OUT);
        BLEToolManager.getInstance().getTool().connect(mPairBean.address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Code 0 is success; the profile must contain SERVER_UUID with both the write and
                // the notify characteristic before notifications are enabled.
                if (code == 0) {
                    BleGattService profile = data.getService(SERVER_UUID);
                    if (profile == null) {
                        notifyError("pro file is null");
                    } else {
                        List<BleGattCharacter> d = profile.getCharacters();
                        boolean isW = false;
                        boolean isN = false;
                        for (BleGattCharacter character : d) {
                            if (character.getUuid().equals(WRITE_UUID)) {
                                isW = true;
                            } else if (character.getUuid().equals(NOTIFY_UUID)) {
                                isN = true;
                            }
                        }
                        if (isW && isN) {
                            notifyL();
                        } else {
                            notifyError("character error");
                        }
                    }
                } else {
                    notifyError("connect error");
                }
            }
        });
    }

    private void connectDeviceSuccess() {
        // Waits CHECK_DELAY after the notify subscription succeeds, then sends the first frame.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendConfigData();
            }
        }, CHECK_DELAY);
    }

    //异或，rd:随机数的意思
    private byte[] getXor(byte[] one, byte[] two) {
        // XORs byte by byte over one's length into a fixed 6-byte result, so one must be at most 6
        // bytes and two at least as long as one. Example: 0x0F ^ 0x01 gives 0x0E.
        byte[] rd = new byte[6];
        for (int i = 0; i < one.length; i++) {
            byte temp = (byte) (one[i] ^ two[i]);
            rd[i] = temp;
        }
        return rd;
    }

    private void notifyError(String msg) {
        L.e(TAG, "notifyError: msg = " + msg);
        // Ends the run: it returns to idle, drops the GATT link and cancels every pending post
        // (timeout, delayed sends, polls) before reporting.
        mStatus.set(STATUS_CONFIG_IDLE);
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);

        mHandler.removeCallbacksAndMessages(null);
        synchronized (listenerList) {
            // Listeners are called from a snapshot, with the error code -1 as a string and msg as
            // the message.
            final List<OnBleConfigListener> currBackList = new ArrayList<>(listenerList);
            for (OnBleConfigListener listener :
                    currBackList) {
                listener.onError(mPairBean.devId, mPairBean.uuid, mPairBean.devName, String.valueOf(-1), msg, null);
            }
            currBackList.clear();
        }
    }

    @Override
    public void stopConfig() {
        // Cancelling reuses the error path, so listeners receive onError with "cancel config".
        notifyError("cancel config");
    }

    private void notifySuccess() {
        mStatus.set(STATUS_CONFIG_IDLE);
        // Clears the pending timeout and poll posts so no later error follows the success.
        mHandler.removeCallbacksAndMessages(null);
        synchronized (listenerList) {
            final List<OnBleConfigListener> currBackList = new ArrayList<>(listenerList);
            for (OnBleConfigListener listener :
                    currBackList) {
                listener.onConfigSuccess(mPairBean.devId, mPairBean.uuid, mPairBean.devName);
            }
            currBackList.clear();
        }
    }

    //打开设备的通知监听，然后开始发送数据。。
    private void notifyL() {
        // onResponse starts the send sequence once the subscription succeeds, and onNotify
        // reassembles device frames that may span several packets.
        BLEToolManager.getInstance().getTool().notify(mPairBean.address, SERVER_UUID, NOTIFY_UUID, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                L.d(TAG, "onNotify() called with: value = [" + DataParser.bytesToString(value) + "]");
                // A packet over 5 bytes with type 0xE0 or 0xE1 at index 3 opens a new frame. Its
                // length field, taken from bytes 4 and 5, minus the payload bytes already in this
                // packet, gives remindLength, and any partial frame in queue is discarded.
                if (value.length > 5) {
                    int type = value[3] & 0xff;
                    if (type == 0xE0) {
                        int length = (value[4] & 0xFF00) | (value[5] & 0xFF) + 1;
                        byte[] random = ByteUtils.subByte(value, 6, length);
                        remindLength = length - random.length;
                        queue.clear();
                        queue.add(value);

                    } else if (type == 0xE1) {
                        int length = (value[4] & 0xFF00) | (value[5] & 0xFF) + 1;
                        byte[] data = ByteUtils.subByte(value, 6, length);
                        remindLength = length - data.length;
                        queue.clear();
                        queue.add(value);
                    } else if (remindLength > 0) {
                        queue.add(value);
                        remindLength = remindLength - value.length;
                    }
                } else {
                    if (remindLength > 0) {
                        queue.add(value);
                        remindLength = remindLength - value.length;
                    }
                }
                // Once nothing remains, the packets are merged and parsed as one frame. Example:
                // with remindLength 12, a 20-byte packet makes it -8 and completes the frame.
                if (remindLength <= 0 && queue.size() > 0) {
                    byte[] per = ByteUtils.mergeByteList(queue);
                    queue.clear();
                    parase(per);
                    remindLength = 0;
                }
            }

            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    connectDeviceSuccess();
                } else {
                    notifyError(" notify error");
                }
            }
        });
    }

    private void parase(byte[] value) {
        // Frame layout read here: type at index 3, payload length in bytes 4 and 5, payload from
        // index 6.
        if (value.length >= 5) {
            int type = value[3] & 0xff;
            if (type == 0xE0) {
                int length = (value[4] & 0xFF00) | (value[5] & 0xFF);
                byte[] random = ByteUtils.subByte(value, 6, length);
                // The device's random is decrypted with defaultKey and XORed with app_Random. The
                // 6-byte result, joined with defaultKey, is turned into the 16-byte realKey by
                // SessionUtils.
                random = AESUtil.decrypt(random, defaultKey);
                byte[] mix_random = getXor(random, app_Random);
                realKey = new byte[16];
                SessionUtils.ty_make_session_key(ByteUtils.mergeBytes(mix_random, defaultKey), realKey);
                // delay send ssid info
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendSsid();
                    }
                }, 1000);
            } else if (type == 0xE1) {
                int length = (value[4] & 0xFF00) | (value[5] & 0xFF);
                // The 0xE1 reply is decrypted with realKey. Exactly one zero byte means the device
                // accepted the Wi-Fi info; anything else ends the run with an error.
                byte[] data = ByteUtils.subByte(value, 6, length);
                data = AESUtil.decrypt(data, realKey);
                L.e(TAG, "parase 0xE1 onNotify: data = " + ByteUtils.parse(data));
                if (Arrays.equals(data, new byte[]{0})) {
                    sendConfigSuccess();
                } else {
                    notifyError("parse not right");
                }
            }
        }
    }

    private void sendConfigSuccess() {
        // The BLE link is no longer needed once the device has the Wi-Fi info; from here on,
        // success is judged by the cloud.
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
        mHandler.postDelayed(checkRunnable, FIRST_CHECK_DELAY);
    }

    //用random的数据发送数据。。开始通信
    private void sendConfigData() {
        // Builds the opening frame: version 0, type 0xE0, a two-byte length, app_Random encrypted
        // with defaultKey, then a checksum byte. The empty first element adds no bytes.
        byte[] version = new byte[]{(byte) 0};
        byte[] type = new byte[]{(byte) 0xE0};

        List<byte[]> l = new ArrayList<>();
        l.add(new byte[]{});//L 采用uint16
        l.add(version);
        l.add(type);
        byte[] decDataL;
        byte[] decData = AESUtil.encrypt(app_Random, defaultKey);
        decDataL = ByteUtils.intToByte2(decData.length);
        l.add(decDataL);
        l.add(decData);
        byte[] preData = ByteUtils.mergeByteList(l);

        // The checksum is the unsigned sum of all preceding bytes mod 256; for example, bytes
        // summing to 499 give 243 (0xF3).
        int sum = 0;
        for (byte pre : preData) {
            sum = sum + (pre & 0xff);
        }

        byte[] k = new byte[]{(byte) (sum % 256)};
        byte[] cmd = ByteUtils.mergeBytes(preData, k);

        L.d(TAG, "config: cmd = " + ByteUtils.parse(cmd));

        sendData(cmd);
    }

    private void sendSsid() {
        // Same layout with type 0xE1 and a JSON payload of ssid, passwd and token encrypted with
        // realKey, so this may run only after parase has set realKey.
        byte[] version = new byte[]{(byte) 0};
        byte[] type = new byte[]{(byte) 0xE1};

        List<byte[]> l = new ArrayList<>();
        l.add(new byte[]{});//L 采用uint16
        l.add(version);
        l.add(type);
        Map<String, String> jM = new HashMap<>();
        jM.put("ssid", mSsid);
        jM.put("passwd", mPwd);
        jM.put("token", mToken);
        JSONObject jo = new JSONObject(jM);
        String json = jo.toString();
        L.e(TAG, "config info ssid = " + mSsid);
        byte[] data = ByteUtils.stringToByte(json);
        data = AESUtil.encrypt(data, realKey);
        byte[] dataL = ByteUtils.intToByte2(data.length);
        l.add(dataL);
        l.add(data);

        byte[] preData = ByteUtils.mergeByteList(l);
        int sum = 0;
        for (byte per : preData) {
            sum = sum + (per & 0xff);
        }
        byte[] k = new byte[]{(byte) (sum % 256)};
        byte[] cmd = ByteUtils.mergeBytes(preData, k);
        sendData(cmd);
    }

    private void sendData(byte[] allData) {
        // Frames over 20 bytes are split into pieces of up to 20 bytes and written one at a time
        // through forWhite.
        if (allData.length > 20) {
            byte[][] all = ByteUtils.splitByteByLength(allData, 20);
            l = new ArrayList<>(Arrays.asList(all));
            forWhite();
        } else {
            sendPeData(allData);
        }
    }

    private void forWhite() {
        // Sends the next queued chunk; an empty list ends the chain.
        if (l != null && l.size() > 0) {
            byte[] s = l.remove(0);
            sendPeData(s);
        }
    }

    private void sendPeData(final byte[] data) {
        L.d(TAG, "sendPeData: write = " + DataParser.bytesToString(data));
        // Each successful write triggers forWhite, so chunks go strictly in order with one write
        // outstanding; a failed write ends the run.
        BLEToolManager.getInstance().getTool().write(mPairBean.address, SERVER_UUID, WRITE_UUID, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.d(TAG, "onResponse: code = " + code);
                if (code == 0) {
                    forWhite();
                } else {
                    notifyError("send per data Error " + ByteUtils.parse(data));
                }
            }
        });
    }

    private void checkResult() {
        L.i(TAG, "checkResult: ");
        // The lookup uses characters 2 to 9 of the token when it has at least 10, otherwise the
        // whole token; for example, "AB12345678CD" gives "12345678".
        String s =  mToken.length() >= 10 ? mToken.substring(2, 10): mToken;
        mBLEBusiness.getDevsByToken2(s, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ConfigDevResp configDevResp, String s) {
                // Results that arrive after stop, error or success are ignored.
                if (!isTaskOver()) {
                    notifyError("token check error msg = " + businessResponse.getErrorMsg()+", code = " + businessResponse.getErrorCode());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigDevResp bizResult, String s) {
                if (!isTaskOver()) {
                    ArrayList<GwDevResp> devResps = bizResult.getSuccessDevices();
                    if (devResps == null) {
                        devResps = new ArrayList<>();
                    }
                    L.i(TAG, "onCheckResult  size = " + devResps.size());
                    // Only the first returned device is checked; until it is online, the poll
                    // repeats every CHECK_DELAY.
                    if (devResps.size() > 0 && devResps.get(0).isOnline) {
                        requestDeviceInfoFromServer(devResps.get(0).getId());
                    } else {
                        mHandler.postDelayed(checkRunnable, CHECK_DELAY);
                    }
                }
            }
        });
    }

    private boolean isTaskOver() {
        return mStatus.get() == STATUS_CONFIG_IDLE;
    }

    private void requestDeviceInfoFromServer(String devId) {
        // Fetches the device record so the real id and name are reported; a failure just schedules
        // another poll.
        TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                if (!isTaskOver()) {
                    mPairBean.devId = result.getDevId();
                    mPairBean.devName = result.getName();
                    notifySuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (!isTaskOver()) {
                    mHandler.postDelayed(checkRunnable, CHECK_DELAY);
                }
            }
        });
    }


    @Override
    public boolean isPaired() {
        // Always true, whatever setInfo received.
        return true;
    }

    @Override
    public boolean isInConfig() {
        return mStatus.get() == STATUS_CONFIG_CONNECT_ING;
    }

    @Override
    public void registerBleConfigListener(OnBleConfigListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    @Override
    public void registerOnBLENotifyListener(OnBleNotifyListener notifyListener) {

    }

    @Override
    public void unregisterOnBLENotifyListener(OnBleNotifyListener notifyListener) {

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
    public void startDataChannel(DataChannelListener listener) {
        // Data channels are not supported; the listener fails at once with -1.
        listener.onFail(-1, "not support");
    }

    @Override
    public void stopDataChannel() {

    }

    @Override
    public void uploadCache() {

    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return new BLEDpResponseBean();
    }

    @Override
    public int requestRssi(final BleRssiListener listener) {
        // The RSSI arrives asynchronously through the listener; the returned 0 carries no result.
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


}
