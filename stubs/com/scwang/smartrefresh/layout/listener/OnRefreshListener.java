// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): told when the user pulled the
// content down to refresh it. The client's code names the callback onRefresh or a_.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    default void onRefresh(RefreshLayout refreshLayout) {
        a_(refreshLayout);
    }

    default void a_(RefreshLayout refreshLayout) {
    }
}
