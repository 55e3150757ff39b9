/*
 * Lists the entities of the scene SceneDataModelManager holds as being edited, conditions first
 * and then actions, each by its device's name when the device is known. With no scene being
 * edited, the title falls back to a generic edit string. An empty list shows a single no-action
 * line.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The scene being edited (SceneDataModelManager's current one): its name, what it waits for and
 * what it does.
 */
public class ManualEditActivity extends BaseActivity {

    public static Intent getEditManualActivityIntent(Context context) {
        return new Intent(context, ManualEditActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_plain);
        initToolbar();
        SmartSceneBean scene = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        setTitle(scene == null ? getString(R.string.ty_smart_scene_edit) : scene.getName());
        setDisplayHomeAsUpEnabled();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        if (scene != null) {
            for (SceneCondition condition : scene.getConditions()) {
                adapter.add(name(condition.getEntityId(), condition.getEntityName()));
            }
            for (SceneTask task : scene.getActions()) {
                // An action without an entity name is labelled by its executor; a known device's
                // name still wins over both.
                adapter.add(name(task.getEntityId(), TextUtils.isEmpty(task.getEntityName()) ? task.getActionExecutor() : task.getEntityName()));
            }
        }
        if (adapter.isEmpty()) {
            adapter.add(getString(R.string.ty_smart_scene_no_action));
        }
        ((ListView) findViewById(R.id.lv_scene)).setAdapter(adapter);
    }

    /**
     * Prefers the name of a device with this id in the SDK's data cache; otherwise returns the
     * given name.
     */
    private static String name(String entityId, String entityName) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        return device != null ? device.getName() : entityName;
    }
}
