/*
 * Builds a password-entry dialog from common_input_dialog, with a numeric masked input and a tip
 * line that showTips reveals. Unlike CommonDialog, its buttons never dismiss it: a click only
 * calls the bound listener with this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The listener
 * must therefore call dismiss() to close the dialog, or it can call showTips and leave the dialog
 * open after wrong input. Callers read the typed text through getEnterContent.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * A dialog that asks for a password: a title, the hidden input, a line for a hint such as "wrong
 * password", and OK and Cancel buttons. A button's listener decides whether the dialog closes.
 */
public class CommonInputDialog extends Dialog {

    private final TextView mTitle;
    private final EditText mEnterContent;
    private final TextView mTips;
    private final Button mPositiveButton;
    private final Button mNegativeButton;

    public CommonInputDialog(Context context) {
        super(context);
        setContentView(R.layout.common_input_dialog);
        mTitle = (TextView) findViewById(R.id.common_input_dlg_title);
        mEnterContent = (EditText) findViewById(R.id.common_input_dlg_content);
        // Accepts digits only and shows them masked, because the password variation takes effect
        // only when combined with TYPE_CLASS_NUMBER.
        mEnterContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mTips = (TextView) findViewById(R.id.common_input_dlg_tips);
        mPositiveButton = (Button) findViewById(R.id.common_input_dlg_ok);
        mNegativeButton = (Button) findViewById(R.id.common_input_dlg_cancel);
    }

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public EditText getEnterContent() {
        return mEnterContent;
    }

    public void showTips(String tips) {
        // The first call makes the tip line visible and it stays visible; later calls only replace
        // its text.
        mTips.setText(tips);
        mTips.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        bind(mPositiveButton, textId, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        bind(mNegativeButton, textId, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void bind(Button button, int textId, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, and a button with a null listener does nothing when
                // clicked.
                if (listener != null) {
                    listener.onClick(CommonInputDialog.this, which);
                }
            }
        });
    }
}
