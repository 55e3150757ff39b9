/*
 * A RelativeLayout with no added behaviour; one constructor serves creation in code, the other
 * inflation from XML with attributes.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of the play page.
 */
public class SlideRelativeLayout extends RelativeLayout {

    public SlideRelativeLayout(Context context) {
        super(context);
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
