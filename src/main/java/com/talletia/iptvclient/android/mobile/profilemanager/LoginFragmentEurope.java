/*
 * Shows the login-again screen from the profile_manager_login layout and handles its two controls:
 * the back image calls the inherited pop(), and the next button posts a FragmentTarget event
 * carrying a new ProfileSeletectFragment on the default EventBus. Views are found in onCreateView
 * and their listeners are attached later in onActivityCreated, so listener setup depends on initUI
 * having run first.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talletia.fragmentlib.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;

/**
  *  登录再次登陆界面
  */
public class LoginFragmentEurope extends SupportFragment{

    private ImageView mTv_back;
    private Button mBtnNext;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the fragment framework, which adds
        // it to the container itself.
        View view = inflater.inflate(R.layout.profile_manager_login, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        mTv_back = (ImageView)view.findViewById(R.id.profile_manager_tv_back);
        mBtnNext = (Button)view.findViewById(R.id.profile_manager_btn_next);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes after onCreateView in the fragment lifecycle, so both view
        // fields are already set when the listeners are attached.
        setClickListener();
    }

    /**
      *  设置登录页面，再次登录界面的点击事件
      */
    private void setClickListener() {
        mTv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh instance is made on each tap and is given no arguments.
                ProfileSeletectFragment profileSeletectFragment = new ProfileSeletectFragment();
                skipToTargetFragment(profileSeletectFragment);
            }
        });
    }

    /**
     * 页面跳转
     * @param targetFragment 下一级界面实例
     */
    private void skipToTargetFragment(SupportFragment targetFragment){
        // Nothing is opened here; the event goes to whatever subscribers of FragmentTarget are
        // registered on the default bus.
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);
    }

}
