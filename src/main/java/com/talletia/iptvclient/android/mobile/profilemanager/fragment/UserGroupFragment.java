/*
 * Builds a static user-group screen with kids, man, woman and elder rows under a "User Group"
 * title. onCreateView calls initView, which sizes a top spacer from the status bar height and sets
 * the title. It then passes the title bar, the four rows, their labels and four dividers to
 * ViewUtils3.adjustView. No row listeners are set in this class.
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

public class UserGroupFragment extends SupportFragment {


    private  TextView txtProfileTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_group, null);

        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {

        TextView top = (TextView) rootView.findViewById(R.id.top);
        // A zero or negative height falls back to 60 pixels: 0 gives a 60-pixel spacer, while 90
        // stays 90.
        int mStatusBarHeight    = StatusBarUtil.getStatusBarHeight();
        if(mStatusBarHeight <=0){
             mStatusBarHeight    = 60;
        }
        top.setHeight(mStatusBarHeight);

        txtProfileTitle = (TextView) rootView.findViewById(R.id.txt_profile_title);

        txtProfileTitle.setText("User Group");

        ViewUtils3.adjustView(rootView.findViewById(R.id.title_layout));
        ViewUtils3.adjustView(txtProfileTitle);

        // Rows, labels and dividers are looked up inline rather than kept as fields, since nothing
        // later in this class touches them.
        ViewUtils3.adjustView(rootView.findViewById(R.id.rl_kids));
        ViewUtils3.adjustView(rootView.findViewById(R.id.rl_man));
        ViewUtils3.adjustView(rootView.findViewById(R.id.rl_woman));
        ViewUtils3.adjustView(rootView.findViewById(R.id.rl_elder));

        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_kids));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_man));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_woman));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_elder));

        ViewUtils3.adjustView(rootView.findViewById(R.id.line_1));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line_2));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line_3));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line_4));

    }
}
