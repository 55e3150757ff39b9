/*
 * Condition-list presenter used when creating a condition. It loads the full list through
 * ConditionListModel. On a task click it turns the selection from getConditionData into a
 * weather-style SceneCondition and saves it under the scene id with temp id -1.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.ConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.List;

public class ConditionCreateListPresenter extends ConditionListPresenter {

    public ConditionCreateListPresenter(Activity context, IConditionListView view) {
        super(context, view);
    }


    @Override
    public void initList() {
        ((ConditionListModel) mModel).getConditionList();
    }

    @Override
    protected void onTaskClick() {
        // A null result means nothing was chosen, so nothing is saved and no event is sent.
        DevConditionListPresenter.SceneConditionTemp conditionData = getConditionData();
        if (conditionData != null) {
            PlaceFacadeBean bean = new PlaceFacadeBean();
            // The selected entity id is read as a numeric city id; text that is not a number
            // throws NumberFormatException.
            bean.setCityId(Long.valueOf(conditionData.getEntityId()));
            bean.setCity(conditionData.getEntityName());
            SceneCondition sceneCondition = SceneCondition.createWeatherCondition(bean
                    , conditionData.getEntitySubIds()
                    , EnumRule.newInstance(conditionData.getEntitySubIds(), String.valueOf(((List) conditionData.getExpr().get(0)).get(2))));
            // The selection's own expression replaces whatever createWeatherCondition built.
            sceneCondition.setExpr(conditionData.getExpr());
            sceneCondition.setIconUrl(conditionData.getIconUrl());
            ConditionExtraInfoBean extraInfo = conditionData.getExtraInfo();
            sceneCondition.setExtraInfo(extraInfo);
            sceneCondition.setExprDisplay(conditionData.getSubTitleForTaskList());
            SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, sceneCondition, -1);
            SceneEventSender.updateSceneCondition(-1);
        }
    }
}
