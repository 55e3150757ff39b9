package com.talletia.iptvclient.android.mobile.webview.fragment;

import android.os.Bundle;

/**
 * A web page of the client started as a page of its own: the argument "FragmentType" names it.
 * Back goes back in the page's history first.
 */
public class MobileWebFragment extends WebFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            setFragmentType(getArguments().getString("FragmentType"));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (isBackable()) {
            goBack();
            return true;
        }
        return false;
    }
}
