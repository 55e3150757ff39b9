/*
 * Supplies the data for editing an existing scene. The scene being edited comes from the shared
 * SceneDataModelManager, and the scene map comes from the hosting activity's intent. When the
 * scene bean is built, its current actions are appended to mOldTasks, if that list exists, so the
 * inherited model keeps the actions from before the edit. isNeedShowUpdate reports whether any
 * current action uses an executor that is not listed in SceneTaskManager.ACTIONEXECUTORS.
 */
package com.tuya.smart.scene.edit.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;

import java.util.List;
import java.util.Map;

public class SceneEditModel extends BaseSceneModel implements IBaseSceneModel {

    public SceneEditModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (mOldTasks != null && smartSceneBean.getActions() != null) {
            // addAll appends the actions, so anything mOldTasks already holds stays ahead of them.
            mOldTasks.addAll(smartSceneBean.getActions());
        }
        return smartSceneBean;
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        // mContext must be an Activity or the cast throws ClassCastException, and the result is
        // null when the intent lacks this extra.
        Map<String, SmartSceneBean> data = (Map<String, SmartSceneBean>) ((Activity) mContext).getIntent().getSerializableExtra("scene_map_data");
        return data;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean isNeedShowUpdate() {
        List<SceneTask> actions = mCurSceneData.getActions();
        // A scene with no actions never needs an update prompt.
        if (actions == null || actions.isEmpty()) {
            return false;
        }
        for (SceneTask sceneTask : actions) {
            // Returns true at the first action whose executor is missing from ACTIONEXECUTORS;
            // e.g. known executors [a, b] and actions using [a, x] give true at x.
            boolean isContainAction = isContainAction(SceneTaskManager.ACTIONEXECUTORS, sceneTask.getActionExecutor());
            if (!isContainAction) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRecommended() {
        return mCurSceneData.isRecommended();
    }

    public static boolean isContainAction(String[] actions, String value){
        // A linear scan with TextUtils.equals, which treats two nulls as equal, so a null value
        // matches only a null entry.
        boolean isContained = false;
        for (String item : actions){
            if (TextUtils.equals(item, value)){
                isContained = true;
                break;
            }
        }
        return isContained;
    }
}
