/*
 * Static helpers that build, show and configure CustomDialog pop-ups from drawable and string
 * resource ids. The nine constructor arguments follow a fixed order: the image, the message
 * string, the confirm button's background and text, a 0, the cancel button's background and text,
 * another 0, and the click listener. Helpers without a message or a cancel button pass 0 in those
 * slots. The login variants move to the login screen by posting a FragmentTarget event, which
 * carries a new LoginFragment, on the default EventBus. The only exception is the side-menu case,
 * which calls MainActivity directly. Every helper turns off cancel-on-touch-outside after showing
 * its dialog.
 */
package com.talletia.iptvclient.android.common.utils;

import android.content.Context;
import android.os.Bundle;

import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.CustomDialog;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.PlayTypeBean;
import unnamed.FragmentTarget;

/***********************************
 *  弹出窗
 **********************************/
public class ShowDialog {

    /**
     * Callbacks for showLoginDialogWithListener: login pressed, cancel pressed, and the dialog
     * dismissed.
     */
    public interface IDialogListener {
        void onDismiss();

        void onLoginClick();

        void onLoginCancel();
    }

    /**
     * Show the login dialog and jump to the login page.
     *
     * @return Whether go to login page or not.
     */
    public static boolean showLoginDialog(final Context activity, final boolean isSideMenu) {
        // A one-element array lets the anonymous listener write the flag, since captured locals
        // must be effectively final. The method returns whatever the array holds at the moment
        // showDialog returns.
        final boolean[] isSkipToLogin = new boolean[]{false};
        CustomDialog dialog = new CustomDialog(activity,
                R.drawable.custom_dialog_login_img,
                R.string.login_the_system_first,
                R.drawable.custom_dialog_button_blue,
                R.string.login_btnlogin,
                0,
                R.drawable.custom_dialog_button_blue,
                R.string.common_cancel,
                0,
                new CustomDialog.IOnClickListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm does nothing unless the context is a MainActivity, and the flag
                        // stays false in that case.
                        if (activity instanceof MainActivity) {
                            isSkipToLogin[0] = true;
                            if (isSideMenu) {
                                ((MainActivity) activity).skioToLoginFramentWithSideMenu();
                            } else {
                                //跳转至登录界面
                                LoginFragment loginNewFragment = new LoginFragment();
                                Bundle bundle = new Bundle();
                                // This branch only runs when isSideMenu is false, so the fragment
                                // always receives "isSideMenu" = false here.
                                bundle.putBoolean("isSideMenu", isSideMenu);
                                loginNewFragment.setArguments(bundle);
                                // 通知fragment更新
                                FragmentTarget event = new FragmentTarget();
                                event.setToFragment(loginNewFragment);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        isSkipToLogin[0] = false;
                    }
                });
        dialog.showDialog();
        // Applied after showDialog. Together with the single confirm path, this means the user
        // leaves the dialog through its buttons.
        dialog.setCanceledOnTouchOutside(false);

        return isSkipToLogin[0];
    }

