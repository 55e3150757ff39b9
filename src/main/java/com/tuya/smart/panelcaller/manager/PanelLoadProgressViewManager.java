/*
 * Keeps one ProgressView in a static field to show panel loading progress. The public init must
 * run first. It builds the view through the private init, which routes a user cancel to
 * EventSender.sendPanelCancelEvent, and then applies colours, texts and the animation-finish
 * listener. showDialog, showProgress and hideDialog act on that view and do nothing while the
 * field is null. onDestroy destroys the view and clears the field, so init is needed again before
 * anything can show.
 */
package com.tuya.smart.panelcaller.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.uispecs.component.ProgressView;

public final class PanelLoadProgressViewManager {
    /**
     * Shared by all the static methods; it is null before init and after onDestroy.
     */
    private static ProgressView mProgressView;

    private PanelLoadProgressViewManager() {
    }

    /**
     * 初始化
     */
    private static void init(Context context) {
        mProgressView = new ProgressView(context);
        mProgressView.setOnViewCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventSender.sendPanelCancelEvent();
            }
        });
    }

    /**
     * 初始化
     */
    public static void init(Context context, int barColor, int textColor, int bgColor, String desc, String tip, ProgressView.OnAnimationFinishListener
            onAnimationFinishListener) {
        init(context);
        mProgressView.setBarColor(barColor);
        mProgressView.setBgBarColor(bgColor);
        mProgressView.setTextColor(textColor);
        mProgressView.showDesc(desc);
        mProgressView.showTip(tip);
        mProgressView.setOnAnimationFinishListener(onAnimationFinishListener);

    }


    /**
     * 展示
     */
    public static void showDialog(Context context) {
        if (mProgressView != null) {
            mProgressView.showDialog();
        }
    }


    /**
     * 显示加载进度
     */
    public static void showProgress(Context context, int progress) {
        if (mProgressView != null) {
            mProgressView.showProgress(progress);
        }
    }


    /**
     * 隐藏
     */
    public static void hideDialog() {
        // Makes the same call as onDestroy, but the field stays set, so later calls still reach
        // this view.
        if (mProgressView != null) {
            mProgressView.onDestroy();
        }
    }

    public static void onDestroy() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
    }
}
