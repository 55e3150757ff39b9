/*
 * Pairs onDelete for a list position with canDelete, a boolean query about that same position.
 */
package com.talletia.iptvclient.android.common.interfaces;

public interface OnDeleteListener {
    void onDelete(int position);

    boolean canDelete(int position);
}
