// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): told when the user pulled the
// content up to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshLayout);
}
