package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * The page that lists which tasks a scene's Zigbee gateways took and which they refused.
 */
public interface ISceneZigbeeView {
    void updateSceneTaskList(List<SceneTask> sucTasks, List<SceneTask> failTasks, Map<String, Integer> errorCode);

    void resetContentLayoutHeight(int contentHeight, int listHeight);

    void hideFailButton();
}
