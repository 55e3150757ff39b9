package com.tuya.smart.deviceconfig.base.view;

import android.content.Intent;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The screen of a device setup flow: its tips, its pages (fragments) and its end.
 */
public interface IDeviceConfigView {
    void showImageGuide(String url);

    void setTvTip(String nextText, String helpText);

    void setScrollBottomTip(String text);

    void addFragment(BaseFragment fragment);

    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void clearFragments();

    void cancelConfigFlow();

    void exit();

    void showButtonLoading(boolean isShow);

    void startActivityForResult(Intent intent, int requestCode, int enterAnim, boolean defaultAnim);

    void hideConfigTipsView();

    void finishActivity();
}
