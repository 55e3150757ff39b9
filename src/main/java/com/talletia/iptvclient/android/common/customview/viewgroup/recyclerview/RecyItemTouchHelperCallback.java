/*
 * Drives ItemTouchHelper for a RecyAdapter. It tells the helper which drag directions a cell may
 * take and, on each step of a drag, has the adapter move the tag to the target's place. Swipe
 * flags are zero in every case, so no cell can be swiped.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the user drag a RecyAdapter's items to new places (in any direction in a grid) and, if
 * enabled, swipe them away; a long press starts the drag when isLongPressDragEnabled.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RecyAdapter mAdapter;

    private final boolean mLongPressDragEnabled;

    private final boolean mCanDrag;

    public RecyItemTouchHelperCallback(RecyAdapter adapter, boolean longPressDragEnabled, boolean canDrag,
            Context context) {
        mAdapter = adapter;
        mLongPressDragEnabled = longPressDragEnabled;
        mCanDrag = canDrag;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With canDrag false no movement is allowed at all, whatever the long-press setting.
        if (!mCanDrag) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // In a grid, cells may also move sideways; any other layout manager allows only up and
        // down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move took place.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // When this returns false, a drag has to be started by a call to
        // ItemTouchHelper.startDrag.
        return mLongPressDragEnabled;
    }
}
