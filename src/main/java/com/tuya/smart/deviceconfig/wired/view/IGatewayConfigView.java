package com.tuya.smart.deviceconfig.wired.view;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The wired gateway setup: the gateways found, and the pages of binding one.
 */
public interface IGatewayConfigView {
    void showFragment(BaseFragment fragment);

    void hidelistView();

    void clearFragments();

    void finishActivity();
}
