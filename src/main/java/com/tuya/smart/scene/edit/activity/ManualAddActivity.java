/*
 * Creates a manual scene for the current home from the typed name when save is tapped. The
 * background is the first entry of the list passed in under SceneListPresenter.EXTRA_DEFAULT_BG,
 * or null when no list is passed or it is empty. On success a scene refresh is sent and the page
 * closes; on failure the SDK's message is shown and the page stays for another try.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * A new manual scene of the current home, by name (with the first of the scene backgrounds, if
 * any); saved, the scene list loads again.
 */
public class ManualAddActivity extends BaseActivity {

    public static Intent getAddManualSceneIntent(Context context) {
        return new Intent(context, ManualAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_plain);
        initToolbar();
        setTitle(getString(R.string.ty_smart_scene_add));
        setDisplayHomeAsUpEnabled();

        final EditText name = findViewById(R.id.et_scene_name);
        name.setVisibility(View.VISIBLE);
        Button save = findViewById(R.id.btn_scene);
        save.setVisibility(View.VISIBLE);
        save.setText(R.string.ty_smart_scene_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> backgrounds = (List<String>) getIntent().getSerializableExtra(SceneListPresenter.EXTRA_DEFAULT_BG);
                // Example: backgrounds [a, b] give a; null or an empty list give null.
                String background = backgrounds == null || backgrounds.isEmpty() ? null : backgrounds.get(0);
                // The name is read at tap time, so the latest edit is what gets sent.
                TuyaHomeSdk.getSceneManagerInstance().createScene(SceneUtil.getHomeId(), name.getText().toString(), background,
                        null, null, new ITuyaResultCallback<SceneBean>() {
                            @Override
                            public void onSuccess(SceneBean result) {
                                // The refresh event goes out before the page closes, so the scene
                                // list can reload and show the new scene.
                                SceneEventSender.refreshScene();
                                finish();
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // The page stays open with the entered name, so save can be tapped
                                // again.
                                ToastUtil.showToast(ManualAddActivity.this, errorMessage);
                            }
                        });
            }
        });
    }
}
