/*
 * Wraps a single Toolbar found in a content view and routes title, subtitle, logo, menu,
 * navigation and visibility calls to it. initToolbar must run first, and every setter does nothing
 * until it finds the view with id toolbar_top_view. Title text goes to a child TextView with id
 * toolbar_title when the layout has one, otherwise to the Toolbar's own title. initToolbar applies
 * a dark default title color through the same two routes.
 */
package com.tuya.smart.personal.ui.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.personal.R;

public class ToolbarController {
    private static final String TAG = "TuyaBaseFragment";
    private Toolbar mToolBar;
    /**
     * Stays -1 until initToolbar finds a toolbar, then holds the default dark color;
     * setDisplayHomeAsUpEnabled reads it to pick the back icon.
     */
    private int mTitleColor = -1;

    public void initToolbar(View contentView) {
        // Only the first successful lookup is kept; later calls, even with another content view,
        // leave the cached toolbar unchanged.
        if (mToolBar == null) {
            mToolBar = (Toolbar) contentView.findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {
                // 设置默认标题颜色
                mTitleColor = 0xff303030;
                TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
                if (tvTitle != null) {
                    tvTitle.setTextColor(mTitleColor);
                } else {
                    mToolBar.setTitleTextColor(mTitleColor);
                }
            }
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void setTitle(String title) {
        if (mToolBar != null) {
            TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    public void setSubTitle(String t) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(t);
        }
    }

    public void setLogo(Drawable drawable) {
        if (mToolBar != null) {
            mToolBar.setLogo(drawable);
        }
    }

    public void setNavigationIcon(Drawable drawable) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(drawable);
        }
    }

    public void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // inflateMenu adds items to whatever menu the toolbar already has, and a null listener
            // leaves any earlier listener in place.
            mToolBar.inflateMenu(menuRes);
            if (listener != null) {
                mToolBar.setOnMenuItemClickListener(listener);
            }
        }
    }

    public void setMenu(int menuRes) {
        setMenu(menuRes, null);
    }

    public void setDisplayHomeAsUpEnabled(final Activity activity) {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener onClickListener) {
        if (mToolBar != null) {
            // A value of -1 selects the white back arrow, and any set title color selects the dark
            // one.
            if (mTitleColor == -1) {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back_white);
            } else {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back);
            }
            mToolBar.setNavigationOnClickListener(onClickListener);
        }
    }

    public void hideToolBarView() {
        // isShown also needs every ancestor visible and the view attached, so a toolbar inside a
        // hidden parent is not set to GONE here.
        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    public void showToolBarView() {
        if (mToolBar != null && !mToolBar.isShown()) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

}
