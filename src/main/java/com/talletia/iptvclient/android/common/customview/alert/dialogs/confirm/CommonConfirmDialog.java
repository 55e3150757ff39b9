/*
 * Builds, shows and wires a confirm dialog whose layout and view ids all come from the caller,
 * reporting the user's choice through an IConfirmDialog callback. The constructor shows an
 * AlertDialog, swaps in the inflated custom view, looks up the title, content and button views by
 * id, and can apply layout params supplied by the listener to a container view. The set*Text
 * methods can be called afterwards to fill each view or hide it by passing null. OK clicks may
 * dismiss the dialog and then call onConfirm or onConfirmWithText, while cancel clicks and dialog
 * cancellation both end in onCancel2.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.confirm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;

import unnamed.ViewUtils3;

/**
 *
 * 通用的Confirm对话框
 */
public class CommonConfirmDialog
{
    /** 标题 */
    private TextView titleView = null;
    /** 提示内容 */
    private TextView contentView = null;
    /** 提示内容 */
    private TextView hintView = null;
    /** ok button */
    private Button okButton = null;
    /** cancel button */
    private Button cancelButton = null;
    /** 确定取消的回掉函数 */
    private IConfirmDialog confirmListener = null;
    /** 扩展内容 */
    private IConfirmExtraContent extraContent = null;

    /** UI接口 */
    private IConfirmDialogUIListener uiListener = null;
    /**对话框*/
    private Dialog dialog = null;
    private TextView tipView = null;
    private TextView footerView = null;

    private static Typeface typeface = null;

    /** 是否在点击确定后关闭对话框 */
    private boolean dismissOnConfirm = true;
    /**对话框返回的text*/
    private String text;

    public CommonConfirmDialog() {

    }

    /**
     * All int arguments are resource ids: the theme id is not read here, the view id is inflated,
     * and the rest are looked up inside it; a layout id of 0 or less skips the container and adapt
     * steps.
     */
    public CommonConfirmDialog(Context context,int iThemeResId, int iViewResId, int iLayoutResId,
                               int iTitleResId,
                               int iContentResId, int iOKResId, int iCancelResId,final IConfirmDialog listener)
    {
        // Returning here leaves every view field null, so the later set*Text calls do nothing
        // instead of failing.
        if (context == null)
        {
            LogEx.error("ConfirmDialog", "create ConfirmDialog failed, context is null");
            return;
        }

        AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        // Cancelling the dialog, for example with the back key, is reported as onCancel2, the same
        // callback as the cancel button; touching outside is turned off just above, so it cannot
        // cancel.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel2();
            }
        });
        // The dialog is shown before its window content is set, so the custom view replaces the
        // default AlertDialog content once that content has been installed.
        dlg.show();
        Window window = dlg.getWindow();

        View v = window.getLayoutInflater().inflate(iViewResId, null);
        ViewUtils3.adapt(v);
        window.setContentView(v);
        // 对话框标题
        titleView = (TextView)window.findViewById(iTitleResId);

        // 对话框内容
        contentView = (TextView)window.findViewById(iContentResId);

        // 确定按钮
        okButton = (Button)window.findViewById(iOKResId);

        // 取消按钮
        cancelButton = (Button)window.findViewById(iCancelResId);

        if(iLayoutResId > 0){
            // The container is looked up again for each type check, and only LinearLayout and
            // RelativeLayout containers get the listener's params; any other container type is
            // left as it is.
            if (window.findViewById(iLayoutResId) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) window.findViewById(iLayoutResId);
                // A listener that returns null from getLayoutParams keeps the container's params
                // from the inflated layout.
                if (listener != null && listener.getLayoutParams() != null) {
                    layout.setLayoutParams(listener.getLayoutParams());
                }
                ViewUtils3.adapt(layout);
            } else if (window.findViewById(iLayoutResId) instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) window.findViewById(iLayoutResId);
                if (listener != null && listener.getLayoutParams() != null) {
                    layout.setLayoutParams(listener.getLayoutParams());
                }
                ViewUtils3.adapt(layout);
            }
            ViewUtils3.adapt(titleView);
            ViewUtils3.adapt(contentView);
            ViewUtils3.adapt(okButton);

            ViewUtils3.adapt(cancelButton);
        }

        // 使内容可滚动
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Click handling is wired only when both buttons were found, so confirmListener and dialog
        // are assigned only in that case.
        if ((okButton != null) && (cancelButton != null))
        {
            okButton.setTypeface(typeface);
            cancelButton.setTypeface(typeface);

            // The click handlers read these fields rather than the constructor arguments, so they
            // see any later change to them.
            confirmListener = listener;
            dialog = dlg;

            okButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (confirmListener != null)
                    {
                        // With dismissOnConfirm at its default of true, the dialog closes before
                        // the callback runs; when it is false, the dialog stays open and the
                        // callback still fires.
                        if((dialog != null) && dismissOnConfirm)
                        {
                            dialog.dismiss();
                        }

                        // When no text is set, the plain onConfirm is called; when text is
                        // non-null, only onConfirmWithText receives it.
                        if(text==null) {
                            confirmListener.onConfirm();
                        }else {
                            confirmListener.onConfirmWithText(text);
                        }
                    }
                }

            });

            cancelButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (confirmListener != null)
                    {
                        // Cancel always dismisses, whatever dismissOnConfirm is.
                        if(dialog != null)
                        {
                            dialog.dismiss();
                        }

                        confirmListener.onCancel2();
                    }
                }

            });
        }
    }

    /**
     * A null title hides the view with GONE, so it takes no space; a non-null title, including an
     * empty one, shows it again. The three setters below follow the same rule for their views.
     */
    public void setTitleText(String strText)
    {
        if (titleView != null)
        {
            if(strText == null)
            {
                titleView.setVisibility(View.GONE);
            }
            else
            {
                titleView.setText(strText);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setContentText(String strText)
    {
        if (contentView != null)
        {
            if(strText == null)
            {
                contentView.setVisibility(View.GONE);
            }
            else
            {
                contentView.setText(strText);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOkText(String strText)
    {
        if (okButton != null)
        {
            if(strText == null)
            {
                okButton.setVisibility(View.GONE);
            }
            else
            {
                okButton.setText(strText);
                okButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCancelText(String strText)
    {
        if (cancelButton != null)
        {
            if(strText == null)
            {
                cancelButton.setVisibility(View.GONE);
            }
            else
            {
                cancelButton.setText(strText);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     *
     *
     * 提供额外扩展内容添加的接口
     */
    public interface IConfirmExtraContent
    {
    }

    /**
     *
     *
     * 确定、取消一些页面相关接口的插口
     */
    public interface IConfirmDialogUIListener
    {
    }

    /**
     *
     *
     * 确定取消的回掉函数
     */
    public interface IConfirmDialog
    {
        // 点击确定按钮的回调函数
        public void onConfirm();

        //点击确定按钮的回调函数，带文本
        public void onConfirmWithText(String text);

        // 点击取消按钮的回调函数
        public void onCancel2();

        /**
         * Supplies optional params for the container named by the layout id; returning null keeps
         * the layout's own params.
         */
        ViewGroup.LayoutParams getLayoutParams();

    }

}
