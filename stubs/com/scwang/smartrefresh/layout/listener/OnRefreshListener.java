// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): told when the user pulls
// the content down. The client implements it under either name (onRefresh, or the shrunk a_).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    default void onRefresh(RefreshLayout refreshlayout) {
        a_(refreshlayout);
    }

    default void a_(RefreshLayout refreshlayout) {
    }
}
