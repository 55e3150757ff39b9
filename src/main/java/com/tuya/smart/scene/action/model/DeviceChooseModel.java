/*
 * Loads the devices and groups a scene step can pick from, and reports them through resultSuccess
 * with code 0 as a map holding the room list under "rooms" and the device list under "devices".
 * Failures are reported through resultError with code 1. The room list is built once in the
 * constructor, starting with an "all devices" entry of id -1. Each fetch clears the shared device
 * list and adds every fetched device or group with room id -1. It then swaps in room-tagged copies
 * for the items it finds in a room's own list. Panel data from the last task fetch is kept so that
 * getPanelUiid can read it.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceChooseModel extends BaseModel implements IDeviceChooseModel {

    /**
     * Rooms of the current home, read once by initRooms. The list stays empty when the home or its
     * room list is null, which leaves every item in the -1 room only.
     */
    private List<RoomBean> roomBeans = new ArrayList<>();
    /**
     * Index 0 is the -1 "all devices" entry, followed by one entry per room in roomBeans order.
     * The list is never rebuilt after construction.
     */
    private List<RoomUIBean> rooms = new ArrayList<>();
    /**
     * Each success clears and refills this list, and the same list object goes into every result
     * map, so a map sent earlier shows the later contents.
     */
    private List<SceneDeviceBean> devices = new ArrayList<>();
    /**
     * Extra data for each device, keyed by device id. Only the task fetch fills it, and it is kept
     * unchanged when that fetch returns no exts.
     */
    private Map<String, Map> mExts = new HashMap<>();
    private SceneBusiness mBusiness;

    public DeviceChooseModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // initRooms reads mContext from the base class, so it has to run after super.
        initRooms();
        mBusiness = new SceneBusiness();
    }

    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }

    @Override
    public void getDevList(int type) {
        // Types 2 and 11 load condition devices, type 9 loads face devices by id, and any other
        // value loads task devices plus groups.
        if (type == 2) {
            TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    devices.clear();
                    transferDevice(result);
                    Map mMap = new HashMap();
                    mMap.put("rooms", rooms);
                    mMap.put("devices", devices);
                    resultSuccess(0, mMap);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        } else if (type == 9) {
            // Only device ids come back here. Each id is resolved through the local device cache,
            // and ids with no cached bean are dropped, so the result can be shorter than devList.
            mBusiness.getFaceDevList(new Business.ResultListener<ArrayList<String>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<String> devList, String errorCode) {
                    resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<String> devList, String errorCode) {
                    List<DeviceBean> result = new ArrayList<>();
                    devices.clear();
                    for (String devId : devList) {
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        if (deviceBean != null) {
                            result.add(deviceBean);
                        }
                    }
                    transferDevice(result);
                    Map mMap = new HashMap();
                    mMap.put("rooms", rooms);
                    mMap.put("devices", devices);
                    resultSuccess(0, mMap);
                }
            });
        } else if (type == 11) {
            TuyaHomeSdk.getSceneManagerInstance().getSceneConditionDevList(SceneUtil.getHomeId(), 11, new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    devices.clear();
                    transferDevice(result);
                    Map mMap = new HashMap();
                    mMap.put("rooms", rooms);
                    mMap.put("devices", devices);
                    resultSuccess(0, mMap);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        } else {
            // This is the only path that adds groups and refreshes mExts, so getPanelUiid returns
            // "" until this fetch has succeeded with exts.
            TuyaHomeSdk.getSceneManagerInstance().getTaskDevAndGoupList(SceneUtil.getHomeId(), new ITuyaResultCallback<SceneTaskGroupDevice>() {
                @Override
                public void onSuccess(SceneTaskGroupDevice taskGroup) {
                    List<DeviceBean> deviceBeans = taskGroup.getDevices();
                    List<GroupBean> groups = taskGroup.getGoups();
                    Map<String, Map> exts = taskGroup.getExts();
                    // A null exts keeps the previous map instead of clearing it.
                    if (exts != null) {
                        mExts.clear();
                        mExts.putAll(exts);
                    }

                    devices.clear();
                    if (deviceBeans != null) {
                        transferDevice(deviceBeans);
                    }
                    // Groups land after all the devices because transferGroup appends to the same
                    // list.
                    if (groups != null) {
                        transferGroup(groups);
                    }
                    Map mMap = new HashMap();
                    mMap.put("rooms", rooms);
                    mMap.put("devices", devices);
                    resultSuccess(0, mMap);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public String getPanelUiid(String deviceId) {
        // Returns "" rather than null when there are no exts, when the device is unknown, or when
        // the uiid key is missing.
        if (mExts == null || mExts.isEmpty()) {
            return "";
        }
        Map map = mExts.get(deviceId);

        if (map == null || map.isEmpty()) {
            return "";
        }

        Object uiid = map.get("uiid");

        return uiid == null ? "" : (String) uiid;
    }

    @Override
    public void getZigbeeDevList(final String mGatewayId) {
        // Keeps only ZigBee sub devices whose mesh id equals the gateway id and that exist in the
        // local cache. An empty or null gateway id gives an empty device list, but success is
        // still reported.
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                List<DeviceBean> subDevices = new ArrayList();
                for (DeviceBean deviceBean : result) {
                    if (!TextUtils.isEmpty(mGatewayId) &&
                            TextUtils.equals(deviceBean.getMeshId(), mGatewayId)
                            && deviceBean.isZigBeeSubDev()) {
                        if (TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) != null) {
                            subDevices.add(deviceBean);
                        }
                    }
                }

                devices.clear();
                transferDevice(subDevices);
                Map mMap = new HashMap();
                mMap.put("rooms", rooms);
                mMap.put("devices", devices);
                resultSuccess(0, mMap);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);
            }
        });
    }

    /**
     * Example: rooms Kitchen with id 5 and Hall with id 7 give the list [all(-1), Kitchen(5),
     * Hall(7)].
     */
    private void initRooms() {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (null != homeBean && homeBean.getRooms() != null) {
            roomBeans = homeBean.getRooms();
        }
        RoomUIBean roomUIBean = new RoomUIBean();
        roomUIBean.setId(-1L);
        roomUIBean.setName(mContext.getString(R.string.ty_all_devices));
        rooms.add(roomUIBean);
        for (RoomBean roomBean : roomBeans) {
            RoomUIBean room = new RoomUIBean();
            room.setId(roomBean.getRoomId());
            room.setName(roomBean.getName());
            rooms.add(room);
        }
    }

    /**
     * Appends to devices without clearing it. Every group first gets room -1, and copies tagged
     * with a room replace matching entries only inside the group list, so devices are never
     * touched.
     */
    private void transferGroup(List<GroupBean> groupObjList) {
        List<SceneDeviceBean> vitrualList = new ArrayList<SceneDeviceBean>();
        for (GroupBean groupBean : groupObjList) {
            SceneDeviceBean bean = new SceneDeviceBean();
            bean.setDefaultUrl("scene_mist_icon_qt");
            bean.setGroupId(groupBean.getId());
            bean.setGroupName(groupBean.getName());
            bean.setGroup(true);
            bean.setRoomName("");
            // -1 matches the id of the "all devices" room entry, so every group shows under it.
            bean.getRoomBelongList().add(-1L);
            bean.setIconUrl(groupBean.getIconUrl());
            bean.setTime(groupBean.getTime());
            // 使用组内第一个设备的devId和图标
            if (null != groupBean.getDeviceBeans() && groupBean.getDeviceBeans().size() > 0) {
                DeviceBean deviceBean = groupBean.getDeviceBeans().get(0);
                bean.setDevId(deviceBean.getDevId());
                if (null != deviceBean.getIconUrl()
                        && TextUtils.isEmpty(bean.getIconUrl())) {
                    bean.setIconUrl(deviceBean.getIconUrl());
                }
                bean.setName(deviceBean.name);
            }
            vitrualList.add(bean);
        }
        // Groups listed in a room but not among the fetched groups are never added; only entries
        // that match are replaced.
        for (RoomBean roomBean : roomBeans) {
            List<GroupBean> groupBeanList = roomBean.getGroupList();
            for (GroupBean bean : groupBeanList) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(bean.getId());
                SceneDeviceBean deviceGroup = new SceneDeviceBean();
                deviceGroup.setGroupId(groupBean.getId());
                deviceGroup.setGroupName(groupBean.getName());
                deviceGroup.setGroup(true);
                deviceGroup.setRoomName(roomBean.getName());
                deviceGroup.setIconUrl(groupBean.getIconUrl());
                deviceGroup.getRoomBelongList().add(roomBean.getRoomId());

                // 使用组内第一个设备的devId和图标
                if (null != groupBean.getDeviceBeans() && groupBean.getDeviceBeans().size() > 0) {
                    DeviceBean deviceBean = groupBean.getDeviceBeans().get(0);
                    deviceGroup.setDevId(deviceBean.getDevId());
                    if (null != deviceBean.getIconUrl() && TextUtils.isEmpty(deviceGroup.getIconUrl())) {
                        deviceGroup.setIconUrl(deviceBean.getIconUrl());
                    }
                    // Unlike the first copy, time here comes from the first device, and it stays
                    // unset when the group has no devices.
                    deviceGroup.setTime(deviceBean.getTime());
                    deviceGroup.setName(deviceBean.name);
                }
                // 用带房间信息的对象替换列表中相同的项,保持原位置
                int index = vitrualList.indexOf(deviceGroup);
                // Matching uses SceneDeviceBean.equals. The index is taken before the removal, so
                // the add puts the copy back in the same slot. With no match, remove returns false
                // and nothing is inserted.
                boolean ret = vitrualList.remove(deviceGroup);
                if (ret) {
                    vitrualList.add(index, deviceGroup);
                }
            }
        }
        devices.addAll(vitrualList);
    }

    /**
     * Appends to devices without clearing it, so callers clear the list first. Example: fetched
     * [A, B] with B in room 5 first gives [A(-1), B(-1)]. B is then found at index 1, removed, and
     * added back there as B(5), giving [A(-1), B(5)].
     */
    private void transferDevice(List<DeviceBean> deviceBeanList) {
        for (DeviceBean deviceBean : deviceBeanList) {
            SceneDeviceBean bean = new SceneDeviceBean();
            bean.setDevId(deviceBean.getDevId());
            bean.setIconUrl(deviceBean.getIconUrl());
            bean.setName(deviceBean.name);
            bean.setTime(deviceBean.getTime());
            bean.setRoomName("");
            // -1 ties the device to the "all devices" room entry.
            bean.getRoomBelongList().add(-1L);
            bean.setGroup(false);
            devices.add(bean);
        }
        for (RoomBean roomBean : roomBeans) {
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            for (DeviceBean deviceBean : deviceBeans) {
                SceneDeviceBean bean = new SceneDeviceBean();
                bean.setDevId(deviceBean.getDevId());
                bean.setIconUrl(deviceBean.getIconUrl());
                bean.setTime(deviceBean.getTime());
                bean.setName(deviceBean.name);
                bean.setRoomName(roomBean.getName());
                bean.getRoomBelongList().add(roomBean.getRoomId());
                bean.setGroup(false);
                // A device listed in a room but not fetched is skipped, because remove fails and
                // nothing is inserted.
                int index = devices.indexOf(bean);
                boolean ret = devices.remove(bean);
                if (ret) {
                    devices.add(index, bean);
                }
            }
        }
    }
}
