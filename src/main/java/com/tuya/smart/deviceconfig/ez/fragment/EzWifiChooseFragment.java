/*
 * Wi-Fi selection screen for EZ-mode setup. It reuses the base WifiChooseFragment, supplies an
 * EZ-specific presenter and limits the password field. When the typed password grows past 58
 * characters, it offers a confirm dialog once. Confirming opens the AP setup activity instead.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.ez.presenter.EzWifiChooseFragmentPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ActivityJumper;

/**
 * 类描述：配网页面
 */

public class EzWifiChooseFragment extends WifiChooseFragment {

    /**
     * EZ password limit in characters as the field counts them; anything longer triggers the
     * switch-to-AP prompt.
     */
    public static final int CONFIG_PWD_LENGTH_EZ = 58;//EZ指令 密码最长为58字节

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new EzWifiChooseFragmentPresenter(getActivity(), this, this, false);
    }

    @Override
    protected void AddWifiPassTextChangedListener() {

        // The cap is 59, one above the EZ limit, so an over-long password can still be typed and
        // caught below. For example, a 59th character triggers the dialog, and a 60th is rejected.
        mEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONFIG_PWD_LENGTH_EZ + 1)});
        // This is a one-element array so the anonymous watcher can clear the flag. It is created
        // per call of this method, so each registered watcher shows the warning at most once.
        final boolean[] isFirstNotify = {true};
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mEtPwd.getText().toString();
                if (content.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }

                // This fires only on the first overflow. Shortening and then lengthening the text
                // again shows no further dialog.
                if (content.length() > CONFIG_PWD_LENGTH_EZ && isFirstNotify[0]) {
                    requestCheckPwdLength(getString(R.string.ty_config_dev_pwd_length_too_long));
                    isFirstNotify[0] = false;
                }
            }
        });
    }

    /**
     * Shows a confirm/cancel dialog with the given tip. Confirming opens AP setup; cancelling
     * leaves the user on this screen with the text untouched.
     */
    public void requestCheckPwdLength(String tip) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(getActivity(), getString(R.string.ty_simple_confirm_title),
                tip, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        gotoApConfigMode();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Starts DeviceApConfigActivity through ActivityJumper, without marking it as a change from
     * another mode.
     */
    private void gotoApConfigMode() {
        Intent intent = new Intent(getActivity(), DeviceApConfigActivity.class);
        ActivityJumper.startActivity(getActivity(), intent, 0, false);
    }
}
