/*
 * Sends scene reorder and delete requests for the current home. Sorting reports 1500 on success
 * and 1501 on failure; deleting reports 1502 and 1503. A scene with actions but no conditions and
 * no local linkage, where any action targets a Zigbee sub-device, first has all its actions handed
 * to a local Zigbee config as tasks to delete; the server deletion follows without waiting for it.
 * onDestroy releases SceneZigbeeManager.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneSortModel extends BaseModel implements ISceneSortModel {

    public SceneSortModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void sortScene(List<SmartSceneBean> beans) {
        // The server receives only ids, in the same order as the given beans, so that list order
        // is the new scene order.
        List<String> list = new ArrayList<>();
        for (SmartSceneBean b : beans) {
            list.add(b.getId());
        }
        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(SceneUtil.getHomeId(), list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1501, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1500, "");
            }
        });
    }

    @Override
    public void deleteScene(SmartSceneBean bean) {
        List<SceneTask> actions = bean.getActions();
        List<SceneCondition> conditions = bean.getConditions();
        // Only tap-to-run scenes qualify: not locally linked, at least one action, and null or
        // empty conditions. The first Zigbee sub-device found is enough to trigger local cleanup.
        if (!bean.isLocalLinkage() && actions != null && !actions.isEmpty() && (conditions == null || conditions.isEmpty())) {
            String entityId;
            DeviceBean dev;
            boolean hasZigbee = false;
            for (SceneTask task : actions) {
                entityId = task.getEntityId();
                dev = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                if (dev != null && dev.isZigBeeSubDev()) {
                    hasZigbee = true;
                    break;
                }
            }

            if (hasZigbee) {
                zigbeeAllDelete(bean.getActions());
            }
        }

        // Runs whether or not Zigbee cleanup was started, and does not wait for its callback.
        TuyaHomeSdk.newSceneInstance(bean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1503, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1502, "");
            }
        });
    }

    public void zigbeeAllDelete(List<SceneTask> deleteTasks) {
        // The tasks are copied into a new list, so SceneZigbeeManager gets its own list rather
        // than the scene bean's action list.
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = SceneZigbeeManager.getTuyaZigBeeLocalScene();
        // The config result is only logged as a count of returned tasks. Nothing is reported to
        // the presenter.
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> map) {
                L.i("HHHHH", list != null ? "zigbee delete size:" + list.size() : "zigbee delete size 0");
            }
        });
    }

    @Override
    public void onDestroy() {
        SceneZigbeeManager.onDestroy();
    }
}
