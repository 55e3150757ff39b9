/*
 * Builds a full-width popup from a layout and shows it at the bottom of the screen. Each share
 * button passes the stored title, message, bitmap and url to one ShareManager method and then
 * closes the popup. The constructor captures everything the buttons need, so the shared content is
 * fixed once the popup is built. show only places the popup; the cancel button and outside taps
 * dismiss it.
 */
package com.talletia.iptvclient.android.mobile.share.helper.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import uni.jdxt.app.R;

import unnamed.ShareManager;
import unnamed.ViewUtils3;

/**
 * Bottom popup that shares a programme or a magazine (its message, picture and address) through
 * WeChat, Weibo, QQ or QZone.
 */
public class VideoShareDialog extends PopupWindow {

    /**
     * A single instance, built from the activity, serves every share button.
     */
    private final ShareManager mShareManager;

    private final String mTitle;

    private final String mUrl;

    private final String mMessage;

    private final Bitmap mBitmap;

    /**
     * @param imageUrl  not used: the picture comes as bitmap
     * @param extra     not used
     */
    public VideoShareDialog(Activity activity, String title, String url, String imageUrl, String message,
            Bitmap bitmap, String extra) {
        // The values go into final fields because the click listeners read them later, after the
        // constructor has returned.
        mShareManager = new ShareManager(activity);
        mTitle = title;
        mUrl = url;
        mMessage = message;
        mBitmap = bitmap;
        View view = LayoutInflater.from(activity).inflate(R.layout.application_share_pop_dialog, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background is set together with setOutsideTouchable so that a tap outside the
        // popup dismisses it. Focusable lets the popup take key input such as back.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_bottom_up);
        ViewUtils3.applyViewStyle(view.findViewById(R.id.ll_filter_container));
        view.findViewById(R.id.btn_cancel_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.ll_wechat_session_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session and moments calls differ only in the method called, and both pass
                // true as the last argument. The Weibo, QQ and QZone calls below take no title.
                mShareManager.shareWechatSession(mTitle, mMessage, mBitmap, mUrl, true);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_wechat_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareManager.shareWechatMoments(mTitle, mMessage, mBitmap, mUrl, true);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_sina_weibo_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareManager.shareWeibo(mMessage, mBitmap, mUrl);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_qq_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareManager.shareQQ(mMessage, mBitmap, mUrl);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_qq_zone_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareManager.shareQZone(mMessage, mBitmap, mUrl);
                dismiss();
            }
        });
    }

    /**
     * Shows the popup at the bottom of the screen the view is on.
     */
    public void show(View anchor) {
        // With BOTTOM gravity and zero offsets, the popup sits flush against the bottom edge of
        // the anchor's window. The anchor only supplies that window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
