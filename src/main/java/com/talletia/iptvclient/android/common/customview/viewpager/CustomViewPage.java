/*
 * A ViewPager with no added behaviour; the two constructors serve creation in code and inflation
 * from XML.
 */
package com.talletia.iptvclient.android.common.customview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the search result pages.
 */
public class CustomViewPage extends ViewPager {

    public CustomViewPage(Context context) {
        super(context);
    }

    public CustomViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
