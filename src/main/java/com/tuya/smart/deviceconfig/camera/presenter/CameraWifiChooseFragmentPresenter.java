/*
 * Adds a length check for camera pairing on top of the shared Wi-Fi choose presenter. When both
 * the SSID and the password are 20 characters or fewer, it calls checkWifiInfo with config type 11
 * directly; otherwise it first shows a warning dialog. Confirming the dialog continues with the
 * same values, so long credentials produce a warning but are not rejected.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class CameraWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter{

    public CameraWifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment,boolean isSupport5GWifi) {
        super(context, view, fragment,isSupport5GWifi);
    }

    @Override
    protected void checkWifiInfo() {
        // For example, a 25-character SSID with an 8-character password takes the second branch.
        // All three over-length branches show the same dialog.
        if (ssid.length() <= 20 && passWord.length() <= 20) {
            checkWifiInfo(11, ssid, passWord);
        } else if (ssid.length() > 20 && passWord.length() <= 20) {
            showWifiInfoTooLongTips(11, ssid, passWord);
        } else if (ssid.length() <= 20 && passWord.length() > 20) {
            showWifiInfoTooLongTips(11, ssid, passWord);
        } else {
            showWifiInfoTooLongTips(11, ssid, passWord);
        }
    }

    private void showWifiInfoTooLongTips(final int configType, final String ssid, final String passWord) {
        FamilyDialogUtils.showConfirmDialog((Activity)mContext,
                mContext.getString(R.string.wifi_info_long_title),
                mContext.getString(R.string.wifi_info_long_content),
                mContext.getString(R.string.ty_ez_status_failed_know),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Continues with the unchanged SSID and password. Cancel does nothing, so
                        // the user stays on the page.
                        checkWifiInfo(configType, ssid, passWord);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
