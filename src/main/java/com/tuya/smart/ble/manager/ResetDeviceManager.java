/*
 * Resets scanned Bluetooth devices that the server reports as not ready to bind, one device at a
 * time. checkDeviceForReset drops repeated devices and asks the server for bind status. Devices
 * that answer false are queued on UnbindDeviceThread, whose loop calls resetDevice. A reset
 * connects, finds the notify and write characteristics, and subscribes. It then writes a fixed
 * three-byte code, or for P2/P3 types an encrypted unbind packet built from a server auth key.
 * Each BLE and server callback posts the next step to a main-looper Handler, and a one-permit
 * semaphore blocks the worker until success or error releases it.
 */
package com.tuya.smart.ble.manager;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.BusinessLog;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.BLEToolManager;
import com.tuya.smart.ble.DeviceType;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.business.BLEBusiness;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.ble.utils.TByteUtil;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;
import com.tuya.smart.bluetooth.packet.Packer;
import com.tuya.smart.bluetooth.packet.TuyaDataPacket;
import com.tuya.smart.bluetooth.packet.UnbindReceiver;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.packet.bean.UnbindForceRep;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public enum ResetDeviceManager implements Handler.Callback {
    INSTANCE;

    private static final String TAG = "ResetDeviceManager";
    /**
     * The notify characteristic is subscribed before anything is written to the write
     * characteristic; both are looked up by these UUID strings in the discovered services.
     */
    private static final String CHARACTER_NOTIFY = "00002b10-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTER_WRITE = "00002b11-0000-1000-8000-00805f9b34fb";

    /**
     * These codes drive handleMessage: MSG_NOTIFY follows service discovery, MSG_RESET_DEVICE
     * follows the subscription, and success or error ends the task.
     */
    private static final int MSG_TASK_SUCCESS = 101;
    private static final int MSG_TASK_ERROR = 102;
    private static final int MSG_RESET_DEVICE = 103;
    private static final int MSG_NOTIFY = 104;

    /**
     * Single permit. connectDevice takes it, and resetDevice then blocks on a second acquire until
     * notifyTaskSuccess or notifyTaskError releases it, so the worker thread handles one device at
     * a time.
     */
    private final Semaphore mSemaphore = new Semaphore(1);
    //checked devices, keyed by address and productId
    private ConcurrentHashMap<String, BLEScanDevBean> beanHashMap = new ConcurrentHashMap<>();
    private BLEBusiness mBusiness = new BLEBusiness();
    /**
     * Filled by initRemoteDeviceFrame on each connection after being reset to null, so UUIDs from
     * a previous device are not carried over.
     */
    private UUID mWriteServiceUUid = null;
    private UUID mWriteCharacteristicUUid = null;
    private UUID mNotifyServiceUUid = null;
    private UUID mNotifyCharacteristicUUid = null;
    /**
     * Gets the decoded auth key in sendUnBindCmd before the packet is written, and parses reply
     * frames with it in onNotificationReceived.
     */
    private UnbindReceiver unbindReceiver;

    /**
     * mThread and mHandler are declared further down, but field initializers run before the
     * constructor body, so the worker already exists here; it is started once for the single enum
     * instance.
     */
    ResetDeviceManager() {
        mThread.attachManager(this);
        mThread.start();
        unbindReceiver = new UnbindReceiver();
    }

    /**
     * 查询设备是否需要重置
     */
    public synchronized void checkDeviceForReset(BLEScanDevBean bean) {
        // Only beans with category 100 are checked; a null bean returns without logging.
        if (bean == null || bean.category != 100)
            return;
        // The key is the address string followed by the hex of productIdRaw; a null or empty
        // product id adds nothing.
        String key = bean.address + byteToString(bean.productIdRaw);
        if (beanHashMap.containsKey(key)) {
            BusinessLog.mInstance.saveConfigLog(bean.address, "checkDeviceForRest:  already checked key = " + key);
            L.w(TAG, "checkDeviceForRest:  already checked key = " + key);
            return;
        }
        // Stored before the server call, so a repeat scan of the same device while the request is
        // pending is skipped.
        beanHashMap.put(key, bean);

        BusinessLog.mInstance.saveConfigLog(bean.address, "checkDeviceForReset: requestDeviceBindStatus= " + key);
        requestDeviceBindStatus(key, bean);
    }

    /**
     * Empties the map so every device can be checked again, including devices kept after success
     * or PERMISSION_DENIED.
     */
    public void clear() {
        beanHashMap.clear();
    }

    /**
     * 查询设备是否需要重置
     *
     * @param key key
     * @param bean bean
     */
    private void requestDeviceBindStatus(final String key, final BLEScanDevBean bean) {
        // Asynchronous; the answer arrives in one of the listener methods below, and this method
        // returns at once.
        L.d(TAG, "requestDeviceBindStatus() called with: key = [" + key + "],  productId raw = " + ASCUtils.parse(bean.productIdRaw));
        mBusiness.requestDeviceBindStatus(bean.devUuId, byteToString(bean.productIdRaw), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean s, String s2) {
                L.d(TAG, key+" onFailure() called with: businessResponse msg = [" + businessResponse.getErrorMsg() + "], code  = [" + businessResponse.getErrorCode());
                BusinessLog.mInstance.saveConfigLog(bean.address, "checkDeviceForReset: result  code = " + businessResponse.getErrorCode() + ",msg = " + businessResponse.getErrorMsg());
                // A PERMISSION_DENIED failure keeps the key, so the device is not asked about
                // again; any other failure removes it, so the next scan retries.
                if (!TextUtils.equals(businessResponse.getErrorCode(), "PERMISSION_DENIED")) {
                    beanHashMap.remove(key);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s2) {
                L.d(TAG, key + "onSuccess() called with: businessResponse = [" + businessResponse + "], result = [" + result + "], s2 = [" + s2 + "]");
                BusinessLog.mInstance.saveConfigLog(bean.address, "checkDeviceForReset: success isReadyBind = " + result);
                //需要解绑的设备，进入解绑队列
                if (!result) {
                    // The key stays in the map in both cases, so a device answering true is never
                    // rechecked, and a queued one is not queued twice.
                    mThread.addDevice(bean, key);
                }
            }
        });
    }

    /**
     * Called on the worker thread for its current bean. The permit is taken in connectDevice, so
     * the acquire here waits until a success or error message releases it; the immediate release
     * leaves the permit free for the next device.
     */
    public void resetDevice() throws InterruptedException {
        connectDevice();
        mSemaphore.acquire();
        mSemaphore.release();
    }

    private void connectDevice() {
        // tryAcquire never blocks; the permit is normally free here because every finished task
        // releases it.
        mSemaphore.tryAcquire();
        L.d(TAG, "connectDevice() called address = " + mThread.getCurrentAddress());
        // Up to 3 connect attempts of 10 s each, then up to 3 service discovery attempts of 3 s
        // each.
        final BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3000)
                .build();
        BLEToolManager.getInstance().getTool().connect(mThread.getCurrentAddress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.d(TAG, "connect onResponse code " + code);
                // A null profile ends the task as an error whatever the code is; otherwise the
                // services are searched.
                if (data == null) {
                    mHandler.sendEmptyMessage(MSG_TASK_ERROR);
                } else {
                    initRemoteDeviceFrame(data.getServices());
                }

            }
        });
    }

    private void initRemoteDeviceFrame(List<BleGattService> gattServices) {
        L.d(TAG, "initRemoteDeviceFrame...");
        mWriteServiceUUid = null;
        mWriteCharacteristicUUid = null;
        mNotifyServiceUUid = null;
        mNotifyCharacteristicUUid = null;
        // Every service is scanned. If a characteristic UUID appears in more than one service, the
        // last match wins.
        for (BleGattService bleGattService : gattServices) {
            for (BleGattCharacter character : bleGattService.getCharacters()) {
                if (character.getUuid().toString().equals(CHARACTER_NOTIFY)) {
                    mNotifyServiceUUid = bleGattService.getUUID();
                    mNotifyCharacteristicUUid = character.getUuid();
                } else if (character.getUuid().toString().equals(CHARACTER_WRITE)) {
                    mWriteServiceUUid = bleGattService.getUUID();
                    mWriteCharacteristicUUid = character.getUuid();
                }
            }
        }
        // All four UUIDs are required; if either characteristic is missing, the task fails before
        // any subscribe or write.
        if (mWriteServiceUUid == null || mWriteCharacteristicUUid == null || mNotifyServiceUUid == null || mNotifyCharacteristicUUid == null) {
            mHandler.sendEmptyMessage(MSG_TASK_ERROR);
            return;
        }
        //等待一帧完成
        mHandler.sendEmptyMessageDelayed(MSG_NOTIFY, 200);

    }

    /**
     * Removes the key so a later scan can check the device again, releases the permit to unblock
     * the worker, and then disconnects. getKey returns the key of the most recently queued device.
     */
    private void notifyTaskError() {
        L.d(TAG, "notifyTaskError() called");
        String key = mThread.getKey();
        if (key != null) {
            beanHashMap.remove(key);
        }
        mSemaphore.release();
        disconnectDevice();
        BusinessLog.mInstance.saveConfigLog(mThread.getCurrentAddress(), "【ERROR】reset unbind error");
    }

    /**
     * Keeps the key, so a device that was reset is not checked again until clear; it releases the
     * permit and disconnects.
     */
    private void notifyTaskSuccess() {
        L.d(TAG, "notifyTaskSuccess() called");
        mSemaphore.release();
        disconnectDevice();
        BusinessLog.mInstance.saveConfigLog(mThread.getCurrentAddress(), "【SUCCESS】reset unbind success");
    }

    private void disconnectDevice() {
        BLEToolManager.getInstance().getTool().disconnect(mThread.getCurrentAddress());
    }


    private void sendResetDeviceCode() {
        // P2 and P3 types go through a server auth key and an encrypted packet; every other type
        // gets the three-byte code written directly.
        if (mThread.getDeviceType() == DeviceType.SINGLE_BLE_P2 || mThread.getDeviceType() == DeviceType.SINGLE_BLE_P3) {
            getAuthKey();
        } else {
            byte[] resetCode = {0x00, 0x00, 0x63};
            sendData(resetCode);
        }
    }

    /**
     * Single write: status 0 posts success after 1000 ms, and any other status posts error after
     * 100 ms.
     */
    private void sendData(byte[] bytes) {
        L.d(TAG, "sendData... " + mThread.getCurrentAddress() + ",code " + DataParser.bytesToString(bytes));
        BLEToolManager.getInstance().getTool().write(mThread.getCurrentAddress(), mWriteServiceUUid, mWriteCharacteristicUUid, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.d(TAG, "sendData result code = [" + code + "]");
                if (code == 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_TASK_SUCCESS, 1000);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_TASK_ERROR, 100);
                }

            }
        });
    }

    private void getAuthKey() {
        // A server failure ends the task as an error; on success the encrypted key and the random
        // value build the unbind packet.
        mBusiness.getAuthKeyByUUID(mThread.getCurrentUUID(), new Business.ResultListener<AuthKeyBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AuthKeyBean s, String s2) {
                L.d(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                mHandler.sendEmptyMessageDelayed(MSG_TASK_ERROR, 100);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AuthKeyBean s, String s2) {
                L.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], s = [" + s + "], s2 = [" + s2 + "]");
                sendUnBindCmd(s.encryptedAuthKey, s.random);
            }
        });
    }

    private void sendUnBindCmd(String encryptedAuthKey, String random) {
        //认证
        byte[] encry = TByteUtil.hexStringToBytes(encryptedAuthKey);
        // Hex is decoded to bytes once here and used both for parsing replies and for encrypting
        // the packet.
        unbindReceiver.setEncryptedAuthKey(encry);
        //解绑
        byte[] code = TuyaDataPacket.commandGenerate(1, 0, 20, new byte[]{}, 0);
        // The command, key and random value form one payload, and Packer splits it into frames
        // that are each written separately.
        byte[] packetData = TuyaDataPacket.packetData(encry, 1, TByteUtil.hexStringToBytes(random), code);

        byte[][] packetBytes = Packer.packet(2, packetData, packetData.length);
        L.e(TAG, "getDeviceInfo: send " + DataParser.bytesToString(packetData));
        // Reset before the writes, so the counter in sendV2Data counts only this packet's frames.
        receiveSize = 0;
        for (byte[] bytes : packetBytes) {
            sendV2Data(bytes, packetBytes.length);
        }

    }


    /**
     * Shared by all write callbacks of one unbind packet; incremented in those callbacks and reset
     * in sendUnBindCmd.
     */
    private int receiveSize = 0;

    private void sendV2Data(byte[] bytes, final int sendSize) {
        L.d(TAG, "sendData... " + mThread.getCurrentAddress() + ",code " + DataParser.bytesToString(bytes));
        BLEToolManager.getInstance().getTool().write(mThread.getCurrentAddress(), mWriteServiceUUid, mWriteCharacteristicUUid, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.d(TAG, "sendData result code = [" + code + "]");
                receiveSize++;
                // Only the response that brings the count up to the frame total decides the
                // outcome, using its own status. For example, with 3 frames the third response
                // posts success or error, and a failure on an earlier frame does not.
                if (sendSize == receiveSize) {
                    if (code == 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_TASK_SUCCESS, 1000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_TASK_ERROR, 100);
                    }
                }
            }
        });
    }


    /**
     * Each byte becomes two upper-case hex digits, e.g. {0x0A, 0xFF} gives "0AFF"; null or empty
     * input gives "".
     */
    private String byteToString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        if (data != null && data.length > 0) {
            for (int index = 0; index < data.length; index++) {
                String value = String.format("%02X", (byte) data[index]);
                builder.append(value);
            }
        }
        return builder.toString();
    }


    private void notifyCharacter() {
        // mBleNotifyResponse both receives incoming frames and, once the subscription answers,
        // schedules the reset.
        BLEToolManager.getInstance().getTool().notify(mThread.getCurrentAddress(), mNotifyServiceUUid, mNotifyCharacteristicUUid, mBleNotifyResponse);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs on the main looper, so the task steps are handled there one after another.
        // Returning false also runs the Handler's own handleMessage, which does nothing for a
        // plain Handler.
        switch (message.what) {
            case MSG_TASK_SUCCESS:
                notifyTaskSuccess();
                break;
            case MSG_TASK_ERROR:
                notifyTaskError();
                break;
            case MSG_RESET_DEVICE:
                sendResetDeviceCode();
                break;
            case MSG_NOTIFY:
                notifyCharacter();
                break;
            default:
                break;
        }
        return false;
    }

    private BleNotifyResponse mBleNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onNotificationReceived(value);
        }

        // The reset is scheduled 200 ms after the subscription answers, whatever the answer code.
        @Override
        public void onResponse(int code) {
            //等待一帧完成
            mHandler.sendEmptyMessageDelayed(MSG_RESET_DEVICE, 200);
        }
    };
    /**
     * Bound to the main looper with this enum as callback; BLE and server callbacks post here
     * rather than acting directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private UnbindDeviceThread mThread = new UnbindDeviceThread();

    /**
     * Only logs; the task outcome comes from write responses, not from these frames. Frames are
     * parsed only for P2/P3 types, and a null parse result is ignored.
     */
    private void onNotificationReceived(byte[] value) {
        L.e(TAG, "onNotificationReceived: " + DataParser.bytesToString(value));

        //解析数据
        if (mThread.getDeviceType() == DeviceType.SINGLE_BLE_P2 || mThread.getDeviceType() == DeviceType.SINGLE_BLE_P3) {
            Ret ret = unbindReceiver.parseDataReceived(value);
            if (ret != null) {
                if (!ret.reps.success()) {
                    L.e(TAG, "onNotificationReceived: parse error " + ret);
                    return;
                }
                // 0x14 equals the 20 passed to commandGenerate in sendUnBindCmd; only that reply's
                // status is logged.
                if (ret.code == 0x14 && ret.reps instanceof UnbindForceRep) {
                    if (((UnbindForceRep) ret.reps).status) {
                        L.e(TAG, "unbind success");
                    } else {
                        L.e(TAG, "unbind fail");
                    }
                }
            }
        }
    }


}
