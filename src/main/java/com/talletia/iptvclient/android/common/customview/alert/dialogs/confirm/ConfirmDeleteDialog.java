/*
 * Shows a fixed delete-confirmation dialog as soon as it is built and reports the user's choice to
 * an IConfirmDeleteDialog. The constructor shows the AlertDialog, replaces its content with the
 * delete layout, binds the views and then attaches the button handlers. Callers may then set the
 * message with setContent.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.confirm;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class ConfirmDeleteDialog {
    private TextView contentView;
    private Button okButton;
    private Button cancelButton;
    private Context context;
    private IConfirmDeleteDialog listener;
    private AlertDialog dialog;
    /**
     * The dialog is shown here, before setContent can be called, so the message appears after the
     * dialog is already visible.
     */
    public ConfirmDeleteDialog(Context context, IConfirmDeleteDialog listener) {
        this.context = context;
        this.listener = listener;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        View v = LayoutInflater.from(this.context).inflate(R.layout.magazine_delete_dialog,null);
        ViewUtils3.adapt(v);
        window.setContentView(v);
        bindViews(window);
        setClickListeners();
    }
    /**
     * Sets the message text directly, without the null handling the other confirm dialog has.
     */
    public void setContent(String content){
        contentView.setText(content);
    }

    private void bindViews(Window window) {
        contentView = window.findViewById(R.id.delete_confirm_dlg_content);
        okButton = window.findViewById(R.id.delete_dialog_ok);
        cancelButton = window.findViewById(R.id.delete_dialog_cancel);
        ViewUtils3.adapt(window.findViewById(R.id.llayout_ok_cancel));
        ViewUtils3.adapt(contentView);
        ViewUtils3.adapt(okButton);
        ViewUtils3.adapt(cancelButton);
    }

    /**
     * Each handler dismisses the dialog before calling the listener, so the callback runs with the
     * dialog already closing.
     */
    private void setClickListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
    }
    public interface IConfirmDeleteDialog{
        void onConfirm();
        void onCancel();
    }
}
