/*
 * Holds a DynamicGridView's items in the adapter's own list and lets the grid rearrange them and
 * ask about them; subclasses supply the cell views.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.gridview.draggridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items of a DynamicGridView, in a grid of columnCount columns; a drag moves an item to
 * another place.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    protected Context mContext;

    /**
     * Filled from the constructor's list, so later adds or removes on either list do not reach the
     * other.
     */
    private final List<Object> mItems = new ArrayList<Object>();

    private final int mColumnCount;

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        mItems.addAll(items);
        mColumnCount = columnCount;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so after a reorder an item's id is its new index.
        return position;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Swaps the two items instead of shifting the ones between them: with A,B,C,D,
        // reorderItems(0, 2) gives C,B,A,D. A newPosition at or past the end leaves the list
        // unchanged.
        if (newPosition < getCount()) {
            Collections.swap(mItems, originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }
}
