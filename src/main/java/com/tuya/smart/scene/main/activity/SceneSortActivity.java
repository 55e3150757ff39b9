/*
 * mScenes is the working order. The presenter fills it through updateData, taps reorder it in
 * place, and the adapter is rebuilt from it after every change so rows and scenes stay aligned by
 * position. Save passes that list to the presenter, which reports back through removeSuc,
 * finishActivity and the toast methods.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.presenter.SceneSortPresenter;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of the home's manual scenes ("type" 0) or automations (1), driven by
 * SceneSortPresenter: a tap moves a scene up one place, "save" keeps the order.
 */
public class SceneSortActivity extends BaseActivity implements ISceneSortView {
    private SceneSortPresenter mPresenter;
    private final List<SmartSceneBean> mScenes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_plain);
        initToolbar();
        setTitle(getString(R.string.ty_smart_scene_sort));
        setDisplayHomeAsUpEnabled();

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_scene);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Swaps with the row above: in [A, B, C], tapping C (position 2) removes it
                    // and reinserts it at 1, giving [A, C, B]; the top row is left alone.
                    mScenes.add(position - 1, mScenes.remove(position));
                    show();
                }
            }
        });
        Button save = findViewById(R.id.btn_scene);
        save.setVisibility(View.VISIBLE);
        save.setText(R.string.ty_smart_scene_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the order as currently shown; nothing here waits for the result, which
                // arrives through the view callbacks.
                mPresenter.sortScene(mScenes);
            }
        });
        mPresenter = new SceneSortPresenter(this, this);
        mPresenter.getSceneList(getIntent().getIntExtra("type", 0));
    }

    @Override
    public void updateData(List<SmartSceneBean> scenes) {
        mScenes.clear();
        mScenes.addAll(scenes);
        show();
    }

    /**
     * Rebuilds every row from mScenes, so the adapter's positions match the list positions the
     * click handler relies on.
     */
    private void show() {
        mAdapter.clear();
        for (SmartSceneBean scene : mScenes) {
            mAdapter.add(scene.getName());
        }
    }

    @Override
    public void removeSuc() {
        mPresenter.getSceneList(getIntent().getIntExtra("type", 0));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(this, resId);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
