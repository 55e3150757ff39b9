/*
 * A TextView whose text can be placed at the start of the line or in the middle.
 */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text set on the left or in the middle.
 */
public class AlignTextVIew extends TextView {

    public AlignTextVIew(Context context) {
        super(context);
    }

    public AlignTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsOnLeft(boolean onLeft) {
        setGravity(onLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
    }
}
