/*
 * Shared base for condition-list presenters backed by ConditionListModel; subclasses supply
 * initList and onTaskClick. getConditionData scans the model's wrappers and turns the chosen one
 * into a SceneConditionTemp with entity type 3. OperatorGenerateDataManager builds its extra info,
 * display text and expression. The percent flags it passes along are looked up by wrapper id in
 * mIsPercentMap and mIsPercent1Map.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.condition.model.ConditionListModel;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ConditionListPresenter extends DevConditionListPresenter {

    public ConditionListPresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    @Override
    protected IConditionListModel getModel() {
        // The model is both stored in mModel and returned, so the casts to ConditionListModel
        // elsewhere in this hierarchy rely on this override.
        mModel = new ConditionListModel(mContext, mHandler);
        return mModel;
    }

    @Override
    protected SceneConditionTemp getConditionData() {
        boolean mIsChooseNothing = true;
        String mEntitySubId = null;
        String mEntityId = "";
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        String leftDisplay="";
        List<Object> expr = new ArrayList<>();
        String mEntityName = null;
        String mIconUrl = "";
        List<ConditionBeanWrapper> conditionBeanWrappers = mModel.getConditionBeanList();
        // Every wrapper with a non-null chooseKey overwrites the collected values. If wrappers A
        // and C both have keys, the result describes C, the last one in list order.
        for (ConditionBeanWrapper conditionBeanWrapper : conditionBeanWrappers) {
            Object choosekey = conditionBeanWrapper.getChooseKey();
            if (choosekey != null) {
                mIsChooseNothing = false;
                // The flags are looked up by the wrapper id as a string. An id missing from a map
                // yields null, which is passed on as it is.
                Boolean isPercent = mIsPercentMap.get(String.valueOf(conditionBeanWrapper.getId()));
                Boolean isPercent1 = mIsPercent1Map.get(String.valueOf(conditionBeanWrapper.getId()));
                mEntitySubId = conditionBeanWrapper.getEntitySubId();
                mEntityId = conditionBeanWrapper.getEntityId();
                extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(conditionBeanWrapper, isPercent, isPercent1, choosekey, mEntitySubId);
                leftDisplay = conditionBeanWrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(conditionBeanWrapper, isPercent, isPercent1);
                expr = OperatorGenerateDataManager.generateDeviceConditionExpr(conditionBeanWrapper, choosekey, "$", mEntitySubId);
                mEntityName = conditionBeanWrapper.getEntityName();
                mIconUrl = conditionBeanWrapper.getIconUrl();
            }
        }
        SceneConditionTemp condition = null;
        // When no wrapper has a key, including when the list is empty, null is returned; callers
        // check for this before saving.
        if (!mIsChooseNothing) {
            condition = new SceneConditionTemp();
            condition.setEntityType(3);
            condition.setEntitySubIds(mEntitySubId);
            condition.setEntityId(mEntityId);
            condition.setExtraInfo(extraInfoBean);
            condition.setSubTitleForTaskList(leftDisplay);
            condition.setExpr(expr);
            condition.setEntityName(mEntityName);
            condition.setIconUrl(mIconUrl);
        }
        return condition;
    }

    @Override
    public void onDestroy() {
        // The parent cleans up first, then the model, and mModel is cleared last so the presenter
        // no longer holds it.
        super.onDestroy();
        ((ConditionListModel) mModel).onDestroy();
        mModel = null;
    }
}
