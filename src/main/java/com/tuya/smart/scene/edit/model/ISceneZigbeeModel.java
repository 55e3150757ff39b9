package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * The tasks a scene's Zigbee gateways took and refused, with the gateways' error codes, and
 * sending the refused ones again.
 */
public interface ISceneZigbeeModel {
    List<SceneTask> getData(Map<String, Object> taskMap);

    Map<String, Integer> getErrorCode();

    void retryTask();

    List<SceneTask> getSucTasks();

    List<SceneTask> getFailTasks();

    void onDestroy();
}
