/*
 * Static helpers that post scene events on an event bus, one model object per call, for
 * subscribers to react to. Most methods use TuyaSmartSdk.getEventBus(); closeBeforeActivity uses
 * TuyaSdk.getEventBus() instead. Nothing is stored between calls, and each method posts straight
 * away.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.SceneRefreshModel;

import java.util.List;

/**
 * 事件发送器
 */
public class SceneEventSender {

    /**
     * Posts the given menu bean itself, not wrapped in a model, through the private send helper.
     */
    public static void sceneExecutSent(SceneMenuBean bean){
        send(bean);
    }

    private static void send(SceneMenuBean eventBean) {
        TuyaSmartSdk.getEventBus().post(eventBean);
    }

    public static void closeBeforeActivity() {
        // The argument 999 is fixed, so every close event carries the same value.
        TuyaSdk.getEventBus().post(new ScenePageCloseModel(999));
    }

    public static void sendPhoneByResult(boolean isOk) {
        TuyaSmartSdk.getEventBus().post(new PhoneBuyResultModel(isOk));
    }

    public static void updateSceneEffectivePeriod() {
        // The argument is always 1; the method takes no input.
        TuyaSmartSdk.getEventBus().post(new UpdateEffectivePeriodModel(1));
    }

    public static void updateSceneTask(int position) {
        // The position is forwarded unchanged, so subscribers receive exactly the index the caller
        // passed.
        TuyaSmartSdk.getEventBus().post(new SceneTaskRefreshModel(position));
    }

    public static void updateSceneCondition(int position) {
        TuyaSmartSdk.getEventBus().post(new SceneConditionRefreshModel(position));
    }


    public static void refreshScene() {
        // The fixed argument 14673 goes with every refresh event.
        TuyaSmartSdk.getEventBus().post(new SceneRefreshModel(14673));
    }

    public static void modifySceneTaskFunction(FunctionListBeanWrapper data) {
        TuyaSmartSdk.getEventBus().post(new SceneModifyFunctionEventModel(data));
    }

    public static void sendFragmentUpdata() {
        TuyaSmartSdk.getEventBus().post(new FragmentUpdateDataEventModel());
    }

    /**
     * Returns nothing: it only posts a model that holds conditionsId.
     */
    public static void getFaceCondtionsData(String conditionsId) {
        TuyaSmartSdk.getEventBus().post(new SceneFaceConditionsGetModel(conditionsId));

    }

    public static void sendFaceCondtionsData(List<SceneCondition> sceneCondition) {
        // The caller's list reference is placed in the model as given.
        TuyaSmartSdk.getEventBus().post(new SceneFaceConditionsSendModel(sceneCondition));

    }

}
