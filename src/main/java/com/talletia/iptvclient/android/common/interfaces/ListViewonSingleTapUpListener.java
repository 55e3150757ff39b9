/*
 * Declares one no-argument callback, onSingleTapUp, which carries no event details.
 */
package com.talletia.iptvclient.android.common.interfaces;

public interface ListViewonSingleTapUpListener {
    void onSingleTapUp();
}
