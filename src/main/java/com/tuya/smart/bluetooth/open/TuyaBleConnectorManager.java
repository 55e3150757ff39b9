/*
 * Queues and runs BLE connections for devices keyed by uuid, keeping one connect controller per
 * uuid and serving later commands through it. Devices to reconnect go into a target list. The
 * scanner's bind-list updates are matched against that list by uuid, and each match becomes a
 * ConnectTask in a FIFO queue, after which scanning stops. The queue starts a task only while no
 * controller reports it is in config, and each success, error or disconnect callback starts the
 * next task and rescans for targets still unmatched. A cached "deviceType#address" string per uuid
 * lets a known device skip scanning, and turning Bluetooth on re-adds every controller's device as
 * a target.
 */
package com.tuya.smart.bluetooth.open;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.tuya.smart.BusinessLog;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.ble.BLEToolManager;
import com.tuya.smart.ble.DeviceType;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.ConfigErrorBean;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.business.BLEConfigActionBusiness;
import com.tuya.smart.ble.channel.ChannelDataCache;
import com.tuya.smart.ble.event.BLEEventSender;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.bluetooth.bean.ConnectTask;
import com.tuya.smart.bluetooth.bean.TargetDeviceBean;
import com.tuya.smart.bluetooth.connect.ConnectControllerFactory;
import com.tuya.smart.bluetooth.connect.IConnectController;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.utils.ArraysUtils;
import com.tuya.smart.bluetooth.utils.DataKV;
import com.tuya.smart.bluetooth.utils.TDateUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaBleConnectorManager {

    private static final String TAG = "tyble_ConnectManager";

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully constructed instance to other threads.
     */
    private static volatile TuyaBleConnectorManager connector = null;
    private BLEConfigActionBusiness mActionBusiness;
    /**
     * Per uuid, the time in ms when addConnectTask took the device; it is read only to log how
     * long scanning or a reconnect took, and it is cleared on each addConnectTask call.
     */
    private HashMap<String, Long> startTimeMap = new HashMap<>();

    /**
     * Turning Bluetooth back on re-targets every controller's device, so links dropped while it
     * was off are found again by scanning; turning it off does nothing here.
     */
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            L.d(TAG, "onBluetoothStateChanged() called with: openOrClosed = [" + openOrClosed + "]");
            if (openOrClosed) {
                cacheConnectTask();
            }
        }
    };

    /**
     * One listener, registered on every controller that startTask creates; each outcome reports to
     * mActionBusiness and BLEEventSender, then frees the queue with startNext before looking for
     * remaining targets.
     */
    private OnBleConfigListener mConfigListener = new OnBleConfigListener() {

        @Override
        public void onConfigSuccess(String deviceId, String uuid, String name) {
            L.d(TAG, "onConfigSuccess() called with: devId = [" + deviceId + "], uuid = [" + uuid + "], devName = [" + name + "]");
            BLEScanner.getInstance().updateCacheDataForBindSuccessDev(uuid);
            // Drop any pending target with this uuid so a later scan does not queue a second
            // connect for a device that is already configured.
            removeSameTask(uuid);
            mActionBusiness.sendConfigSuccess(deviceId, uuid, name, null);
            BLEEventSender.bleLinkSent(deviceId, true);
            // startNext runs before scanOrMatch so the next queued task can take the config slot;
            // scanOrMatch then starts scanning only if no controller is in config.
            startNext();
            scanOrMatch();
        }

        @Override
        public void onError(String deviceId, String uuid, String name, String code, String msg, ConfigErrorBean bean) {
            L.e(TAG, "onError() called with: devId = [" + deviceId + "], uuid = [" + uuid + "], devName = [" + name + "], errorCode = [" + code + "], errorMsg = [" + msg + "]");
            mActionBusiness.sendConfigFail(uuid, code, name, msg, bean);
            BLEEventSender.bleLinkSent(deviceId, false);
            startNext();
            // 206: the device is already connecting, retry the connection
            if (TextUtils.equals(code, String.valueOf(206))) {
                // The retry puts the device back into the target list and rescans, rather than
                // queueing a connect directly.
                addConnectTaskByRetry(deviceId);
            } else {
                scanOrMatch();
            }
        }

        @Override
        public void onDisConnect(String deviceId, String uuid, String devName, boolean isOtaOver) {
            L.e(TAG, "mConfigListener onDisConnect devId " + deviceId + " isOtaOver:" + isOtaOver);
            // A disconnect is reported to mActionBusiness as a config failure, taking the same
            // path as a non-retry onError.
            mActionBusiness.sendConfigFail(uuid, "1001", devName, "disconnect", null);
            BLEEventSender.bleLinkSent(deviceId, false);
            startNext();
            scanOrMatch();
        }
    };

    /**
     * FIFO of tasks ready to connect, holding at most one task per uuid (see addTask) and started
     * one at a time from index 0.
     */
    private List<ConnectTask> mLinkQueue = new ArrayList<>();
    /**
     * Devices waiting to be seen by the scanner, unique by uuid because addTargetDevice replaces
     * duplicates; entries leave once matched or configured.
     */
    private List<TargetDeviceBean> mTargetDevice = new ArrayList<>();
    /**
     * Maps uuid to controller. Entries stay after a task ends so the public commands below can
     * reach the device, and one is replaced only when a task for the same uuid carries a different
     * device type.
     */
    private Map<String, IConnectController> controllerMap = new ConcurrentHashMap<>();

    public static TuyaBleConnectorManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (connector == null) {
            synchronized (TuyaBleConnectorManager.class) {
                if (connector == null) {
                    connector = new TuyaBleConnectorManager();
                }
            }
        }
        return connector;
    }

    private TuyaBleConnectorManager() {
        mActionBusiness = new BLEConfigActionBusiness();
        BLEToolManager.getInstance().getTool().registerBluetoothStateListener(mBluetoothStateListener);
        // Each bind-list update from the scanner is matched against pending targets; unbind-list
        // updates are ignored.
        BLEScanner.getInstance().setOnScanListener(new BLEScanner.OnScanListener() {

            @Override
            public void onBindDeviceListUpdate() {
                L.i(TAG, "onBindDeviceListUpdate: ");
                matchScanResultAndTask();
            }

            @Override
            public void onUnbindDeviceListUpdate() {

            }
        });
    }

    /**
     * Removes every target with the given uuid, going through the iterator so removal during the
     * loop does not throw ConcurrentModificationException.
     */
    private void removeSameTask(String uuid) {
        Iterator<TargetDeviceBean> iterator = mTargetDevice.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().uuid, uuid)) {
                iterator.remove();
                L.e(TAG, "remove same UUID = " + uuid);
            }
        }
        L.d(TAG, "removeSameTask: mScanTargetList size= " + mTargetDevice.size());
    }

    /**
     * Matches devices the scanner lists as bound against pending targets by uuid. Each match
     * becomes a ConnectTask that holds the target's key and ids plus the scanned type and address.
     * Matched targets leave mTargetDevice, the queue is started and the scanner stops; with no
     * match, targets and scanner are left as they were.
     */
    private void matchScanResultAndTask() {
        List<BLEScanDevBean> configDevBeenList = BLEScanner.getInstance().getBindDeviceList();
        L.d(TAG, "matchScanResultAndTask() called configDevBeenList= " + configDevBeenList.size());
        BusinessLog.mInstance.saveConfigLog("order_scan_",
                "matchScanResultAndTask() called configDevBeenList= " + configDevBeenList.size());
        // An empty bind list means nothing to match, and the scanner keeps running.
        if (configDevBeenList.size() == 0) {
            return;
        }
        boolean result = false;
        List<TargetDeviceBean> matchList = new ArrayList<>();
        for (BLEScanDevBean tempScanDevice : configDevBeenList) {
            L.i(TAG, "mac: " + tempScanDevice.address + "，isBind = " + tempScanDevice.isBind);
            BusinessLog.mInstance.saveConfigLog("order_scan_",
                    "mac: " + tempScanDevice.address + "，deviceType = " + tempScanDevice.deviceType);
            for (TargetDeviceBean devBean : mTargetDevice) {
                if (TextUtils.equals(tempScanDevice.devUuId, devBean.uuid)) {

                    // A uuid with no recorded start time falls back to now, so its logged delta is
                    // 0 ms.
                    Long time = startTimeMap.get(tempScanDevice.devUuId);
                    time = (time == null) ? System.currentTimeMillis() : time;
                    BusinessLog.mInstance.saveConfigLog("_order_schedule_", "[SCAN OVER]uid =" + tempScanDevice.devUuId + ",mac=" + tempScanDevice.address
                            + ",time=" + TDateUtil.nowTime() + ",delta = [" + (System.currentTimeMillis() - time) + "ms]");

                    ConnectTask task = new ConnectTask();
                    task.uuid = devBean.uuid;
                    task.localKey = devBean.localKey;
                    task.productId = devBean.productId;
                    task.devId = devBean.devId;
                    task.deviceType = tempScanDevice.deviceType;
                    task.deviceName = devBean.deviceName;
                    // The target's productId is also copied onto the scanned bean.
                    tempScanDevice.productId = devBean.productId;
                    task.address = tempScanDevice.address;
                    // Caches type and address as "type#address", e.g. type 3 at address A gives
                    // "3#A", which addConnectTask splits next time to connect without scanning.
                    DataKV.INSTANCE.saveV(task.uuid, task.deviceType + "#" + task.address);
                    // addTask merges by uuid, so a uuid that matches more than once still yields
                    // one queued task.
                    addTask(task);
                    matchList.add(devBean);
                }
            }
        }

        L.d(TAG, "matchScanResultAndTask() called  matchList = " + matchList.size());
        if (!matchList.isEmpty()) {
            result = true;
            // Targets are removed after the loop, because removing inside the for-each over
            // mTargetDevice would throw ConcurrentModificationException.
            mTargetDevice.removeAll(matchList);
            startTaskQueue();
        }
        L.i(TAG, "matchScanResultAndTask: " + result + "， mTargetDevice.isEmpty = " + mTargetDevice.isEmpty());
        if (result) {
            // Scanning stops only when something matched; leftover targets are picked up when a
            // config callback calls scanOrMatch again.
            BLEScanner.getInstance().stop();
        }
    }

    /**
     * Does nothing when no targets are pending or a controller is in config. Otherwise it first
     * matches against bind results the scanner already holds, then starts the scanner so later
     * bind-list updates can match the rest.
     */
    private void scanOrMatch() {
        L.d(TAG, "scanOrMatch " + mTargetDevice.size() + ",isInConfig = " + isInConfig() + ", json = " + ArraysUtils.toString(mTargetDevice));
        if (!mTargetDevice.isEmpty()) {
            if (!isInConfig()) {
                matchScanResultAndTask();
                BLEScanner.getInstance().start();
            }
        }
    }

    /**
     * Abandons all pending targets and stops scanning; tasks already in mLinkQueue and existing
     * controllers are untouched.
     */
    public void notifyNoneForScan() {
        L.e(TAG, "!!!!!notifyNoneForScan: " + mTargetDevice.size());
        mTargetDevice.clear();
        BLEScanner.getInstance().stop();
    }

    private void startNext() {
        L.e(TAG, "startNext");
        startTaskQueue();
    }

    /**
     * Appends a new task. If a task with the same uuid is already queued, that task's fields are
     * overwritten in place, so it keeps its position; devId and directly are not copied, so the
     * queued task keeps its own values for them.
     */
    private void addTask(ConnectTask task) {
        ConnectTask oldTask = null;
        for (ConnectTask oldElement : mLinkQueue) {
            if (TextUtils.equals(oldElement.uuid, task.uuid)) {
                oldTask = oldElement;
                break;
            }
        }
        if (oldTask == null) {
            L.d(TAG, "add a task= " + task);
            mLinkQueue.add(task);
        } else {
            oldTask.uuid = task.uuid;
            oldTask.localKey = task.localKey;
            oldTask.productId = task.productId;
            oldTask.deviceType = task.deviceType;
            oldTask.address = task.address;
            oldTask.params = task.params;
            oldTask.deviceName = task.deviceName;
            L.e(TAG, "add task fail task = " + task);
        }
    }

    /**
     * Starts at most one task. It returns on an empty queue or while any controller is in config,
     * leaving later tasks for the next startNext call from a config callback.
     */
    private void startTaskQueue() {
        if (mLinkQueue.isEmpty()) {
            L.d(TAG, "queue is empty.");
            return;
        }
        if (isInConfig()) {
            L.d(TAG, "is config ing.");
            return;
        }
        ConnectTask task = mLinkQueue.remove(0);
        startTask(task);
    }

    /**
     * Reuses the controller stored for the uuid unless its device type differs, in which case the
     * factory builds a new one and the listener is registered on it. A reused WIFI_BLE_P1 or
     * WIFI_BLE_P3 controller is always reconnected; any other reused controller that is already
     * paired is skipped and the queue moves on. Every other path sets the task info and connects.
     */
    private synchronized void startTask(ConnectTask task) {
        L.d(TAG, "startTask() called with: task = [" + task + "]");
        IConnectController connectController = getConnectController(task.uuid);
        if (connectController != null && connectController.getDeviceType() != task.deviceType) {
            controllerMap.remove(task.uuid);
            connectController = null;
        }
        if (connectController == null) {
            connectController = ConnectControllerFactory.getBleController(task.deviceType);
            L.d(TAG, "startTask new a controller =  " + task);
            // The listener is registered only here, once for each newly built controller.
            connectController.registerBleConfigListener(mConfigListener);
            controllerMap.put(task.uuid, connectController);
        } else {
            if (connectController.getDeviceType() == DeviceType.WIFI_BLE_P1 || connectController.getDeviceType() == DeviceType.WIFI_BLE_P3) {

            } else {
                // For a paired controller of another type there is no reconnect, and startNext
                // keeps the queue from stalling on this task.
                if (connectController.isPaired()) {
                    startNext();
                    return;
                }
            }

        }
        connectController.setInfo(task.directly, task.address, task.deviceType, task.localKey, task.devId, task.uuid, task.productId, task.deviceName, task.params);
        connectController.connectOrRegisterDevice();
    }

    /**
     * True when any controller reports it is configuring; this one flag serializes all queued
     * connects, whatever their uuid.
     */
    private boolean isInConfig() {
        for (IConnectController tempController : controllerMap.values()) {
            if (tempController.isInConfig()) {
                return true;
            }
        }
        return false;
    }

    private IConnectController getConnectController(String uuid) {
        return controllerMap.get(uuid);
    }

    /**
     * Linear search over the controllers by device id, returning the first match or null.
     */
    private IConnectController getConnectControllerByDevId(String deviceId) {
        for (IConnectController connectController : controllerMap.values()) {
            if (TextUtils.equals(connectController.getDeviceId(), deviceId)) {
                return connectController;
            }
        }
        return null;
    }

    /**
     * Looks up the device and builds a target as addConnectTask does, but without the cache
     * shortcut or a new start time, then rescans. Device ids unknown to the home SDK are ignored.
     */
    public void addConnectTaskByRetry(String devId) {
        BusinessLog.mInstance.saveConfigLog("order_scan_", "addConnectTaskByRetry() called with: devId = [" + devId + "]");
        DeviceBean chooseDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (chooseDeviceBean != null) {
            TargetDeviceBean targetDeviceBean = new TargetDeviceBean();
            String localKey = chooseDeviceBean.localKey;
            // Only the first 6 characters of the local key are kept: a key of length 16 becomes
            // length 6, while a shorter or empty key passes unchanged.
            if (!TextUtils.isEmpty(localKey) && localKey.length() >= 6) {
                localKey = localKey.substring(0, 6);
            }
            targetDeviceBean.devId = chooseDeviceBean.devId;
            targetDeviceBean.localKey = localKey;
            targetDeviceBean.productId = chooseDeviceBean.productId;
            targetDeviceBean.uuid = chooseDeviceBean.uuid;
            targetDeviceBean.deviceName = chooseDeviceBean.name;
            addTargetDevice(targetDeviceBean);

            Long time = startTimeMap.get(targetDeviceBean.uuid);
            time = (time == null) ? System.currentTimeMillis() : time;
            BusinessLog.mInstance.saveConfigLog("_order_schedule_", "[RECONNECT]uid =" + targetDeviceBean.uuid
                    + ",time=" + TDateUtil.nowTime() + ",delta = [" + (System.currentTimeMillis() - time) + "ms]");

            scanOrMatch();
        }
    }

    public void addConnectTask(String idJson) {
        L.d(TAG, "addConnectTask() called with: idJson = [" + idJson + "]");
        // Start times are reset on every call, so only devices from this batch get a real scan
        // delta in the logs.
        startTimeMap.clear();
        BusinessLog.mInstance.saveConfigLog("order_scan_", "addConnectTask() called with: idJson = [" + idJson + "]");
        // idJson is a JSON array of device ids parsed with fastjson; ids unknown to the home SDK
        // are skipped.
        List<String> idList = JSONArray.parseArray(idJson, String.class);
        for (String devId : idList) {
            DeviceBean chooseDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (chooseDeviceBean != null) {
                TargetDeviceBean targetDeviceBean = new TargetDeviceBean();
                String localKey = chooseDeviceBean.localKey;
                if (!TextUtils.isEmpty(localKey) && localKey.length() >= 6) {
                    localKey = localKey.substring(0, 6);
                }
                targetDeviceBean.devId = chooseDeviceBean.devId;
                targetDeviceBean.localKey = localKey;
                targetDeviceBean.productId = chooseDeviceBean.productId;
                targetDeviceBean.uuid = chooseDeviceBean.uuid;
                targetDeviceBean.deviceName = chooseDeviceBean.name;
                startTimeMap.put(targetDeviceBean.uuid, System.currentTimeMillis());
                String address = null;
                int deviceType = -1;
                // cached value has the form "deviceType#address"
                String address_deviceType = DataKV.INSTANCE.getV(targetDeviceBean.uuid, "");
                if (!TextUtils.isEmpty(address_deviceType)) {
                    try {
                        // A value without exactly one '#' leaves deviceType at -1, and a
                        // non-numeric type throws NumberFormatException, which is caught; both
                        // cases fall back to scanning.
                        String[] ad = address_deviceType.split("#");
                        if (ad.length == 2) {
                            deviceType = Integer.parseInt(ad[0]);
                            address = ad[1];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On a cache hit the task starts at once with directly set, skipping both the
                // target list and mLinkQueue.
                if (!TextUtils.isEmpty(address) && deviceType != -1) {
                    L.e(TAG, "use cache data");
                    ConnectTask task = new ConnectTask();
                    task.uuid = targetDeviceBean.uuid;
                    task.localKey = targetDeviceBean.localKey;
                    task.productId = targetDeviceBean.productId;
                    task.devId = targetDeviceBean.devId;
                    task.deviceType = deviceType;
                    task.deviceName = targetDeviceBean.deviceName;
                    task.address = address;
                    task.directly = true;
                    startTask(task);
                    continue;
                }
                BusinessLog.mInstance.saveConfigLog("_order_schedule_", "[SCAN START]uid =" + chooseDeviceBean.uuid + ",time=" + TDateUtil.nowTime());

                // On a cache miss the device waits in the target list for the scanner.
                addTargetDevice(targetDeviceBean);
            }
        }
        // Scanning is started once for the whole batch, after all targets are added.
        scanOrMatch();
    }

    /**
     * Re-targets the device behind every controller that has a device id; controllers whose id is
     * empty or unknown to the home SDK are skipped.
     */
    public void cacheConnectTask() {
        L.d(TAG, "cacheConnectTask() called with: idList = []");
        for (IConnectController tempController : controllerMap.values()) {
            if (!TextUtils.isEmpty(tempController.getDeviceId())) {
                L.e(TAG, "cacheConnectTask: controller " + tempController.getDeviceId());
                String devId = tempController.getDeviceId();
                DeviceBean chooseDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (chooseDeviceBean != null) {
                    TargetDeviceBean targetDeviceBean = new TargetDeviceBean();
                    String localKey = chooseDeviceBean.localKey;
                    if (!TextUtils.isEmpty(localKey) && localKey.length() >= 6) {
                        localKey = localKey.substring(0, 6);
                    }
                    targetDeviceBean.devId = chooseDeviceBean.devId;
                    targetDeviceBean.localKey = localKey;
                    targetDeviceBean.productId = chooseDeviceBean.productId;
                    targetDeviceBean.uuid = chooseDeviceBean.uuid;
                    targetDeviceBean.deviceName = chooseDeviceBean.name;
                    addTargetDevice(targetDeviceBean);
                }
            }
        }
        scanOrMatch();
    }

    /**
     * Replaces any pending target with the same uuid by the new one, appended at the end, so the
     * list holds at most one target per uuid.
     */
    private void addTargetDevice(TargetDeviceBean target) {
        Iterator<TargetDeviceBean> iter = mTargetDevice.iterator();
        while (iter.hasNext()) {
            TargetDeviceBean temp = iter.next();
            if (TextUtils.equals(temp.uuid, target.uuid)) {
                iter.remove();
            }
        }
        mTargetDevice.add(target);
    }


    /**
     * Looks up an unbound device found by the scanner by uuid and starts a config task with
     * params; when the scanner has no such device, failure "10003" is reported instead.
     */
    public void configTuyaBleDevice(String devUUId, Map<String, Object> params) {
        BLEScanDevBean bleScanDevBean = null;
        List<BLEScanDevBean> list = BLEScanner.getInstance().getUnbindDeviceList();
        for (BLEScanDevBean devBean : list) {
            if (TextUtils.equals(devUUId, devBean.devUuId)) {
                bleScanDevBean = devBean;
                break;
            }
        }
        if (bleScanDevBean != null) {
            startConfig(bleScanDevBean, params);
        } else {
            mActionBusiness.sendConfigFail(devUUId, "10003", "", "bean not found", null);
        }
    }

    /**
     * Returns 1 when the listed unbound device with this uuid has support5G set, and 0 when it
     * does not or when no such device is listed.
     */
    public int getConfigFlag(String uuid) {
        List<BLEScanDevBean> list = BLEScanner.getInstance().getUnbindDeviceList();
        BLEScanDevBean dev = null;
        for (BLEScanDevBean bean : list) {
            if (TextUtils.equals(uuid, bean.devUuId)) {
                dev = bean;
                break;
            }
        }

        return dev != null ? (dev.support5G ? 1 : 0) : 0;
    }

    /**
     * An empty uuid or a uuid with no controller does nothing.
     */
    public void stopConfig(String uuid) {
        L.e(TAG, "stopConfig: uuid" + uuid);
        if (!TextUtils.isEmpty(uuid)) {
            IConnectController connectController = getConnectController(uuid);
            if (connectController != null) {
                connectController.stopConfig();
            }
        }
    }

    /**
     * Builds the task from the scanned bean, caches "type#address" for later reconnects and starts
     * the task immediately rather than queueing it.
     */
    private void startConfig(BLEScanDevBean bleScanDevBean, Map<String, Object> params) {
        ConnectTask task = new ConnectTask();
        task.uuid = bleScanDevBean.devUuId;
        task.productId = bleScanDevBean.productId;
        task.deviceType = bleScanDevBean.deviceType;
        task.address = bleScanDevBean.address;
        task.deviceName = bleScanDevBean.deviceName;
        task.params = params;
        DataKV.INSTANCE.saveV(task.uuid, task.deviceType + "#" + task.address);
        startTask(task);
        BLEScanner.getInstance().stopWithNoneClearCache();
    }

    /**
     * Returns true once a controller for the uuid has been handed the dps; the outcome comes back
     * through iControlCallback. It returns false for an empty uuid or a missing controller, and
     * the callback is then not called.
     */
    public boolean publishDps(final String virtualDevId, final String dps, String uuid, final IResultCallback iControlCallback) {
        L.d(TAG, "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + virtualDevId);
        if (!TextUtils.isEmpty(uuid)) {
            IConnectController connectController = getConnectController(uuid);
            if (connectController != null) {
                connectController.sendDps(virtualDevId, dps, iControlCallback);
                return true;
            }
        }
        return false;
    }

    /**
     * Same contract as publishDps: true means the unbind was passed to the controller, and the
     * result arrives through the callback.
     */
    public boolean removeDevice(String uuid, IResultCallback iControlCallback) {
        if (!TextUtils.isEmpty(uuid)) {
            IConnectController connectController = getConnectController(uuid);
            if (connectController != null) {
                connectController.unbindDevice(iControlCallback);
                return true;
            }
        }
        return false;
    }

    /**
     * Same contract: true only when a controller exists for the uuid.
     */
    public boolean resetFactory(String uuid, IResultCallback iControlCallback) {
        if (!TextUtils.isEmpty(uuid)) {
            IConnectController connectController = getConnectController(uuid);
            if (connectController != null) {
                connectController.resetFactory(iControlCallback);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a controller exists; the controller takes the package path before the
     * version, the reverse of this method's parameter order.
     */
    public boolean deviceFirmwareUpgrade(String uuid, String version, String binPackagePath, OnBleUpgradeListener listener) {
        if (!TextUtils.isEmpty(uuid)) {
            IConnectController connectController = getConnectController(uuid);
            if (connectController != null) {
                connectController.deviceFirmwareUpgrade(binPackagePath, version, listener);
                return true;
            }
        }
        return false;
    }

    /**
     * With a controller for the devId, that controller uploads its cache; otherwise a new
     * ChannelDataCache uploads history for the devId. An empty devId does nothing.
     */
    public void uploadCacheData(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            IConnectController connectController = getConnectControllerByDevId(devId);
            if (connectController == null) {
                ChannelDataCache dataCache = new ChannelDataCache();
                dataCache.uploadHistory(devId);
            } else {
                connectController.uploadCache();
            }
        }
    }

    /**
     * Returns 10 when no controller has this devId, 12 when its controller is paired, 11 when it
     * is configuring but not paired, and 10 otherwise. Paired is tested first, so a controller
     * reporting both gives 12.
     */
    public int getDeviceStatus(String devId) {
        L.i(TAG, "getDeviceStatus: devId = " + devId);
        int reason = 10;
        IConnectController connectController = getConnectControllerByDevId(devId);
        if (connectController == null) {
            return reason;
        }
        if (connectController.isPaired()) {
            reason = 12;
        } else if (connectController.isInConfig()) {
            reason = 11;
        }
        return reason;
    }

    /**
     * Only "start" and "stop" are accepted: other commands fail with 257, and an unknown devId
     * fails with 256, so listener must be non-null on those paths. A "stop" does not call the
     * listener here.
     */
    public void sendDataChannelCommand(String deviceId, String command, DataChannelListener listener) {
        IConnectController cc = getConnectControllerByDevId(deviceId);
        if (cc != null) {
            if (TextUtils.equals(command, "start")) {
                cc.startDataChannel(listener);
            } else if (TextUtils.equals(command, "stop")) {
                cc.stopDataChannel();
            } else {
                listener.onFail(257, "ERROR_DC_PARAM");
            }
        } else {
            listener.onFail(256, "ERROR_DC_INIT");
        }
    }

    /**
     * Returns the controller's result, or -1 when no controller has this devId, in which case the
     * listener is not called.
     */
    public int requestRssi(String devId, BleRssiListener listener) {
        IConnectController cc = getConnectControllerByDevId(devId);
        int r = -1;
        if (cc != null) {
            r = cc.requestRssi(listener);
        }
        return r;
    }

    /**
     * Returns false for an empty uuid or when no controller exists yet, so a listener cannot be
     * registered before a task has created the controller.
     */
    public boolean registerOnBLENotifyListener(String uuid, OnBleNotifyListener listener) {
        if (!TextUtils.isEmpty(uuid)) {
            IConnectController connectController = getConnectController(uuid);
            if (connectController != null) {
                connectController.registerOnBLENotifyListener(listener);
                return true;
            }
        }
        return false;
    }

    public void unregisterBLENotifyListener(String uuid, OnBleNotifyListener listener) {
        // uuid must be non-null, because ConcurrentHashMap.get rejects a null key with
        // NullPointerException.
        IConnectController connectController = getConnectController(uuid);
        if (connectController != null) {
            connectController.unregisterOnBLENotifyListener(listener);
        }
    }


    /**
     * Builds the panel's initial dp JSON from the home SDK's cached dps for the device,
     * overwritten by dps read from its controller; with neither a device bean nor a controller the
     * result is "{}".
     */
    public String getPanelInitDpsPanel(String devId) {
        DeviceBean devWrapperBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        L.d(TAG, "getPanelInitDpsPanel() called with: devId = [" + devId + "]" + devWrapperBean);
        List<BLEDpBean> panelDpValue = getRemoteDeviceDpValue(devId);
        Map<String, Object> finalMap = packageDpValue(panelDpValue, devWrapperBean);
        return JSONObject.toJSONString(finalMap);
    }

    /**
     * 将设备上报的dp和已有缓存数据组合
     *
     * @return dp map
     */
    private Map<String, Object> packageDpValue(List<BLEDpBean> remoteDpList, DeviceBean devWrapperBean) {
        // A null device bean, dps map, schema map or remote list each becomes empty, so the merge
        // below never meets a null collection.
        Map<String, Object> cachesMap = null;
        Map<String, SchemaBean> schemaBeanMap = null;
        if (devWrapperBean != null) {
            cachesMap = devWrapperBean.getDps();
            schemaBeanMap = devWrapperBean.getSchemaMap();
        }
        if (remoteDpList == null) {
            remoteDpList = new ArrayList<>();
        }
        if (cachesMap == null) {
            cachesMap = new HashMap<>();
        }
        if (schemaBeanMap == null) {
            schemaBeanMap = new HashMap<>();
        }
        for (Map.Entry<String, Object> set : cachesMap.entrySet()) {
            String key = set.getKey();
            set.getValue();
            L.i(TAG, "caches packageDpValue:  per  {\"" + key + "\":" + set.getValue() + "}");
        }
        // Remote dps win over cached ones with the same id: cached value A for id 1 plus a remote
        // dp 1 with value B gives B, while ids found only in the cache are kept.
        for (BLEDpBean bean : remoteDpList) {
            Object value;
            if (bean.getType() == 4) {// enum
                // Enum values are resolved with the schema entry for the dp id, which is null when
                // the schema lacks that id.
                value = bean.getDpValueEnum(schemaBeanMap.get(String.valueOf(bean.getId())));
            } else {
                value = bean.getDpValueExceptEnum();
            }
            cachesMap.put(String.valueOf(bean.getId()), value);
            L.i(TAG, "-----device update packageDpValue:  per  {\"" + String.valueOf(bean.getId()) + "\":" + value + "}");
        }
        return cachesMap;
    }


    /**
     * Returns the dp list from the controller's getAllDpBLEDpResponseBean, or null when there is
     * no controller or no response; packageDpValue treats null as an empty list.
     */
    private List<BLEDpBean> getRemoteDeviceDpValue(String devId) {
        IConnectController connectController = getConnectControllerByDevId(devId);
        if (connectController != null) {
            BLEDpResponseBean responseBean = connectController.getAllDpBLEDpResponseBean();
            if (responseBean != null) {
                return responseBean.getDpList();
            }
        }
        return null;
    }
}
