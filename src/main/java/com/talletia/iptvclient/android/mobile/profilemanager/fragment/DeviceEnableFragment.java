/*
 * Builds a static device-enable screen with four checkboxes for TV, phone, pad and PC.
 * onCreateView delegates to initView, which sizes a top spacer to the status bar height, sets the
 * title text and caches the checkboxes. It then passes the title bar, rows, labels and divider
 * lines to ViewUtils3.adjustView. No listeners are attached in this class, so the checked state
 * lives only in the views.
 */
package com.talletia.iptvclient.android.mobile.profilemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

public class DeviceEnableFragment extends SupportFragment {


    /**
     * Package-private fields, so other classes in this package can read the checked state.
     */
    CheckBox checkTV;
    CheckBox checkPhone;
    CheckBox checkPad;
    CheckBox checkPC;

    private TextView txtProfileTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment host attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_device_enable, null);

        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {

        TextView top = (TextView) rootView.findViewById(R.id.top);
        // If the reported height is zero or negative, 60 pixels is used instead, so the spacer
        // keeps a visible height: a reported 0 becomes 60, while 75 stays 75.
        int mStatusBarHeight    = StatusBarUtil.getStatusBarHeight();
        if(mStatusBarHeight <=0){
             mStatusBarHeight    = 60;
        }
        top.setHeight(mStatusBarHeight);

        txtProfileTitle = (TextView) rootView.findViewById(R.id.txt_profile_title);

        txtProfileTitle.setText("Device Enable");

        checkTV = (CheckBox) rootView.findViewById(R.id.check_tv);
        checkPhone = (CheckBox) rootView.findViewById(R.id.check_phone);
        checkPad = (CheckBox) rootView.findViewById(R.id.check_pad);
        checkPC = (CheckBox) rootView.findViewById(R.id.check_pc);

        ViewUtils3.adjustView(rootView.findViewById(R.id.title_layout));
        ViewUtils3.adjustView(txtProfileTitle);

        ViewUtils3.adjustView(rootView.findViewById(R.id.layout_tv));
        ViewUtils3.adjustView(rootView.findViewById(R.id.layout_phone));
        ViewUtils3.adjustView(rootView.findViewById(R.id.layout_pad));
        ViewUtils3.adjustView(rootView.findViewById(R.id.layout_pc));

        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_tv));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_phone));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_pad));
        ViewUtils3.adjustView(rootView.findViewById(R.id.txt_pc));

        ViewUtils3.adjustView(rootView.findViewById(R.id.line1));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line2));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line3));
        ViewUtils3.adjustView(rootView.findViewById(R.id.line4));

    }
}
