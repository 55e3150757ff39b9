/*
 * A tab bar item drawn as an image: the icon is all that shows, and the title is kept only as the
 * content description.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.api.tab.bar.ITabItemUi;

/**
 * A tab item that shows its icon only; the title is its content description.
 */
public class IconTabItemView extends ImageView implements ITabItemUi {
    public IconTabItemView(Context context) {
        super(context);
        // CENTER draws the icon at its own size in the middle of the view, with no scaling.
        setScaleType(ScaleType.CENTER);
    }

    @Override
    public void setTitle(String title) {
        setContentDescription(title);
    }

    /**
     * There is no text, so the title colour has nothing to apply to.
     */
    @Override
    public void setTitleColor(ColorStateList colors) {
    }

    @Override
    public void setIconDrawable(android.graphics.drawable.Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    public View getContentView() {
        return this;
    }
}
