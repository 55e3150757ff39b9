/*
 * Presents a bottom-anchored popup offering to retry a timed-out payment. The constructor inflates
 * the layout, makes the popup full width, finds the confirm and cancel texts and attaches their
 * handlers. When the context is a FragmentActivity, show dims the activity window to half opacity
 * and dismiss brings it back to full opacity. With any other context the popup still appears, but
 * without dimming.
 */
package com.talletia.iptvclient.android.mobile.order.helper.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * 描述：支付超时 try again
 */
public class PayTimeoutDialog extends PopupWindow {
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 自定义布局
     */
    private View mConentView;


    /**
     * 确定, 取消
     */
    private TextView mBtnConfirm, mBtnCancel;

    /**
     * 再试一次
     */
    private IPayAgainListener mPayAgainListener;

    public interface IPayAgainListener {
        void onPayAgain();
    }

    public PayTimeoutDialog(Context context, IPayAgainListener l) {
        super(context);
        mContext = context;
        // May be null; the confirm handler checks for null before calling it.
        mPayAgainListener = l;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.pay_timeout_try_again, null);
        setContentView(mConentView);
        // 设置宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable is set so the popup can respond to outside touches and the
        // back key.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置外部可点击
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_bottom_up);
        // bindWidgets must run first, because bindListeners uses the two fields it fills.
        bindWidgets();
        bindListeners();
    }

    private void bindWidgets() {

        mBtnConfirm = (TextView) mConentView.findViewById(R.id.txtview_confirm);
        mBtnCancel = (TextView) mConentView.findViewById(R.id.txtview_cancel);
    }

    private void bindListeners() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is requested before the popup closes; with no listener, confirm just
                // dismisses.
                if (mPayAgainListener != null) {
                    mPayAgainListener.onPayAgain();
                }
                dismiss();
            }
        });
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if (mContext instanceof FragmentActivity) {
            Window window = ((FragmentActivity) mContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The popup has its own window, so lowering the activity window's alpha dims only
                // the screen behind it.
                lp.alpha = 0.5f;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void dismiss() {
        // Any dismissal that reaches this override, such as cancel, confirm or an outside tap,
        // resets alpha to 1.0 so the activity does not stay dimmed.
        if (mContext instanceof FragmentActivity) {
            Window window = ((FragmentActivity) mContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        }
        super.dismiss();
    }

}
