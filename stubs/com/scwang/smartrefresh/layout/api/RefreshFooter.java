// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the view shown below the content
// while it is pulled up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /**
     * @param loading true once the pull was far enough and more is loading
     */
    void onStateChanged(boolean loading);
}
