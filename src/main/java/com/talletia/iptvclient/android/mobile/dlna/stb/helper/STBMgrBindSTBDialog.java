/*
 * Shows a full-width popup anchored to the bottom of the screen that displays a user id and asks
 * to confirm pairing with a device. Tapping pair dismisses the popup and then passes the stored
 * device id to the caller's callback, while cancel only dismisses. Showing dims the host activity
 * window to half opacity, and the overridden dismiss restores full opacity, so every close that
 * goes through dismiss undoes the dimming.
 */
package com.talletia.iptvclient.android.mobile.dlna.stb.helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class STBMgrBindSTBDialog extends PopupWindow {
    public interface IBindSTBPopupCallBack {
        void confirmBindSTBCallBack(String deviceid);
    }

    private View mConentView;
    private Context mContext;
    private TextView mTxtUserid;
    private TextView mBtnPair;
    private TextView mBtnCancel;
    private String mDeviceid;
    private String mUserid;
    /**
     * With a null callback, the pair button neither dismisses the popup nor reports anything.
     */
    private IBindSTBPopupCallBack callBack = null;

    public STBMgrBindSTBDialog(Context context, String deviceid, String userid, IBindSTBPopupCallBack callBack) {
        super(context);
        mContext = context;
        mDeviceid = deviceid;
        mUserid = userid;
        this.callBack = callBack;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.stbmgr_popup_bindstb, null);

        // 设置弹出窗体的View
        setContentView(mConentView);
        // 设置弹出窗体的宽
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setBackgroundDrawable(new BitmapDrawable());
        // On older platform versions, touches outside close the popup only when it has a non-null
        // background, which is why the empty drawable is set first.
        setOutsideTouchable(true);
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.mypopwindow_anim_bottom_up);

        // Must run before bindListeners, which calls setOnClickListener on the button fields that
        // only bindWidgets assigns.
        this.bindWidgets();
        this.bindListeners();
    }

    private void bindWidgets() {
        mTxtUserid = (TextView) mConentView.findViewById(R.id.txt_userid);
        mTxtUserid.setText(mUserid);

        mBtnPair = (TextView) mConentView.findViewById(R.id.txt_pair);
        mBtnCancel = (TextView) mConentView.findViewById(R.id.txt_cancel);

        ViewUtils3.applyFont(mTxtUserid);
        ViewUtils3.applyFont(mBtnPair);
        ViewUtils3.applyFont(mBtnCancel);
        ViewUtils3.applyFont(mConentView.findViewById(R.id.fl_bindstb_title));
        ViewUtils3.applyFont(mConentView.findViewById(R.id.txt_confrim_binddevice));
        ViewUtils3.applyFont(mConentView.findViewById(com.tuya.ota.R.id.line));
        ViewUtils3.applyFont(mConentView.findViewById(R.id.ll_confirm_btn));
    }

    private void bindListeners() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnPair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callBack != null) {
                    // Dismissing first restores the host window's full opacity before the caller
                    // reacts to the chosen device id.
                    dismiss();
                    callBack.confirmBindSTBCallBack(mDeviceid);
                }
            }
        });
    }

    public void show(View parent) {
        // The parent view supplies only the window to attach to; zero offsets place the popup
        // flush with the bottom edge.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // Only a FragmentActivity context gets the dimmed background; with any other context the
        // popup appears without dimming.
        if (mContext instanceof FragmentActivity) {
            Window window = ((FragmentActivity) mContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.alpha = 0.5f;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void dismiss() {
        // Mirrors the check in show, so the opacity is reset only where show changed it.
        if (mContext instanceof FragmentActivity) {
            Window window = ((FragmentActivity) mContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.alpha = 1.0f;
                window.setAttributes(layoutParams);
            }
        }

        super.dismiss();
    }
}
