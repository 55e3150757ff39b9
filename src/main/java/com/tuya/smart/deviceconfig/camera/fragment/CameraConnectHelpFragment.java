/*
 * When next is tapped, reads the Wi-Fi name, password and token from the fragment arguments and
 * posts a page-switch event that carries them under new keys.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Tells the user to make the camera ready to read a QR code; "next" shows the code (page 18),
 * with the Wi-Fi settings and token of the arguments.
 */
public class CameraConnectHelpFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_camera_connect_help, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments must have been set, or this dereferences null; a missing key just
                // passes a null string along.
                Bundle arguments = getArguments();
                Bundle bundle = new Bundle();
                // Keys are renamed from the INTENT_CONFIG_DEV_ names to the extra_key_ names sent
                // with the event.
                bundle.putString("extra_key_ssid", arguments.getString("INTENT_CONFIG_DEV_SSID"));
                bundle.putString("extra_key_pwd", arguments.getString("INTENT_CONFIG_DEV_PASSWORD"));
                bundle.putString("extra_key_token", arguments.getString("INTENT_CONFIG_DEV_TOKEN"));
                TuyaConfigEventSender.sendDevConfigChangePage(18, bundle);
            }
        });
    }

    @Override
    protected String getPageName() {
        // A fixed name, unlike the sibling pages, which return their class name.
        return "CameraConnectHelpFragment";
    }
}
