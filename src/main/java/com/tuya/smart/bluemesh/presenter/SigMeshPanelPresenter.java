/*
 * Connects a React Native device panel to one SIG mesh device. The constructor looks up the device
 * bean, opens a mesh handle for its mesh id and a plain device handle, and registers listeners.
 * Those listeners forward dp reports, online changes, sub-device changes and removal to the panel
 * through mManager. Panel requests come back through send and getDp, which serialize dp maps to
 * JSON and publish them to the node over the mesh; getDevInfo builds the map the panel reads.
 * onDestroy unregisters the listeners the constructor added and releases both handles, so it must
 * run when the panel closes.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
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
import unnamed.FamilyHelper;

public class SigMeshPanelPresenter extends RNPanelPresenter {

    /**
     * Set only when this device is reported removed while the activity is alive; onDestroy
     * dismisses it so the dialog does not outlive the activity.
     */
    private AlertDialog mRemovedDialog = null;
    /**
     * Set by requestDeviceInfo and cleared when this node is reported offline, so onStatusChanged
     * sends at most one local status query per online period.
     */
    private boolean isAlreadyRequestStatus = false;
    /**
     * Taken once in the constructor and never refreshed. Code that needs current dps, name or
     * online flags reads the data cache again instead of this snapshot.
     */
    private DeviceBean devBean;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Falls back to an empty string when the bean or its mesh id is missing, so
     * newSigMeshDeviceInstance never receives null.
     */
    private String mMeshId;
    private ITuyaDevice iTuyaDevice;
    private final String mDevId;
    /**
     * Zero means there is no current home; the home listener is then neither registered here nor
     * unregistered in onDestroy.
     */
    private long mCurrentHomeId = 0;


    public SigMeshPanelPresenter(Activity mActivity, String devId) {
        super(mActivity);
        mDevId = devId;
        devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        L.d("RNPanelPresenter", "devId:" + mDevId + "  mMeshId:" + mMeshId);
        mCurrentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        if (mCurrentHomeId != 0L) {
            // homeStatusListener is a field initializer, which runs before this constructor body,
            // so it is already non-null here.
            TuyaHomeSdk.newHomeInstance(mCurrentHomeId).registerHomeStatusListener(homeStatusListener);
        }
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d("RNPanelPresenter", "nodeId:" + nodeId + " now nodeId:" + devBean.getNodeId() + "  dps:" + dps);
                // Reports for other nodes of the same mesh are ignored. Local reports are always
                // forwarded; cloud reports are forwarded only while the device is not locally
                // online, so a device with a local link shows only local data.
                if (devBean.getNodeId().equals(nodeId)) {
                    if (isFromLocal) {
                        publishDpsToPanel(dps);
                    } else {
                        if (!devBean.getIsLocalOnline()) {
                            publishDpsToPanel(dps);
                        }
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean online) {

            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Another device's info change is ignored; only this device makes the panel reload
                // its info.
                if (mDevId.equals(devId)) {
                    mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String removeId) {
                L.e("RNPanelPresenter", "onRemoved currentId:" + mDevId + "  removeId" + removeId);
                // Removal of this device shows a dialog whose button finishes the activity. The
                // dialog is skipped if the activity is already finishing.
                if (removeId.equals(mDevId)) {
                    if (!mActivity.isFinishing()) {
                        mRemovedDialog = PanelUtils.removeDeviceDialog(mContext, R.string.device_has_unbinded,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int mWhich) {
                                        closePanel();
                                    }
                                });
                    }
                } else {
                    // When this device is a BLE mesh Wi-Fi device, the removal of another node is
                    // passed to the panel as a sub-device removal with no device info.
                    if (devBean.isBleMeshWifi()) {
                        L.e("RNPanelPresenter", "publishSubDevAddOrRemove " + removeId);
                        mManager.publishSubDevAddOrRemove(removeId, "rm", null);
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {
                L.e("RNPanelPresenter", "status change");
                // Re-read from the cache, because the online flags in the constructor's snapshot
                // may be stale by the time status changes arrive.
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (devBean != null) {
                    if (online != null) {
                        for (String id : online) {
                            if (TextUtils.equals(devBean.getNodeId(), id)) {
                                L.d("RNPanelPresenter", "notify panel online:" + devBean.getIsOnline());
                                mManager.notifyDevOnline(devBean.getIsOnline());
                                // When the node first appears online, its dps are queried once;
                                // later online reports only update the panel's online state.
                                if (!isAlreadyRequestStatus) {
                                    requestDeviceInfo();
                                }
                            }
                        }
                    }
                    if (offline != null) {
                        for (String id : offline) {
                            if (TextUtils.equals(devBean.getNodeId(), id)) {
                                L.d("RNPanelPresenter", "notify panel online:" + devBean.getIsOnline());
                                // Clearing the flag makes the next online report trigger a fresh
                                // status query.
                                isAlreadyRequestStatus = false;
                                mManager.notifyDevOnline(devBean.getIsOnline());
                            }
                        }
                    }
                }
            }
        });
        L.e("RNPanelPresenter", "requestDeviceInfo  " + (devBean != null && devBean.getIsOnline()));
        // Pushes the initial online state; a missing bean counts as offline, so no status query is
        // sent in that case.
        mManager.notifyDevOnline(devBean != null && devBean.getIsOnline());
        if (devBean != null && devBean.getIsOnline()) {
            requestDeviceInfo();
        }
        // The OTA check runs only when the presenter is built on the thread named "main"; on any
        // other thread no update check or prompt happens.
        if (TextUtils.equals(Thread.currentThread().getName(), "main")) {
            initUpgrade();
        }
    }

    /**
     * Posts an OTA auto-check. UPDATING opens the Wi-Fi OTA screen, but only for SIG mesh Wi-Fi
     * devices. READY shows an upgrade dialog only while the device is online. Confirming the
     * dialog opens the Wi-Fi OTA screen or the mesh OTA screen, chosen by isSigMeshWifi.
     */
    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read at run time; if the device has left the cache, no check is made.
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (bean != null) {
                    OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                        @Override
                        public void onError(String errorCode, String error) {
                        }

                        @Override
                        public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum status) {
                            if (status == OTABaseCheckManager.CheckStatusEnum.UPDATING) {
                                if (bean.isSigMeshWifi()) {
                                    OTAUpdateActivity.gotoOTAActivity(mContext, mDevId, false);
                                }
                            } else if (status == OTABaseCheckManager.CheckStatusEnum.READY) {
                                if (bean.getIsOnline()) {
                                    OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, new OTABaseCheckManager.ICheckResult() {
                                        @Override
                                        public void onError(String errorCode, String error) {
                                        }

                                        @Override
                                        public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum status) {
                                            if (bean.isSigMeshWifi()) {
                                                OTAUpdateActivity.gotoOTAActivity(mContext, mDevId, false);
                                            } else {
                                                MeshOtaUpdateActivity.gotoOTAActivity(mContext, mDevId, mMeshId, false);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                    });
                }
            }
        });
    }

    private void requestDeviceInfo() {
        // The flag is set before the query so that repeated online reports do not queue duplicate
        // queries. The null callback means no result is handled at this call.
        isAlreadyRequestStatus = true;
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(devBean.getCategory(), devBean.getNodeId(), null);
    }

    private void publishDpsToPanel(String dps) {
        // Without a schema nothing is published. Otherwise only dp ids in the schema are kept: dps
        // {"1":true,"99":5} with schema ids {"1"} publishes {"1":true}. The result is built from a
        // HashMap, so the panel may see the keys in a different order than reported.
        Map<String, SchemaBean> schemaBeanMap = devBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> deviceSyncMap = com.alibaba.fastjson.JSONObject.parseObject(dps,new com.alibaba.fastjson.TypeReference<LinkedHashMap<String, Object>>() {});
            Map<String, Object> tripSchema = new HashMap<>();
            for (Map.Entry<String, Object> entry : deviceSyncMap.entrySet()) {
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    tripSchema.put(entry.getKey(),entry.getValue());
                }
            }
            com.alibaba.fastjson.JSONObject newObject = new com.alibaba.fastjson.JSONObject(tripSchema);
            mManager.publishDps(newObject.toJSONString());
        }
    }

    @Override
    public void gotoMoreActivity() {
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), -1);
    }

    @Override
    public void getDp(String code, IResultCallback resultCallback) {
        L.d("RNPanelPresenter", "rn sendCommand:");
        // Builds a one-entry map with a null value, for example {"1":null} for code "1".
        // WriteMapNullValue is needed because fastjson drops null entries by default, which would
        // send an empty object.
        LinkedHashMap<String, Object> sampleLinkedHashMap = new LinkedHashMap<>();
        sampleLinkedHashMap.put(code, null);
        mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), com.alibaba.fastjson.JSONObject.toJSONString(sampleLinkedHashMap, SerializerFeature.WriteMapNullValue), new IResultCallback() {
            @Override
            public void onError(String errCode, String errMsg) {
                L.e("RNPanelPresenter", "rn send onError :" + errCode + "  " + errMsg);
                resultCallback.onError(errCode, errMsg);
                // Error code 13002 also marks the device offline on the panel, in addition to
                // passing the error back.
                if (errCode.equals("13002")) {
                    mManager.notifyDevOnline(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e("RNPanelPresenter", "rn send onSuccess ");
                resultCallback.onSuccess();
            }
        });
    }

    @Override
    public void send(String command, IResultCallback resultCallback) {
        L.d("RNPanelPresenter", "rn sendCommand:" + command + "  nodeId" + devBean.getNodeId());
        // Virtual devices skip the mesh entirely; real devices have their command filtered and
        // then published to the node.
        if (!devBean.isVirtual()) {
            LinkedHashMap<String, Object> sync = com.alibaba.fastjson.JSONObject.parseObject(command, new com.alibaba.fastjson.TypeReference<LinkedHashMap<String, Object>>() {});
            Map<String, SchemaBean> schemaBeanMap = devBean.getSchemaMap();
            // Removing the entry inside this for-each loop is only safe because the loop breaks
            // right after. Example: schema dp "2" has code work_mode and the cache holds "white";
            // command {"2":"white","1":true} echoes {"2":"white"} to the panel and publishes
            // {"1":true}.
            for (Map.Entry<String, Object> entry : sync.entrySet()) {
                String dpId = entry.getKey();
                // 只检查第一个 work_mode 的dp点
                if (schemaBeanMap != null && schemaBeanMap.get(dpId) != null && TextUtils.equals("work_mode", schemaBeanMap.get(dpId).getCode())) {
                    // 与缓存值一致时只回写面板，不再下发
                    DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    if (devBean != null && TextUtils.equals((String) entry.getValue(), (String) devBean.getDps().get(dpId))) {
                        LinkedHashMap<String, Object> schema = new LinkedHashMap<>();
                        schema.put(dpId, entry.getValue());
                        mManager.publishDps(new com.alibaba.fastjson.JSONObject(schema).toJSONString());
                        sync.remove(dpId);
                    }
                    break;
                }
            }
            // 没有需要下发的dp点则直接返回成功
            if (sync.size() == 0) {
                L.d("RNPanelPresenter", "no effective data send");
                resultCallback.onSuccess();
                return;
            }
            // Null dp values are kept in the JSON, as in getDp.
            String commandFormat2 = com.alibaba.fastjson.JSONObject.toJSONString(sync, SerializerFeature.WriteMapNullValue);
            mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), commandFormat2, new IResultCallback() {
                @Override
                public void onError(String errCode, String errMsg) {
                    L.e("RNPanelPresenter", "rn send onError :" + errCode + "  " + errMsg);
                    resultCallback.onError(errCode, errMsg);
                    if (errCode.equals("13002")) {
                        mManager.notifyDevOnline(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e("RNPanelPresenter", "rn send onSuccess ");
                    resultCallback.onSuccess();
                }
            });
        } else {
            // A virtual device's command is echoed back to the panel as if reported, and success
            // is returned immediately.
            L.d("RNPanelPresenter", "control vdevo");
            mManager.publishDps(command);
            resultCallback.onSuccess();
        }

    }

    private void updateCache(String command) {
        LinkedHashMap<String, Object> schema = JSONObject.parseObject(command, new com.alibaba.fastjson.TypeReference<LinkedHashMap<String, Object>>() {});
        com.alibaba.fastjson.JSONObject newObject = new com.alibaba.fastjson.JSONObject(schema);
        mManager.publishDps(newObject.toJSONString());
    }

    @Override
    public void sendByIntranet(String command, IResultCallback asyncCallback) {

    }

    @Override
    public void sendByInternet(String command, IResultCallback asyncCallback) {

    }

    @Override
    public void gotoDpAlarmActivity(String params, String taskName, int repeat, int background) {
        // The device id is passed as both gateway id and device id, together with the mesh id, so
        // the alarm screen can address the node.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra("extra_title_background_color", background);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String code) {
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // Property reads and writes go through the plain device handle, not the mesh handle.
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the mesh handle is destroyed, so no callback runs
        // against a released handle.
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        // Dismissed here so the removal dialog does not stay attached to a finishing activity.
        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }
        iTuyaDevice.onDestroy();
        ToastUtil.cancel();
        // Mirrors the constructor's registration, using the same home id and listener instance.
        if (mCurrentHomeId != 0L) {
            TuyaHomeSdk.newHomeInstance(mCurrentHomeId).unRegisterHomeStatusListener(homeStatusListener);
        }
    }


    @Override
    public int getMenuType() {
        L.d("RNPanelPresenter", "rn getMenuType");
        // The menu type depends only on whether the device supports groups.
        if (devBean.isSupportGroup()) {
            return 6;
        } else {
            return 8;
        }
    }

    @Override
    public String getTitle() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Returns an empty title rather than null when the device is no longer cached.
        return bean != null ? bean.getName() : "";
    }

    @Override
    public Object getDevInfo() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Returns null when the device is not cached, so the panel gets no info map at all rather
        // than a partial one.
        return bean == null ? null : getDevInfo(bean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean devBean) {
        L.d("RNPanelPresenter", "rn getDevInfo");
        WritableMap devInfo = Arguments.createMap();
        devInfo.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(devBean.getSchemaMap()));
        devInfo.putMap("dps", TYRCTCommonUtil.parseToWritableMap(devBean.getDps()));
        devInfo.putString("icon", devBean.getIconUrl());
        devInfo.putString("devId", devBean.getDevId());
        // For a mesh node the gateway id is set to the node's own device id; meshId and sigmeshId
        // below both carry the same mesh id.
        devInfo.putString("gwId", devBean.getDevId());
        if (devBean.getProductBean() != null) {
            devInfo.putInt("capability", devBean.getProductBean().getCapability());
        }

        devInfo.putDouble("attribute", devBean.getAttribute());
        devInfo.putInt("ability", devBean.getAbility());
        devInfo.putString("name", devBean.getName());
        devInfo.putString("ui", devBean.getUi());
        devInfo.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(devBean.getUiConfig()));
        devInfo.putBoolean("isVDevice", false);
        // Keeps the part of the ui string before the first underscore, for example "abc_1.0"
        // becomes "abc"; a ui without an underscore is used whole.
        devInfo.putString("uiId", devBean.getUi().split("_")[0]);
        devInfo.putString("uiPhase", devBean.getUiPhase());
        devInfo.putString("productId", devBean.getProductId());
        devInfo.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(devBean.getPanelConfig()));
        devInfo.putBoolean("isLocalOnline", devBean.getIsLocalOnline());
        devInfo.putString("pcc", devBean.getCategory());
        devInfo.putString("nodeId", devBean.getNodeId());
        devInfo.putString("meshId", devBean.getMeshId());
        devInfo.putString("sigmeshId", devBean.getMeshId());
        boolean isOnline = false;
        // Virtual devices are always reported online, whatever their stored flag says.
        if (devBean.isVirtual()) {
            isOnline = true;
        } else {
            isOnline = devBean.getIsOnline();
        }
        devInfo.putBoolean("isOnline", isOnline);
        long roomId = 0L;
        long homeId = 0L;
        // homeId and roomId stay 0 when the family service is absent or the device has no room in
        // the current family. Both are written as doubles because that is the numeric type put
        // here.
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
            RoomBean bean = familyService.getRoomBeanByDevIdFromCurrentFamily(devBean.getDevId());
            if (bean != null) {
                roomId = bean.getRoomId();
            }
        }
        devInfo.putDouble("roomId", roomId);
        devInfo.putDouble("homeId", homeId);
        return devInfo;
    }

    private void closePanel() {
        // Finishing the activity leads to onDestroy, which releases the listeners and handles.
        mContext.finish();
    }



    /**
     * Only onDeviceAdded does anything. The other events need no panel update here.
     */
    ITuyaHomeStatusListener homeStatusListener = new ITuyaHomeStatusListener() {

        @Override
        public void onDeviceAdded(String devId) {
            // An added device is forwarded only when this device is a BLE mesh Wi-Fi device and
            // the new device is a SIG mesh child whose parent id equals this device id. Its info
            // is built with getDevInfo so the panel gets the same map shape as for this device.
            if (devBean != null && devBean.isBleMeshWifi()) {
                DeviceBean subBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (subBean != null && subBean.isSigMesh()&&mDevId.equals(subBean.getParentId())) {
                    L.e("RNPanelPresenter", "publishSubDevAdd " + devId);
                    mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(subBean));
                }
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {

        }

        @Override
        public void onGroupAdded(long groupId) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onMeshAdded(String meshId) {

        }

    };

}
