/*
 * A check box whose state can be set without its transition animation, so the new state shows at
 * once.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box that can be ticked with or without its animation.
 */
public class CheckBoxWithAnim extends CheckBox {

    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (!animate) {
            // Makes the drawable jump to the state it has just been given instead of animating
            // toward it.
            jumpDrawablesToCurrentState();
        }
    }
}
