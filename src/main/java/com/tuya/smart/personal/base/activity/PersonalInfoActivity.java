package com.tuya.smart.personal.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.personal.R;

/**
 * The signed-in user's personal information page.
 */
public class PersonalInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ty_personal_info);
        setContentView(new FrameLayout(this));
    }
}
