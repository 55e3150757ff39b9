/*
 * Forwards every scroll position change of a ScrollView to a single listener. setOnScrollListener
 * replaces that listener, and passing null clears it.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls.
 */
public class ScrollViewEx extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener mListener;

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The parent runs first, so the view's own scroll handling is done before the listener
        // sees the new x and y.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) {
            mListener.onScrollChanged(x, y, oldx, oldy);
        }
    }
}
