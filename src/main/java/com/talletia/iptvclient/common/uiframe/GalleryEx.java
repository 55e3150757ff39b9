package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery whose fling can be turned off, so that a swipe moves it by one item at most (the
 * caller then moves it with a key press).
 */
public class GalleryEx extends Gallery {

    private boolean mNoFling = false;

    public GalleryEx(Context context) {
        super(context);
    }

    public GalleryEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoFling(boolean noFling) {
        mNoFling = noFling;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mNoFling) {
            return false;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
