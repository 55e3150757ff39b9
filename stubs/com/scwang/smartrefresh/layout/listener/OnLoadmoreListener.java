// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): told when the user pulls
// the content up at its end. The client implements it under either name (onLoadmore, or the
// shrunk a).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    default void onLoadmore(RefreshLayout refreshlayout) {
        a(refreshlayout);
    }

    default void a(RefreshLayout refreshlayout) {
    }
}
