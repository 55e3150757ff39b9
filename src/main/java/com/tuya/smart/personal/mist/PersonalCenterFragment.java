package com.tuya.smart.personal.mist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.personal.R;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The personal centre tab: the user and the menu of the personal centre.
 */
public class PersonalCenterFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tuya1_fragment_tab_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(TuyaTabConfig.getInstance().getTitle(getContext(), TuyaTabConfig.PROFILE));
    }

    @Override
    public String getPageName() {
        return "PersonalCenterFragment";
    }
}
