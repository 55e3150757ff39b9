package com.talletia.iptvclient.android.common.customview.view.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the magazine page gives its list inside a scrolling page: a ScrollListView (as tall as
 * all its rows).
 */
public class ListViewForScrollView extends ScrollListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
