/*
 * Builds a static list of watch-time rows: an rl_anable row plus rows whose ids name durations in
 * hours and minutes. onCreateView calls initView, which sizes the status-bar spacer, sets the
 * title and keeps the five row layouts as fields. It then passes the title bar, the rows, their
 * labels and five dividers to ViewUtils3.adjustView. No listeners are set, so tapping a row does
 * nothing in this class.
 */
package com.talletia.iptvclient.android.mobile.profilemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

public class TimeDurationFragment extends SupportFragment {


    /**
     * Row containers, cached on lookup and passed to adjustView in initView.
     */
    private RelativeLayout rlayoutAnable;
    private RelativeLayout rlayoutHours2;
    private RelativeLayout rlayoutHours1;
    private RelativeLayout rlayoutMin20;
    private RelativeLayout rlayoutMin15;

    private TextView txtProfileTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_time_duration, null);

        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {

        TextView top = (TextView) rootView.findViewById(R.id.top);
        // A zero or negative height falls back to 60 pixels: a reported -1 gives 60, while 80
        // stays 80.
        int mStatusBarHeight    = StatusBarUtil.getStatusBarHeight();
        if(mStatusBarHeight <=0){
             mStatusBarHeight    = 60;
        }
        top.setHeight(mStatusBarHeight);

        txtProfileTitle = (TextView) rootView.findViewById(R.id.txt_profile_title);

        txtProfileTitle.setText("Time Duration");

        rlayoutAnable = (RelativeLayout) rootView.findViewById(R.id.rl_anable);
        rlayoutHours2 = (RelativeLayout) rootView.findViewById(R.id.rl_hours2);
        rlayoutHours1 = (RelativeLayout) rootView.findViewById(R.id.rl_hours1);
        rlayoutMin20 = (RelativeLayout) rootView.findViewById(R.id.rl_min20);
        rlayoutMin15 = (RelativeLayout) rootView.findViewById(R.id.rl_min15);

        ViewUtils3.adjustView(rootView.findViewById(R.id.title_layout));
        ViewUtils3.adjustView(txtProfileTitle);

        // The rows go through the cached fields. The labels and dividers below are looked up
        // inline because nothing later needs them.
        ViewUtils3.adjustView(rlayoutAnable);
        ViewUtils3.adjustView(rlayoutHours2);
        ViewUtils3.adjustView(rlayoutHours1);
        ViewUtils3.adjustView(rlayoutMin20);
        ViewUtils3.adjustView(rlayoutMin15);

        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_anable));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_hours2));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_hours1));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_min20));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_min15));

        ViewUtils3.adjustView(rootView.findViewById(R.id.line_1));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line_2));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line_3));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line_4));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line_5));

    }
}
