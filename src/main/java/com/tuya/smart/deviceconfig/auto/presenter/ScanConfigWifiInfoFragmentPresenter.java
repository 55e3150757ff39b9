/*
 * Wi-Fi entry presenter that validates the inherited ssid and passWord fields and hands them back
 * to the calling activity. An empty password or one containing a space opens a confirm dialog
 * first. Continuing from either dialog saves as usual, while cancelling leaves the screen open.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.ActivityJumper;

public class ScanConfigWifiInfoFragmentPresenter extends WifiChooseFragmentPresenter {

    public ScanConfigWifiInfoFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean supportWifiScan) {
        super(context, view, fragment, supportWifiScan);
    }


    /**
     * Checks emptiness before looking for spaces, so a null or empty password gets the
     * empty-password dialog. Only a non-empty password without spaces is saved straight away.
     */
    @Override
    protected void checkWifiInfo() {
        if (TextUtils.isEmpty(passWord)) {
            requestConfirmPwdEmpty();
        } else if (passWord.contains(" ")) {
            requestConfirmPwdContainSpace();
        } else {
            saveWifiConfigInfo();
        }
    }

    /**
     * Adds the SSID and password extras only when the SSID is non-empty, yet always sets result
     * 100002 and finishes the activity. A missing context makes it do nothing.
     */
    private void saveWifiConfigInfo() {
        if (mContext != null) {
            Intent data = new Intent();
            if (!TextUtils.isEmpty(ssid)) {
                data.putExtra("wifi_ssid", ssid);
                data.putExtra("wifi_pass", passWord);
            }
            ((Activity) mContext).setResult(100002, data);
            ActivityJumper.finishActivity((Activity) mContext, 4);
        }
    }


    /**
     * Continuing keeps the password with its spaces unchanged.
     */
    private void requestConfirmPwdContainSpace() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_blank),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        saveWifiConfigInfo();
                    }

                    @Override
                    public void onCancelClick() {

                    }

                });
    }

    /**
     * Continuing saves an empty password, and back just closes the dialog.
     */
    private void requestConfirmPwdEmpty() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_nocode),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        saveWifiConfigInfo();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
