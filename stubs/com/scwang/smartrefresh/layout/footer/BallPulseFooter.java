// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the library's footer of
// pulsing balls, here a plain strip of the footer's height.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends View implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
