/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh, not served).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    // The client implements it under either name: onRefresh, or the shrunk a_.
    default void onRefresh(RefreshLayout refreshlayout) {
        a_(refreshlayout);
    }

    default void a_(RefreshLayout refreshlayout) {
    }
}
