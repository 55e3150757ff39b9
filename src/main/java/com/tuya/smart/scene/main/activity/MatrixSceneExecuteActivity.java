/*
 * Shows a scene that is being run, parsed with fastjson from the JSON string passed under
 * SceneListPresenter.EXTRA_EXECUTE_SCENE. The title joins the executing label and the scene's
 * name, the list names each action's target, and the button only closes the page.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A scene being run (the JSON of EXTRA_EXECUTE_SCENE): its name and what its actions act on.
 */
public class MatrixSceneExecuteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_plain);
        initToolbar();
        // The extra must hold the JSON of a SmartSceneBean; its name and actions are the only
        // parts read.
        SmartSceneBean scene = JSONObject.parseObject(getIntent().getStringExtra(SceneListPresenter.EXTRA_EXECUTE_SCENE), SmartSceneBean.class);
        setTitle(getString(R.string.ty_smart_scene_executing) + " " + scene.getName());
        setDisplayHomeAsUpEnabled();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (SceneTask task : scene.getActions()) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            // Label order: a known device's name, else the entity name, else the action executor
            // when the entity name is empty.
            adapter.add(device != null ? device.getName()
                    : TextUtils.isEmpty(task.getEntityName()) ? task.getActionExecutor() : task.getEntityName());
        }
        // A scene with no actions still shows one line rather than an empty list.
        if (adapter.isEmpty()) {
            adapter.add(getString(R.string.ty_smart_scene_no_action));
        }
        ((ListView) findViewById(R.id.lv_scene)).setAdapter(adapter);
        Button done = findViewById(R.id.btn_scene);
        done.setVisibility(View.VISIBLE);
        done.setText(R.string.ty_smart_scene_pop_know);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
