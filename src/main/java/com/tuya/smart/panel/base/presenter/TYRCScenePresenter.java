/*
 * Relays scene-automation events to the React Native side of a panel and answers automation status
 * queries from it. The constructor registers with the SDK event bus and onDestroy unregisters, so
 * onEvent receives SceneAutoEventModel only while the presenter lives. getAutoStatus reads a
 * status from the scene service and reports it through one of two React callbacks.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.event.SceneAutoEvent;
import com.tuya.smart.panel.base.event.SceneAutoEventModel;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.scene.api.SceneDataService;

import java.util.HashMap;
import java.util.Map;

public class TYRCScenePresenter extends BasePresenter implements SceneAutoEvent {
    private Activity mActivity;

    public TYRCScenePresenter(Activity activity) {
        this.mActivity = activity;
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(SceneAutoEventModel event) {
        // The payload sent to JS holds only the scene id.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("sceneId", event.getSceneId());

        // Events are dropped unless the activity hosts a React context; type 0 is sent as
        // createAuto, type 1 as deleteAuto, and any other type is ignored.
        if (mActivity instanceof BasePanelReactActivity) {
            if (event.getType() == 0) {
                // 创建自动化
                TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mActivity).getReactContext(),
                        "createAuto", writableMap);
            } else if (event.getType() == 1) {
                // 删除自动化
                TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mActivity).getReactContext(),
                        "deleteAuto", writableMap);
            }
        }
    }

    /**
     * Exactly one callback fires per call: errorCallback with no arguments when the service
     * returns no status for autoId, otherwise successCallback. For example, autoId "a1" with
     * status true gives the HashMap text "{a1=true}", which is passed through toResult.
     */
    public void getAutoStatus(String autoId, Callback successCallback, Callback errorCallback) {
        SceneDataService sceneDataService = (SceneDataService) MicroServiceManager.getInstance().findServiceByInterface(SceneDataService.class.getName());
        Boolean status = sceneDataService.getAutoStatus(autoId);
        if (status == null) {
            errorCallback.invoke();
        } else {
            Map<String, Boolean> autoMap = new HashMap<>();
            autoMap.put(autoId, status);
            successCallback.invoke(TYRCTCommonUtil.toResult(autoMap.toString()));
        }
    }
}
