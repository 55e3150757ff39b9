// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): told when the user pulled the
// content down to refresh it.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
