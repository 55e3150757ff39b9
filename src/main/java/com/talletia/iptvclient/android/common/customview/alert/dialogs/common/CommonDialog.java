/*
 * Builds a dialog from the common_dialog layout in the commoncustomdialog style and lets callers
 * fill its title and message. A button appears only once a caller binds it. Each bound button
 * first dismisses the dialog and then, if a listener was given, calls it with this dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, so the listener always runs after the dialog has closed.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * The client's plain dialog: a title, a message and up to two buttons, each of which closes the
 * dialog and then tells its listener.
 */
public class CommonDialog extends Dialog {

    private final TextView mTxtTitle;

    private final TextView mTxtMessage;

    public CommonDialog(Context context) {
        super(context, R.style.commoncustomdialog);
        setContentView(R.layout.common_dialog);
        // Dialog.findViewById searches the content view, so these lookups must come after
        // setContentView.
        mTxtTitle = (TextView) findViewById(R.id.common_dialog_title);
        mTxtMessage = (TextView) findViewById(R.id.common_dialog_message);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTxtTitle.setText(title);
    }

    public void setMessage(String message) {
        mTxtMessage.setText(message);
    }

    public void setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        bindButton(R.id.common_dialog_ok, textResId, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        bindButton(R.id.common_dialog_cancel, textResId, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    void bindButton(int buttonId, int textResId, final DialogInterface.OnClickListener listener, final int which) {
        Button button = (Button) findViewById(buttonId);
        button.setText(textResId);
        // Until it is bound, a button keeps the visibility the layout gives it; binding makes it
        // visible.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the dialog is dismissed before the callback, a listener that opens
                // another dialog finds this one already gone; with a null listener the button only
                // closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                }
            }
        });
    }
}
