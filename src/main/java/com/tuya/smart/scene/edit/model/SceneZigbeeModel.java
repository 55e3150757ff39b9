/*
 * Tracks the results of configuring scene tasks locally on ZigBee devices. getData unpacks a map
 * with the keys "sucTasks", "failTasks" and "errorCode" into the fields and returns the successes
 * followed by the failures. retryTask resends the current failures through the ZigBee local-scene
 * API. On success it moves the returned tasks from the failure list to the success list and posts
 * the rebuilt map as result 2001. Until getData runs, both lists are empty, so a retry has nothing
 * to send.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneZigbeeModel extends BaseModel implements ISceneZigbeeModel {

    private List<SceneTask> mSucTasks = new ArrayList<>();
    private List<SceneTask> mFailTasks = new ArrayList<>();
    private Map<String, Integer> mErrorCode = new HashMap<>();

    public SceneZigbeeModel(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public List<SceneTask> getData(Map<String, Object> taskMap) {
        List<SceneTask> result = new ArrayList<>();
        // The fields now point at the caller's lists themselves, so later retry updates change
        // those same lists.
        mSucTasks = (List<SceneTask>) taskMap.get("sucTasks");
        mFailTasks = (List<SceneTask>) taskMap.get("failTasks");
        mErrorCode = (Map<String, Integer>) taskMap.get("errorCode");

        // Successes come first; e.g. two successes and one failure give a three-element list with
        // the failure last.
        result.addAll(mSucTasks);
        result.addAll(mFailTasks);
        return result;
    }

    @Override
    public Map<String, Integer> getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void retryTask() {
        // The failures are copied so that the list given to the SDK is separate from mFailTasks,
        // which the callback changes.
        List<SceneTask> mRetryTasks = new ArrayList<>();
        mRetryTasks.addAll(mFailTasks);
        SceneZigbeeManager.getTuyaZigBeeLocalScene().retrySendCommandTask(mRetryTasks, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sucTasks, Map<String, Integer> errorCode) {
                mSucTasks.addAll(sucTasks);
                // removeAll relies on SceneTask equality to find the tasks that are no longer
                // failing.
                mFailTasks.removeAll(sucTasks);

                Map<String, Object> taskMap = new HashMap<>();
                taskMap.put("sucTasks", mSucTasks);
                taskMap.put("failTasks", mFailTasks);
                taskMap.put("errorCode", errorCode);

                // Posts the merged state under code 2001, in the same map shape that getData
                // reads, so the receiver can pass it back into getData.
                resultSuccess(2001, taskMap);
            }
        });
    }

    @Override
    public List<SceneTask> getSucTasks() {
        return mSucTasks;
    }

    @Override
    public List<SceneTask> getFailTasks() {
        return mFailTasks;
    }

}
