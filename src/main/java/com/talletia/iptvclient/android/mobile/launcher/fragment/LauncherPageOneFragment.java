/*
 * A guide page whose button moves the hosting LauncherPageActivity's pager to index 1. When the
 * IsSmartHomeStartPage config value is "1" and a skip view is present, that view also jumps to
 * index 1, through skipToFragment. Both handlers cast getActivity(), so the page must be hosted by
 * LauncherPageActivity.
 */
package com.talletia.iptvclient.android.mobile.launcher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.launcher.activity.LauncherPageActivity;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

/**
 * LauncherPageOneFragment
 *
 */
public class LauncherPageOneFragment extends SupportFragment {
    /**
     * private static final String TAG_LOG
     */
    private static final String TAG_LOG = "LauncherPageOneFragment";
    /**
     * ImageView
     */
    private ImageView mImgvewBg;
    /**
     * Button
     */
    private Button mBtnIKnow;
    /**
     * 跳转
     */
    private ImageView mImgvewSkip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_launcher_page_one, null);
        mImgvewBg = (ImageView) view.findViewById(R.id.imgvew_bg);
        mBtnIKnow = (Button) view.findViewById(R.id.btn_i_know);
        ViewUtils3.adapt(mImgvewBg);
        ViewUtils3.adapt(mBtnIKnow);
        // Listeners are wired here because the button only exists once the view has been inflated.
        setListener();
        return view;
    }

    /**
     * setListener
     */
    private void setListener() {
        // The click cast would throw ClassCastException in any other host activity. It would throw
        // NullPointerException if the page had been detached.
        mBtnIKnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((LauncherPageActivity) getActivity()).setCurrentPage(1);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 仅在配置IsSmartHomeStartPage为1时设置跳转
        if (!"1".equals(ConfigMgr.getConfigValue("IsSmartHomeStartPage", "0")) || mImgvewSkip == null) {
            return;
        }

        mImgvewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the button handler, this one checks for a null activity before jumping.
                LauncherPageActivity lpa = (LauncherPageActivity) getActivity();
                if (lpa != null) {
                    lpa.skipToFragment(1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
