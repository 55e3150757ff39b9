/*
 * Stand-in for SmartRefreshLayout 1.x's BallPulseFooter (com.scwang.smartrefresh, not served): the
 * footer of pulsing balls, here a plain view in the balls' colour, kept but not drawn like the
 * other footers.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends View implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context);
    }

    /** The balls' colour: the first of the colours given. */
    public BallPulseFooter setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        return this;
    }
}
