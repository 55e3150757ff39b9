/*
 * Free-scan bind fragment that binds through GatewayDevBindPresenter, with this fragment as both
 * fragment and view. It can return one config result to its hosting activity and then finish.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayDevBindPresenter;

public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {


    @Override
    protected BindDevicePresenter initPresenter() {
        return new GatewayDevBindPresenter(getActivity(), this, this);
    }

    /**
     * Sets result code 10011 with the bundle's configId and the given status. It finishes even if
     * the activity is null, when no result is set. A null bundle throws.
     */
    public void showConfigStatus(Bundle configType, boolean status) {
        Intent intent = new Intent();
        intent.putExtra("configId", configType.getString("configId"));
        intent.putExtra("configStatus", status);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(10011, intent);
        }
        finishActivity();
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the inherited cleanup.
        super.onDestroy();
    }
}
