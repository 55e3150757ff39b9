/*
 * Tracks how each action of one scene runs, for a progress screen. On construction it registers
 * data-point listeners for the distinct devices that non-group actions target, as plain devices,
 * Bluetooth mesh or SIG mesh. When a non-empty report arrives for a device in the task list, it
 * marks that task successful and posts MSG_ITEM_STATUS_CHANGE with the task's index to the
 * handler. getSceneTaskExecuteList builds the task list and the delay lists once. resetTimeOut and
 * resetTaskTimeOut later flag online devices that never reported, and onDestroy must be called to
 * unregister the listeners.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageUtils;

public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel {

    /**
     * The mesh and device instances are kept only so that unRegisterDev can remove their
     * listeners.
     */
    private List<ITuyaBlueMeshDevice> mBleList = new ArrayList<>();
    private List<ITuyaDevice> mList = new ArrayList<>();
    private SmartSceneBean mSceneBean;
    /**
     * Stays empty until getSceneTaskExecuteList fills it. The listeners search this list, so
     * reports that arrive before that call match no task.
     */
    private List<SceneTaskWrapper> mDataList;

    /**
     * A parallel list to mDelayDataList: the entry at each index is the delay in seconds for the
     * wrapper at the same index.
     */
    private List<Integer> mDelayTimes = new ArrayList<>();
    private List<SceneTaskWrapper> mDelayDataList = new ArrayList<>();

    public static final int MSG_ITEM_STATUS_CHANGE = 909;

    public SceneExecuteModel(Context ctx, SafeHandler handler, SmartSceneBean bean) {
        super(ctx, handler);
        mSceneBean = bean;
        mDataList = new ArrayList<>();
        registerDev();
    }

    private void registerDev() {
        List<SceneTask> actions = mSceneBean.getActions();
        List<String> devices = new ArrayList<>();
        if (actions != null) {
            for (SceneTask task : actions) {
                String entityId = task.getEntityId();
                // Group actions are skipped here, so no listener is registered for a group. An
                // empty entity id is looked up as group 0.
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().
                            getGroupBean(TextUtils.isEmpty(entityId) ? 0 : Long.parseLong(entityId));
                    if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())
                            && groupBean.getType() == 1) {

                    }
                    continue;
                }
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(TextUtils.isEmpty(entityId) ? "" : entityId);
                if (devBean == null) {
                    continue;
                }
                // Registers at most once per entity id, even when several actions target the same
                // device.
                if (devices.contains(entityId)) {
                    continue;
                }
                // Mesh devices are listened to through their mesh id, so their callbacks report
                // node ids rather than device ids.
                if (devBean.isBleMesh()) {
                    if (devBean.isBlueMesh()) {
                        meshListener(devBean.getMeshId());
                    } else if (devBean.isSigMesh()) {
                        sigMeshListener(devBean.getMeshId());
                    }
                } else {
                    deviceListener(entityId);
                }
                devices.add(entityId);
            }
        }
    }

    private void deviceListener(String entityId) {
        ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(entityId);
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                L.e("DPUPDATE", "devId：" + devId + ":" + dpStr);
                // Any non-empty report marks every task on that device as successful, no matter
                // which data point it carries. The index lets the handler refresh just that row.
                for (SceneTaskWrapper executeWrapper : mDataList) {
                    if (executeWrapper.getEntityId().equals(devId)) {
                        if (!TextUtils.isEmpty(dpStr)) {
                            executeWrapper.setExecuteSuccess(true);
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(executeWrapper)));
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
        mList.add(tuyaDevice);
    }

    private void meshListener(String meshId) {
        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        iTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {

            @Override
            public void onStatusChanged(List<String> onlines, List<String> offlines, String s1) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onRawDataUpdate(byte[] raw) {
            }

            @Override
            public void onDevInfoUpdate(String s) {
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onDpUpdate(String devId, String dpStr, boolean local) {
                L.e("DPUPDATE_MESH", "devId：" + devId + ":" + dpStr + ":" + local);
                for (SceneTaskWrapper executeWrapper : mDataList) {
                    String devIdSuccess = executeWrapper.getEntityId();
                    // Mesh reports carry a node id, so each task's device is looked up and its
                    // node id is compared with the reported one.
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devIdSuccess);
                    if (deviceBean != null && TextUtils.equals(deviceBean.getNodeId(), devId)) {
                        if (!TextUtils.isEmpty(dpStr)) {
                            executeWrapper.setExecuteSuccess(true);
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(executeWrapper)));
                        }
                    }
                }
            }
        });
        mBleList.add(iTuyaBlueMeshDevice);
    }

    private void sigMeshListener(String meshId) {
        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        iTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {

            @Override
            public void onStatusChanged(List<String> onlines, List<String> offlines, String s) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onRawDataUpdate(byte[] raw) {
            }

            @Override
            public void onDevInfoUpdate(String s) {
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onDpUpdate(String devId, String dpStr, boolean local) {
                L.e("DPUPDATE_SIGMESH", "devId：" + devId + ":" + dpStr + ":" + local);
                for (SceneTaskWrapper executeWrapper : mDataList) {
                    String devIdSuccess = executeWrapper.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devIdSuccess);
                    if (deviceBean != null && TextUtils.equals(deviceBean.getNodeId(), devId)) {
                        if (!TextUtils.isEmpty(dpStr)) {
                            executeWrapper.setExecuteSuccess(true);
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(executeWrapper)));
                        }
                    }
                }
            }
        });
        mBleList.add(iTuyaBlueMeshDevice);
    }

    /**
     * Unregisters both kinds of listener. The lists are not cleared, so the instances stay
     * referenced.
     */
    private void unRegisterDev() {
        if (!mList.isEmpty()) {
            for (ITuyaDevice device : mList) {
                device.unRegisterDevListener();
            }
        }
        if (!mBleList.isEmpty()) {
            for (ITuyaBlueMeshDevice device : mBleList) {
                device.unRegisterMeshDevListener();
            }
        }
    }

    @Override
    public List<Integer> getDelayTimes() {
        return mDelayTimes;
    }

    @Override
    public List<SceneTaskWrapper> getDelayDatas() {
        return mDelayDataList;
    }

    @Override
    public boolean getSceneStatus() {
        return false;
    }

    @Override
    public List<SceneTaskWrapper> getSceneTaskExecuteList() {
        // Builds the lists only when mDataList is empty, so later calls return the same list. A
        // scene with no usable tasks is rebuilt on every call.
        if (mDataList.isEmpty()) {
            mDelayTimes.clear();
            mDelayDataList.clear();
            List<SceneTask> actList = mSceneBean.getActions();
            if (actList != null) {
                boolean hasDelay = false;
                String delayShowTime = null;
                int delayTime = 0;
                for (SceneTask taskBean : actList) {
                    // A delay action does not become a row; it only sets the pending delay for the
                    // tasks that follow it.
                    if (TextUtils.equals(taskBean.getActionExecutor(), "delay")) {
                        hasDelay = true;
                        // The property values must be strings, or the cast throws; non-numeric
                        // text makes parseInt throw as well.
                        String minutes = (String) taskBean.getExecutorProperty().get("minutes");
                        String seconds = (String) taskBean.getExecutorProperty().get("seconds");
                        // With minutes "2" and seconds "0", the label is "2" plus the minute unit.
                        // With only seconds "30", it is "30" plus the second unit.
                        if (!TextUtils.isEmpty(minutes) && !TextUtils.equals(minutes, "0")) {
                            delayShowTime = minutes + mContext.getString(R.string.scene_time_unit_minute);
                        }
                        if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0")) {
                            delayShowTime = (TextUtils.isEmpty(minutes) || TextUtils.equals(minutes, "0") ? "" : delayShowTime)
                                    + seconds + mContext.getString(R.string.scene_time_unit_second);
                        }

                        // For minutes "1" and seconds "30", delayTime is 90. The label shows both
                        // the minutes and the seconds part.
                        delayTime = (TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes)) * 60
                                + (TextUtils.isEmpty(seconds) ? 0 : Integer.parseInt(seconds));
                        continue;
                    }

                    SceneTaskWrapper wrapper = new SceneTaskWrapper(taskBean);
                    // Starts as not executed. A device listener, or the mesh check below, sets it
                    // to true.
                    wrapper.setExecuteSuccess(false);
                    DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                    if (devBean != null) {
                        wrapper.setDevIconUrl(devBean.getIconUrl());
                        if (TextUtils.isEmpty(wrapper.getEntityName())) {
                            wrapper.setEntityName(devBean.getName());
                        }
                        // A mesh device that is reachable over Wi-Fi starts as successful, so
                        // resetTimeOut never flags it.
                        if (devBean.isBleMesh()) {
                            boolean isMeshWifiOnline = MeshDeviceStatusUtil.isMeshDevWifiOnline(devBean);
                            wrapper.setOnline(isMeshWifiOnline);
                            if (isMeshWifiOnline) {
                                wrapper.setExecuteSuccess(true);
                            }
                        } else {
                            wrapper.setOnline(devBean.getIsOnline());
                        }

                    } else {
                        // An unknown device gets an empty icon URL, and its online flag is left at
                        // the wrapper's default.
                        wrapper.setDevIconUrl("");
                    }

                    if (TextUtils.equals(wrapper.getActionExecutor(), "deviceGroupDpIssue")) {
                        // Here the entity id must be numeric; unlike registerDev, an empty id is
                        // not mapped to 0.
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(taskBean.getEntityId()));
                        if (groupBean != null && groupBean.getIconUrl() != null) {
                            wrapper.setDevIconUrl(groupBean.getIconUrl());
                        }
                    }

                    // every task after a delay counts as delayed; only the first one carries the delay time
                    if (hasDelay) {
                        wrapper.setDelay(true);
                        wrapper.setDeleyTime(delayShowTime);
                        mDelayTimes.add(delayTime);
                        mDelayDataList.add(wrapper);
                    }
                    delayShowTime = null;
                    delayTime = 0;

                    // A task of an unknown type is left out of mDataList. If it follows a delay,
                    // it has already been added to the delay lists, so those lists can hold
                    // entries that have no row.
                    if (SceneTaskManager.getInstance().taskTypeIsKnown(wrapper.getActionExecutor()))
                        mDataList.add(wrapper);
                }

            }
        }

        return mDataList;
    }

    @Override
    public List<SceneTaskWrapper> getErrorSceneTaskList() {
        return null;
    }

    @Override
    public boolean executeStatus() {
        return false;
    }

    @Override
    public boolean resetTimeOut() {
        // Flags every task whose device is online but has not reported success. Tasks with an
        // unknown or offline device are left alone. Returns true if at least one task was flagged,
        // so the view can be redrawn.
        boolean needUpdateView = false;
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                if (devBean == null) {
                    continue;
                }
                if (devBean.getIsOnline() && !wrapper.isExecuteSuccess()) {
                    needUpdateView = true;
                    wrapper.setTimeOut(true);
                }
            }
        }
        return needUpdateView;
    }

    @Override
    public boolean resetTaskTimeOut(String entityId) {
        boolean needUpdateView = false;
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                if (TextUtils.equals(entityId, wrapper.getEntityId())) {
                    DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                    if (devBean == null) {
                        continue;
                    }
                    if (devBean.getIsOnline() && !wrapper.isExecuteSuccess()) {
                        needUpdateView = true;
                        wrapper.setTimeOut(true);
                    }
                }
            }
        }
        return needUpdateView;
    }

    @Override
    public String getSceneName() {
        return mSceneBean.getName();
    }

    @Override
    public void setSceneBean(SmartSceneBean bean) {
    }

    @Override
    public void onDestroy() {
        unRegisterDev();
    }

    @Override
    public void delayFinish(SceneTaskWrapper bean) {
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                // Matches on both the entity id and the task id, so only that one action on that
                // device is marked as finished with its delay.
                if (TextUtils.equals(bean.getEntityId(), wrapper.getEntityId())
                        && TextUtils.equals(bean.getId(), wrapper.getId())) {
                    wrapper.setDelayFinish(true);
                }
            }
        }
    }
}
