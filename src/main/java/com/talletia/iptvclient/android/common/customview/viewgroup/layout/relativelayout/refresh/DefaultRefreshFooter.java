/*
 * Shows centred pull-up text until the refresh layout reports loading, then loading text, then
 * pull-up text again when loading ends. getView returns this same TextView, so it is the view the
 * layout places.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

import uni.jdxt.app.R;

/**
 * The client's load-more footer: tells the user to pull up, then that more is loading.
 */
public class DefaultRefreshFooter extends TextView implements RefreshFooter {

    public DefaultRefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.refresh_pull_up);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(boolean loading) {
        setText(loading ? R.string.refresh_loading : R.string.refresh_pull_up);
    }
}
