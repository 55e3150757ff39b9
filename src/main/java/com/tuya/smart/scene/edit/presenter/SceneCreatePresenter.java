/*
 * Creates a new scene from the edit screen. saveScene checks the model's conditions, tasks and
 * delay logic, and posts message 1107 with a code for the first problem it finds. Otherwise it
 * builds a SmartSceneBean from the view and the model. When isRnZigbee is set and any action
 * targets a ZigBee sub-device, the bean is cached and those tasks are validated first, and the
 * ZigBee event then creates the cached scene on type 20 or retries on type 40. Without ZigBee
 * actions, the scene is created directly.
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
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.model.SceneCreateModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneCreatePresenter extends BaseScenePresenter
        implements ZigbeeValidateEvent{

    private SmartSceneBean mCacheScene;

    public SceneCreatePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected IBaseSceneModel getDataModel() {
        return new SceneCreateModel(mContext,mHandler);
    }

    @Override
    public void initView() {
        super.initView();
        // A new scene starts with an empty task list in the view.
        mView.updateTaskList(new ArrayList<SceneTask>());
    }

    @Override
    public void saveScene() {
        if (checkSceneIsOk()) {
            SmartSceneBean smartSceneBean = new SmartSceneBean();
            List<SceneCondition> allSceneConditionList = mModel.getAllSceneConditionList();
            List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();

            // Conditions are required only when the host is SmartAddActivity, while actions are
            // always required; codes 100001 to 100003 tell the three failures apart.
            if (mContext instanceof SmartAddActivity && (allSceneConditionList == null || allSceneConditionList.size() == 0)) {
                Message msg = mHandler.obtainMessage(1107);
                msg.obj = new Result("100001", mContext.getString(R.string.conditions_not_empty));
                mHandler.sendMessage(msg);
            } else if (allSceneTaskList == null || allSceneTaskList.size() == 0) {
                Message msg = mHandler.obtainMessage(1107);
                msg.obj = new Result("100002", mContext.getString(R.string.actions_not_empty));
                mHandler.sendMessage(msg);
            } else {
                String logicErrorText = SceneUtil.delayLogic(allSceneTaskList);
                // A non-empty text from delayLogic rejects the task list and becomes the error
                // message.
                if (!TextUtils.isEmpty(logicErrorText)) {
                    Message msg = mHandler.obtainMessage(1107);
                    msg.obj = new Result("100003", logicErrorText);
                    mHandler.sendMessage(msg);
                } else {
                    smartSceneBean.setPreConditions(mModel.getSceneBean().getPreConditions());
                    smartSceneBean.setName(mView.getSceneName());
                    smartSceneBean.setConditions(allSceneConditionList);
                    smartSceneBean.setActions(allSceneTaskList);
                    smartSceneBean.setBackground(mView.getBgUrl());
                    // Scenes made from SmartAddActivity are never pinned to the top; elsewhere the
                    // view's switch decides.
                    if (mContext instanceof SmartAddActivity) {
                        smartSceneBean.setTop(false);
                    } else {
                        smartSceneBean.setTop(mView.getSwitchTop());
                    }

                    // A condition type of 0 is saved as match type 1; e.g. type 2 stays 2.
                    smartSceneBean.setMatchType(mModel.getConditionType() == 0 ? 1 : mModel.getConditionType());

                    List<SceneTask> zigbees = new ArrayList<>();
                    // Collects the actions whose entity id maps to a ZigBee sub-device; ids with
                    // no known device are skipped.
                    for (SceneTask task : smartSceneBean.getActions()){
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                        if (deviceBean != null && deviceBean.isZigBeeSubDev()){
                            zigbees.add(task);
                        }
                    }

                    if (isRnZigbee && !zigbees.isEmpty()) {
                        // The bean is kept so that onEvent can create the scene once validation
                        // reports back.
                        mCacheScene = smartSceneBean;
                        mView.showZigbeeValidateView();
                        mModel.zigbeeValidate(zigbees, new ArrayList<SceneTask>());
                    } else {
                        mModel.createScene(smartSceneBean);
                    }
                }
            }
        }
    }

    //监听zigbee设备配置结果
    @Override
    public void onEvent(EventSceneZigbeeModel eventSceneZigbeeModel) {
        // Type 20 creates the cached scene if one is pending; type 40 shows the validation view
        // again and asks the model to retry with that type.
        if (eventSceneZigbeeModel.getType() == 20){
            if (mCacheScene != null){
                mModel.createScene(mCacheScene);
            }
        } else if (eventSceneZigbeeModel.getType() == 40){
            mView.showZigbeeValidateView();
            mModel.zigbeeRetry(eventSceneZigbeeModel.getType());
        }
    }
}
