/*
 * Lets screens answer a CommonConfirmDialog through one IConfirmDialog listener. The constructor
 * wraps that listener in an adapter that sends both kinds of confirm to its positive answer and
 * the cancel to its negative one. The setters pass titles, content and button texts to the base
 * dialog's own setters under the names the screens use.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.view.ViewGroup;

import com.talletia.iptvclient.android.common.customview.alert.dialogs.confirm.CommonConfirmDialog;

/**
 * A yes/no question: CommonConfirmDialog with a listener told which answer was given.
 */
public class ConfirmDialog extends CommonConfirmDialog {

    /**
     * The answers under the names the screens give them: the positive answer (onPositiveClick,
     * onOk, onConfirm) and the negative one (onNegativeClick, onCancel); the layout
     * parameters of the dialog (getLayoutParams).
     */
    public interface IConfirmDialog {
        default ViewGroup.LayoutParams getLayoutParams() {
            return null;
        }

        /**
         * The defaults chain onPositiveClick to onOk to onConfirm, so a listener can override any
         * one of the three names and still get the positive answer; overriding an earlier one
         * means the later ones are not reached.
         */
        default void onPositiveClick() {
            onOk();
        }

        default void onOk() {
            onConfirm();
        }

        default void onConfirm() {
        }

        /**
         * Same chain for the negative answer: onNegativeClick falls through to onCancel unless
         * overridden.
         */
        default void onNegativeClick() {
            onCancel();
        }

        default void onCancel() {
        }
    }

    public ConfirmDialog(Context context, int iThemeResId, int iViewResId, int iLayoutResId, int iTitleResId,
            int iContentResId, int iOKResId, int iCancelResId, final IConfirmDialog listener) {
        // The listener must be non-null, because each adapter callback calls it without a check.
        // The text given to onConfirmWithText is not passed on, so a text answer reaches the
        // listener as a plain positive click. The dialog's layout parameters come from the
        // listener, which by default gives null.
        super(context, iThemeResId, iViewResId, iLayoutResId, iTitleResId, iContentResId, iOKResId, iCancelResId,
                new CommonConfirmDialog.IConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        listener.onPositiveClick();
                    }

                    @Override
                    public void onConfirmWithText(String text) {
                        listener.onPositiveClick();
                    }

                    @Override
                    public void onCancel2() {
                        listener.onNegativeClick();
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return listener.getLayoutParams();
                    }
                });
    }

    public void setTitle(String strText) {
        setTitleText(strText);
    }

    public void setContent(String strText) {
        setContentText(strText);
    }

    public void setMessage(String strText) {
        // setMessage and setContent both set the same content text.
        setContentText(strText);
    }

    public void setConfirmText(String strText) {
        setOkText(strText);
    }

    public void setPositiveText(String strText) {
        setOkText(strText);
    }

    public void setNegativeText(String strText) {
        setCancelText(strText);
    }
}
