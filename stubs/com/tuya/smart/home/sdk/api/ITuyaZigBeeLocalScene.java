// Stand-in for the smart-home cloud SDK's scenes kept in a Zigbee gateway: a gateway runs the
// actions given, or a scene it keeps, itself (locally) or through the cloud (online); the stand-in
// runs them as the cloud runs scenes.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ITuyaZigBeeLocalScene {

    public void executeLocalScene(List<SceneTask> tasks, IResultCallback callback) {
        SceneBean scene = new SceneBean();
        scene.setActions(new ArrayList<>(tasks));
        TuyaHomeSdk.getSceneManagerInstance().run(scene);
        callback.onSuccess();
    }

    public void executeNewLocalScene(String gwId, String ruleId, IResultCallback callback) {
        TuyaHomeSdk.newSceneInstance(ruleId).executeScene(callback);
    }

    public void executeSceneOnline(String gwId, String ruleId, IResultCallback callback) {
        TuyaHomeSdk.newSceneInstance(ruleId).executeScene(callback);
    }

    /**
     * Sets the gateways up with the tasks the scene's edit added and removed; the stand-in has no
     * gateway: none is set up.
     */
    public void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback) {
        callback.onLocalSceneConfigSuccess(new ArrayList<SceneTask>(), new HashMap<String, Integer>());
    }

    /**
     * Sets the gateways up again with the tasks that failed; with no gateway none is set up.
     */
    public void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback) {
        callback.onLocalSceneConfigSuccess(new ArrayList<SceneTask>(), new HashMap<String, Integer>());
    }

    public void onDestroy() {
    }
}
