/*
 * Binds a device over BLE and hands it Wi-Fi credentials. startConfig runs the base setup and then
 * passes mSsid, mPassword and mToken, which are inherited from the base presenter, with the stored
 * uuid to SingleBleServiceManager. Both stop paths stop config for that uuid and close the
 * activity.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class WifiBindDevicePresenter extends BindDevicePresenter {
    private String mDeviceUUID;

    public WifiBindDevicePresenter(Activity ctx, Fragment fragment, IBindDeviceView bindDeviceView, String bleUuid) {
        super(ctx, fragment, bindDeviceView);

        mDeviceUUID = bleUuid;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        SingleBleServiceManager.startWifiConfig(mDeviceUUID, mSsid, mPassword, mToken);
    }

    @Override
    public void confirmStopConfig() {
        // mCancelConfigDialog is set once the user confirms, so later calls show no further
        // dialog.
        if (!mCancelConfigDialog) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                    mActivity.getString(R.string.ty_add_stop),
                    mActivity.getString(R.string.ty_confirm),
                    mActivity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            SingleBleServiceManager.stopConfig(mDeviceUUID);
                            mCancelConfigDialog = true;
                            mActivity.finish();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    @Override
    public void stopConfig() {
        SingleBleServiceManager.stopConfig(mDeviceUUID);
        // Finishes without checking isFinishing, so it may run after the confirm dialog has
        // already closed the activity.
        mActivity.finish();
    }


    @Override
    protected void jumpToFirstPage() {

    }

    @Override
    protected void onConfigFailure(String uuid, String msg) {
    }
}
