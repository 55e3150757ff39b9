// Stand-in for the smart-home cloud SDK's scenes of the user's homes (the cloud keeps them and
// runs them: not rebuilt): kept in memory by home; running a scene sets the data points of its
// devices and groups, runs the scenes it names and switches the automations it names.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaHomeSceneManager {
    private final Map<Long, List<SceneBean>> scenes = new LinkedHashMap<>();
    private final List<ISmartUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private int lastSceneId;

    public void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        if (TuyaHomeSdk.getDataInstance().getHomeBean(homeId) == null) {
            callback.onError("HOME_NOT_EXIST", "no such home");
            return;
        }
        List<SceneBean> list;
        synchronized (this) {
            list = new ArrayList<>(scenesOf(homeId));
        }
        callback.onSuccess(list);
    }

    /**
     * The devices of the home an automation's condition can be on: all of them.
     */
    public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        getTaskDevList(homeId, callback);
    }

    /**
     * The devices of the home a condition of the kind can be on: all of them.
     */
    public void getSceneConditionDevList(long homeId, int type, ITuyaResultCallback<List<DeviceBean>> callback) {
        getTaskDevList(homeId, callback);
    }

    /**
     * The devices of the home a scene's action can set: all of them.
     */
    public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home == null) {
            callback.onError("HOME_NOT_EXIST", "no such home");
            return;
        }
        callback.onSuccess(new ArrayList<>(home.getDeviceList()));
    }

    /**
     * The devices and groups of the home a scene's action can set; the stand-in's devices have no
     * panel details.
     */
    public void getTaskDevAndGoupList(long homeId, ITuyaResultCallback<SceneTaskGroupDevice> callback) {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home == null) {
            callback.onError("HOME_NOT_EXIST", "no such home");
            return;
        }
        SceneTaskGroupDevice result = new SceneTaskGroupDevice();
        result.setDevices(new ArrayList<>(home.getDeviceList()));
        result.setGoups(new ArrayList<>(home.getGroupList()));
        result.setExts(new HashMap<String, Map>());
        callback.onSuccess(result);
    }

    /**
     * A scene of a home: manual when it has no conditions, else an automation.
     */
    public void createScene(long homeId, String name, String background, List<SceneCondition> conditions,
                            List<SceneTask> tasks, ITuyaResultCallback<SceneBean> callback) {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home == null) {
            callback.onError("HOME_NOT_EXIST", "no such home");
            return;
        }
        if (name == null || name.trim().isEmpty()) {
            callback.onError("SCENE_NAME_IS_EMPTY", "empty name");
            return;
        }
        SceneBean scene = new SceneBean();
        synchronized (this) {
            scene.setId(String.valueOf(++lastSceneId));
            scene.setName(name);
            scene.setBackground(background);
            scene.setConditions(conditions == null ? new ArrayList<SceneCondition>() : new ArrayList<>(conditions));
            scene.setActions(tasks == null ? new ArrayList<SceneTask>() : new ArrayList<>(tasks));
            scenesOf(homeId).add(scene);
        }
        callback.onSuccess(scene);
        notifyUpdate();
    }

    /**
     * Puts the home's scenes in the order of the ids given; the others keep their place after them.
     */
    public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
        synchronized (this) {
            List<SceneBean> list = scenesOf(homeId);
            List<SceneBean> sorted = new ArrayList<>();
            for (String id : sceneIds) {
                SceneBean scene = find(id);
                if (scene != null && list.contains(scene)) {
                    sorted.add(scene);
                }
            }
            for (SceneBean scene : list) {
                if (!sorted.contains(scene)) {
                    sorted.add(scene);
                }
            }
            list.clear();
            list.addAll(sorted);
        }
        callback.onSuccess();
    }

    public void registerSmartUpdateListener(ISmartUpdateListener listener) {
        listeners.add(listener);
    }

    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * A task that sets data points of a device: named and drawn as the device when it is known.
     */
    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        task.setActionExecutor("dpIssue");
        task.setExecutorProperty(dps);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null) {
            task.setEntityName(device.getName());
            task.setDevIcon(device.getIconUrl());
        }
        return task;
    }

    /**
     * The backgrounds a scene may have: the cloud keeps no pictures.
     */
    public void getSceneBgs(ITuyaResultCallback<ArrayList<String>> callback) {
        callback.onSuccess(new ArrayList<String>());
    }

    /**
     * Runs a scene the cloud recommends to the home; the cloud recommends none.
     */
    public void recommendSceneTrigger(long homeId, long recommendId, String extra, IResultCallback callback) {
        callback.onError("SCENE_NOT_EXIST", String.valueOf(recommendId));
    }

    public void onDestroy() {
    }

    private List<SceneBean> scenesOf(long homeId) {
        List<SceneBean> list = scenes.get(homeId);
        if (list == null) {
            list = new ArrayList<>();
            scenes.put(homeId, list);
        }
        return list;
    }

    synchronized SceneBean find(String sceneId) {
        for (List<SceneBean> list : scenes.values()) {
            for (SceneBean scene : list) {
                if (scene.getId().equals(sceneId)) {
                    return scene;
                }
            }
        }
        return null;
    }

    synchronized boolean remove(String sceneId) {
        for (List<SceneBean> list : scenes.values()) {
            if (list.remove(find(sceneId))) {
                return true;
            }
        }
        return false;
    }

    void notifyUpdate() {
        for (ISmartUpdateListener listener : listeners) {
            listener.onSmartUpdateListener();
        }
    }

    /**
     * Carries out the actions of a scene, in order.
     */
    public void run(SceneBean scene) {
        for (SceneTask task : scene.getActions()) {
            String dps = JSON.toJSONString(task.getExecutorProperty());
            switch (String.valueOf(task.getActionExecutor())) {
                case "dpIssue":
                    publish(TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId()), dps);
                    break;
                case "deviceGroupDpIssue":
                    GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                    if (group != null) {
                        for (DeviceBean device : group.getDeviceBeans()) {
                            publish(device, dps);
                        }
                    }
                    break;
                case "ruleTrigger":
                    SceneBean other = find(task.getEntityId());
                    if (other != null && other != scene) {
                        run(other);
                    }
                    break;
                case "ruleEnable":
                case "ruleDisable":
                    SceneBean automation = find(task.getEntityId());
                    if (automation != null) {
                        automation.setEnabled("ruleEnable".equals(task.getActionExecutor()));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static void publish(DeviceBean device, String dps) {
        if (device != null) {
            TuyaHomeSdk.newDeviceInstance(device.getDevId()).publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }
}
