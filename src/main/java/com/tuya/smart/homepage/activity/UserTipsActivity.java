/*
 * Shows a cloud notice from the intent extras: the title, a WebView that loads the "Uri" extra,
 * and a button labelled by its extra. Tapping the button reports the notice id through
 * NoticeBusiness and closes the page; onDestroy releases that business object after the activity
 * is torn down.
 */
package com.tuya.smart.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.business.NoticeBusiness;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A notice of the cloud for the user: its title, its page ("Uri"), and a button that confirms it
 * was read and closes.
 */
public class UserTipsActivity extends BaseActivity {
    private final NoticeBusiness mNoticeBusiness = new NoticeBusiness();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_user_tips);
        initToolbar();
        setTitle(getIntent().getStringExtra("notice title"));
        ((WebView) findViewById(R.id.wv_notice)).loadUrl(String.valueOf(getIntent().getStringExtra("Uri")));
        Button confirm = findViewById(R.id.btn_notice);
        confirm.setText(getIntent().getStringExtra("notice button text"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the "notice id" extra is missing, 0 is passed to confirmNotice.
                mNoticeBusiness.confirmNotice(getIntent().getLongExtra("notice id", 0));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNoticeBusiness.onDestroy();
    }
}
