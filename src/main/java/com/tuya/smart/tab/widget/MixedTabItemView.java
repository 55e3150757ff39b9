/*
 * A tab bar item built on a TextView: the title is its text and the icon sits above it as a
 * compound drawable.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.tab.bar.ITabItemUi;

/**
 * A tab item with its icon above its title.
 */
public class MixedTabItemView extends TextView implements ITabItemUi {
    public MixedTabItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setTitle(String title) {
        setText(title);
    }

    @Override
    public void setTitleColor(ColorStateList colors) {
        // A ColorStateList lets the title change colour when the tab is selected.
        setTextColor(colors);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        // Setting the drawable in the top slot, with its intrinsic bounds, places the icon above
        // the text at its own size.
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    public View getContentView() {
        return this;
    }
}
