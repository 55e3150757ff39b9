/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadmoreListener (com.scwang.smartrefresh, not served).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    // The client implements it under either name: onLoadmore, or the shrunk a.
    default void onLoadmore(RefreshLayout refreshlayout) {
        a(refreshlayout);
    }

    default void a(RefreshLayout refreshlayout) {
    }
}
