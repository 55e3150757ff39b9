/*
 * A guide page used four times by LauncherPageActivity. Each instance shows a background image
 * that the activity supplies through setImgvewBg. Once its activity is created, the page reports
 * itself through OnViewDoneLinstener. The host then matches the instance and sets that page's
 * drawable. Its button, and a skip view when config IsSmartHomeStartPage is "1", move the host
 * pager to index 2.
 */
package com.talletia.iptvclient.android.mobile.launcher.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * LauncherPageTwoFragment
 *
 */
public class LauncherPageTwoFragment extends SupportFragment {

    /**
     * TAG_LOG
     */
    private static final String TAG_LOG = "LauncherPageOneFragment";
    /**
     * mImgvewBg
     */
    private ImageView mImgvewBg;
    /**
     * mBtnIKnow
     */
    private Button mBtnIKnow;
    /**
     * 跳转按钮
     */
    private ImageView mImgvewSkip;
    /**
     * OnViewDoneLinstener
     */
    private OnViewDoneLinstener onViewDoneLinstener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = null;
        // Inflating with a null parent drops the layout's root layout params.
        view = inflater.inflate(R.layout.fragment_launcher_page_two, null);
        mImgvewBg = (ImageView) view.findViewById(R.id.imgvew_bg);
        mBtnIKnow = (Button) view.findViewById(R.id.btn_i_know);
        ViewUtils3.adapt(mBtnIKnow);
        ViewUtils3.adapt(mImgvewBg);
        // Wiring happens right after inflation, so mBtnIKnow is never null when the listener is
        // set.
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener must be set before this point, or this call throws NullPointerException.
        // The view is already inflated here, so the host can safely call setImgvewBg.
        onViewDoneLinstener.onViewDone(this);

        // 仅在配置IsSmartHomeStartPage为1时设置跳转
        if (!"1".equals(ConfigMgr.getConfigValue("IsSmartHomeStartPage", "0")) || mImgvewSkip == null) {
            return;
        }

        mImgvewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherPageActivity lpa = (LauncherPageActivity) getActivity();
                if (lpa != null) {
                    lpa.skipToFragment(2);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * onActivityResult
     * 
     * @param requestCode
     *            requestCode
     * @param resultCode
     *            resultCode
     * @param data
     *            data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must be called before onActivityCreated, as that method calls the listener without a null
     * check.
     */
    public void setOnViewDoneLintener(OnViewDoneLinstener onViewDoneLinstener) {
        this.onViewDoneLinstener = onViewDoneLinstener;
    }

    /**
     * OnViewDoneLinstener
     */
    public interface OnViewDoneLinstener {
        /**
         * onViewDone
         */
        public void onViewDone(Fragment fragment);
    }

    /**
     * setImgvewBg
     * 
     * @param dra
     *            dra
     */
    public void setImgvewBg(Drawable dra) {
        // Only valid after onCreateView; before that, mImgvewBg is null.
        mImgvewBg.setImageDrawable(dra);
    }

    /**
     * setListener
     */
    private void setListener() {
        // Every instance selects index 2, whichever pager position it sits at. For example,
        // tapping the button on the page at index 3 moves back to index 2.
        mBtnIKnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((LauncherPageActivity) getActivity()).setCurrentPage(2);
            }
        });
    }
}
