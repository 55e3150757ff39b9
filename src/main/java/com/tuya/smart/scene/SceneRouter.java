/*
 * Holds the string keys for the scene screens: device manual and smart lists, creating and editing
 * scenes, automations and smart scenes, scene actions, and task creation. There are only constants
 * here, with no routing logic.
 */
package com.tuya.smart.scene;

public class SceneRouter {
    public static final String TARGET_DEV_MANUAL_AND_SMART = "devManualAndSmart";
    public static final String TARGET_CREATE_SCENE = "createScene";
    public static final String TARGET_CREATE_SCENE_ALL_DEVICES = "createScene_allDevices";
    public static final String TARGET_EDIT_SCENE = "editScene";
    public static final String TARGET_CREATE_AUTO = "createAuto";
    public static final String TARGET_ACTION_SCENE = "sceneAction";
    public static final String TARGET_CREATE_RN_SCENE_TASK = "createRNSceneTask";
    public static final String TARGET_EDIT_SMART_SCENE = "editSmartScene";
    public static final String TARGET_CREATE_SMART_SCENE = "createSmartScene";
}
