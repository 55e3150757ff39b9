/*
 * Lists the names of the devices a subclass supplies, one plain text row each, and closes the
 * whole activity when done is tapped.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of a setup flow: the names of the devices it added, and "done", which closes it.
 */
public abstract class BindDeviceSuccessFragment extends BaseFragment {

    /**
     * Must not return null, because the loop walks it directly; an empty list leaves the list
     * blank. It is read once when the view is created, so devices added later do not show.
     */
    protected abstract List<DeviceBean> getDevList();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_bind_device_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> names = new ArrayList<>();
        // Names are copied in list order, so the rows follow getDevList's order.
        for (DeviceBean deviceBean : getDevList()) {
            names.add(deviceBean.getName());
        }
        ((ListView) view.findViewById(R.id.lv_devices)).setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        view.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity rather than popping this page, which ends the setup
                // flow.
                getActivity().finish();
            }
        });
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
