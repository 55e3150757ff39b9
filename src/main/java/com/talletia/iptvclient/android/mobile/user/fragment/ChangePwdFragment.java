/*
 * Password change form with three fields for the old password, new password and confirmation. The
 * fields start unfocusable; setPwdEditIsEnable, inputIsRight and getNewPassword are public entry
 * points, and this class handles no button clicks of its own. inputIsRight checks the old password
 * against the value stored in UserPreference, then checks the new password against the
 * confirmation; on a mismatch it shows a toast and clearInput empties all fields and hides the
 * keyboard. When any field gains focus, a ParentalControlFragment found in the stack is told
 * through inputEdit.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.childlock.fragment.ParentalControlFragment;

import uni.jdxt.app.R;

import unnamed.UserPreference;
import unnamed.ToastManager;

/**
 *@brief 修改密码界面，包括三个输入框的信息
 */
public class ChangePwdFragment extends SupportFragment {
    private EditText mOldPwd;
    private EditText mNewPwd;
    private EditText mComfirmPwd;

    private UserPreference mPreference;
    private LinearLayout mItem1;
    private LinearLayout mItem2;
    private LinearLayout mItem3;

    /**
     * Acts only on focus gain; when no ParentalControlFragment is found, nothing happens.
     */
    View.OnFocusChangeListener editFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View arg0, boolean arg1) {
            if (arg1) {
                ParentalControlFragment pcf = findFragment(ParentalControlFragment.class);
                if (pcf != null){
                    pcf.inputEdit();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pwd, container, false);

        initviews(view);
        // Created after the views, so inputIsRight works only once onCreateView has run.
        mPreference = new UserPreference(getActivity());
        return view;
    }

    private void initviews(View view) {
        mItem1 = (LinearLayout) view.findViewById(R.id.lock_changepwd_item1);
        mItem2 = (LinearLayout) view.findViewById(R.id.lock_changepwd_item2);
        mItem3 = (LinearLayout) view.findViewById(R.id.lock_changepwd_item3);

        mOldPwd = (EditText) view.findViewById(R.id.lock_changepwd_item1_input);
        mNewPwd = (EditText) view.findViewById(R.id.lock_changepwd_item2_input);
        mComfirmPwd = (EditText) view.findViewById(R.id.lock_changepwd_item3_input);

        mOldPwd.setOnFocusChangeListener(editFocusChangeListener);
        mNewPwd.setOnFocusChangeListener(editFocusChangeListener);
        mComfirmPwd.setOnFocusChangeListener(editFocusChangeListener);
        // The fields stay unfocusable until setPwdEditIsEnable(true) is called.
        setPwdEditIsEnable(false);
    }

    /**
     * 判断输入信息是否正确，判断条件是old password的准确性以及两次输入的new password是否一致
     *
     * @return 返回true表示输入是正确的
     */
    public boolean inputIsRight() {
        boolean bSucess = false;
        // The old password is checked first, so a wrong old password gives its own toast even when
        // the new ones also differ. Example: old correct, new "1234", confirm "1243" gives the
        // confirm_not_same toast, clears all fields and returns false.
        if (mOldPwd.getText().toString().equals(mPreference.getPassword())) {
            if (mNewPwd.getText().toString().equals(mComfirmPwd.getText().toString())) {
                bSucess = true;
            } else {
                ToastManager.getInstance().show(getResources().getString(R.string.confirm_not_same));
                clearInput();
            }
        } else {
            ToastManager.getInstance().show(getResources().getString(R.string.limitpwd_is_wrong));
            clearInput();
        }
        return bSucess;
    }

    public void clearInput() {
        mOldPwd.setText("");
        mNewPwd.setText("");
        mComfirmPwd.setText("");
        // Turning focusable off clears any current focus; it is then restored for both key and
        // touch focus so the user can type again.
        mOldPwd.setFocusable(false);
        mNewPwd.setFocusable(false);
        mComfirmPwd.setFocusable(false);
        mOldPwd.setFocusable(true);
        mOldPwd.setFocusableInTouchMode(true);
        mNewPwd.setFocusable(true);
        mNewPwd.setFocusableInTouchMode(true);
        mComfirmPwd.setFocusable(true);
        mComfirmPwd.setFocusableInTouchMode(true);
        closeKeyboard(mOldPwd);
        closeKeyboard(mNewPwd);
        closeKeyboard(mComfirmPwd);
    }

    public String getNewPassword() {
        // Logs a fixed message only, never the password text.
        LogEx.debug("change password", "new password requested");
        return mNewPwd.getText().toString();
    }

    public void closeKeyboard(EditText mEditText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * @brief 设置修改界面的输入框是否使能
     *
     * @param b
     *            true，表示使能，否则表示不使能
     */
    public void setPwdEditIsEnable(boolean b) {
        // Focus is requested on confirm, new, then old, so the old-password field ends focused;
        // each request fires the focus listener.
        if (b) {
            mComfirmPwd.setFocusableInTouchMode(true);
            mComfirmPwd.setFocusable(true);
            mComfirmPwd.requestFocus();

            mNewPwd.setFocusableInTouchMode(true);
            mNewPwd.setFocusable(true);
            mNewPwd.requestFocus();

            mOldPwd.setFocusableInTouchMode(true);
            mOldPwd.setFocusable(true);
            mOldPwd.requestFocus();
        } else {
            // Disables both key and touch focus on all three fields.
            mOldPwd.setFocusable(false);
            mOldPwd.setFocusableInTouchMode(false);

            mNewPwd.setFocusable(false);
            mNewPwd.setFocusableInTouchMode(false);

            mComfirmPwd.setFocusable(false);
            mComfirmPwd.setFocusableInTouchMode(false);
        }
    }
}