    /**
     * 登录时的互踢弹框
     *
     * @param activity 上下文对象
     */
    public static void showInvalidLoginDialog(Context activity) {
        // Shows only a confirm button. The cancel text slot is 0, and both click handlers are
        // empty, so pressing confirm triggers no further action from this code.
        CustomDialog dialog = new CustomDialog(activity,
                R.drawable.custom_dialog_title_img,
                R.string.logined_invalide,
                R.drawable.custom_dialog_button_blue,
                R.string.confirm,
                0,
                R.drawable.custom_dialog_button_blue,
                0,
                0,
                new CustomDialog.IOnClickListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialog.showDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Unlike showLoginDialog, this version calls the listener on confirm even when the context is
     * not a MainActivity. It also always posts an empty argument bundle, with no side-menu option.
     */
    public static boolean showLoginDialogWithListener(final Context activity, final IDialogListener listener) {
        final boolean[] isSkipToLogin = new boolean[]{false};
        CustomDialog dialog = new CustomDialog(activity,
                R.drawable.custom_dialog_login_img,
                R.string.login_the_system_first,
                R.drawable.custom_dialog_button_blue,
                R.string.login_btnlogin,
                0,
                R.drawable.custom_dialog_button_blue,
                R.string.common_cancel,
                0,
                new CustomDialog.IOnClickListener() {
                    @Override
                    public void onConfirm() {
                        if (activity instanceof MainActivity) {
                            // 播放视频如果login dialog显示，终止视频播放
                            EventBus.getDefault().post(new PlayTypeBean("pause"));
                            isSkipToLogin[0] = true;
                            //跳转至登录界面
                            LoginFragment loginNewFragment = new LoginFragment();
                            Bundle bundle1 = new Bundle();
                            loginNewFragment.setArguments(bundle1);
                            // 通知fragment更新
                            FragmentTarget event = new FragmentTarget();
                            event.setToFragment(loginNewFragment);
                            EventBus.getDefault().post(event);
                        }
                        if (listener != null) {
                            listener.onLoginClick();
                        }
                    }

                    @Override
                    public void onCancel() {
                        isSkipToLogin[0] = false;
                        if (listener != null) {
                            listener.onLoginCancel();
                        }
                    }
                });
        dialog.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        // The dismiss callback is attached after the dialog is already showing; a caller's
        // onDismiss therefore runs alongside onLoginClick or onLoginCancel.
        dialog.setOnDismissLinstener(new CustomDialog.IOnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return isSkipToLogin[0];
    }

    /**
     * The message slot in the constructor is 0; the text is supplied through setMessage before the
     * dialog is shown. The buttons use the platform's ok and cancel strings.
     */
    public static void showConfirmDialog(Context context, String message, final IShowDialogConfirmDialog listener) {
        CustomDialog dialog = new CustomDialog(context,
                R.drawable.custom_dialog_title_img,
                0,
                R.drawable.custom_dialog_button_blue,
                android.R.string.ok,
                0,
                R.drawable.custom_dialog_button_blue,
                android.R.string.cancel,
                0,
                new CustomDialog.IOnClickListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        dialog.setMessage(message);
        dialog.showDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same as showConfirmDialog, except the caller picks the two button labels by string resource
     * id.
     */
    public static void showConfirmDialogWithButtons(Context context, String message, int confirmButtonId, int cancelButtonId, final IShowDialogConfirmDialog listener) {
        CustomDialog dialog = new CustomDialog(context,
                R.drawable.custom_dialog_title_img,
                0,
                R.drawable.custom_dialog_button_blue,
                confirmButtonId,
                0,
                R.drawable.custom_dialog_button_blue,
                cancelButtonId,
                0,
                new CustomDialog.IOnClickListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        dialog.setMessage(message);
        dialog.showDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 有确定按钮，没有取消按钮
     */
    public static void showConfirmDialogNoCancel(Context context, String message, final IShowDialogConfirmDialog listener) {
        // Passes 0 for every cancel-button slot, but onCancel is still forwarded, in case
        // CustomDialog reports a cancel by some other route.
        CustomDialog dialog = new CustomDialog(context,
                R.drawable.custom_dialog_title_img,
                0,
                R.drawable.custom_dialog_button_blue,
                android.R.string.ok,
                0,
                0,
                0,
                0,
                new CustomDialog.IOnClickListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        dialog.setMessage(message);
        dialog.showDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void showUnderConstructionDialog(Context context) {
        // An information-only dialog: the message comes from the in_construction string, and both
        // click handlers are empty.
        CustomDialog dialog = new CustomDialog(context,
                R.drawable.custom_dialog_title_img,
                0,
                R.drawable.custom_dialog_button_blue,
                android.R.string.ok,
                0,
                0,
                0,
                0,
                new CustomDialog.IOnClickListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.setMessage(context.getString(R.string.in_construction));
        dialog.showDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Confirm and cancel callbacks for the generic message dialogs; each helper accepts a null
     * listener and skips the call.
     */
    public interface IShowDialogConfirmDialog {
        void onConfirm();

        void onCancel();
    }
}
