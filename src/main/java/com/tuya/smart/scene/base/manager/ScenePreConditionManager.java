/*
 * Sets the preconditions of the scene being edited, which it obtains from SceneDataModelManager,
 * acting only when that scene's id matches sceneId. Both methods replace the whole precondition
 * list with a one-item list. That item is either the given precondition or a default time check
 * built here.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScenePreConditionManager {


    public static ScenePreConditionManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    static class SingleInstance {
        private static final ScenePreConditionManager INSTANCE = new ScenePreConditionManager();

        private SingleInstance() {
        }
    }

    public ScenePreConditionManager() {
    }

    /**
     * 更新 preCondition，用传入的条件替换原有列表
     *
     * @param sceneId
     * @param preCondition
     */
    public void scenePreConditionUpdate(String sceneId, PreCondition preCondition) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBeanBySceneId != null && TextUtils.equals(smartSceneBeanBySceneId.getId(), sceneId)) {
            // A new list is built on each call, so earlier preconditions are discarded, not
            // merged.
            List<PreCondition> preConditions = new ArrayList<>();
            preConditions.add(preCondition);
            smartSceneBeanBySceneId.setPreConditions(preConditions);
        }
    }

    public List<PreCondition> scenePreCondtionCreate(String sceneId) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        List<PreCondition> conditionList = null;
        if (smartSceneBeanBySceneId != null && TextUtils.equals(smartSceneBeanBySceneId.getId(), sceneId)) {
            // Default time check: start 00:00, end 23:59, interval "allDay", empty city name and
            // id, and the device's current default time zone id.
            PreCondition newCondition = new PreCondition();
            PreConditionExpr expr = new PreConditionExpr();
            expr.setCityName("");
            expr.setCityId("");
            expr.setStart("00:00");
            expr.setEnd("23:59");
            expr.setLoops("1111111");
            expr.setTimeInterval("allDay");
            newCondition.setCondType("timeCheck");
            String curTimeZoneId = TimeZone.getDefault().getID();
            expr.setTimeZoneId(curTimeZoneId);
            newCondition.setExpr(expr);
            conditionList = new ArrayList<>();
            conditionList.add(newCondition);
            smartSceneBeanBySceneId.setPreConditions(conditionList);
        }
        // Returns null when nothing is being edited or the ids differ, so callers must check
        // before use.
        return conditionList;
    }


}
