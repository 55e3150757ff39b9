/*
 * Builds AlertDialog-based dialogs and returns each one already shown. Every confirm-and-cancel
 * variant ends in the private show(), which adds a title, message, confirm button and cancel
 * button only when their text is non-empty. It then rewires the buttons so that a
 * BooleanConfirmAndCancelListener decides whether a click closes the dialog. The simpler listener
 * types are adapted into that interface by adapters that always close. The two choice dialogs use
 * AlertDialog's own item lists instead.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The smart-home dialogs: a title, a message or a view of the caller, and confirm and cancel
 * buttons. An empty button text leaves that button out.
 */
public class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface InputDialogListener {
        /**
         * The answer says whether the dialog closes.
         */
        boolean onConfirm(String text);

        void onCancel();
    }

    public interface SingleChooseListener {
        void onChoose(int item);

        void onCancelClick();
    }

    public interface SingleChoiceDialogListener {
        void onConfirmClick(int item);

        void onCancelClick();
    }

    /**
     * A list of choices; a tap on one chooses it and closes the dialog.
     */
    public static Dialog showBottomChooseDialog(Context context, String title, String message, String[] items, final SingleChooseListener listener) {
        // For a plain item list AlertDialog closes itself after the tap; onCancelClick is called
        // only when the dialog is cancelled, for example with back.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onChoose(which);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancelClick();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /**
     * A list of choices with the current one checked; confirm gives the checked one.
     */
    public static Dialog singleChoiceDialog(Context context, String title, String message, String[] items, int checkedItem, final SingleChoiceDialogListener listener) {
        // A one-element array so the inner listener can update the choice. Confirming without
        // tapping anything gives checkedItem back.
        final int[] checked = {checkedItem};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                    }
                })
                .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmClick(checked[0]);
                    }
                })
                .setNegativeButton(R.string.ty_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClick();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /**
     * Confirm and cancel; only confirm is told.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, final ConfirmListener listener) {
        // Cancel still closes the dialog, but the caller is not told.
        return showDefaultConfirmAndCancelDialog(context, title, message, new ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                listener.onConfirmClick();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        return showDefaultConfirmAndCancelDialog(context, title, message, listener);
    }

    /**
     * The listener's answer says whether the clicked button closes the dialog; cancelable: whether
     * back closes it.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm, String cancel,
                                                    boolean cancelable, BooleanConfirmAndCancelListener listener) {
        // setCancelable is applied after the dialog is shown and controls whether back closes it;
        // taps outside are already turned off in show().
        Dialog dialog = show(context, title, message, null, confirm, cancel, listener);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * A view of the caller with one button, which closes the dialog once told.
     */
    public static Dialog showCustomConfirmDialog(Context context, String title, String message, String confirm, View view,
                                                 final ConfirmListener listener) {
        return show(context, title, message, view, confirm, null, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                listener.onConfirmClick();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        // Uses the library's own confirm and cancel texts.
        return showConfirmAndCancelDialog(context, title, message, context.getString(R.string.ty_confirm), context.getString(R.string.ty_cancel), listener);
    }

    public static Dialog showDefaultConfirmDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        return showConfirmDialog(context, title, message, context.getString(R.string.ty_confirm), listener);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, String confirm, ConfirmAndCancelListener listener) {
        // A null cancel text means show() adds no cancel button.
        return showConfirmAndCancelDialog(context, title, message, confirm, null, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm, String cancel, final ConfirmAndCancelListener listener) {
        // Both adapters return true, so either button closes the dialog after calling the
        // listener.
        return show(context, title, message, null, confirm, cancel, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                listener.onConfirmClick();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                listener.onCancelClick();
                return true;
            }
        });
    }

    /**
     * The listener's answer says whether the clicked button closes the dialog.
     */
    public static Dialog showCustomConfirmAndCancleDialog(Context context, String title, String message, View view, String confirm, String cancel, BooleanConfirmAndCancelListener listener) {
        return show(context, title, message, view, confirm, cancel, listener);
    }

    /**
     * A dialog with a text field holding text; confirm hands the text typed to the listener.
     */
    public static Dialog simpleInputDialog(Context context, String title, String message, String text, String cancel, String confirm,
                                           final InputDialogListener listener) {
        // The field becomes the dialog's view and is read only when confirm is tapped, so the
        // listener gets whatever was typed.
        final EditText input = new EditText(context);
        input.setText(text);
        return show(context, title, message, input, confirm, cancel, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // Returning false keeps the dialog open with the typed text still there, so it can
                // be corrected.
                return listener.onConfirm(input.getText().toString());
            }

            @Override
            public boolean onCancel(Object data) {
                listener.onCancel();
                return true;
            }
        });
    }

    /**
     * Buttons are first added with null listeners and then given their own click handlers after
     * the dialog is shown. AlertDialog closes itself after its own button listeners run; a view
     * click handler replaces that, so only the listener's answer closes the dialog.
     */
    private static Dialog show(Context context, String title, String message, View view, String confirm, String cancel, final BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(confirm)) {
            builder.setPositiveButton(confirm, null);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, null);
        }
        // The buttons exist only once the dialog has been created, so show() must come before
        // getButton.
        final AlertDialog dialog = builder.show();
        // Taps outside the dialog never close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data argument carries nothing from the dialog; callers that need input read
                // it from their own view, as simpleInputDialog does.
                if (listener.onConfirm("")) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onCancel("")) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }
}
