package com.tuya.smart.homepage.view.classic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.homepage.R;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The home tab: the current family's devices.
 */
public class FamilyClassicDeviceListFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tuya1_fragment_tab_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(TuyaTabConfig.getInstance().getTitle(getContext(), TuyaTabConfig.HOME));
    }

    @Override
    public String getPageName() {
        return "FamilyClassicDeviceListFragment";
    }
}
