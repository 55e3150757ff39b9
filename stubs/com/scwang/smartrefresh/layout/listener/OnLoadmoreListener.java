/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadmoreListener (com.scwang.smartrefresh, not served).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
