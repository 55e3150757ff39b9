/*
 * Non-cancelable loading dialog using the commoncustomdialog style. Its one-argument constructor
 * inflates the layout, scales the image through ViewUtils3 and starts the frame animation
 * immediately.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.others;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

/**
 * Frame动画加载Dialog.
 */
public class FrameAnimationLoadingDialog extends Dialog {


    public FrameAnimationLoadingDialog(Context context) {
        super(context, R.style.commoncustomdialog);
        super.setContentView(R.layout.frame_animation_loading_dialog);
        ImageView animationIv = (ImageView) findViewById(R.id.animation_iv);
        ViewUtils3.adjustView(animationIv);
        // start() is called at construction rather than on show. The cast fails if the layout's
        // drawable is not an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) animationIv.getDrawable();
        animationDrawable.start();
        setCanceledOnTouchOutside(false);// 不可以点任何地方让其取消
        // 不可返回键让其取消
        setCancelable(false);
    }

    /**
     * The theme and cancel-listener constructors skip all of that setup and keep Dialog's default
     * cancel behaviour.
     */
    public FrameAnimationLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    protected FrameAnimationLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
