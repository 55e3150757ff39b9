/*
 * Full-screen-style loading dialog that plays a frame animation. Only the one-argument constructor
 * sets it up: it loads the layout, resizes the image through ViewUtils3, starts the animation, and
 * blocks cancelling by outside touch or the back key.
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
 * 裁剪Activity专属的加载动画Dialog.
 */
public class ClipActivityAnimationLoadingDialog extends Dialog {


    public ClipActivityAnimationLoadingDialog(Context context) {
        super(context, R.style.dialogstyle);
        super.setContentView(R.layout.clip_activity_animation_loading_dialog);
        ImageView animationIv = (ImageView) findViewById(R.id.animation_iv);
        ViewUtils3.adjustView(animationIv);
        // The cast requires the layout's image drawable to be an AnimationDrawable, otherwise it
        // throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) animationIv.getDrawable();
        animationDrawable.start();
        setCanceledOnTouchOutside(false);// 不可以点任何地方让其取消
        // 不可返回键让其取消
        setCancelable(false);
    }

    /**
     * This constructor and the next only pass through to Dialog, so there is no layout, no
     * animation and the default cancel behaviour.
     */
    public ClipActivityAnimationLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ClipActivityAnimationLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
