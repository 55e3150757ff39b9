/*
 * Shows a confirm/cancel dialog asking the user to accept or refuse an invitation to a home, sends
 * the choice through FamilyInvitationModel, and reports the outcome to an
 * InvitationResultListener. Instances come only from Builder, where with() must come first because
 * it creates the object that the other setters fill. The model answers through a SafeHandler whose
 * callback is this object, so handleMessage hides the loading indicator and maps the result codes
 * to listener calls. The haveAction flag tells a dismiss after a button press apart from one
 * without, which is reported as onDoNothing.
 */
package com.tuya.smart.family.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.family.model.impl.FamilyInvitationModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class InvitationDialog implements Handler.Callback {
    /**
     * Set once a button is pressed and never reset, so after any choice a later dismiss no longer
     * reports onDoNothing.
     */
    private boolean haveAction;
    private Dialog dialog;
    private String homeName;
    private long homeId;
    /**
     * A weak reference, so the dialog does not keep the Activity alive; get() can return null once
     * it is collected or after dismissSelf clears it.
     */
    private WeakReference<Activity> context;
    private IFamilyInvitationModel model;
    private InvitationResultListener listener;
    private static final String TAG = InvitationDialog.class.getSimpleName();

    private InvitationDialog(Activity context) {
        this.context = new WeakReference<>(context);
        model = new FamilyInvitationModel(context, new SafeHandler(context, this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden first for every reply, since action() showed the loading indicator before sending
        // the request.
        ProgressUtil.hideLoading();
        // r may be null; only the failure branches read it, and they check for null before showing
        // r.obj as text.
        Result r = (Result) msg.obj;
        switch (msg.what) {
            // The codes are not symmetric: for a refusal -102 is success and 102 failure, while
            // for acceptance 100 is success and -100 failure.
            case -102:
                if (listener != null) {
                    listener.onRejectSuccess(homeId);
                }
                break;
            case 102:
                if (listener != null) {
                    listener.onRejectFailed(homeId);
                }
                if (r != null && this.context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) r.obj);
                }
                break;
            case 100:
                if (listener != null) {
                    listener.onAcceptSuccess(homeId);
                }
                break;
            case -100:
                if (listener != null) {
                    listener.onAcceptFailed(homeId);
                }
                if (r != null && this.context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) r.obj);
                }
                break;
        }

        // Returning false leaves the message unconsumed, so under the Handler.Callback contract
        // the handler's own handleMessage also runs.
        return false;
    }

    private void show() {
        L.i(TAG,"InvitationDialog show is called hom");
        // context.get() is used without a null check here; Builder.show reaches this only after
        // checkParams has confirmed a live, non-finishing Activity.
        final String detailTemplate = context.get().getString(R.string.invitation_confirm_detail);
        final String detail = String.format(detailTemplate, homeName);
        String title = context.get().getString(R.string.invitation_confirm);
        String btn_L_Text = context.get().getString(R.string.invitation_refuse);
        String btn_R_Text = context.get().getString(R.string.invitation_accept);

        // The right (confirm) button carries the accept text and calls action(true); the left
        // (cancel) button refuses with action(false).
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(context.get(),
                title, detail, btn_R_Text, btn_L_Text, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        action(true);
                    }

                    @Override
                    public void onCancelClick() {
                        action(false);
                    }
                });
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // onDoNothing fires only when the dialog closes before either button was
                    // pressed, such as a dismissSelf call made before any choice.
                    if (!haveAction && listener != null) {
                        listener.onDoNothing();
                    }
                }
            });
        }
    }

    /**
     * 关掉自己
     */
    public void dismissSelf() {
        L.i(TAG,"dismissSelf is called --");
        if (dialog != null) {
            dialog.dismiss();
            // Clearing both fields makes a second call do nothing, and afterwards context.get()
            // returns null, so failure toasts in handleMessage are skipped.
            dialog = null;
            context.clear();
        }
    }

    /**
     * 根据flag操作接受还是拒绝该邀请
     *
     * @param flag 处理接受还是拒绝 true表示接受
     */
    private void action(boolean flag) {
        // Set before the request goes out, so a dismiss that follows is not reported as
        // onDoNothing.
        haveAction = true;
        ProgressUtil.showLoading(context.get(), "");
        model.processInvitation(homeId, flag);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private InvitationDialog invitationDialog;

        private Builder() {
        }

        public Builder with(@NonNull Activity context) {
            // Must be called before homeId, homeName or listener, which all write into the
            // instance created here.
            invitationDialog = new InvitationDialog(context);
            return this;
        }

        /**
         * 家庭id
         *
         * @param id id
         */
        public Builder homeId(long id) {
            invitationDialog.homeId = id;
            return this;
        }

        /**
         * 家庭名称
         *
         * @param name name
         */
        public Builder homeName(String name) {
            invitationDialog.homeName = name;
            return this;
        }

        public InvitationDialog show() {
            if (checkParams()) {
                invitationDialog.show();
                return invitationDialog;
            }
            // Returns null and shows nothing when checkParams fails, for example with homeId -1 or
            // a finishing Activity, so callers must check the result.
            return null;
        }

        /**
         * 操作家庭邀请的结果回调
         *
         * @param listener listener
         */
        public Builder listener(InvitationResultListener listener) {
            invitationDialog.listener = listener;
            return this;
        }

        private boolean checkParams() {
            // A homeId of 0 passes, and only negative ids are refused; homeName and listener are
            // not checked.
            return invitationDialog.homeId >= 0
                    && invitationDialog.context != null
                    && invitationDialog.context.get() != null
                    && !invitationDialog.context.get().isFinishing();
        }
    }

}
