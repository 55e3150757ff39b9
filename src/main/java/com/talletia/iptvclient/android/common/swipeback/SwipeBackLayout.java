/*
 * Gives a fragment's content view a left-edge swipe-back gesture. Touches go through
 * onInterceptTouchEvent and onTouchEvent to a ViewDragHelper, whose DragCallback moves only the
 * attached view horizontally. On release, the callback either pops the fragment or starts a settle
 * animation, which computeScroll then advances frame by frame. attachToFragment must run first,
 * because until contentView is set every touch gets the default FrameLayout handling.
 */
package com.talletia.iptvclient.android.common.swipeback;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talletia.fragmentlib.SupportFragment;

/**
 * Wraps a fragment's view so that dragging it from the left edge to the right closes the
 * fragment: let go past a third of the width and the fragment pops, else the view slides back.
 * The edge that takes the drag is EdgeLevel wide (or a width set in pixels).
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * As set by setEdgeLevel(EdgeLevel), MIN is 20 dp, MED is half the screen width and MAX is the
     * full screen width.
     */
    public enum EdgeLevel {
        MIN, MED, MAX
    }

    private static final float CLOSE_RATIO = 1f / 3;

    private final ViewDragHelper dragHelper;

    private SupportFragment fragment;

    private View contentView;

    private int edgeWidth;

    private boolean enabled = true;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // The default edge is 20 dp, so on a density-3 screen it is 60 px.
        setEdgeLevel(EdgeLevel.MIN);
    }

    public void attachToFragment(SupportFragment fragment, View view) {
        this.fragment = fragment;
        this.contentView = view;
        addView(view);
    }

    public void setEdgeLevel(EdgeLevel level) {
        int width = getResources().getDisplayMetrics().widthPixels;
        switch (level) {
            case MAX:
                setEdgeLevel(width);
                break;
            case MED:
                setEdgeLevel(width / 2);
                break;
            default:
                setEdgeLevel((int) (20 * getResources().getDisplayMetrics().density));
                break;
        }
    }

    public void setEdgeLevel(int widthPx) {
        edgeWidth = widthPx;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // A press that starts right of edgeWidth is left to the children, so only a press inside
        // the left strip can begin a drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > edgeWidth) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() > edgeWidth) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the drag helper sees every
        // move and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the settling view one step, and the view is redrawn until settling ends;
        // invalidate in onViewReleased starts this loop.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the view's left edge between 0 and the layout width, so it cannot slide left
            // of its rest position or past the right edge.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild.getLeft() > getWidth() * CLOSE_RATIO) {
                // Moves the view back to 0 before the pop so it is not left shifted.
                releasedChild.offsetLeftAndRight(-releasedChild.getLeft());
                fragment.pop();
            } else {
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
