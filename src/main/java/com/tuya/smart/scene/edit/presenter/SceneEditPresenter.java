/*
 * Builds a scene from the edited state in the model and the view, checks it, and saves it through
 * the model. Errors go to mHandler as message 1107, each carrying a Result with a code and a text.
 * Zigbee validation is used when the stored scene has no local linkage and no stored conditions,
 * some new or old task is a local task on a zigbee sub device, and the model reports changed
 * actions. On that path the tasks to add and delete on online zigbee sub devices are computed, the
 * bean is cached, and the model is asked to validate. The outcome comes back through onEvent,
 * which saves the cached bean, retries or deletes, so mCacheScene must be set by saveScene before
 * a type 30 event arrives.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.model.SceneEditModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Scene edit presenter; local scenes with zigbee sub devices are validated before saving.
 */
public class SceneEditPresenter extends BaseScenePresenter implements ZigbeeValidateEvent{
    /**
     * Bean built on the zigbee path of saveScene and saved by onEvent once validation reports type
     * 30; it stays null until that path has run.
     */
    private SmartSceneBean mCacheScene;

    /**
     * Tasks sent to zigbee validation; both lists are cleared and refilled on each save that takes
     * the zigbee path.
     */
    private List<SceneTask> mAddTask = new ArrayList<>();
    private List<SceneTask> mDeleteTask = new ArrayList<>();

    public SceneEditPresenter(Activity activity, ISceneEditView baseView) {
        super(activity, baseView);
    }

    @Override
    protected IBaseSceneModel getDataModel() {
        // The model shares the presenter's context and handler, the same handler that saveScene
        // posts its 1107 error messages to.
        return new SceneEditModel(mContext, mHandler);
    }

    @Override
    public void initView() {
        super.initView();
        mView.showSceneName(mModel.getSceneName());
        mView.isTop(mModel.getStickTop());
        mView.updateTaskList(mModel.getTaskMenuList());
        mView.updateConditionList(mModel.getConditionMenuList());
        mView.updateConditionType(mModel.getConditionType());
        mView.needShowUpdateTips(mModel.isNeedShowUpdate());
        mView.isRecommend(mModel.isRecommended());
        mView.updateEffectivePeriod();
    }

    @Override
    public void saveScene() {
        // If checkSceneIsOk fails, nothing is built or saved here.
        if (checkSceneIsOk()) {
            SmartSceneBean sceneDetailBean = new SmartSceneBean();
            sceneDetailBean.setName(mView.getSceneName());
            List<SceneCondition> conditions = mModel.getAllSceneConditionList();

            // Only a SmartEditActivity host needs at least one condition; other hosts may save
            // with none.
            if (mContext instanceof SmartEditActivity && (conditions == null || conditions.isEmpty())) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100001", mContext.getString(R.string.conditions_not_empty));
                mHandler.sendMessage(message);
                return;
            }
            List<SceneTask> taskList = mModel.getAllSceneTaskList();
            List<SceneTask> oldActionsTask = mModel.getOldSceneTaskList();
            // Every host needs at least one action, reported with code "100002".
            if (taskList == null || taskList.isEmpty()) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100002", mContext.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
                return;
            }

