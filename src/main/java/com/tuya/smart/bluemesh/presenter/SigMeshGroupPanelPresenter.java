/*
 * Runs a React Native panel for a SIG mesh group, using the cached bean of one device (mDevId) as
 * the source of the group's schema, category and state. The constructor resolves that bean and its
 * mesh id and builds the mesh, device and group handles. It registers a mesh listener that passes
 * the node's dp reports to the panel, then sets up the group and issues a local status query.
 * Panel commands are multicast to the group's local id and echoed to the panel on success. When
 * the group is removed elsewhere, a dialog finishes the activity, and onDestroy releases the
 * listeners, handles and dialog.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.GroupNameEditEvent;
import com.tuyasmart.stencil.event.type.GroupNameEditEventModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

public class SigMeshGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent {
    /**
     * Device whose bean stands in for the whole group; the alarm screen also receives it as both
     * gateway and device id.
     */
    private final String mDevId;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private ITuyaDevice iTuyaDevice;
    private static String TAG = "SigMeshRNGroup";

    private long groupId;
    /**
     * Bean of mDevId, read once in the constructor; null when the data cache has no entry for that
     * id.
     */
    private DeviceBean firstDevBean;
    /**
     * Set only when the group bean is cached; checkGroupInit treats null as a group that is not
     * ready.
     */
    private ITuyaBlueMeshGroup mGroup;
    private ITuyaGroup mTuyaGroup;
    private GroupBean groupBean;

    /**
     * Mesh id of the device, replaced by an empty string when unknown, so the mesh instance and
     * the alarm extra never receive null.
     */
    private String mMeshId;

    /**
     * Kept so onDestroy can dismiss a removal dialog that is still showing.
     */
    private AlertDialog mRemovedDialog = null;


    /**
     * Steps run in order: the bean gives the mesh id, the mesh id gives the mesh instance, and the
     * listener is registered before requestDeviceInfo, so any dp report that follows the query is
     * already observed.
     */
    public SigMeshGroupPanelPresenter(Activity mActivity, String devId, long groupId) {
        super(mActivity);
        this.mDevId = devId;
        this.groupId = groupId;

        firstDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);

        if (firstDevBean != null) {
            mMeshId = firstDevBean.getMeshId();
        }

        if (mMeshId == null) {
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);

        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId);
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onDpUpdate(String nodeId, String dpStr, boolean isFromLocal) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dpStr);
                // Only reports from this device's node reach the panel. Local reports always pass,
                // and cloud reports pass only while the device is not locally online. For example,
                // isFromLocal=false with getIsLocalOnline()=true is dropped, so cloud data does
                // not overwrite local state.
                if (nodeId.equals(firstDevBean.getNodeId())) {
                    if (isFromLocal) {
                        publishDpsToPanel(dpStr);
                    } else if (!firstDevBean.getIsLocalOnline()){
                        //仅在局域网不在线时才采用云端数据
                        publishDpsToPanel(dpStr);
                    }
                }

            }

            @Override
            public void onRawDataUpdate(byte[] rawData) {

            }

            @Override
            public void onRemoved(String nodeId) {

            }
        });

        initGroup();
        requestDeviceInfo();
    }

    private void requestDeviceInfo() {
        if (firstDevBean != null) {
            // The callback is null, so the result is not awaited here.
            mTuyaBlueMeshDevice.querySubDevStatusByLocal(firstDevBean.getCategory(), firstDevBean.getNodeId(), null);
        }
    }

    private void initGroup() {
        // A removal of the group elsewhere reaches onGroupRemoved through this listener.
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        mTuyaGroup.registerGroupListener(this);
        // groupBean supplies the local id that send multicasts to, and mGroup is created only when
        // that bean exists.
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            mGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupId);
        }

    }

    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        // Passes groupId, so the more-settings screen opens for the group rather than the single
        // device.
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(),groupId);
    }

    /**
     * 打开闹钟页面
     */
    @Override
    public void gotoDpAlarmActivity(String dp, String taskName, int mode, int bgcolor) {
        // The group id and mesh id are added beside the device extras, so the alarm screen targets
        // the group.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", mode);
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", bgcolor);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String dp) {
        //nothing for rn
    }

    @Override
    public void getDp(String dpCodes, IResultCallback callback) {
        // Only logs; the callback is not called.
        L.e(TAG, "rn getDp:" + dpCodes);
    }

    /**
     * 发送指令到设备。
     */
    @Override
    public void send(String command, IResultCallback callback) {
        L.e(TAG, "rn send:" + command);
        // If the group is not ready, checkGroupInit marks the panel offline and the callback is
        // not called.
        if (checkGroupInit()) {
            // Addressed by the group's local id together with the category of the device.
            mTuyaBlueMeshDevice.multicastDps(
                groupBean.getLocalId(),
                firstDevBean.getCategory(),
                command,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e(TAG, "rn send onError :" + code + "  "+error);
                        callback.onError(code,error);
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "rn send onSuccess ");
                        callback.onSuccess();
                        // On success the sent command itself is published as the new dp state, so
                        // the panel updates without waiting for a device report.
                        mManager.publishDps(command);
                    }
                }
            );
        }
    }

    /**
     * Returns true only when mGroup exists; otherwise it also tells the panel the device is
     * offline, as a side effect.
     */
    public boolean checkGroupInit() {
        boolean init = false;
        if (mGroup == null) {
            mManager.notifyDevOnline(false);
        } else {
            init = true;
        }
        return init;
    }

    /**
     * Parses the command into an ordered map, publishes it, and merges it into the cached dps,
     * overwriting matching keys. For example, a cache of {"1":true,"2":50} and a command of
     * {"2":80} give {"1":true,"2":80}.
     */
    private void updateCache(String command) {
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        LinkedHashMap<String, Object> updateDps = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> devBeanDps = deviceRespBean.getDps();

        JSONObject jsonObject = new JSONObject(updateDps);
        mManager.publishDps(jsonObject.toJSONString());
        if (devBeanDps != null) {
            devBeanDps.putAll(updateDps);
        }
    }
    @Override
    public void sendByIntranet(String command, IResultCallback ICallback) {
        // Only logs; the command is not sent and the callback is not called.
        L.d(TAG, "rn sendByIntranet:"+command);
    }

    @Override
    public void sendByInternet(String command, IResultCallback ICallback) {
    }

    /**
     * 注销面板，当activity destroy的时候。
     */
    @Override
    public void onDestroy() {
        // The mesh listener is unregistered before the mesh instance is destroyed, so no dp report
        // arrives on a torn-down instance.
        super.onDestroy();
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }

        // Dismissing the dialog here keeps it from outliving the activity's window.
        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }

        // Releases the device and group handles created in the constructor and initGroup.
        iTuyaDevice.onDestroy();
        mTuyaGroup.onDestroy();
    }

    /**
     * 菜单类型。
     */
    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        // Menu type constant that gotoMoreActivity hands to PanelMoreActivity.
        return 7;
    }

    /**
     * 获取面板标题。
     */
    @Override
    public String getTitle() {
        // Read fresh on each call, so a renamed group shows its new name; returns an empty string
        // when the group is not cached.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        return groupBean != null ? groupBean.getName() : "";
    }

    /**
     * 获取设备相关信息。包括但不限于是，dps、schema。
     */
    @Override
    public Object getDevInfo() {
        // Returns null when the cache has no bean for mDevId.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (bean == null) {
            return null;
        }
        return getDevInfo(bean);
    }


    @Override
    public WritableMap getDevInfo(DeviceBean devBean) {
        L.d(TAG, "rn getDevInfo");
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(devBean.getSchemaMap()));
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(devBean.getDps()));
        writableMap.putString("icon", devBean.getIconUrl());
        writableMap.putString("devId", devBean.getDevId());
        // gwId is the device id itself.
        writableMap.putString("gwId", devBean.getDevId());
        if (devBean.getProductBean() != null) {
            writableMap.putInt("capability", devBean.getProductBean().getCapability());
        }
        writableMap.putDouble("attribute", devBean.getAttribute());
        writableMap.putInt("ability", devBean.getAbility());

        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            writableMap.putString("name", groupBean.getName());
        }


        writableMap.putString("ui", devBean.getUi());
        writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(devBean.getUiConfig()));

        writableMap.putBoolean("isVDevice", false);
        // uiId is the part of ui before the first underscore, so "abc_1.0" gives "abc"; a value
        // with no underscore is kept whole.
        writableMap.putString("uiId", devBean.getUi().split("_")[0]);
        writableMap.putString("uiPhase", devBean.getUiPhase());
        writableMap.putString("productId", devBean.getProductId());

        writableMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(devBean.getPanelConfig()));
        //设置是否为本地在线
        writableMap.putBoolean("isLocalOnline", devBean.getIsLocalOnline());

        writableMap.putString("pcc", devBean.getCategory());
        writableMap.putString("nodeId", devBean.getNodeId());
        writableMap.putString("meshId", devBean.getMeshId());
        // The same mesh id is exposed under both keys.
        writableMap.putString("sigmeshId", devBean.getMeshId());
        writableMap.putString("groupId", String.valueOf(groupId));
        boolean isOnLine = devBean.getIsOnline();

        writableMap.putBoolean("isOnline", isOnLine);

        // Both stay 0 when the family service is missing or the group has no room. They are
        // written with putDouble because WritableMap has no putter for long.
        long roomId = 0, homeId = 0;
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            homeId = service.getCurrentHomeId();
            RoomBean roomBean = service.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }

        writableMap.putDouble("roomId", roomId);
        writableMap.putDouble("homeId", homeId);

        return writableMap;
    }

    /**
     * Keeps only dps whose ids appear in the schema. For example, {"1":true,"101":5} with a schema
     * holding only "1" publishes {"1":true}. Nothing is published when the schema map is null.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaBeanMap = firstDevBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> updateDps = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> publishDps = new HashMap<>();
            for (Map.Entry<String, Object> entry : updateDps.entrySet()) {
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    publishDps.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(publishDps);
            mManager.publishDps(jsonObject.toJSONString());
        }

    }


    /**
     * 获取设备属性
     */
    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Property reads and writes go to the device instance of mDevId, not to the group.
        iTuyaDevice.getDeviceProperty(callback);
    }

    /**
     * 保存设备属性。
     */
    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void onEvent(GroupNameEditEventModel groupNameEditEventModel) {
        // A rename only signals a change; the panel can then re-read its info, and getTitle and
        // getDevInfo look up the group name fresh.
        mManager.deviceChanged();
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG, "onRemoved" + groupId);
        // Reacts only to this panel's group and only while the activity is not finishing; the
        // dialog's button closes the panel.
        if (this.groupId == groupId && !mContext.isFinishing()) {
            mRemovedDialog = PanelUtils.removeDeviceDialog(mContext, R.string.group_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closePanel();
                }
            });
        }
    }

    private void closePanel() {
        mContext.finish();
    }
}
