/*
 * Delegate for the closing item of the home list. It keeps NaTipDelegate's behaviour and changes
 * only which item it claims and which layout it inflates.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public class NaLastDelegate extends NaTipDelegate {

    public NaLastDelegate(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater, context);
    }

    /**
     * This delegate claims a position only when the item there is a HomeUILastTip, so other tip
     * items fall to their own delegates.
     */
    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeUILastTip;
    }

    /**
     * This layout is inflated for that last item.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.homepage_item_last;
    }
}
