package com.tuya.smart.scene.base.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * The Zigbee gateways' local scenes of the scene in hand: set up with the tasks to add to and
 * remove from the gateways, used to run scenes through a gateway, let go when done.
 */
public class SceneZigbeeManager {
    private static ITuyaZigBeeLocalScene sLocalScene;

    public static void init(List<SceneTask> addTasks, List<SceneTask> removeTasks) {
        onDestroy();
        sLocalScene = TuyaHomeSdk.newZigBeeLocalSceneInstance(addTasks, removeTasks);
    }

    public static ITuyaZigBeeLocalScene getTuyaZigBeeLocalScene() {
        return sLocalScene;
    }

    public static void onDestroy() {
        if (sLocalScene != null) {
            sLocalScene.onDestroy();
            sLocalScene = null;
        }
    }
}
