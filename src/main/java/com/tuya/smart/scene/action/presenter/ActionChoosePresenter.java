/*
 * Routes the scene-action picker screen to its follow-up choosers: manual scenes, smart scenes,
 * push or phone messages, delays and devices. The constructor reads the scene id from the hosting
 * activity's intent and registers on the SDK event bus. Every navigation method forwards that id,
 * so later screens attach their tasks to the same scene. A page-close event finishes the host
 * activity, and onDestroy releases the activity and unregisters, so no method may run after it.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

public class ActionChoosePresenter extends BasePresenter implements ScenePageCloseEvent {
    /**
     * Cast from the constructor argument, so the presenter must be built with an Activity, not a
     * plain Context.
     */
    private Activity mContext;
    private String mSceneId;

    public ActionChoosePresenter(Context context) {
        mContext = (Activity) context;
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Opens the template-driven manual-scene chooser, passing the candidate tasks under "scenes"
     * together with the scene id.
     */
    public void executeScene(List<SceneTask> mManualTask) {
        Map<String, Object> map = new HashMap<>();
        map.put("scenes", mManualTask);
        map.put("extra_scene_id", mSceneId);
        String templateName = "scene_choose_manual.mist";
        TemplateActivityUtils.gotoActivity(ChooseManualActivity.class,
                mContext, templateName, map, "family");
    }

    /**
     * Same flow as executeScene, but with the smart-scene template and activity.
     */
    public void touchSmart(List<SceneTask> mSmartTask) {
        Map<String, Object> map = new HashMap<>();
        map.put("scenes", mSmartTask);
        map.put("extra_scene_id", mSceneId);
        String templateName = "scene_choose_smart.mist";
        TemplateActivityUtils.gotoActivity(ChooseSmartActivity.class,
                mContext, templateName, map, "family");
    }

    /**
     * Any page-close broadcast finishes this screen, so a deeper screen can unwind the whole
     * picker stack after it saves.
     */
    @Override
    public void onEvent(ScenePageCloseModel pageCloseEventModel) {
        mContext.finish();
    }

    @Override
    public void onDestroy() {
        // Cleared before unregistering, so an event delivered in between would find a null
        // context.
        mContext = null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Passes on the push and phone flags the host received; a missing flag counts as false.
     */
    public void selectPushMsg() {
        Intent intent = new Intent(mContext, PushOperatorActivity.class);
        boolean isChoosePush = mContext.getIntent().getBooleanExtra("isChoosePush", false);
        boolean isChoosePhone = mContext.getIntent().getBooleanExtra("isChoosePhone", false);
        intent.putExtra("isChoosePush", isChoosePush);
        intent.putExtra("isChoosePhone", isChoosePhone);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    public void addDelay() {
        Intent intent = new Intent(mContext, DelayActivity.class);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    /**
     * The zigbee and all-devices extras are added only when their flags are true. The zigbee case
     * also forwards the gateway id and the already-chosen device dps map from the incoming intent.
     */
    public void devicesChoose(int type, boolean isRnZigbee, boolean isAllDevices) {
        Intent intent = new Intent(mContext, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", mSceneId);
        if (isRnZigbee) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", mContext.getIntent().getStringExtra("gwId"));
            intent.putExtra("taskDevDp", mContext.getIntent().getSerializableExtra("taskDevDp"));
        }
        if (isAllDevices){
            intent.putExtra("create_scene_is_all_devices", true);
        }
        intent.putExtra("type", type);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

}
