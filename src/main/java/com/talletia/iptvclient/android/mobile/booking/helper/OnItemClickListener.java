package com.talletia.iptvclient.android.mobile.booking.helper;

import android.view.View;

/**
 * onItemSelected(int pos) 有Item被选中
 * onItemClick(View view, int pos) 点击Item
 */
public interface OnItemClickListener {
    /**
     * Called when the item at pos is clicked; view is the clicked view.
     */
    void onItemClick(View view, int pos);

    void onItemSelected(int pos);
}
