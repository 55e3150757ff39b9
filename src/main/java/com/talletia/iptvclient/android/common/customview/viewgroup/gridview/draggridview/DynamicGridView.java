package com.talletia.iptvclient.android.common.customview.viewgroup.gridview.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid whose items can be moved: after startEditMode(position) the item follows the finger, and
 * each time it reaches another place the two items change places (the adapter reorders them and
 * the listener is told).
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener mDragListener;

    private int mDragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void startEditMode(int position) {
        mDragPosition = position;
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveTo(pointToPosition((int) event.getX(), (int) event.getY()));
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mDragPosition = INVALID_POSITION;
        }
        return true;
    }

    /** Moves the dragged item to a position. */
    private void moveTo(int position) {
        DynamicGridAdapterInterface adapter = (DynamicGridAdapterInterface) getAdapter();
        if (position == INVALID_POSITION || position == mDragPosition || !adapter.canReorder(position)) {
            return;
        }
        int old = mDragPosition;
        adapter.reorderItems(old, position);
        mDragPosition = position;
        if (mDragListener != null) {
            mDragListener.onDragPositionsChanged(old, position);
        }
    }
}
