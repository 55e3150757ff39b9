/*
 * Specialises the shared Wi-Fi choice page for AP-mode configuration. It supplies the AP presenter
 * and replaces the password listener. The new listener caps input at 65 characters and swaps the
 * password icon between selected and normal. It also shows a warning dialog once, the first time
 * the text passes 64 characters.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.presenter.ApWifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class ApWifiChooseFragment extends WifiChooseFragment {

    /**
     * Longest AP password without a warning; used both as the warning threshold and as the number
     * shown in the warning text.
     */
    public static final int CONFIG_PWD_LENGTH_AP = 64;

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new ApWifiChooseFragmentPresenter(getActivity(), ApWifiChooseFragment.this, this, false);
    }


    @Override
    protected void AddWifiPassTextChangedListener() {
        // The cap is one above CONFIG_PWD_LENGTH_AP, so the text can reach 65 characters and
        // trigger the warning, while longer input is cut off by the filter.
        mEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(65)});

        // Warn about an over-long password only once
        final boolean[] isFirstNotify = {true};
        // A one-element array lets the anonymous watcher flip the flag. It belongs to this
        // listener, so calling this method again re-arms the warning.
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field on every edit: a non-empty field shows the selected icon and an
                // empty one the normal icon.
                String content = mEtPwd.getText().toString();
                if (content.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }

                // Example: pasting 65 characters gives 65 > 64 with the flag still true, so the
                // dialog shows and the flag clears. Deleting and retyping past 64 does not warn
                // again.
                if (content.length() > CONFIG_PWD_LENGTH_AP && isFirstNotify[0]) {
                    String pwdLengthTip = String.format(getResources().getString(R.string.ty_config_dev_pwd_length_over_access), CONFIG_PWD_LENGTH_AP);
                    requestCheckPwdLength(pwdLengthTip);
                    isFirstNotify[0] = false;
                }
            }
        });
    }

    /**
     * Both buttons do nothing, so the dialog only informs; the typed text stays in the field.
     */
    public void requestCheckPwdLength(String pwdLengthTip) {

        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(getActivity(),
                getString(R.string.ty_simple_confirm_title),
                pwdLengthTip, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
