package com.talletia.iptvclient.android.mobile.home.fragment;

import com.talletia.fragmentlib.SupportFragment;

/**
 * Base for home tabs; each tab fills its content when loadData is called.
 */
public abstract class HomeTabBaseFragment extends SupportFragment {

    /**
     * A listener of the tab's own; the tabs drop it when they are destroyed.
     */
    protected Object mAddFragmentListener;

    /**
     * 加载数据
     */
    public abstract void loadData();
}
