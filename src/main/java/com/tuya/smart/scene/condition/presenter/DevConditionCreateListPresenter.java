/*
 * Creates device conditions from a task list: initList loads the device's condition actions by
 * device id, and a task click turns the selected entry into a new SceneCondition and stores it.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DevConditionCreateListPresenter extends DevConditionListPresenter {


    public DevConditionCreateListPresenter(Activity context, IFuncListView funcView) {
        super(context, funcView);
    }

    @Override
    public void initList(){
        mModel.getConditionActionList(mDevId);
    }

    @Override
    protected void onTaskClick() {
        // A null selection means no task is chosen, and nothing is saved.
        SceneConditionTemp conditionBeanWrapper = getConditionData();
        if (conditionBeanWrapper != null) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            // The enum rule is built from the entry's sub ids with an empty value, and the entry's
            // own expression is then set on the condition.
            SceneCondition condition = SceneCondition.createDevCondition(deviceBean, conditionBeanWrapper.getEntitySubIds(), EnumRule.newInstance(conditionBeanWrapper.getEntitySubIds(), ""));
            condition.setIconUrl(deviceBean.getIconUrl());
            condition.setExpr(conditionBeanWrapper.getExpr());
            condition.setEntityType(conditionBeanWrapper.getEntityType());
            // Extra info and condition type are copied only when the entry has them.
            if (conditionBeanWrapper.getExtraInfo() != null) {
                ConditionExtraInfoBean bean = conditionBeanWrapper.getExtraInfo();
                condition.setExtraInfo(bean);
            }
            if (conditionBeanWrapper.getCondType() != null) {
                condition.setCondType(conditionBeanWrapper.getCondType());
            }
            condition.setExprDisplay(conditionBeanWrapper.getSubTitleForTaskList());
            // The temp id of -1 is the same value the value operator screen passes when it creates
            // a condition.
            SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, condition, -1);
            SceneEventSender.updateSceneCondition(-1);
        }
    }
}
