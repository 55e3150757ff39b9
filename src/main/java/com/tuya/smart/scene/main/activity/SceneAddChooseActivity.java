/*
 * Offers two rows, manual scene then automation, and opens the matching add page on a tap. The
 * background list received under SceneListPresenter.EXTRA_DEFAULT_BG is passed on unchanged. This
 * page then closes, so going back skips it.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Choosing what to add: a manual scene or an automation; the scene backgrounds go on with it.
 */
public class SceneAddChooseActivity extends BaseActivity {

    public static Intent getStartSceneAddIntent(Context context) {
        return new Intent(context, SceneAddChooseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_plain);
        initToolbar();
        setTitle(getString(R.string.ty_smart_scene_add));
        setDisplayHomeAsUpEnabled();

        // Row order matters: the click handler maps position 0 to the manual page and any other
        // position to the automation page.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.ty_smart_scene_manual), getString(R.string.ty_smart_scene_auto)});
        ListView listView = findViewById(R.id.lv_scene);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = position == 0 ? ManualAddActivity.getAddManualSceneIntent(SceneAddChooseActivity.this)
                        : SmartAddActivity.getAddSmartActivityIntent(SceneAddChooseActivity.this);
                // Forwarded even when absent; a missing extra arrives as null, which
                // ManualAddActivity treats as no background.
                intent.putExtra(SceneListPresenter.EXTRA_DEFAULT_BG, getIntent().getSerializableExtra(SceneListPresenter.EXTRA_DEFAULT_BG));
                startActivity(intent);
                // Closing here means back from the add page returns to whatever opened this
                // chooser.
                finish();
            }
        });
    }
}
