/*
 * Event payload for scene tasks. It carries an operation type (create, edit, retry, delete, delete
 * retry) and the tasks involved. A second list of failed tasks is set separately through
 * setFailTask.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class EventSceneZigbeeModel {

    public static final int TYPE_CREAT = 20;
    public static final int TYPE_EDIT = 30;
    public static final int TYPE_RETRY = 40;
    public static final int TYPE_DELETE = 50;
    public static final int TYPE_DELETE_RETRY = 60;

    private List<SceneTask> mSceneTask;
    /**
     * The constructor doesn't set this field, so getFailTask returns null until setFailTask is
     * called.
     */
    private List<SceneTask> mFailTask;
    /**
     * 0 matches none of the TYPE constants, but the constructor always overwrites it.
     */
    private int mType = 0;

    public EventSceneZigbeeModel(int type, List<SceneTask> sceneTask) {
        this.mType = type;
        this.mSceneTask = sceneTask;
    }

    public List<SceneTask> getSceneTask() {
        return mSceneTask;
    }

    public void setSceneTask(List<SceneTask> sceneTask) {
        mSceneTask = sceneTask;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public List<SceneTask> getFailTask() {
        return mFailTask;
    }

    public void setFailTask(List<SceneTask> failTask) {
        mFailTask = failTask;
    }
}
