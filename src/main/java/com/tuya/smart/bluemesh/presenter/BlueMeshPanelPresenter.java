/*
 * Connects one Bluetooth mesh device to a React Native panel: it turns panel commands into mesh dp
 * publishes and turns mesh events into panel updates. The constructor looks up the cached device,
 * creates the mesh and device handles and registers a mesh listener. That listener filters dp
 * reports by node id and schema, debounces offline reports through a Handler and shows a dialog
 * when the device is removed. send() routes commands either straight back to the panel (virtual
 * devices) or over the mesh, then updates the local cache. onDestroy undoes the listener, the
 * pending messages and the dialog.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

public class BlueMeshPanelPresenter extends RNPanelPresenter {

    private static final String TAG = "BlueMeshRN";
    /**
     * Mesh handle bound to mMeshId; its listener is registered in the constructor and must be
     * unregistered before onDestroy() is called on it.
     */
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;

    /**
     * Kept so onDestroy can dismiss the removal dialog if it is still showing.
     */
    private AlertDialog mRemovedDialog = null;

    private final String mDevId;
    /**
     * Falls back to an empty string when the bean is missing or has no mesh id, so
     * newBlueMeshDeviceInstance never receives null.
     */
    private String mMeshId;
    /**
     * Holds the device category, which requestDeviceInfo passes as the vendor id.
     */
    private String mVendorId;
    private ITuyaDevice iTuyaDevice;

    /**
     * Captured once at construction; the dp listener, send, publishDpsToPanel and getMenuType read
     * it directly, so they require the device to be in the cache when the presenter is built.
     */
    private DeviceBean devBean;

    /**
     * what-code of the delayed offline message; also used by removeMessages to cancel it.
     */
    private static final int MSG_OFFLINE_WHAT = 241;
    /**
     * Dp ids as strings; updateCache compares against BLE_SWITCH, BLE_ELE_GET_TIMER and the
     * numeric range BLE_ELE_SUB_SWITCH_1..6, that is 42 to 47.
     */
    public static final String BLE_SWITCH = "1";
    public static final String BLE_ELE_SET_TIMER = "48";
    public static final String BLE_ELE_GET_TIMER = "49";
    public static final String BLE_ELE_SUB_SWITCH_1 = "42";
    public static final String BLE_ELE_SUB_SWITCH_2 = "43";
    public static final String BLE_ELE_SUB_SWITCH_3 = "44";
    public static final String BLE_ELE_SUB_SWITCH_4 = "45";
    public static final String BLE_ELE_SUB_SWITCH_5 = "46";
    public static final String BLE_ELE_SUB_SWITCH_6 = "47";

    /**
     * Built with the no-argument constructor, so it uses the Looper of the constructing thread;
     * only the offline message has an effect, reporting offline once the delay ends unless an
     * online report removed it first.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_OFFLINE_WHAT) {
                mManager.notifyDevOnline(false);
            }
        }
    };

    public BlueMeshPanelPresenter(Activity activity, String devId) {
        super(activity);
        mDevId = devId;
        devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
            mVendorId = devBean.getCategory();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }
        // Created before the listener registration below, which needs this instance.
        mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);

        L.d(TAG, "devId:" + mDevId + "  mMeshId:" + mMeshId + " " + mDevId + " mVendorId:" + mVendorId);

        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dpStr, boolean isFromLocal) {
                L.d(TAG, "nodeId:" + nodeId + " now nodeId:" + devBean.getNodeId() + "  dps:" + dpStr);
                // Only reports for this device's node pass. Local reports always reach the panel;
                // remote ones only while the bean is not locally online, so the direct Bluetooth
                // path takes priority when connected.
                if (devBean.getNodeId().equals(nodeId)) {
                    if (isFromLocal) {
                        //from local
                        publishDpsToPanel(dpStr);
                    } else {
                        //not local online
                        if (!devBean.getIsLocalOnline()) {
                            publishDpsToPanel(dpStr);
                        }
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onDevInfoUpdate(String nodeId) {
                // deviceChanged fires only when the reported id equals mDevId.
                if (mDevId.equals(nodeId)) {
                    mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String nodeId) {
                L.d(TAG, "onRemoved" + nodeId);
                if (nodeId.equals(mDevId)) {
                    // No dialog for an activity already finishing; confirming the dialog closes
                    // the panel.
                    if (!activity.isFinishing()) {
                        mRemovedDialog = PanelUtils.removeDeviceDialog(mContext, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closePanel();
                            }
                        });
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> onLineNodeIds, List<String> offNodeids, String devId) {
                // Looks the device up again instead of using the field, so the node id comes from
                // the current cache entry.
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (devBean != null) {
                    if (onLineNodeIds != null) {
                        for (String nodeId : onLineNodeIds) {
                            if (TextUtils.equals(devBean.getNodeId(), nodeId)) {
                                // An online report cancels any pending offline message. Example:
                                // offline at 0 s, online at 1.5 s, and the panel never sees
                                // offline.
                                mHandler.removeMessages(MSG_OFFLINE_WHAT);
                                mManager.notifyDevOnline(true);
                            }
                        }
                    }

                    if (offNodeids != null) {
                        for (String nodeId : offNodeids) {
                            if (TextUtils.equals(devBean.getNodeId(), nodeId)) {
                                L.d(TAG, "delay 2s to notify offline");
                                // Offline is reported 2000 ms later through mHandler, giving the
                                // node time to come back.
                                mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_WHAT, 2 * 1000);
                            }
                        }
                    }
                }

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean status) {
            }
        });
        // Queries the status once the listener is in place, so its answer can arrive through
        // onDpUpdate.
        requestDeviceInfo();
        // The upgrade check starts only if the presenter is built on the thread named "main"; from
        // any other thread it is skipped.
        if (TextUtils.equals(Thread.currentThread().getName(), "main")) {
            initUpgrade();
        }
    }

    /**
     * Two-stage OTA prompt run on the UI thread. autoCheck looks for firmware; only a READY status
     * on a device that was online at lookup shows the upgrade dialog, and confirming it opens the
     * mesh OTA screen with the dev id and mesh id. Errors at either stage do nothing.
     */
    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //触发蓝牙的检测升级
                final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (null != deviceBean) {
                    OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum statusEnum) {
                            if (statusEnum == OTABaseCheckManager.CheckStatusEnum.READY && deviceBean.getIsOnline()) {
                                //提示升级
                                OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, new OTABaseCheckManager.ICheckResult() {
                                    @Override
                                    public void onError(String code, String error) {

                                    }

                                    @Override
                                    public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum statusEnum) {
                                        //OTA升级页
                                        MeshOtaUpdateActivity.gotoOTAActivity(mContext, mDevId, mMeshId, false);
                                    }
                                });
                            }
                        }
                    });

                }

            }
        });

    }

    /**
     * Keeps only dp ids present in the schema. Example: dps {"1":true,"99":5} with schema keys
     * {"1"} publishes {"1":true}. A null schema publishes nothing. The output HashMap does not
     * keep the input order.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaMap = devBean.getSchemaMap();
        if (schemaMap != null) {
            LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dps,
                    new TypeReference<LinkedHashMap<String, Object>>() {
                    });
            Map<String, Object> filterMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
                if (schemaMap.containsKey(entry.getKey())) {
                    filterMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(filterMap);
            mManager.publishDps(jsonObject.toJSONString());

        }
    }

    /**
     * No query without a bean; passing null as callback leaves any direct result unhandled here.
     */
    private void requestDeviceInfo() {
        if (devBean == null) {
            return;
        }
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(mVendorId, devBean.getNodeId(), null);
    }

    @Override
    public void gotoMoreActivity() {
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), -1L);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dpId);
    }

    /**
     * Virtual devices never touch the mesh: the command is echoed to the panel as if reported, and
     * success is immediate. Real devices get the command parsed only to read its dp ids, which
     * with the category give the vendor id for the mesh publish; the raw command string is sent
     * unchanged.
     */
    @Override
    public void send(final String command, final IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + command + "  nodeId" + devBean.getNodeId());
        if (devBean.isVirtual()) {
            L.d(TAG, "control vdevo");
            mManager.publishDps(command);
            callback.onSuccess();
        } else {
            LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(command,
                    new TypeReference<LinkedHashMap<String, Object>>() {
                    });
            mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), ParseMeshUtils.getVenderIdFromDp(dpsMap.keySet(), devBean.getCategory()), command, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "rn send onError :" + code + "  " + error);
                    callback.onError(code, error);
                    // Error code "13002" also marks the device offline in the panel, after the
                    // caller's callback has run.
                    if (code.equals(("13002"))) {
                        mManager.notifyDevOnline(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "rn send onSuccess ");
                    // The caller hears success before updateCache runs, so the panel callback
                    // comes first.
                    callback.onSuccess();
                    updateCache(command);
                }
            });


        }


    }

    // after a successful send, publish the sent dps to the panel and the cache,
    // except when a switch, timer query or sub switch dp is among them
    private void updateCache(String command) {
        // command must be a JSON object whose keys are decimal integers, because each key goes
        // through Integer.parseInt below.
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // The resp bean must exist for mDevId; only its dps map is checked for null.
        DeviceRespBean devResp = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        Map<String, Object> devDps = devResp.getDps();
        for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
            String dpId = entry.getKey();
            // Since && binds tighter than ||, the range test is one term. One matching dp aborts
            // the whole update. Example: {"20":5,"43":false} returns at "43" and nothing is
            // published or cached; {"20":5,"48":x} passes, because 48 lies outside 42 to 47.
            if (TextUtils.equals(dpId, BLE_SWITCH)
                    || TextUtils.equals(dpId, BLE_ELE_GET_TIMER)
                    || Integer.parseInt(dpId) >= Integer.parseInt(BLE_ELE_SUB_SWITCH_1)
                    && Integer.parseInt(dpId) <= Integer.parseInt(BLE_ELE_SUB_SWITCH_6)) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject(dpMap);
        mManager.publishDps(jsonObject.toJSONString());
        if (null != devDps) {
            // Merges into the cached dps map in place, overwriting earlier values for the same
            // ids.
            devDps.putAll(dpMap);
        }
    }

    @Override
    public void sendByIntranet(String command, IResultCallback callback) {
        L.e(TAG, "rn sendByIntranet:" + command);
    }

    @Override
    public void sendByInternet(String command, IResultCallback callback) {
    }

    @Override
    public void gotoDpAlarmActivity(String dps, String alarmName, int alarmType, int bgColor) {
        // mDevId fills both the gateway and the device extras; the mesh id travels with them.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dps);
        intent.putExtra("extra_task_name", alarmName);
        intent.putExtra("extra_repeat_mode", alarmType);
        intent.putExtra("extra_title_background_color", bgColor);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String cmd) {
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Both property calls go through the generic device handle rather than the mesh handle.
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending offline message first so the handler cannot notify the manager after
        // teardown.
        mHandler.removeMessages(MSG_OFFLINE_WHAT);

        if (mTuyaBlueMeshDevice != null) {
            // Unregisters before onDestroy so no listener callback arrives during destruction.
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }
        iTuyaDevice.onDestroy();
        ToastUtil.cancel();
    }

    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");
        // Returns 6 for devices that support groups and 8 otherwise; gotoMoreActivity passes this
        // value on.
        if (devBean.isSupportGroup()) {
            return 6;
        } else {
            return 8;
        }
    }

    @Override
    public String getTitle() {
        // Re-reads the cache so a rename shows; a missing device gives an empty title.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null ? deviceBean.getName() : "";
    }

    @Override
    public Object getDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Without a cached device the panel gets null instead of a map.
        if (deviceBean == null) {
            return null;
        }
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean devBean) {
        L.d(TAG, "rn getDevInfo");
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(devBean.getSchemaMap()));
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(devBean.getDps()));
        writableMap.putString("icon", devBean.getIconUrl());
        writableMap.putString("devId", devBean.getDevId());
        writableMap.putString("gwId", devBean.getDevId());
        if (devBean.getProductBean() != null) {
            // capability is set only when a product bean is present.
            writableMap.putInt("capability", devBean.getProductBean().getCapability());
        }

        writableMap.putDouble("attribute", devBean.getAttribute());
        writableMap.putInt("ability", devBean.getAbility());
        writableMap.putString("name", devBean.getName());
        writableMap.putString("ui", devBean.getUi());
        writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(devBean.getUiConfig()));
        writableMap.putBoolean("isVDevice", false);
        // uiId is the part of ui before the first underscore, e.g. "abc_1.0" gives "abc"; getUi
        // must not be null.
        writableMap.putString("uiId", devBean.getUi().split("_")[0]);
        writableMap.putString("uiPhase", devBean.getUiPhase());
        writableMap.putString("productId", devBean.getProductId());
        writableMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(devBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", devBean.getIsLocalOnline());

        //for Mesh Device
        writableMap.putString("pcc", devBean.getCategory());
        writableMap.putString("nodeId", devBean.getNodeId());
        writableMap.putString("meshId", devBean.getMeshId());

        writableMap.putString("sigmeshId", devBean.getMeshId());

        // Virtual devices always report online; real ones use the bean flag.
        boolean isOnline = devBean.isVirtual()?true:devBean.getIsOnline();
        writableMap.putBoolean("isOnline", isOnline);

        // Both ids stay 0 when the family service is missing or the device has no room in the
        // current home; they are put as doubles.
        long homeId = 0;
        long roomId = 0;
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            long currentHomeId = absFamilyService.getCurrentHomeId();
            homeId = currentHomeId;

            RoomBean roomBean = absFamilyService.getRoomBeanByDevIdFromCurrentFamily(devBean.getDevId());
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        writableMap.putDouble("roomId", roomId);
        writableMap.putDouble("homeId", homeId);
        return writableMap;
    }

    private void closePanel() {
        // Finishing the activity leads to the panel teardown that calls onDestroy.
        mContext.finish();
    }

}
