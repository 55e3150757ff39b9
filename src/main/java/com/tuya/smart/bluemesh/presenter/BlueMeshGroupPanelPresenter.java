/*
 * Drives a React Native panel for a Bluetooth mesh group, using one member device (mDevId) to
 * stand for the whole group: its schema, metadata and state are what the panel sees. The
 * constructor looks that device up in the SDK cache and creates mesh, device and group handles. It
 * then registers a mesh listener that forwards that device's dp reports to the panel, calls
 * initGroup, and queries the device's local status. send parses the panel's JSON command and
 * multicasts it to the group's local mesh address. On success it pushes the same values to the
 * panel and into the device's cached dps. A group removal reported through IGroupListener shows a
 * dialog that finishes the activity, and onDestroy releases the listeners and handles.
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
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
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

/**
 * MESH 群组后台化面板
 */
public class BlueMeshGroupPanelPresenter extends RNPanelPresenter implements IGroupListener,GroupNameEditEvent  {
    private static String TAG = "BlueMeshRNGroup jdoe";
    private  GroupBean groupBean;
    /**
     * Id of the representative device; it also serves as gateway id and device id in the alarm
     * intent.
     */
    private final String mDevId;
    private long groupId;
    /**
     * Kept so onDestroy can dismiss the removal dialog if it is still showing.
     */
    private AlertDialog mRemovedDialog = null;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private String mMeshId;
    private String mVendorId;
    private  DeviceBean firstDevBean;
    /**
     * Set only when initGroup finds the group bean in the cache; checkGroupInit uses it as the
     * readiness flag before any send.
     */
    private ITuyaBlueMeshGroup mGroup;
    private ITuyaGroup mTuyaGroup;
    private  ITuyaDevice iTuyaDevice;

    public BlueMeshGroupPanelPresenter(Activity mActivity, String devId, long groupId) {
        super(mActivity);
        this.mDevId = devId;
        this.groupId = groupId;
        this.firstDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (firstDevBean != null) mMeshId = firstDevBean.getMeshId();
        // Falls back to an empty id when the device is not cached or has no mesh id, so the mesh
        // instance is always created with a non-null id.
        if (mMeshId == null) mMeshId = "";
        mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        if (firstDevBean != null) mVendorId = firstDevBean.getCategory();
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:"+groupId+"  mVendorId:"+mVendorId);
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d(TAG, "nodeId:"+nodeId+"  dps:"+dps);
                // Only reports from the representative device's node reach the panel; dp changes
                // from other group members are ignored.
                if (nodeId.equals(firstDevBean.getNodeId())) {
                    // 本地不在线优先取云端  本地在线取本地
                    if (isFromLocal) {
                        // Local reports always pass. Cloud reports pass only while the device is
                        // not locally online, so an online device's panel is driven by local data
                        // alone.
                        publishDpsToPanel(dps);
                    }else if (!firstDevBean.getIsLocalOnline()){
                        publishDpsToPanel(dps);
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {
            }

            @Override
            public void onNetworkStatusChanged(String gwId, boolean online) {

            }

            @Override
            public void onRawDataUpdate(byte[] data) {
            }

            @Override
            public void onDevInfoUpdate(String devInfo) {

            }

            @Override
            public void onRemoved(String gwId) {

            }


        });
        // The mesh listener is registered before the status query below, so state that comes back
        // as a dp update can reach it.
        initGroup();
        requestDeviceInfo();
    }

    private void requestDeviceInfo() {
        //  查询设备在线状态
        if (firstDevBean != null) {
            // The callback is null, so no success or failure of this query comes back to this
            // method.
            mTuyaBlueMeshDevice.querySubDevStatusByLocal(mVendorId, firstDevBean.getNodeId(), null);
        }
    }

    private void initGroup() {
        // A removal of the group elsewhere reaches onGroupRemoved through this listener.
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        mTuyaGroup.registerGroupListener(this);
        // If the group is not in the cache, mGroup stays null and every later send is refused by
        // checkGroupInit.
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {

            mGroup =  TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
        }
    }

    @Override
    public void gotoMoreActivity() {
        // 跳转到设备信息 更多页
        L.e(TAG, "rn gotoMoreActivity");
        // Passes groupId along with the device id, so the more page works on the group rather than
        // the single device.
        PanelMoreActivity.gotPanelMoreActivity(mContext,getMenuType(),mDevId, getTitle(),groupId);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        L.e(TAG, "rn getDp:"+dpId);
    }

