// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the view shown above the content
// while it is pulled down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /**
     * @param refreshing true once the pull was far enough and the refresh runs
     */
    void onStateChanged(boolean refreshing);
}
