package com.talletia.iptvclient.android.common.customview.alert.dialogs.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * The client's dialog that asks for a password: a title, the field, a line for a hint such as a
 * wrong password, and up to two buttons. The buttons only tell their listeners; the listener
 * closes the dialog when it is done.
 */
public class CommonInputDialog extends Dialog {

    private final TextView mTxtTitle;

    private final EditText mEdtContent;

    private final TextView mTxtTips;

    public CommonInputDialog(Context context) {
        super(context, R.style.commoncustomdialog);
        setContentView(R.layout.common_input_dialog);
        mTxtTitle = (TextView) findViewById(R.id.common_dialog_title);
        mEdtContent = (EditText) findViewById(R.id.common_dialog_input);
        mTxtTips = (TextView) findViewById(R.id.common_dialog_tips);
    }

    @Override
    public void setTitle(int titleId) {
        mTxtTitle.setText(titleId);
    }

    public EditText getEnterContent() {
        return mEdtContent;
    }

    public void showTips(String tips) {
        mTxtTips.setText(tips);
        mTxtTips.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        bindButton(R.id.common_dialog_ok, textResId, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        bindButton(R.id.common_dialog_cancel, textResId, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void bindButton(int buttonId, int textResId, final DialogInterface.OnClickListener listener, final int which) {
        Button button = (Button) findViewById(buttonId);
        button.setText(textResId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonInputDialog.this, which);
                }
            }
        });
    }
}
