package com.talletia.iptvclient.android.mobile.home.fragment;

import com.talletia.fragmentlib.SupportFragment;

/**
 * Base for home tabs; each tab fills its content when loadData is called.
 */
public abstract class HomeTabBaseFragment extends SupportFragment {

    /**
     * 加载数据
     */
    public abstract void loadData();
}
