/*
 * Drives one BLE device through connection, service discovery, notification subscription, cloud
 * registration and activation, pairing, status requests and firmware upgrade, as a state machine
 * run on a main-looper handler. Callbacks from the BLE tool and the network business layer never
 * act directly; they post integer codes to mHandler, and handleMessage either moves to the next
 * step or routes the code to onErrorPrint, which disconnects and reports the failure. Subclasses
 * supply the protocol steps and notification parsing, and send frames through addXRequest, whose
 * worker thread writes them back through writeFrame or writeFrameNoResponse. mStatus, mPairBean
 * and the listener lists are shared by every step, and setInfo must run before
 * connectOrRegisterDevice because it fills the address and registers the link listener.
 */
package com.tuya.smart.bluetooth.connect;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.BusinessLog;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.BLEToolManager;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.ConfigErrorBean;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.ble.business.BLEBusiness;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.bluetooth.GattCode;
import com.tuya.smart.bluetooth.bean.PairBean;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.sender.IWriter;
import com.tuya.smart.bluetooth.sender.SendWorkerThread;
import com.tuya.smart.bluetooth.sender.XRequest;
import com.tuya.smart.bluetooth.utils.TDateUtil;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 蓝牙控制器;
 * 1. 对接发现服务的回调;
 * 2. 分离下发指令的代码, 需要继承类实现;
 */
@TargetApi(18)
public abstract class AbsConnectController implements Handler.Callback, IConnectController, IWriter {

    private static final String TAG = "tyble_AbsController";
    // 控制器当前的状态
    private static final int STATUS_CONFIG_READY = 0;
    private static final int STATUS_CONFIG_CONNECT_ING = 1;
    private static final int STATUS_CONFIG_CONNECT_SUCCESS = 2;
    /**
     * mStatus holds one of these values. CONNECT_ING makes a second connect call a no-op,
     * CONNECT_SUCCESS makes it re-report success, and CONNECT_FAIL (set by both the error and
     * disconnect paths) stops a later link drop from being reported again.
     */
    private static final int STATUS_CONFIG_CONNECT_FAIL = 3;
    // 操作步骤
    private static final int STEP_GET_DEVICE_INFO = 1;
    /**
     * Selectors for operate(); each maps to one abstract hook, and only REQUEST_OTA has extra
     * bookkeeping around it.
     */
    private static final int STEP_REQUEST_DEVICE_PAIR = 2;
    private static final int STEP_REQUEST_DEVICE_STATUS = 3;
    private static final int STEP_REQUEST_OTA = 4;
    // ota 超时时长
    private static final long TIME_OTA_TIME_OUT = 15 * 1000;
    /**
     * Whole-configuration watchdog: code 111 is posted with this delay when a connection starts
     * and removed on success, error or disconnect, so if none of those comes within 60 s the
     * attempt fails with 111.
     */
    private static final long TIME_CONFIG_TIME_OUT = 60 * 1000;
    // 连接状态监听事件
    private final List<OnBleConfigListener> listenerList = new CopyOnWriteArrayList<>();
    /**
     * Receives dp status JSON from code 300. Both lists are copy-on-write, so a listener may
     * register or unregister while a dispatch loop is running.
     */
    private final List<OnBleNotifyListener> notifyListenerList = new CopyOnWriteArrayList<>();
    /**
     * Set by deviceFirmwareUpgrade and possibly null, which is why every upgrade callback checks
     * it first.
     */
    private OnBleUpgradeListener mOnUpgradeListener;
    /**
     * Identity of the device being paired, read by every step and by subclasses. authKey, pv and
     * dv are not assigned anywhere in this class, yet registration, activation and firmware info
     * read them, so they must be filled before those steps.
     */
    PairBean mPairBean;
    // 主线程 Handler
    protected SafeHandler mHandler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * True from the OTA request until success or failure; it blocks a second OTA and turns a link
     * drop during the upgrade into an upgrade failure.
     */
    private AtomicBoolean otaStatus;
    // 配网状态:
    private AtomicInteger mStatus;
    // 是否正在连接
    private boolean isConnecting;
    /**
     * Set when a connection starts; the success and error logs print now minus this value as the
     * elapsed milliseconds.
     */
    private long startTime = 0;
    // 连接状态变化
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            L.d(TAG, "onConnectStatusChanged mac " + mac + " mStatus " + status + ", isConnect = " + isConnecting + ", mStatus = " + mStatus.get() + ", this " + this);
            saveConfigLog("onConnectStatusChanged mac " + mac + " mStatus " + status + ", isConnect = " + isConnecting + ", mStatus = " + mStatus.get() + ", this " + this);
            // Status 16 is logged as success; any other status is logged as error.
            BusinessLog.mInstance.saveConfigLog("_order_schedule_", "[connect status]uid =" + mPairBean.uuid + ",mac=" + mPairBean.address + ",time =" + TDateUtil.nowTime() + ",status = [" + (status == 16 ? "success" : "error") + "]");
            L.d("_order_schedule_", "[connect status]uid =" + mPairBean.uuid + ",mac=" + mPairBean.address + ",time =" + TDateUtil.nowTime() + ",status = [" + (status == 16 ? "success" : "error") + "]");

