/*
 * Shows centred pull-down text until the refresh layout reports refreshing, then refreshing text,
 * then pull-down text again when it ends. getView returns this same TextView, so it is the view
 * the layout places.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import uni.jdxt.app.R;

/**
 * The client's refresh header: tells the user to pull, then that the page refreshes.
 */
public class DefaultRefreshHeader extends TextView implements RefreshHeader {

    public DefaultRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.refresh_pull_down);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(boolean refreshing) {
        setText(refreshing ? R.string.refresh_refreshing : R.string.refresh_pull_down);
    }
}
