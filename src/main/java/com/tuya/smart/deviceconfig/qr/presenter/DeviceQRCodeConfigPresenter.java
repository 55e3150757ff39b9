/*
 * Hosts QR-code pairing. The constructor adds QRCodeBindDeviceFragment with the uuid taken from
 * the host Activity's intent. After that the presenter reacts to fragment-switch events: status 16
 * shows QRCodeBindDeviceSuccessFragment, status 17 clears all fragments, and other values are
 * ignored. QRCodeBindDevicePresenter sends 16 on success, and also on failure code "1007"; it
 * sends 17 on every other failure. startConfig does nothing and getDevStatusModel returns null.
 */
package com.tuya.smart.deviceconfig.qr.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.qr.fragment.QRCodeBindDeviceFragment;
import com.tuya.smart.deviceconfig.qr.fragment.QRCodeBindDeviceSuccessFragment;

/**
 * {@link DeviceQRCodeConfigPresenter} Device QRCode Config
 *
 */
public class DeviceQRCodeConfigPresenter extends DeviceConfigPresenter {



    public DeviceQRCodeConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
        // Runs during construction, so the bind fragment is in place before any switch event
        // arrives.
        addQRCodeConfigProFragment();
    }

    @Override
    public void startConfig() {

    }

    protected void addQRCodeConfigProFragment() {
        // mContext must be an Activity. If the intent lacks the extra, a null uuid is passed to
        // the fragment.
        String uuid = ((Activity) mContext).getIntent().getStringExtra("extra_device_qrcode_uuid");
        Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_UUID", uuid);
        addFragment(new QRCodeBindDeviceFragment(), putBundle);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return null;
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {

        switch (event.getSwitchStatus()) {

            case 16:
                showSuccessView();
                break;
            case 17:
                showQRCodeFailureView();
                break;
            default:
                break;
        }
    }

    private void showQRCodeFailureView() {
        // Only clears fragments; the error dialog is shown by QRCodeBindDevicePresenter.
        mView.clearFragments();
    }


    private void showSuccessView() {
        BindDeviceSuccessFragment fragment = new QRCodeBindDeviceSuccessFragment();
        showSuccessFragment(fragment);
    }
}
