/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter (com.scwang.smartrefresh, not served): the
 * view shown while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
