/*
 * Shared base for firmware-upgrade presenters that keeps the context, the device id and a progress
 * view that is created in the constructor. Subclasses supply the IFirmwareUpgrade checks and use
 * two dialog helpers. The upgrade prompt is stored in mAlertDialog, and a dismiss listener clears
 * that field. The version-info dialog is held only in a local variable. Because of this, onDestroy
 * can dismiss the tracked prompt but never touches the info dialog.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.R;

public abstract class FirmwareUpgradeBasePresenter extends BasePresenter implements IFirmwareUpgrade {

    protected Context mContext;
    protected String mDevId;

    /**
     * Created with the presenter and disposed in onDestroy.
     */
    protected FirmwareUpgradeProgressView mView;
    /**
     * Holds the upgrade prompt only while it exists. The dismiss listener resets it to null.
     */
    protected AlertDialog mAlertDialog;


    public FirmwareUpgradeBasePresenter(Context context, String devId) {
        this.mContext = context;
        this.mDevId = devId;
        mView = new FirmwareUpgradeProgressView(mContext);
    }

    protected void showUpgradeConfimDiaolg(String message, DialogInterface.OnClickListener listener) {
        // Builds the prompt with "upgrade now" and "cancel" labels and hands the caller's listener
        // to the dialog helper.
        mAlertDialog = DialogUtil.customDialog(mContext, mContext.getString(R.string.firmware_has_upgrade_title)
                , message
                , mContext.getString(R.string.firmware_upgrade_now)
                , mContext.getString(R.string.cancel)
                , null, listener
        );
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss lets onDestroy skip a prompt that is already gone.
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
        // Once shown, the prompt cannot be closed by back or an outside touch, so the user must
        // choose a button.
        mAlertDialog.setCancelable(false);
    }

    protected void showCurrentVersionDialog(String message) {
        // This local shadows the field, so the dialog is not tracked and onDestroy leaves it
        // alone.
        AlertDialog mAlertDialog = DialogUtil.customDialog(mContext, mContext.getString(R.string.firmware_no_update_title)
                , message
                , mContext.getString(R.string.ty_confirm)
                , null
                , null, null
        );
        mAlertDialog.show();
    }

    @Override
    public void onDestroy() {
        // Any prompt still on screen is closed before base teardown, and the progress view is
        // destroyed last.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
        mView.onDestroy();
    }
}
