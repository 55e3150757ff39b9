// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): told when the user pulled the
// content up to load more. The client's code names the callback onLoadmore or a.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    default void onLoadmore(RefreshLayout refreshLayout) {
        a(refreshLayout);
    }

    default void a(RefreshLayout refreshLayout) {
    }
}