    @Override
    public void send(final String command, final IResultCallback callback) {
        L.e(TAG, "rn send:"+command);
        if (checkGroupInit()){
            // LinkedHashMap keeps the dp order of the command. For {"1":true,"2":50} the key set
            // {"1","2"} goes, with the device category, to getVenderIdFromDp to choose the vendor
            // id used for the multicast.
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            // Addressed with the group's local id rather than a node id, so one mesh message
            // reaches every member. The raw command string is sent unchanged.
            mTuyaBlueMeshDevice.multicastDps(groupBean.getLocalId(), ParseMeshUtils.getVenderIdFromDp(dpMap.keySet(),firstDevBean.getCategory()), command, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "rn send onError :"+code+"  "+error);
                    callback.onError(code,error);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "rn send onSuccess ");
                    callback.onSuccess();
                    // The cache and panel are updated only after the mesh reports success, so a
                    // failed send leaves the shown state as it was.
                    updateCache(command);
                }
            });
        }


    }

    /**
     * When the mesh group handle is missing, marks the panel offline and returns false; otherwise
     * returns true with no side effect.
     */
    public boolean checkGroupInit() {
        boolean isInit = false;
        if (mGroup == null) {
            mManager.notifyDevOnline(false);
        }else{
            isInit = true;
        }
        return isInit;
    }

    private void updateCache(String command) {
        DeviceRespBean deviceRespBean=TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> devDps = deviceRespBean.getDps();
        JSONObject jsonObject = new JSONObject(dpMap);
        // Publishes every dp in the command to the panel, without the schema filter that
        // publishDpsToPanel applies.
        mManager.publishDps(jsonObject.toJSONString());
        // Merges the sent values into the cached response bean's dps, overwriting any entries with
        // the same dp id.
        if (devDps != null)devDps.putAll(dpMap);
    }

    @Override
    public void sendByIntranet(String command, IResultCallback callback) {
        L.d(TAG, "rn sendByIntranet:"+command);
    }

    @Override
    public void sendByInternet(String command, IResultCallback callback) {

    }

    @Override
    public void gotoDpAlarmActivity(String params, String taskName, int repeat, int background) {
        // The group id and mesh id extras let the alarm screen target the group, while the gateway
        // and device extras both carry the representative device id.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", background);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String s) {

    }


    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback){
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback){
        iTuyaDevice.saveDeviceProperty(key, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the mesh instance is destroyed, so no dp callback runs on
        // a released instance.
        if (mTuyaBlueMeshDevice!=null){
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }
        iTuyaDevice.onDestroy();
        mTuyaGroup.onDestroy();
    }

    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        // Fixed menu type, which gotoMoreActivity also hands to the more page.
        return 7;
    }

    @Override
    public String getTitle() {
        // Read from the cache on each call so a rename shows up; an empty title is returned once
        // the group is gone.
        GroupBean mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        return mGroupBean == null ? "" : mGroupBean.getName();
    }

    @Override
    public Object getDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Uses a fresh cache lookup rather than the constructor's firstDevBean, so the map
        // reflects the device's latest cached state.
        return deviceBean == null ? null : getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean firstDevBean) {
        L.d(TAG, "rn getDevInfo");
        WritableMap map = Arguments.createMap();
        map.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(firstDevBean.getSchemaMap()));
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(firstDevBean.getDps()));
        map.putString("icon", firstDevBean.getIconUrl());
        map.putString("devId", firstDevBean.getDevId());
        // The gateway id is set to the device's own id.
        map.putString("gwId", firstDevBean.getDevId());
        if (firstDevBean.getProductBean()!=null)map.putInt("capability",firstDevBean.getProductBean().getCapability());
        map.putDouble("attribute", firstDevBean.getAttribute());
        map.putInt("ability", firstDevBean.getAbility());
        GroupBean mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (mGroupBean != null) {

            map.putString("name", mGroupBean.getName());
        }
        map.putString("ui", firstDevBean.getUi());
        map.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(firstDevBean.getUiConfig()));
        map.putBoolean("isVDevice", false);
        // Takes the part of the ui string before the first underscore; for example, "abc_1.0"
        // yields "abc".
        map.putString("uiId", firstDevBean.getUi().split("_")[0]);
        map.putString("uiPhase", firstDevBean.getUiPhase());
        map.putString("productId", firstDevBean.getProductId());
        map.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(firstDevBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", firstDevBean.getIsLocalOnline());
        map.putString("pcc", firstDevBean.getCategory());
        map.putString("nodeId", firstDevBean.getNodeId());
        map.putString("meshId", firstDevBean.getMeshId());
        map.putString("sigmeshId", firstDevBean.getMeshId());
        boolean  isOnLine = firstDevBean.getIsOnline();
        map.putBoolean("isOnline",isOnLine);
        // Both ids stay 0 when the family service is unavailable, and roomId also stays 0 when the
        // group belongs to no room.
        long homeId = 0L;
        long roomId = 0L;
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
            RoomBean roomBean = absFamilyService.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        // WritableMap has no long setter, so the ids are passed as doubles.
        map.putDouble("roomId", roomId);
        map.putDouble("homeId", homeId);
        return map;
    }

    /**
     * Forwards only dps that the device schema defines. For example, {"1":true,"99":5} with schema
     * ids {"1","2"} publishes {"1":true}. Nothing is published when the schema map is null.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaBeanMap =  firstDevBean.getSchemaMap();
        if (schemaBeanMap!=null){
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String ,Object> sendMap = new HashMap<>();
            for (Map.Entry<String,Object> entry: dpMap.entrySet()){
                String key = entry.getKey();
                if (schemaBeanMap.containsKey(key)){
                    sendMap.put(entry.getKey(),entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onEvent(GroupNameEditEventModel event) {
        // Tells the panel its info changed. getTitle and getDevInfo read the group name fresh from
        // the cache, so a re-read picks up the new name.
        mManager.deviceChanged();
    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG, "onRemoved" + groupId);
        // Ignores removals of other groups, and shows no dialog on an activity that is already
        // finishing.
        if (this.groupId == groupId && !mContext.isFinishing()) {
            mRemovedDialog = PanelUtils.removeDeviceDialog(mContext, R.string.group_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closing the panel is the dialog's only action, since the group it shows no
                    // longer exists.
                    closePanel();
                }
            });
        }
    }

    private void closePanel() {
        mContext.finish();
    }
}