            // 32: 连接断开
            if (status == 32) {
                // While a connect call is still retrying (isConnecting), its own response reports
                // the outcome, so drops are ignored. When the state is already FAIL, an error or
                // disconnect has been reported already.
                if (!isConnecting && mStatus.get() != STATUS_CONFIG_CONNECT_FAIL) {
                    notifyDisconnect();
                }
            }
        }
    };
    // 新注册的设备;
    private boolean newRegisterDevice;
    // status 可以支持多个, 里面存储 Service 类型;
    private int serviceFlag;
    /**
     * Performs the register, activate and firmware-info server calls used during configuration.
     */
    BLEBusiness mBusiness;
    /**
     * Second subscription in the chain: success posts 205, which starts getDeviceInfo, and failure
     * posts 203, which ends configuration with an error.
     */
    private BleNotifyResponse mDCBleNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onNotificationReceived(service, character, value);
        }

        @Override
        public void onResponse(int code) {
            if (code == 0) {
                mHandler.sendEmptyMessage(205);
            } else {
                mHandler.sendEmptyMessage(203);
            }
        }
    };
    /**
     * First subscription in the chain: success posts 204 to go on to the DC characteristic, and
     * failure posts 203. The chain is 202, then 204, then 205.
     */
    private BleNotifyResponse mBleNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onNotificationReceived(service, character, value);
        }

        @Override
        public void onResponse(int code) {
            if (code == 0) {
                mHandler.sendEmptyMessage(204);
            } else {
                mHandler.sendEmptyMessage(203);
            }
        }
    };

    /**
     * Shares mHandler; its report count is incremented on every 300 and reset on each connect
     * response.
     */
    DpsCache dpsCache;
    /**
     * Calls back into this class as the IWriter to send frames, and learns each frame's outcome
     * through deliverFrameResult.
     */
    private SendWorkerThread sendWorkerThread;
    /**
     * Filled only when activation reports an already-bound device. It is handed to onError and
     * then cleared.
     */
    private ConfigErrorBean configErrorBean = null;

    /**
     * The worker thread starts here, so each controller owns a running sender from construction
     * on. mPairBean stays empty until setInfo.
     */
    AbsConnectController() {
        mStatus = new AtomicInteger(STATUS_CONFIG_READY);
        mStatus.set(STATUS_CONFIG_READY);
        otaStatus = new AtomicBoolean(false);
        isConnecting = false;
        newRegisterDevice = false;

        mBusiness = new BLEBusiness();
        sendWorkerThread = new SendWorkerThread(this);
        sendWorkerThread.start();
        // 当前配网设备;
        mPairBean = new PairBean();
        dpsCache = new DpsCache(mHandler);
    }

    /**
     * Posts 301 so the OTA starts on the handler thread through operate(STEP_REQUEST_OTA), where a
     * second request during an upgrade is refused.
     */
    void deviceFirmwareUpgrade(OnBleUpgradeListener listener) {
        mOnUpgradeListener = listener;
        mHandler.sendEmptyMessage(301);
    }

    @Override
    public void registerBleConfigListener(OnBleConfigListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // event.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    @Override
    public void registerOnBLENotifyListener(OnBleNotifyListener notifyListener) {
        if (notifyListener != null) {
            if (!notifyListenerList.contains(notifyListener)) {
                notifyListenerList.add(notifyListener);
            }
        }
    }

    @Override
    public void unregisterOnBLENotifyListener(OnBleNotifyListener notifyListener) {
        if (notifyListener != null) {
            notifyListenerList.remove(notifyListener);
        }
    }

    @Override
    public void setInfo(boolean directly, String address, int deviceType, String loginKey, String devId, String uuid, String productId, String devName, Map<String, Object> obj) {
        mPairBean.directly = directly;
        mPairBean.address = address;
        mPairBean.deviceType = deviceType;
        mPairBean.loginKey = loginKey;
        mPairBean.devId = devId;
        mPairBean.isPaired = !TextUtils.isEmpty(mPairBean.devId);
        mPairBean.uuid = uuid;
        mPairBean.productId = productId;
        mPairBean.devName = devName;
        mPairBean.oldDevId = "";

        // The listener is keyed by address, and onDestroy unregisters with the current address, so
        // changing the address without calling onDestroy first leaves the old registration in
        // place.
        BLEToolManager.getInstance().getTool().registerConnectStatusListener(mPairBean.address, mBleConnectStatusListener);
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
    public void uploadCache() {
        dpsCache.uploadCache();
    }

    @Override
    public void connectOrRegisterDevice() {
        L.d(TAG, "connectDevice() called address = " + mPairBean.address + ",isDirectly = " + mPairBean.directly);
        saveConfigLog("connectDevice() called  address = " + mPairBean.address + ",isDirectly = " + mPairBean.directly);
        if (TextUtils.isEmpty(mPairBean.address)) {
            L.e(TAG, "checkAddress: address is null,");
            return;
        }

        if (mStatus.get() == STATUS_CONFIG_CONNECT_ING) {
            L.e(TAG, "connectDevice: already for STATUS_CONFIG_ING");
            return;
        } else if (mStatus.get() == STATUS_CONFIG_CONNECT_SUCCESS) {
            L.i(TAG, "connectDevice: STATUS_CONFIG_CONNECT_SUCCESS");
            notifyConfigSuccess();
            return;
        }

        BusinessLog.mInstance.saveConfigLog("_order_schedule_", "[CONN START] isDirectly = " + mPairBean.directly + ",address = " + mPairBean.address + ",uuid= " + mPairBean.uuid + ",time=" + TDateUtil.nowTime());
        L.d("_order_schedule_", "[CONN START] isDirectly = " + mPairBean.directly + ",address = " + mPairBean.address + ",uuid= " + mPairBean.uuid + ",time=" + TDateUtil.nowTime());

        connectToGatt();
    }

    @Override
    public boolean isPaired() {
        return mStatus.get() == STATUS_CONFIG_CONNECT_SUCCESS;
    }

    @Override
    public boolean isInConfig() {
        return mStatus.get() == STATUS_CONFIG_CONNECT_ING;
    }

    @Override
    public void stopConfig() {
        mHandler.sendEmptyMessage(113);
    }

    void addXRequest(XRequest request) {
        // Requests without a service UUID get the default write service and characteristic. A
        // request that sets only a service keeps it and its own character.
        if (request.getServiceUuid() == null) {
            request.setServiceUuid(TuyaUUIDs.TUYA_WRITE_SERVICE);
            request.setCharacterUuid(TuyaUUIDs.TUYA_WRITE_CHARACTER_UUID);
        }
        sendWorkerThread.addRequest(request);
    }

    private void connectToGatt() {
        // CONNECT_ING and isConnecting are set before connecting so the link listener ignores
        // drops during retries. The options allow 3 connect tries of 10 s and 3 discovery tries of
        // 5 s. The 60 s watchdog is posted before the call.
        L.d(TAG, "connectToGatt: ");
        saveConfigLog("connectToGatt: ");
        mStatus.set(STATUS_CONFIG_CONNECT_ING);
        isConnecting = true;
        newRegisterDevice = false;

        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10 * 1000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(5 * 1000)
                .build();

        mHandler.sendEmptyMessageDelayed(111, TIME_CONFIG_TIME_OUT);
        startTime = System.currentTimeMillis();
        BLEToolManager.getInstance().getTool().connect(mPairBean.address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.d(TAG, "connect onResponse code " + code);
                // Counters and the send sequence number are reset on every connect result, success
                // or not, so a new link starts numbering afresh.
                dpsCache.resetCount();
                sendWorkerThread.resetSn();
                isConnecting = false;
                // A null profile means connect or discovery failed; code 200 ends the attempt
                // through onErrorPrint.
                if (data == null) {
                    mHandler.sendEmptyMessage(200);
                } else {
                    discoverServices(data.getServices());
                }
            }
        });
    }

    private boolean isBLEConnected() {
        // Only connect status 2 counts as connected, and both write methods refuse to send
        // otherwise.
        return BLEToolManager.getInstance().getTool().getConnectStatus(mPairBean.address) == 2;
    }

    public void onDestroy() {
        // Pending messages are dropped first so no timeout or queued step runs afterwards.
        // Listeners then get error 1 even when the device was paired, before the link is closed
        // and the listener unregistered.
        mHandler.removeCallbacksAndMessages(null);

        notifyConfigError(1, GattCode.getCodeMsg(1));
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
        BLEToolManager.getInstance().getTool().unregisterConnectStatusListener(mPairBean.address, mBleConnectStatusListener);
    }

    private void notifyConfigSuccess() {
        // Clearing directly means a later error on this link is not remapped to 206. The 60 s
        // watchdog is cancelled before the state becomes SUCCESS.
        L.e(TAG, "notifyConfigSuccess , listener size = " + listenerList.size());
        saveConfigLog("notifyConfigSuccess , listener size = " + listenerList.size());
        BusinessLog.mInstance.saveConfigLog("_order_schedule_", "[CONN SUCCESS]uid =" + mPairBean.uuid + ",mac=" + mPairBean.address + ",time=" + TDateUtil.nowTime() + ",delta = [" + (System.currentTimeMillis() - startTime) + "ms], isDirectly = " + mPairBean.directly);
        L.d("_order_schedule_", "[CONN SUCCESS]uid =" + mPairBean.uuid + ",mac=" + mPairBean.address + ",time=" + TDateUtil.nowTime() + ",delta = [" + (System.currentTimeMillis() - startTime) + "ms] isDirectly = " + mPairBean.directly);
        mPairBean.directly = false;
        mHandler.removeMessages(111);
        mStatus.set(STATUS_CONFIG_CONNECT_SUCCESS);

        dpsCache.setDeviceId(mPairBean.address, mPairBean.devId);

        // Listeners are called on a snapshot of the list taken when the event is dispatched.
        synchronized (listenerList) {
            List<OnBleConfigListener> currBackList = new ArrayList<>(listenerList);
            for (OnBleConfigListener listener : currBackList) {
                listener.onConfigSuccess(mPairBean.devId, mPairBean.uuid, mPairBean.devName);
            }
            currBackList.clear();
        }
    }

    private void notifyConfigError(int code, String msg) {
        // Sets FAIL before calling listeners, so connectOrRegisterDevice may start again from any
        // of them.
        L.e(TAG, "notifyConfigError  code = " + code + ", msg = " + GattCode.getCodeMsg(code) + ", listener size = " + listenerList.size());
        mHandler.removeMessages(111);
        saveConfigLog("onErrorPrint() called with: code = [" + code + "], disconnect address = " + mPairBean.address);

        mStatus.set(STATUS_CONFIG_CONNECT_FAIL);
        BusinessLog.mInstance.saveConfigLog("_order_schedule_", "[CONN ERROR]uid =" + mPairBean.uuid + ",mac=" + mPairBean.address + ",time=" + TDateUtil.nowTime() + ",delta = [" + (System.currentTimeMillis() - startTime) + "ms], msg= " + GattCode.getCodeMsg(code) + ", isDirectly = " + mPairBean.directly);
        L.d("_order_schedule_", "[CONN ERROR]uid =" + mPairBean.uuid + ",mac=" + mPairBean.address + ",time=" + TDateUtil.nowTime() + ",delta = [" + (System.currentTimeMillis() - startTime) + "ms], msg= " + GattCode.getCodeMsg(code) + ", isDirectly = " + mPairBean.directly);

        // A direct connection reports its failure as 206 whatever the cause. For example, a direct
        // attempt timing out with 111 reaches listeners as code "206" with the message for 111.
        if (mPairBean.directly) {
            mPairBean.directly = false;
            // 直连失败
            code = 206;
            saveConfigLog("onErrorPrint() CONNECT_DIRECTLY_ERROR  raw msg = [" + msg + "], disconnect address = " + mPairBean.address);
        }

        synchronized (listenerList) {
            List<OnBleConfigListener> currBackList = new ArrayList<>(listenerList);
            for (OnBleConfigListener listener : currBackList) {
                listener.onError(mPairBean.devId, mPairBean.uuid, mPairBean.devName, String.valueOf(code), msg, configErrorBean);
            }
            currBackList.clear();
        }

        // Cleared after delivery so an already-bound detail is never attached to a later,
        // unrelated error.
        configErrorBean = null;
    }

    /**
     * onDisConnect
     */
    private void notifyDisconnect() {
        // An upgrade in progress is failed first, then the state becomes FAIL and the watchdog is
        // cancelled before listeners hear onDisConnect.
        L.d(TAG, "notifyDisconnect() called size = " + listenerList.size());
        saveConfigLog("notifyDisconnect() called size = " + listenerList.size());
        mHandler.removeMessages(111);
        if (otaStatus.get()) {
            upgradeFail();
        }
        mStatus.set(STATUS_CONFIG_CONNECT_FAIL);

        synchronized (listenerList) {
            List<OnBleConfigListener> currBackList = new ArrayList<>(listenerList);
            for (OnBleConfigListener listener : currBackList) {
                listener.onDisConnect(mPairBean.devId, mPairBean.uuid, mPairBean.devName, false);
            }
            currBackList.clear();
        }
    }

    /* 解析发现的服务, 记录存在的特征 */
    private void discoverServices(List<BleGattService> gattServices) {
        // Marks which known characteristics the device exposes. Configuration needs both notify
        // and write (mask 0x03); for example notify, write and DC give 1|2|8 = 11, and 11 & 3 = 3
        // proceeds, while a device with only the write characteristic gives 2 and fails with 201.
        L.d(TAG, "discoverServices...");
        serviceFlag = 0;
        for (BleGattService bleGattService : gattServices) {
            for (BleGattCharacter character : bleGattService.getCharacters()) {
                if (character.getUuid().equals(TuyaUUIDs.TUYA_NOTIFY_CHARACTER_UUID)) {
                    serviceFlag |= 1;
                } else if (character.getUuid().equals(TuyaUUIDs.TUYA_WRITE_CHARACTER_UUID)) {
                    serviceFlag |= 1 << 1;
                } else if (character.getUuid().equals(TuyaUUIDs.OTA_V1_WRITE_CHARACTER_UUID)) {
                    serviceFlag |= 1 << 2;
                } else if (character.getUuid().equals(TuyaUUIDs.DC_NOTIFY_CHARACTER_UUID)) {
                    serviceFlag |= 1 << 3;
                }
            }
        }
        if ((serviceFlag & 0x03) == 0x03) {
            L.d(TAG, "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            // 延后 200 ms 再订阅通知特征;
            mHandler.sendEmptyMessageDelayed(202, 200);
        } else {
            L.d(TAG, "initRemoteDeviceData ... data error.");
            mHandler.sendEmptyMessage(201);
        }
    }

    /**
     * Subscribes to the main notify characteristic; the outcome arrives in mBleNotifyResponse as
     * 204 or 203.
     */
    private void notifyCharacter() {
        BLEToolManager.getInstance().getTool().notify(mPairBean.address, TuyaUUIDs.TUYA_NOTIFY_SERVICE, TuyaUUIDs.TUYA_NOTIFY_CHARACTER_UUID, mBleNotifyResponse);
    }

    /**
     * With no DC characteristic it posts 205 directly, so the flow continues exactly as after a
     * successful DC subscription.
     */
    private void notifyHugeDataCharacter() {
        // 仅当存在 DC 通知特征时才订阅;
        if ((serviceFlag & (1 << 3)) != 0) {
            BLEToolManager.getInstance().getTool().notify(mPairBean.address, TuyaUUIDs.DC_NOTIFY_SERVICE, TuyaUUIDs.DC_NOTIFY_CHARACTER_UUID, mDCBleNotifyResponse);
        } else {
            mHandler.sendEmptyMessage(205);
        }
    }

    /**
     * Posting the code, rather than calling the step, moves network callbacks back onto the
     * handler thread before any state changes.
     */
    private void onCode(int code) {
        mHandler.sendEmptyMessage(code);
    }

    private void registerDeviceFormServer() {
        // A stored oldDevId is reused and activation runs without a register request. Otherwise
        // the server registers uuid, an MD5 digest of authKey, productId and address. Failure
        // posts 103; success stores the new devId and posts 104 to activate.
        if (!TextUtils.isEmpty(mPairBean.oldDevId)) {
            mPairBean.devId = mPairBean.oldDevId;
            onCode(104);
            return;
        }

        mBusiness.bleRegister(mPairBean.uuid, MD5Util.md5AsBase64For16(mPairBean.authKey), mPairBean.productId, mPairBean.address, new Business.ResultListener<BLERegisterBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLERegisterBean BLERegisterBean, String s) {
                L.d(TAG, "error msg " + businessResponse.getErrorMsg());
                saveConfigLog("[register]error msg " + businessResponse.getErrorMsg());
                onCode(103);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLERegisterBean BLERegisterBean, String s) {
                L.i(TAG, "onSuccess: mVirtualDevId = " + BLERegisterBean.getDevId());
                saveConfigLog("[register]onSuccess devId =  " + BLERegisterBean.getDevId());
                mPairBean.devId = BLERegisterBean.getDevId();
                onCode(104);
            }
        });
    }

    private void activeDevice() {
        // On NOT_EXISTS or DEVICE_HAS_RESET_FACTORY with an oldDevId, the id is cleared and 102
        // re-registers with the server, so a second such failure ends at 105. DEVICE_ALREADY_BIND
        // with a devId records the details and fails with 114. Otherwise the first 6 characters of
        // the local key become loginKey and 106 starts pairing.
        L.d(TAG, "active() called mVirtualDevId = " + mPairBean.devId + ",productId = " + mPairBean.productId);
        configErrorBean = null;
        mBusiness.bleActive(mPairBean.devId, MD5Util.md5AsBase64For16(mPairBean.authKey), mPairBean.productId, mPairBean.pv, mPairBean.dv, new Business.ResultListener<BLEActiveBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLEActiveBean BLEActiveBean, String s) {
                L.d(TAG, "error code = " + businessResponse.getErrorCode() + "msg = " + businessResponse.getErrorMsg());
                saveConfigLog("[active]error msg " + businessResponse.getErrorMsg());
                if (TextUtils.equals(businessResponse.getErrorCode(), "NOT_EXISTS") || TextUtils.equals(businessResponse.getErrorCode(), "DEVICE_HAS_RESET_FACTORY")) {
                    if (!TextUtils.isEmpty(mPairBean.oldDevId)) {
                        mPairBean.oldDevId = "";
                        onCode(102);
                        return;
                    }
                }

                onCode(105);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLEActiveBean BLEActiveBean, String s) {
                if (TextUtils.equals(BLEActiveBean.getErrorCode(), "DEVICE_ALREADY_BIND") && !TextUtils.isEmpty(BLEActiveBean.getDevId())) {
                    configErrorBean = new ConfigErrorBean();
                    configErrorBean.devId = BLEActiveBean.getDevId();
                    configErrorBean.errorCode = BLEActiveBean.getErrorCode();
                    configErrorBean.errorMsg = BLEActiveBean.getErrorMsg();
                    configErrorBean.iconUrl = BLEActiveBean.getIconUrl();
                    configErrorBean.name = BLEActiveBean.getName();
                    onCode(114);
                } else {
                    String loginKey = BLEActiveBean.getLocalKey().substring(0, 6);
                    L.d(TAG, "active mLoginKey received");
                    saveConfigLog("[active] active mLoginKey received");
                    mPairBean.loginKey = loginKey;
                    // Marks the device as bound in this session, so a later failure unbinds it and
                    // success refreshes its name first.
                    newRegisterDevice = true;
                    onCode(106);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage: msg.what = " + msg.what + ", codeMsg = " + GattCode.getCodeMsg(msg.what));
        saveConfigLog("handleMessage: msg.what = " + msg.what + ", codeMsg = " + GattCode.getCodeMsg(msg.what));
        switch (msg.what) {
            case 2:
                onErrorPrint(msg.what);
                break;
            case 101:
                onErrorPrint(msg.what);
                break;
            case 102:
                registerDeviceFormServer();
                break;
            case 103:
                onErrorPrint(msg.what);
                break;
            case 104:
                activeDevice();
                break;
            case 105:
                onErrorPrint(msg.what);
                break;
            case 106:
                operate(STEP_REQUEST_DEVICE_PAIR);
                break;
            case 107:
                L.e(TAG, "handleMessage: config fail");
                onErrorPrint(msg.what);
                break;
            case 108:
                L.d(TAG, "handleMessage: config success");
                // A device activated in this session has its name fetched first and announces
                // success from that query's callback. An existing device announces at once. Both
                // then report firmware versions and request all dps.
                if (newRegisterDevice) {
                    refreshNewDeviceInfo();
                } else {
                    notifyConfigSuccess();
                }
                updateDeviceInfo();
                operate(STEP_REQUEST_DEVICE_STATUS);
                break;
            case 109:
                onErrorPrint(msg.what);
                break;
            case 110:
                onErrorPrint(msg.what);
                break;
            case 111:
                onErrorPrint(msg.what);
                break;
            case 112:
                onErrorPrint(msg.what);
                break;
            case 113:
                onErrorPrint(msg.what);
                break;
            case 114:
                onErrorPrint(msg.what);
                break;
            case 200:
                onErrorPrint(msg.what);
                break;
            case 201:
                onErrorPrint(msg.what);
                break;
            case 202:
                notifyCharacter();
                break;
            case 203:
                onErrorPrint(msg.what);
                break;
            case 204:
                notifyHugeDataCharacter();
                break;
            case 205:
                L.d(TAG, "handleMessage: connect success start get Device Info");
                operate(STEP_GET_DEVICE_INFO);
                break;
            case 300:
                dpsCache.addCount();
                // msg.obj must be a Result; its payload is turned into a string and handed to
                // notify listeners as JSON.
                Result result = (Result) msg.obj;
                notifyDpStatusReport(String.valueOf(result.getObj()));
                break;
            case 301:
                operate(STEP_REQUEST_OTA);
                break;
            case 304:
                upgradeFail();
                break;
            case 305:
                upgradeSuccess();
                break;
            case 306:
                // Each progress code also restarts the OTA watchdog inside upgradePercent.
                upgradePercent(percentOfOTA());
                break;
            case 307:
                saveUpdateLog("ota update timeout ");
                upgradeFail();
                break;
            default:
                break;
        }
        return false;
    }

    private void upgradeFail() {
        // Stops the watchdog, clears the OTA flag, drops the link and restores the NORMAL send
        // level so the blocked queue can move again.
        L.e(TAG, "upgradeFail() called with: msg = []");
        saveUpdateLog("upgradeFail() called with: msg");
        mHandler.removeMessages(307);
        otaStatus.set(false);
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
        sendWorkerThread.setLevel(XRequest.Level.NORMAL);

        if (mOnUpgradeListener != null) {
            mOnUpgradeListener.onFail("error", "upgrade fail");
        }
    }

    boolean isOtaStatus() {
        return otaStatus.get();
    }

    /**
     * Mirrors upgradeFail: the link is closed after success as well, so the device must reconnect
     * before further commands.
     */
    private void upgradeSuccess() {
        saveUpdateLog("upgradeSuccess");
        mHandler.removeMessages(307);
        sendWorkerThread.setLevel(XRequest.Level.NORMAL);
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
        otaStatus.set(false);
        L.d(TAG, "upgradeSuccess() called with:");
        if (mOnUpgradeListener != null) {
            mOnUpgradeListener.onSuccess();
        }
    }

    private void upgradePercent(int percent) {
        // Each progress report pushes the 307 deadline 15 s ahead, so after the first 30 s window
        // set in operate, an upgrade fails once 15 s pass with no progress.
        mHandler.removeMessages(307);
        mHandler.sendEmptyMessageDelayed(307, TIME_OTA_TIME_OUT);

        if (mOnUpgradeListener != null) {
            mOnUpgradeListener.onUpgrade(percent);
        }
    }

    private void notifyDpStatusReport(String jsonString) {
        // Empty payloads are only logged and never reach listeners.
        if (!TextUtils.isEmpty(jsonString)) {
            synchronized (notifyListenerList) {
                List<OnBleNotifyListener> currBackList = new ArrayList<>(notifyListenerList);
                for (OnBleNotifyListener listener : currBackList) {
                    listener.onNotifyDpStatus(jsonString);
                }
            }
        } else {
            L.e(TAG, "notifyDpStatusReport parse fault or listener is null." + jsonString);
        }
    }

    private void updateDeviceInfo() {
        // Reports the device's dv and pv for the current devId; the outcome is only logged and
        // does not affect configuration.
        if (mPairBean.devId != null) {
            mBusiness.firmwareUpgradeInfoUpdate(mPairBean.devId, mPairBean.dv, mPairBean.pv, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    L.d(TAG, "firmwareUpgradeInfoUpdate onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    L.d(TAG, "firmwareUpgradeInfoUpdate isSuccess  = " + aBoolean);
                }
            });
        }
    }

    private void refreshNewDeviceInfo() {
        // The flag is cleared before querying, so an error after this point no longer unbinds the
        // device. A failed query falls back to the name "Device", and success is announced either
        // way.
        newRegisterDevice = false;
        TuyaHomeSdk.getDataInstance().queryDev(mPairBean.devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                if (result != null) {
                    mPairBean.devName = result.name;
                }
                notifyRefreshHomeList();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mPairBean.devName = "Device";
                notifyRefreshHomeList();
            }
        });
    }

    private void notifyRefreshHomeList() {
        // Success goes to listeners first, then the device service, if registered, is told a
        // device was added.
        notifyConfigSuccess();
        AbsDeviceService service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onDeviceAdd(mPairBean.devId);
        }
    }

    private void removeErrorDeviceFromServer() {
        // Only a device bound in this session is removed, and clearing the flag ensures the
        // removal is requested once.
        if (newRegisterDevice) {
            L.e(TAG, "need unbind device devId = " + mPairBean.devId);
            newRegisterDevice = false;
            TuyaHomeSdk.newDeviceInstance(mPairBean.devId).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d(TAG, "unbind onError() called with: code = [" + code + "], error = [" + error + "]");
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "unbind onSuccess: ");
                }
            });
        }
    }

    private void onErrorPrint(int code) {
        // Disconnects first, then unbinds a newly bound device, then reports; notifyConfigError
        // also sets FAIL, which lets a later connect start.
        L.d(TAG, "onErrorPrint() called with: code = [" + code + "],msg = [" + GattCode.getCodeMsg(code) + "], disconnect address = " + mPairBean.address);
        BLEToolManager.getInstance().getTool().disconnect(mPairBean.address);
        removeErrorDeviceFromServer();
        notifyConfigError(code, GattCode.getCodeMsg(code));
    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return dpsCache.getAllDpBLEDpResponseBean();
    }

    @Override
    public int requestRssi(BleRssiListener listener) {
        BLEToolManager.getInstance().getTool().readRssi(mPairBean.address, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer rssi) {
                if (listener != null) {
                    listener.onResult(code == 0, rssi);
                }
            }
        });
        return 0;
    }

    @Override
    public void checkStateLock() {
        L.d(TAG, "checkStateLock: isConnected = " + isBLEConnected());
    }

    @Override
    public boolean writeFrame(UUID service, UUID character, byte[] frame) {
        L.v(TAG, "writeFrame frame =[" + DataParser.bytesToString(frame) + "],character = " + character);
        if (TextUtils.isEmpty(mPairBean.address) || service == null || character == null || !isBLEConnected()) {
            return false;
        }

        BLEToolManager.getInstance().getTool().write(mPairBean.address, service, character, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i(TAG, "onResponse: code = " + code);
                saveConfigLog("writeFrame frame =[" + DataParser.bytesToString(frame) + "] response code = " + code);
                sendWorkerThread.deliverFrameResult(code == 0);
            }
        });
        return true;
    }

    @Override
    public boolean writeFrameNoResponse(UUID service, UUID character, byte[] frame) {
        L.v(TAG, "writeFrameNoResponse frame =[" + DataParser.bytesToString(frame) + "],character = " + character);
        if (TextUtils.isEmpty(mPairBean.address) || service == null || character == null || !isBLEConnected()) {
            return false;
        }

        writeNoResponse(0, service, character, frame);

        return true;
    }

    /**
     * A failed write is re-sent until retry reaches 3: starting from 0, that is one write and up
     * to three repeats, and only the fourth failure delivers false to the worker thread.
     */
    private void writeNoResponse(int retry, UUID service, UUID character, byte[] frame) {
        BLEToolManager.getInstance().getTool().writeNoRsp(mPairBean.address, service, character, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i(TAG, "onResponse: code = " + code);
                if (code == 0) {
                    sendWorkerThread.deliverFrameResult(true);
                } else {
                    if (retry < 3) {
                        L.e(TAG, "writeNoResponse() called with: retry = [" + retry + "], service = [" + service + "], character = [" + character + "], frame = [" + DataParser.bytesToString(frame) + "]");
                        writeNoResponse(retry + 1, service, character, frame);
                    } else {
                        sendWorkerThread.deliverFrameResult(false);
                    }
                }
            }
        });
    }

    /**
     * Protocol hooks run from operate(): getDeviceInfo after subscriptions, requestDevicePair
     * after activation, requestDeviceAllDps after success and requestOTA after the OTA setup.
     */
    abstract void requestDeviceAllDps();

    /**
     * Receives every value from both notify subscriptions, with the service and characteristic it
     * came from.
     */
    abstract void onNotificationReceived(UUID service, UUID character, byte[] value);

    abstract void getDeviceInfo();

    abstract void requestDevicePair();

    abstract void requestOTA();

    /**
     * Read on each 306 code and passed to the upgrade listener as the current percent.
     */
    abstract int percentOfOTA();

    /**
     * Logs are filed under the device address, so each device has its own config and upgrade
     * history.
     */
    void saveConfigLog(String log) {
        BusinessLog.mInstance.saveConfigLog(mPairBean.address, log);
    }

    void saveUpdateLog(String log) {
        BusinessLog.mInstance.saveUpgradeLog(mPairBean.address, log);
    }

    private void operate(int operator) {
        // The OTA branch refuses a second upgrade, starts a 30 s watchdog (twice the 15 s step)
        // and raises the send level to BLOCK before requestOTA, so its frames go out in upgrade
        // mode.
        switch (operator) {
            case STEP_GET_DEVICE_INFO:
                getDeviceInfo();
                break;
            case STEP_REQUEST_DEVICE_PAIR:
                requestDevicePair();
                break;
            case STEP_REQUEST_DEVICE_STATUS:
                requestDeviceAllDps();
                break;
            case STEP_REQUEST_OTA:
                if (otaStatus.get()) {
                    L.e(TAG, "already in ota ing");
                    return;
                }
                mHandler.sendEmptyMessageDelayed(307, TIME_OTA_TIME_OUT * 2);

                otaStatus.set(true);
                // 如果在更新任务中, 就发送等待;
                sendWorkerThread.setLevel(XRequest.Level.BLOCK);
                requestOTA();
                break;
            default:
                break;
        }
    }
}
