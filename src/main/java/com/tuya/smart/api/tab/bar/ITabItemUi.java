package com.tuya.smart.api.tab.bar;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One tab's view in the tab bar.
 */
public interface ITabItemUi {
    void setTitle(String title);

    void setTitleColor(ColorStateList colors);

    void setIconDrawable(Drawable drawable);

    View getContentView();
}