            // A non-empty string from delayLogic is used as the error text for code "100003"; a
            // null or empty result lets the save go on.
            String time = SceneUtil.delayLogic(taskList);
            if (!TextUtils.isEmpty(time)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100003", time);
                mHandler.sendMessage(message);
                return;
            }
            //local scene contain zigbee sub device
            boolean isZigbeeLocalScene = false;
            // The check reads the stored scene's conditions, not the edited list, so conditions
            // added in this session do not turn it off.
            if (!mModel.getSceneBean().isLocalLinkage() && (mModel.getSceneBean().getConditions() == null ||
                    mModel.getSceneBean().getConditions().isEmpty())) {
                for (SceneTask sceneTask : taskList) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                    if (deviceBean!=null && deviceBean.isZigBeeSubDev() && SceneUtil.isLocalSceneTask(sceneTask )) {
                        isZigbeeLocalScene = true;
                        break;
                    }
                }
                // Old tasks are checked as well, so a scene whose zigbee local tasks were all
                // removed still takes the validation path.
                if (!isZigbeeLocalScene) {
                    for (SceneTask sceneTask : oldActionsTask) {
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                        if (deviceBean!=null && deviceBean.isZigBeeSubDev() && SceneUtil.isLocalSceneTask(sceneTask)) {
                            isZigbeeLocalScene = true;
                            break;
                        }
                    }
                }
            }
            // Fields that are not edited here, such as id, preconditions and panel binding, are
            // copied from the stored scene so the save keeps them.
            sceneDetailBean.setPreConditions(mModel.getSceneBean().getPreConditions());
            sceneDetailBean.setBoundForPanel(mModel.getSceneBean().isBoundForPanel());
            sceneDetailBean.setConditions(conditions);
            sceneDetailBean.setActions(taskList);
            // A background URL from the view wins; if it is null, the stored background is kept.
            sceneDetailBean.setBackground(mView.getBgUrl() != null ? mView.getBgUrl() : mModel.getSceneBean().getBackground());
            sceneDetailBean.setTop(mModel.getStickTop());
            sceneDetailBean.setId(mModel.getSceneBean().getId());
            // A condition type of 0 is sent as match type 1; any other value passes through, so 2
            // stays 2.
            sceneDetailBean.setMatchType(mModel.getConditionType() == 0 ? 1 : mModel.getConditionType());
            sceneDetailBean.setNewLocalScene(mModel.getSceneBean().isNewLocalScene());
            sceneDetailBean.setLocalLinkage(mModel.getSceneBean().isLocalLinkage());

            // Without changed actions, even a zigbee local scene is saved directly in the else
            // branch.
            if (isZigbeeLocalScene && mModel.isUpdateAction()) {
                List<String> allDeleteDeviceIds = new ArrayList<>();
                List<String> allAddDeviceIds = new ArrayList<>();
                mDeleteTask.clear();
                mAddTask.clear();
                //delete no use old tasks
                for (SceneTask oldDetailTask : oldActionsTask) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(oldDetailTask.getEntityId());
                    if (deviceBean!=null && deviceBean.getIsOnline() && deviceBean.isZigBeeSubDev()) {
                        boolean needDelete = true;
                        // An old task is kept when a new task on the same entity has the same
                        // number of executor properties and every key with a value equal to
                        // the old one.
                        for (SceneTask newDetailTask : taskList) {
                                if (TextUtils.equals(newDetailTask.getEntityId(), oldDetailTask.getEntityId())) {
                                    Map<String, Object> actionExcutor = oldDetailTask.getExecutorProperty();
                                    Map<String, Object> newActionExecuProperty = newDetailTask.getExecutorProperty();
                                    // A size mismatch rules out this new task only, and the search
                                    // goes on with the next one.
                                    if (actionExcutor.size() != newActionExecuProperty.size()) {
                                        continue;
                                    }
                                    boolean taskIsEquals = true;
                                    for (Map.Entry<String, Object> entry : actionExcutor.entrySet()) {
                                        Object key = entry.getKey();
                                        if (newActionExecuProperty.containsKey(key)) {
                                            if(!entry.getValue().equals(newActionExecuProperty.get(key))){
                                                taskIsEquals = false;
                                            }
                                        } else {
                                            taskIsEquals = false;
                                        }
                                    }
                                    if(taskIsEquals){
                                        needDelete = false;
                                        break;
                                    }

                                }
                        }
                        if (needDelete) {
                            mDeleteTask.add(oldDetailTask);
                            allDeleteDeviceIds.add(oldDetailTask.getEntityId());
                        }
                    }
                }
                //add new tasks
                for (SceneTask newDetailTask : taskList) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(newDetailTask.getEntityId());
                    if (deviceBean!=null && deviceBean.getIsOnline() && deviceBean.isZigBeeSubDev()) {
                        boolean needAddDevice = true;
                        // An entity already scheduled for deletion is always re-added.
                        if (!allDeleteDeviceIds.contains(newDetailTask.getEntityId())) {
                            for (SceneTask oldDetailTask : oldActionsTask) {
                                if (oldDetailTask.getEntityId().equals(newDetailTask.getEntityId())) {
                                    boolean needUpdate = true;
                                    for (Map.Entry<String, Object> entry : oldDetailTask.getExecutorProperty().entrySet()) {
                                        Object newObj = newDetailTask.getExecutorProperty().get(entry.getKey());
                                        if (!(newObj != null && newObj.equals(entry.getValue()))) {
                                            needUpdate = false;
                                        }
                                    }
                                    if (needUpdate) {
                                        needAddDevice = false;
                                    }
                                }
                            }
                        }
                        //生成要增加子设备列表
                        if (needAddDevice) {
                            mAddTask.add(newDetailTask);
                            allAddDeviceIds.add(newDetailTask.getEntityId());
                        }
                    }
                }
                //also add the other tasks of devices that are being added
                for (SceneTask sceneAction : taskList) {
                    if (allAddDeviceIds.contains(sceneAction.getEntityId()) && !mAddTask.contains(sceneAction)) {
                        mAddTask.add(sceneAction);
                    }
                }
                // The bean is cached before branching, so a later type 30 event from validation
                // can save it.
                mCacheScene = sceneDetailBean;
                // When no device needs changes, the scene is saved at once without showing the
                // validation view.
                if (mAddTask.isEmpty() && mDeleteTask.isEmpty()) {
                    mModel.updateScene(sceneDetailBean);
                }else{
                    mView.showZigbeeValidateView();
                    mModel.zigbeeValidate(mAddTask, mDeleteTask);
                }
            } else {
                // Recommended scenes are saved through a separate model call rather than
                // updateScene.
                if (mModel.getSceneBean().isRecommended()) {
                    mModel.saveRecommendScene(sceneDetailBean);
                } else {
                    mModel.updateScene(sceneDetailBean);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventSceneZigbeeModel zigbeeModel) {
        // Event types are compared as raw numbers; type 30 saves the cached scene or closes the
        // screen.
        if(zigbeeModel.getType() == 30){
            if(mCacheScene == null){
                // Closing is posted 100 ms later instead of being run at once.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.finishActivity();
                    }
                },100);
                return;
            }
            // A cached scene with no actions is not saved; the screen just closes.
            if(!mCacheScene.getActions().isEmpty()){
                mModel.updateScene(mCacheScene);
            }else{
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.finishActivity();
                    }
                },100);
            }
        }else if(zigbeeModel.getType() == 40
                ||zigbeeModel.getType() == 60){
            mView.showZigbeeValidateView();
            mModel.zigbeeRetry(zigbeeModel.getType());
        }else if(zigbeeModel.getType() == 50){
            // Type 50 deletes the whole scene through the model.
            mModel.deleteScene();
        }
    }
}
