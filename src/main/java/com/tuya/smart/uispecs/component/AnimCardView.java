package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * The card of a scene in the scene lists.
 */
public class AnimCardView extends CardView {

    public AnimCardView(Context context) {
        super(context);
    }

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
