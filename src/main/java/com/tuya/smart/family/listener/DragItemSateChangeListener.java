/*
 * Changes a list row's background as its drag state changes. A dragged row gets the drag
 * background. When the row returns to idle, the white selector drawable is loaded through the
 * stored context. A swipe leaves the background unchanged.
 */
package com.tuya.smart.family.listener;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.tuya.smart.family.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

public class DragItemSateChangeListener implements OnItemStateChangedListener {
    private Context mContext;

    public DragItemSateChangeListener(Context context) {
        mContext = context;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //do nothing
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // ViewCompat and ContextCompat are used so the drawable is set and resolved the same
            // way across Android API levels.
            ViewCompat.setBackground(viewHolder.itemView,
                    ContextCompat.getDrawable(mContext, R.drawable.family_selector_white));
        }
    }
}
