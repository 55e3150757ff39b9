/*
 * Binds one BLE device given by uuid. startConfig runs the base setup and then starts config for
 * that uuid through SingleBleServiceManager. Both stop paths stop config for the same uuid and
 * close the activity.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class SingleBleBindDevicePresenter extends BindDevicePresenter {
    private String mDeviceUUID;

    public SingleBleBindDevicePresenter(Activity ctx, Fragment fragment, IBindDeviceView bindDeviceView, String ble_uuid) {
        super(ctx, fragment, bindDeviceView);

        mDeviceUUID = ble_uuid;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        SingleBleServiceManager.startConfig(mDeviceUUID);
    }

    @Override
    public void confirmStopConfig() {
        // mCancelConfigDialog is set once the user confirms, so later calls show no further dialog
        // while the activity is closing.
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
        // Skips finish() when the activity is already finishing, for example after the confirm
        // dialog has closed it.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }


    @Override
    protected void jumpToFirstPage() {

    }

    @Override
    protected void onConfigFailure(String uuid, String msg) {
    }
}
