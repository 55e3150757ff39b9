/*
 * Turns touches on a RecyclerView into item clicks. Each event the RecyclerView passes in goes to
 * one gesture detector, which finds the child view under a tap or long press and hands that
 * child's ViewHolder to the subclass's onItemClick or onLongClick. The children are searched in
 * the RecyclerView given to the constructor, so the listener must be added to that same
 * RecyclerView.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells taps and long presses on a RecyclerView's items, with the item's ViewHolder.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;

    private final GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                        // A tap on empty space between items finds no child and reports nothing; a
                        // long press there is handled the same way.
                        if (child != null) {
                            onItemClick(mRecyclerView.getChildViewHolder(child));
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null) {
                            onLongClick(mRecyclerView.getChildViewHolder(child));
                        }
                    }
                });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onLongClick(RecyclerView.ViewHolder viewHolder);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the RecyclerView free to scroll and its children free to get
        // their touches; the detector only watches the events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
