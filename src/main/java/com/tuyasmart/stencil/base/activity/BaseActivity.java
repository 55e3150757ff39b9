package com.tuyasmart.stencil.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tuyasmart.stencil.R;

/**
 * Base of the smart-home activities: the toolbar of their layout (id toolbar_top_view), with a
 * title, a back button and text actions on its left and right.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarColor();
    }

    public void initSystemBarColor() {
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
    }

    /**
     * The toolbars of these layouts draw no line under the title, so there is none to hide.
     */
    protected void hideTitleBarLine() {
    }

    public void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(R.drawable.abc_ic_ab_back_material, null);
    }

    /**
     * A null listener makes the button go back.
     */
    protected void setDisplayHomeAsUpEnabled(int iconResId, View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(iconResId);
            mToolBar.setNavigationOnClickListener(listener != null ? listener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected TextView setDisplayLeftTitle(View.OnClickListener listener) {
        return addToolbarText(Gravity.START, listener);
    }

    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        return addToolbarText(Gravity.END, listener);
    }

    private TextView addToolbarText(int gravity, View.OnClickListener listener) {
        TextView textView = new TextView(this);
        textView.setPadding(24, 0, 24, 0);
        textView.setOnClickListener(listener);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = gravity | Gravity.CENTER_VERTICAL;
        mToolBar.addView(textView, params);
        return textView;
    }
}
