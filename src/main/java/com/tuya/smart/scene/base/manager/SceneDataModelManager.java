/*
 * Serves as the single entry point for scene editing and scene data. Each method forwards to
 * SceneConditionManager, SceneTaskManager, ScenePreConditionManager or SceneCacheDataManager,
 * adding no logic beyond choosing between update and create for conditions. The scene being edited
 * is held by SceneCacheDataManager and set through setCurEditSmartSceneBean; the condition, task
 * and precondition managers read it back through getCurEditSmartSceneBean. That scene must
 * therefore be set, with the matching id, before any edit call, or those edits do nothing.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;
import java.util.Map;

public class SceneDataModelManager {

    /**
     * A lazy holder singleton: the JVM initializes SingleInstance once, on the first call.
     */
    public static SceneDataModelManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    static class SingleInstance {
        private static final SceneDataModelManager INSTANCE = new SceneDataModelManager();

        private SingleInstance() {
        }
    }

    public SceneDataModelManager() {
    }

    /**
     * The index picks the operation: 0 or more replaces the condition at that position, while any
     * negative value, such as -1, appends a new condition with doorbell and geofence
     * de-duplication.
     */
    public void sceneConditionUpdate(String sceneId, SceneCondition sceneCondition, int index) {
        //具体根据sceneCondition 的属性来管理对应的condition的增 改 删
        if (index > -1) {
            //能确定的公共的对condition的控制 传递conditioin 和 index的更新执行
            SceneConditionManager.getInstance().sceneConditionUpdate(sceneId, sceneCondition, index);
        } else {
            //增
            SceneConditionManager.getInstance().sceneConditionCreate(sceneId, sceneCondition);
        }
    }

    /**
     * Removes by index; an index past the end is ignored by SceneConditionManager.
     */
    public void sceneCondtionDelete(String sceneId, int index) {
        SceneConditionManager.getInstance().sceneConditionDelete(sceneId, index);
    }

    public void multiConditionUpdate(String sceneId, List<SceneCondition> addConditions, int type) {
        SceneConditionManager.getInstance().multiConditionUpdate(sceneId, addConditions, type);
    }

    /**
     * Removes every face-detect condition of the edited scene whose entity id equals devId.
     */
    public void multiConditionDelete(String sceneId, String devId) {
        SceneConditionManager.getInstance().sceneMultiConditionDelete(sceneId, devId);
    }

    /**
     * SceneTaskManager looks up entries in this map by a device's mesh id to tag Zigbee sub-device
     * tasks with gateway ids.
     */
    public Map<String, SceneIdBean> getCurrentGwIdBean() {
        return SceneCacheDataManager.getInstance().getCurrentGwIdBean();
    }

    public void sceneTaskUpdate(String sceneId, SceneTask sceneTask, int index) {
        SceneTaskManager.getInstance().sceneTaskUpdate(sceneId, sceneTask, index);
    }

    public void sceneTaskCreate(String sceneId, SceneTask sceneTask) {
        SceneTaskManager.getInstance().sceneTaskCreate(sceneId, sceneTask);
    }

    public void sceneTaskDelete(String sceneId, int index) {
        SceneTaskManager.getInstance().sceneTaskDelete(sceneId, index);
    }

    public void multiTaskUpdate(String sceneId, List<SceneTask> addTasks, int type) {
        SceneTaskManager.getInstance().multiTaskUpdate(sceneId, addTasks, type);
    }

    /**
     * Replaces the whole precondition list with a single entry.
     */
    public void scenePreConditionUpdate(String sceneId, PreCondition preConditions) {
        ScenePreConditionManager.getInstance().scenePreConditionUpdate(sceneId, preConditions);
    }

    /**
     * Returns the default precondition list it installed, or null when the edited scene's id does
     * not match.
     */
    public List<PreCondition> scenePreCondtionCreate(String sceneId) {
        return ScenePreConditionManager.getInstance().scenePreCondtionCreate(sceneId);
    }

    public List<SmartSceneBean> getManualSceneBeans() {
        return SceneCacheDataManager.getInstance().getManualSceneBeans();
    }

    public List<SmartSceneBean> getRecommendScenes() {
        return SceneCacheDataManager.getInstance().getRecommendScenes();
    }

    public List<SmartSceneBean> getSmartSceneBeans() {
        return SceneCacheDataManager.getInstance().getSmartSceneBeans();
    }

    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return SceneCacheDataManager.getInstance().getSceneBeanMap();
    }

    /**
     * Returns null when the cached map has no scene with this id.
     */
    public SmartSceneBean getSmartSceneBeanBySceneId(String sceneId) {
        return SceneCacheDataManager.getInstance().getSceneBeanMap().get(sceneId);
    }

    /**
     * Entries are keyed by bean.getId(), so a bean whose id is already in the map replaces the old
     * entry.
     */
    public void updateSceneBeanMap(SmartSceneBean bean) {
        SceneCacheDataManager.getInstance().getSceneBeanMap().put(bean.getId(), bean);
    }

    public SmartSceneBean getCurEditSmartSceneBean() {
        return SceneCacheDataManager.getInstance().getCurEditSmartSceneBean();
    }

    /**
     * Must be called with the scene to edit before the condition, task and precondition edit
     * methods, which compare its id with the sceneId they receive.
     */
    public void setCurEditSmartSceneBean(SmartSceneBean curEditSmartSceneBean) {
        SceneCacheDataManager.getInstance().setCurEditSmartSceneBean(curEditSmartSceneBean);
    }

    public void updateSceneList(List<SceneBean> sceneBeans) {
        SceneCacheDataManager.getInstance().updateSceneList(sceneBeans);
    }

    /**
     * Results arrive through the listener, not as a return value.
     */
    public void getSceneList(SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getSceneList(listener);
    }

    public void getDevSceneList(String devId, SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getDevSceneList(devId, listener);
    }

    public void saveSceneDevUiid(String devId, String uiid) {
        SceneCacheDataManager.getInstance().saveSceneDevUiid(devId, uiid);
    }

    public String getSceneDevUiid(String devId) {
        return SceneCacheDataManager.getInstance().getSceneDevUiid(devId);
    }

    public void onDestroy() {
        SceneCacheDataManager.getInstance().onDestroy();
    }
}
