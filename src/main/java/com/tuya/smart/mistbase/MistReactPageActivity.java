package com.tuya.smart.mistbase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * A page of a Mist template, opened by TemplateClientInfoProvider.openPage with the page's title
 * (extra "_title_") and template ("_template_id_", "_template_json_", "_template_data_").
 */
public class MistReactPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("_title_"));
        setContentView(new FrameLayout(this));
    }
}
