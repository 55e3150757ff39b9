/*
 * Shows and hides app-wide modal dialogs: a full-page spinner, an in-page spinner, an animated
 * in-page loader, a percentage progress box, and success or failure tips. Each kind is kept in one
 * public static Dialog field, so at most one tracked dialog of each kind exists per process, and
 * any caller can hide one that another caller showed. Public show methods build the dialog at once
 * on the main thread, or post the work through Activity.runOnUiThread when called from another
 * thread with an Activity context; otherwise they only show a toast. The spinner show steps do
 * nothing while their dialog is still showing, whereas the progress and tip steps reuse the live
 * dialog and swap its content. Each hide method dismisses only while the owning Activity is alive,
 * then clears its field so the next show builds afresh.
 */
package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.litho.ThreadUtils;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.loading.CustomStatusView;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.utils.ToastUtil;

import java.lang.reflect.Field;

/**
 * @description: 弹窗提示
 */
public class ProgressUtils {
    /**
     * One slot per dialog kind, shared by every caller in the process; a non-null value may be a
     * dialog that is no longer showing, which the show steps treat as free.
     */
    public static Dialog mLoadingFullPage;
    public static Dialog mLoadingInPage;
    /**
     * Cleared both by hideProgressView and by the dismiss listener set in progressViewShow, so a
     * dismissal by any route frees this slot.
     */
    public static Dialog mProgressLoading;
    public static Dialog mLoadingInPageAnimView;
    public static Dialog mFailView;

