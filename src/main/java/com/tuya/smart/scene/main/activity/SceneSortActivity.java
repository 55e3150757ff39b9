package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * The order of the home's manual scenes ("type" 0) or automations (1).
 */
public class SceneSortActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_plain);
        initToolbar();
        setTitle(getString(R.string.ty_smart_scene_sort));
        setDisplayHomeAsUpEnabled();

        List<SmartSceneBean> scenes = getIntent().getIntExtra("type", 0) == 0
                ? SceneDataModelManager.getInstance().getManualSceneBeans()
                : SceneDataModelManager.getInstance().getSmartSceneBeans();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (SmartSceneBean scene : scenes) {
            adapter.add(scene.getName());
        }
        ((ListView) findViewById(R.id.lv_scene)).setAdapter(adapter);
    }
}
