/*
 * Shows a new automation's page with its title and a fixed one-line list stating that no condition
 * is set. The list is built from a single string array and nothing here updates it, so it stays
 * the same while the page is open.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A new automation of the current home: it waits for a condition, which none is given yet.
 */
public class SmartAddActivity extends BaseActivity {

    public static Intent getAddSmartActivityIntent(Context context) {
        return new Intent(context, SmartAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_plain);
        initToolbar();
        setTitle(getString(R.string.ty_smart_scene_auto));
        setDisplayHomeAsUpEnabled();
        ((ListView) findViewById(R.id.lv_scene)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.ty_smart_scene_no_condition)}));
    }
}
