/*
 * Builds the device or group action list for a scene and, on confirmation, either creates or
 * updates one scene task per chosen action in the shared scene data manager. The list request,
 * edit state, ids and view come from the parent presenter.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.List;

public class ActionCreateListPresenter extends ActListPresenter {
    public ActionCreateListPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void initList() {
        // A group is requested by its numeric id as a string; a single device is requested by its
        // device id.
        if (isGroup) {
            mModel.requestActionList(String.valueOf(groupId), mSceneTask);
        } else {
            mModel.requestActionList(mDevId, mSceneTask);
        }
    }

    @Override
    public void onTaskClick() {
        List<SceneTask> sceneTaskList = getActionData();
        // An empty selection does nothing and leaves the screen open. Otherwise each action is
        // written, and a refresh event is sent once per task before returning.
        if (!sceneTaskList.isEmpty()) {
            for (SceneTask sceneTask : getActionData()) {
                if (isEdit()) {
                    // In edit mode every task goes to the same temp-id slot, so only a single
                    // action is expected when editing.
                    SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, sceneTask, mTempId);
                } else {
                    SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, sceneTask);
                }
                SceneEventSender.updateSceneTask(-1);
            }
            backActivity();
        }
    }


}
