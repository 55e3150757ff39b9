package com.tuya.smart.scene.api;

import com.tuya.smart.api.service.MicroService;

/**
 * What a host changes of the scene pages: the activity that shows a scene running (a class
 * name), instead of the module's own.
 */
public abstract class SceneMainService extends MicroService {
    public abstract String getSceneExecuteActivity();
}
