// Stand-in for the smart-home cloud SDK's callback of Zigbee gateways set up for a scene: the tasks
// set up and the scene ids the gateways gave.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ITuyaZigBeeConfigLocalSceneCallback {
    void onLocalSceneConfigSuccess(List<SceneTask> tasks, Map<String, Integer> sceneIds);
}