    /**
     * 中间出现转圈loading,使用自定义view
     *
     * @param context  上下文
     */
    public synchronized static void showLoadingViewFullPage(final Context context) {
        // Off the main thread the work is posted to the Activity's UI thread; this method's lock
        // is released before the posted code runs, and that code takes the class lock again inside
        // fullPageLoadingShow.
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        fullPageLoadingShow(context, "");
                    }
                });
            } else {
                // With neither the main thread nor an Activity, nothing is shown; the toast is the
                // only sign to the caller.
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * 仅在主线程创建并显示全屏loading弹窗，否则返回null
     */
    public synchronized static Dialog showLoadingDialog(final Context context) {
        // Unlike showLoadingViewFullPage, the dialog is not stored in mLoadingFullPage, so
        // hideLoadingViewFullPage cannot dismiss it and the caller owns the returned dialog. Off
        // the main thread null is returned and nothing is posted.
        if (ThreadUtils.isMainThread()) {
            return fullPageLoadingDialog(context, "");
        }
        return null;
    }

    public static synchronized Dialog showLoadingDialog(final Context context, final int textRes) {
        if (ThreadUtils.isMainThread()) {
            // The string resource is resolved before the dialog is built; an id with no string
            // behind it throws from getString.
            return fullPageLoadingDialog(context, context.getString(textRes));
        }
        return null;
    }

    /**
     * Same dispatch as the no-text overload; the resource id is turned into a string on whichever
     * thread then calls fullPageLoadingShow.
     */
    public synchronized static void showLoadingViewFullPage(final Context context, final int textRes) {
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, context.getString(textRes));
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        fullPageLoadingShow(context, context.getString(textRes));
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * 中间出现转圈loading，带描述文案，使用自定义view
     *
     * @param context 上下文
     * @param text 描述文字
     */
    public synchronized static void showLoadingViewFullPage(final Context context, final String text) {
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, text);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        fullPageLoadingShow(context, text);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * 页内出现小转圈,使用自定义view
     *
     * @param context 上下文
     */
    public synchronized static void showLoadViewInPage(final Context context) {
        // Dispatch mirrors showLoadingViewFullPage but fills the mLoadingInPage slot, which is
        // closed by hideLoadingViewInPage.
        if (ThreadUtils.isMainThread()) {
            inPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        inPageLoadingShow(context, "");
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * 页内出现小转圈，带描述文案
     *
     * @param context 上下文
     * @param text 描述文字
     */
    public synchronized static void showLoadViewInPage(final Context context, final String text) {
        if (ThreadUtils.isMainThread()) {
            inPageLoadingShow(context, text);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        inPageLoadingShow(context, text);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * 显示带动画的loading
     *
     * @param context 上下文
     */
    public synchronized static void showLoadingAnimViewInPage(final Context context) {
        // Empty text leaves the layout's own label in place, since inPageAnimViewLoadingShow sets
        // only non-empty text.
        showLoadingAnimViewInPage(context, "");
    }

    /**
     * 显示带带动画的loading+文字描述
     *  @param context 上下文
     * @param text 文字描述
     */
    public synchronized static void showLoadingAnimViewInPage(final Context context, final String text) {

        if (ThreadUtils.isMainThread()) {
            inPageAnimViewLoadingShow(context, text);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        inPageAnimViewLoadingShow(context, text);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * Meant to be called repeatedly as progress changes; a later call while the dialog exists
     * replaces its content instead of opening a second dialog.
     */
    public synchronized static void showProgressView(final Context context, final int progress) {
        if (ThreadUtils.isMainThread()) {
            progressViewShow(context, progress);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressViewShow(context, progress);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    private synchronized static void fullPageLoadingShow(Context context, String text) {
        // While the tracked full-page dialog is showing, later calls return at once, so new text
        // is ignored until it is hidden. A dialog dismissed without hideLoadingViewFullPage stays
        // in the field but is not showing, so it is replaced here.
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);

            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView loading = (TextView) view.findViewById(R.id.tv_upgrade_device_cut_off);
            // TextUtils.isEmpty is true for null as well as "", so either keeps the label the
            // layout defines.
            if (!TextUtils.isEmpty(text))
                loading.setText(text);
            mLoadingFullPage.setContentView(view);

            // A touch outside does not close the spinner; cancelling by back press is left at the
            // Dialog default.
            mLoadingFullPage.setCanceledOnTouchOutside(false);

            mLoadingFullPage.show();
        }
    }

    private synchronized static Dialog fullPageLoadingDialog(Context context, String text) {
        // This local variable shadows the static field of the same name, so the static slot is
        // left as it was.
        Dialog mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);

        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView loading = (TextView) view.findViewById(R.id.tv_upgrade_device_cut_off);
        if (!TextUtils.isEmpty(text))
            loading.setText(text);
        mLoadingFullPage.setContentView(view);

        mLoadingFullPage.setCanceledOnTouchOutside(false);

        mLoadingFullPage.show();
        return mLoadingFullPage;
    }

    /**
     * Sets the window to 110 dp wide and 122 dp (110 + 12) tall, each converted to pixels by
     * Utils.convertDpToPixel before being written back into the window attributes.
     */
    private synchronized static void setDialogSize(Context context, Dialog mDialog){
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        int height = Utils.convertDpToPixel(context, 110 + 12);
        int width = Utils.convertDpToPixel(context, 110);
        params.width = width;
        params.height = height;
        mDialog.getWindow().setAttributes(params);
    }

    private static void inPageLoadingShow(Context context, String text) {
        // Same guard as the full-page spinner, but canceledOnTouchOutside is not set here, so
        // touch-outside behaviour comes from the theme and Dialog defaults.
        if (mLoadingInPage == null || !mLoadingInPage.isShowing()) {
            mLoadingInPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);


            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);

            TextView tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) {
                tvLoading.setText(text);
            }

            mLoadingInPage.setContentView(view);
            mLoadingInPage.show();
        }
    }

    private static void inPageAnimViewLoadingShow(Context context, String text) {
        if (mLoadingInPageAnimView == null || !mLoadingInPageAnimView.isShowing()) {

            // Uses a different style from the other dialogs; what that style changes is defined in
            // resources.
            mLoadingInPageAnimView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount_NoWindowStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);

            TextView tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) {
                tvLoading.setText(text);
            }
            // 中间大的转圈loading
            SimpleDraweeView iv_loading = view.findViewById(R.id.iv_loading);
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // animatable is null when the final image is not animated, and then nothing is
                    // started.
                    if (animatable != null) {
                        try {
                            // Writes 100 into the private mLoopCount field of
                            // AbstractAnimatedDrawable by reflection, so playback repeats that
                            // many times; if the field is missing or the drawable is another type,
                            // the exception is printed and the animation still starts with its own
                            // loop count.
                            Field field = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                            field.setAccessible(true);
                            field.set(animatable, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        animatable.start();
                    }
                }
            };
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade)).setAutoPlayAnimations(false);
            builder.setControllerListener(controllerListener);
            DraweeController mGifLoadingController = builder.build();

            iv_loading.setController(mGifLoadingController);

            // Content is set after the controller is attached, and show comes last so the dialog
            // appears fully built.
            mLoadingInPageAnimView.setCanceledOnTouchOutside(false);
            mLoadingInPageAnimView.setContentView(view);
            mLoadingInPageAnimView.show();
        }

    }

    public static void showFailView(Context context) {
        showFailView(context, context.getResources().getString(R.string.warn));
    }

    public static void showFailView(Context context, String tip) {
        // One dialog serves both the failure and success tips and is reused while it is showing.
        // A later call with another context while it shows keeps the first context. Only the
        // content view is replaced.
        if (mFailView == null || !mFailView.isShowing()) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        // The tip text is set as given, with no empty check, and the status view is put into its
        // failure state before this view replaces the dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.text);
        text.setText(tip);
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadFial();
        mFailView.setContentView(view);
        mFailView.show();
    }


    public static void showSuccView(Context context) {
        showSuccView(context, context.getResources().getString(R.string.success));
    }

     public static void showSuccView(Context context, String tip) {
        // Same reuse rule as showFailView; only the status view's state differs, so a success tip
        // can replace a failure tip in the same live dialog.
        if (mFailView == null || !mFailView.isShowing()) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.text);
        text.setText(tip);
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadSuccess();
        mFailView.setContentView(view);
        mFailView.show();
    }



    /**
     * Applies the same alive-Activity check as the loading hide methods below, to the dialog
     * shared by the success and failure tips.
     */
    public static void hideSuccAndFailView() {
        if (mFailView != null) {
            if (mFailView.isShowing()) {
                // A Dialog built with a theme wraps its context in a ContextThemeWrapper, so
                // getBaseContext yields the context given at construction, which is then tested
                // for being an Activity.
                Context context = ((ContextWrapper) mFailView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // Activity.isDestroyed exists only from API 17, so older devices check
                    // isFinishing alone; dismissing a dialog whose window belongs to a gone
                    // Activity can throw, so that case skips dismiss.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            mFailView.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mFailView.dismiss();
                        }
                    }
                } else {
                    mFailView.dismiss();
                }
            }
            // The field is cleared even when dismiss was skipped, so the next show builds a new
            // dialog for the current context.
            mFailView = null;
        }
    }

    private static void progressViewShow(Context context, int progress) {
        // Unlike the spinner slots, an existing dialog is reused whether or not it is showing; the
        // slot only empties through the dismiss listener or hideProgressView.
        if (mProgressLoading == null) {
            mProgressLoading = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_progress_loading, null);
        TextView tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        // There is no range check: 45 shows "45%", and values such as -1 or 150 are shown
        // unchanged.
        tvProgress.setText(progress + "%");
        mProgressLoading.setContentView(view);
        mProgressLoading.show();

        // The listener is set again on each call; it nulls the slot however the dialog is
        // dismissed, including by a back press.
        mProgressLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProgressLoading = null;
            }
        });

    }

    /**
     * Only the dialog stored by showLoadingViewFullPage is affected; dialogs returned by
     * showLoadingDialog are left to their callers.
     */
    public synchronized static void hideLoadingViewFullPage() {
        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                Context context = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();

                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            mLoadingFullPage.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mLoadingFullPage.dismiss();
                        }
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            // Cleared whether or not dismiss ran, so a dialog whose Activity already finished is
            // simply dropped from tracking.
            mLoadingFullPage = null;
        }
    }

    /**
     * Same dismiss-then-clear sequence as hideLoadingViewFullPage, applied to the mLoadingInPage
     * slot.
     */
    public synchronized static void hideLoadingViewInPage() {
        if (mLoadingInPage != null) {
            if (mLoadingInPage.isShowing()) {
                Context context = ((ContextWrapper) mLoadingInPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            mLoadingInPage.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mLoadingInPage.dismiss();
                        }
                    }
                } else {
                    mLoadingInPage.dismiss();
                }
            }
            mLoadingInPage = null;
        }
    }

    /**
     * Same sequence for the animated loader; the Fresco controller goes with the dialog's view
     * once it is dismissed.
     */
    public synchronized static void hideLoadingAnimViewInPage() {
        if (mLoadingInPageAnimView != null) {
            if (mLoadingInPageAnimView.isShowing()) {
                Context context = ((ContextWrapper) mLoadingInPageAnimView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            mLoadingInPageAnimView.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mLoadingInPageAnimView.dismiss();
                        }
                    }
                } else {
                    mLoadingInPageAnimView.dismiss();
                }
            }
            mLoadingInPageAnimView = null;
        }
    }

    /**
     * Dismissing here also fires the listener from progressViewShow, which nulls the slot as well;
     * the null assignment below covers the skipped-dismiss case.
     */
    public synchronized static void hideProgressView() {
        if (mProgressLoading != null) {
            if (mProgressLoading.isShowing()) {
                Context context = ((ContextWrapper) mProgressLoading.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            mProgressLoading.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mProgressLoading.dismiss();
                        }
                    }
                } else {
                    mProgressLoading.dismiss();
                }
            }
            mProgressLoading = null;
        }
    }
}
