/*
 * Shows a fixed screen with subscribe and recordings rows under a "TVFuction Enable" title.
 * onCreateView calls initView, which pads the top with a spacer of status-bar height. It then
 * hands the title bar, both rows, their labels and two dividers to ViewUtils3.adjustView. Nothing
 * in this class reacts to taps.
 */
package com.talletia.iptvclient.android.mobile.profilemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

public class TVFuctionEnableFragment extends SupportFragment {

    private TextView txtProfileTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv_fuction_enable, null);

        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {

        TextView top = (TextView) rootView.findViewById(R.id.top);
        // A non-positive height falls back to 60 pixels: 0 gives a 60-pixel spacer, while 72 stays
        // 72.
        int mStatusBarHeight    = StatusBarUtil.getStatusBarHeight();
        if(mStatusBarHeight <=0){
             mStatusBarHeight    = 60;
        }
        top.setHeight(mStatusBarHeight);

        txtProfileTitle = (TextView) rootView.findViewById(R.id.txt_profile_title);

        // The title is a literal, not a string resource, so it is shown unchanged in every locale.
        txtProfileTitle.setText("TVFuction Enable");

        ViewUtils3.adjustView(rootView.findViewById(R.id.title_layout));
        ViewUtils3.adjustView(txtProfileTitle);

        ViewUtils3.adjustView(rootView.findViewById(R.id.rl_subscribe));
        ViewUtils3.adjustView(rootView.findViewById(R.id.rl_recordings));

        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_subscribe));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_recordings));

        ViewUtils3.adjustView(rootView.findViewById(R.id.line_1));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line_2));

    }
}
