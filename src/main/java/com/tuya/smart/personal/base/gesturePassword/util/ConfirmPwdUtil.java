/*
 * Builds the dialog that asks the user to enter the account password again. The constructor stores
 * the context and the username shown in the dialog. setConfirmPwdListener must run before any
 * button is tapped, because every click handler calls mListener without a null check.
 * createConfirmPwdDialog inflates the layout and sends the retrieve, cancel and confirm taps to
 * the listener. It hides the error text whenever the input changes and opens the soft keyboard
 * once the dialog is shown. No handler dismisses the dialog, so the caller keeps the returned
 * Dialog and closes it.
 */
package com.tuya.smart.personal.base.gesturePassword.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.personal.R;

/**
 * 二次验证密码弹框
 *
 */
public class ConfirmPwdUtil {
    private Context mContext;

    private String mUsername;

    private ConfirmPwdListener mListener;

    public interface ConfirmPwdListener {

        /**
         * 找回密码
         */
        void onRetrievePwd();

        /**
         * 取消二次验证密码
         */
        void onCanceled();

        /**
         * 输入密码确认
         * @param passwordText  密码
         * @param errorTV   设置错误flag
         */
        void onConfirmed(String passwordText, TextView errorTV);
    }

    /**
     *
     * @param mContext
     * @param username 用户名
     */
    public ConfirmPwdUtil(Context mContext, String username) {
        this.mContext = mContext;
        this.mUsername = username;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ConfirmPwdUtil setConfirmPwdListener(ConfirmPwdListener confirmPwdListener) {
        this.mListener = confirmPwdListener;
        return this;
    }

    /**
     * 创建二次验证密码弹框
     * @return Dialog
     */
    public Dialog createConfirmPwdDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; the dialog becomes the container through setContentView.
        final View layout = inflater.inflate(R.layout.personal_dialog_confirm_password, null);
        final Dialog dialog = new Dialog(mContext, R.style.Theme_CustomDialog_Animation);
        dialog.setContentView(layout);

        final EditText editPassword = layout.findViewById(R.id.edit_password);
        TextView clickCancelTV = layout.findViewById(R.id.click_cancel);
        TextView clickConfirmTV = layout.findViewById(R.id.click_confirm);
        TextView clickFindPassword = layout.findViewById(R.id.refind_password);
        TextView textView = layout.findViewById(R.id.tv_confirm_message);
        // Declared final so the confirm handler and the text watcher can both capture it; it is
        // also passed to the listener so the listener can show the error.
        final TextView errorMessage = layout.findViewById(R.id.tv_wrong_password_try_again);

        clickFindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRetrievePwd();
            }
        });

        clickCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCanceled();
            }
        });

        // The message view shows the username given to the constructor.
        textView.setText(mUsername);

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当密码输入错误以后开启TextView错误提示，当再次输入改变密码后
                // 应该关闭上次的错误提示，
                // 再次回调判断，否则错误提示将一直存在。
                errorMessage.setVisibility(View.INVISIBLE);
            }
        });

        // Passes the raw text, which may be empty, to the listener. The error text is hidden
        // first, so a fresh wrong-password result is the only thing that can make it visible
        // again.
        clickConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = editPassword.getText();
                if (editable != null) {
                    String passwordText = editable.toString();
                    //根据已有密码，先重置错误显示背景，保持界面正常。
                    errorMessage.setVisibility(View.INVISIBLE);
                    mListener.onConfirmed(passwordText, errorMessage);

                }
            }
        });

        // The keyboard is requested only after the dialog is on screen, because the EditText must
        // be attached before showSoftInput can act on it; flag 1 is SHOW_IMPLICIT.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editPassword, 1);
            }
        });

        return dialog;
    }
}
