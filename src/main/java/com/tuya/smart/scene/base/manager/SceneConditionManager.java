/*
 * Edits the condition list of the scene currently being edited. Each method fetches that scene
 * through SceneDataModelManager.getCurEditSmartSceneBean and changes the list in place, but only
 * when the scene's id equals the given sceneId; otherwise it does nothing. Single conditions are
 * created, replaced by index or deleted by index, while face-detect conditions are swapped or
 * removed in bulk per device. When a geofence condition is replaced, the geofence service found
 * through MicroServiceManager is also asked to drop that fence by entity id; this finishes
 * asynchronously and its result is only logged.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.sdk.tuyamesh.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.map.AbsGeoFenceService;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

public class SceneConditionManager {

    //设备状态
    public static final int ENTITY_TYPE_DEVICE = 1;
    //天气
    public static final int ENTITY_TYPE_WEATHER = 3;
    //定时器
    public static final int ENTITY_TYPE_TIMER = 6;
    //传感器
    public static final int ENTITY_TYPE_PIR = 7;
    //智能识别
    public static final int ENTITY_TYPE_FACE_DETECT = 9;
    //地理围栏
    public static final int ENTITY_TYPE_GEO_FENCING = 10;
    //门铃摄像机
    public static final int ENTITY_TYPE_DOOR_RECOGNITION = 11;
    //带时间的虚拟场景
    public static final int ENTITY_TYPE_WITH_TIME = 13;
    //虚拟设备
    public static final int ENTITY_TYPE_DEVICE_VIRTUAL = 13;
    //天气
    public static final String WEATHER_TYPE_TEMP = "temp";
    public static final String WEATHER_TYPE_AQI = "aqi";
    public static final String WEATHER_TYPE_humidity = "humidity";
    public static final String WEATHER_TYPE_CONDITION = "condition";
    public static final String WEATHER_TYPE_SUNSETRISE = "sunsetrise";
    public static final String WEATHER_TYPE_PM25 = "pm25";

    /**
     * Returns the one instance held by SingleInstance, which the JVM creates on the first use of
     * the holder class, so creation is lazy and happens only once.
     */
    public static SceneConditionManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    static class SingleInstance {
        private static final SceneConditionManager INSTANCE = new SceneConditionManager();

        private SingleInstance() {
        }
    }

    public SceneConditionManager() {
    }

    /**
     * 再控制器中对于multi类型的condition的设置 增  该方法哟区分对应的类型
     *
     * @param sceneId
     * @param addConditions 周期性的可以设置多个
     * @param type          type的类型
     */
    public void multiConditionUpdate(String sceneId, List<SceneCondition> addConditions, int type) {
        // Every method here opens with the same lookup-and-id guard, so a call for a scene other
        // than the one being edited, or made when nothing is being edited, is silently ignored.
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBeanBySceneId != null && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneCondition> deleteList = new ArrayList<>();
            List<SceneCondition> conditions = smartSceneBeanBySceneId.getConditions();
            if (conditions != null) {
                int len = conditions.size();
                for (int i = 0; i < len; i++) {
                    SceneCondition bean = conditions.get(i);
                    // With an empty addConditions nothing is marked for removal and the later
                    // addAll adds nothing, so the call leaves the list unchanged.
                    if (!addConditions.isEmpty()) {
                        // Only the first new condition's entity id is used as the match key, so
                        // all new conditions are treated as belonging to that one device.
                        SceneCondition addCondition = addConditions.get(0);
                        // Only ENTITY_TYPE_FACE_DETECT replaces existing entries; for any other
                        // type the new conditions are simply appended beside the existing ones.
                        switch (type) {
                            case ENTITY_TYPE_FACE_DETECT:
                                if (bean.getEntityType() == ENTITY_TYPE_FACE_DETECT && bean.getEntityId().equals(addCondition.getEntityId())) {
                                    deleteList.add(bean);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Matches are collected first and removed after the loop, because removing while
                // indexing up to the original length would skip elements or run past the end.
                // Example: existing [timer, faceA1, faceA2] plus new [faceA3] for device A gives
                // [timer, faceA3].
                conditions.removeAll(deleteList);
                conditions.addAll(addConditions);
            } else {
                // Wraps addConditions in a new ArrayList, so the scene does not share the caller's
                // list object.
                List<SceneCondition> conditions1 = new ArrayList<>(addConditions);
                smartSceneBeanBySceneId.setConditions(conditions1);
            }
        }

    }

    /**
     * 根据设备id删除智能识别类型的condition
     *
     * @param sceneId
     * @param devId
     */
    public void sceneMultiConditionDelete(String sceneId, String devId) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBeanBySceneId != null && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneCondition> conditions = smartSceneBeanBySceneId.getConditions();
            List<SceneCondition> delete = new ArrayList<>();
            if (conditions != null && !conditions.isEmpty()) {
                for (SceneCondition condition : conditions) {
                    // Every face-detect condition for the device is removed, not just the first;
                    // TextUtils.equals treats two nulls as equal.
                    if (condition.getEntityType() == ENTITY_TYPE_FACE_DETECT && TextUtils.equals(condition.getEntityId(), devId)) {
                        delete.add(condition);
                    }
                }
                // removeAll runs after the for-each loop, because removing inside it would raise
                // ConcurrentModificationException.
                conditions.removeAll(delete);
            }
        }
    }

    /**
     * 再控制器中对于single类型的condition的设置 改
     *
     * @param sceneId
     * @param sceneCondition
     * @param index
     */
    public void sceneConditionUpdate(String sceneId, SceneCondition sceneCondition, int index) {
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (curEditSmartSceneBean != null && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            // The size check rejects an index past the end; SceneDataModelManager only routes
            // indexes above -1 to this method.
            if (conditions != null && conditions.size() > index) {
                // Removing and then inserting at the same index keeps the order: [A, B, C] with
                // index 1 becomes [A, new, C].
                SceneCondition remove = curEditSmartSceneBean.getConditions().remove(index);
                // When a geofence condition is replaced, its fence is removed by entity id; the
                // list is changed right away, without waiting for the listener.
                if (remove != null && remove.getEntityType() == ENTITY_TYPE_GEO_FENCING) {
                    AbsGeoFenceService absGeoFenceService = (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
                    if (absGeoFenceService != null) {
                        absGeoFenceService.removeGeoFence(remove.getEntityId(), new OnTuyaGeoFenceStatusListener() {
                            @Override
                            public void onSuccess() {
                                L.e("GEOFENCE", "rm suc");
                            }

                            @Override
                            public void onFail(Exception e) {
                                L.e("GEOFENCE", e.getMessage());
                            }
                        });
                    }
                }
                curEditSmartSceneBean.getConditions().add(index, sceneCondition);
            }
        }
    }

    /**
     * 再控制器对于single类型的condition的添加  增
     *
     * @param sceneId
     * @param sceneCondition
     */
    public void sceneConditionCreate(String sceneId, SceneCondition sceneCondition) {
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (curEditSmartSceneBean != null && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            if (conditions != null) {
                //门铃的如果有则先删除
                if (sceneCondition.getEntityType() == ENTITY_TYPE_DOOR_RECOGNITION) {
                    SceneCondition doorCondition = null;
                    for (SceneCondition condition : conditions) {
                        if (condition.getEntityType() == ENTITY_TYPE_DOOR_RECOGNITION && condition.getEntityId().equals(sceneCondition.getEntityId())) {
                            doorCondition = condition;
                            // The break stops at the first match, so at most one earlier doorbell
                            // condition for that device is removed.
                            break;
                        }
                    }
                    // Removal happens after the loop, since removing inside the for-each would
                    // throw ConcurrentModificationException.
                    if (doorCondition != null) {
                        conditions.remove(doorCondition);
                    }
                }

                //地理围栏的如果有则先移除围栏并删除
                if (sceneCondition.getEntityType() == ENTITY_TYPE_GEO_FENCING) {
                    SceneCondition geoCondition = null;
                    for (SceneCondition condition : conditions) {
                        if (condition.getEntityType() == ENTITY_TYPE_GEO_FENCING) {
                            geoCondition = condition;
                            break;
                        }
                    }
                    if (geoCondition != null) {
                        AbsGeoFenceService absGeoFenceService = (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
                        // If the service is not found, no fence removal is requested, but the old
                        // condition is still dropped from the list below.
                        if (absGeoFenceService != null) {
                            absGeoFenceService.removeGeoFence(geoCondition.getEntityId(), new OnTuyaGeoFenceStatusListener() {
                                @Override
                                public void onSuccess() {
                                    L.e("GEOFENCE", "rm suc");
                                }

                                @Override
                                public void onFail(Exception e) {
                                    L.e("GEOFENCE", e.getMessage());
                                }
                            });
                        }
                        conditions.remove(geoCondition);
                    }
                }
                // New conditions always go to the end of the list.
                conditions.add(sceneCondition);
            } else {
                // When the scene has no list yet, it gets a fresh one holding only the new
                // condition, so no duplicate checks are needed.
                List<SceneCondition> conditions1 = new ArrayList<>();
                conditions1.add(sceneCondition);
                curEditSmartSceneBean.setConditions(conditions1);
            }
        }
    }

    /**
     * 删除Single类型的condition 删
     *
     * @param sceneId
     * @param index
     */
    public void sceneConditionDelete(String sceneId, int index) {
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (curEditSmartSceneBean != null && TextUtils.equals(sceneId, curEditSmartSceneBean.getId())) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            if (conditions == null) {
                return;
            }
            // An index at or past the end is ignored instead of throwing.
            if (index < conditions.size()) {
                conditions.remove(index);
            }
        }
    }
}
