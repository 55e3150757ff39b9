/*
 * Sends a group data-point request through the model and tells the user when the model returns one
 * of two failure codes. onDeal runs the request, and codes -2 and -3 lead to
 * showNoDeviceInGroupDialog with different text. For an admin of a group that is not shared, that
 * dialog offers two paths: confirm opens a second dismiss confirmation, and cancel routes to the
 * "group" page with the group id. A confirmed dismiss calls the SDK, shows a toast with the result
 * and, on success, notifies the device service. Every dialog and toast uses the context passed to
 * the constructor.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * 群组上dps时, 解决特殊情况
 */
public class GroupDpsDeal {
    private IDpStatusModel mModel;
    private String mDps, mUiId;
    private Context mContext;
    private boolean mIsAdmin;
    /**
     * Both callbacks are empty, so this listener is for dialogs that only need to close.
     */
    private FamilyDialogUtils.ConfirmAndCancelListener mNoneDealListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
        @Override
        public void onConfirmClick() {

        }

        @Override
        public void onCancelClick() {

        }
    };

    public GroupDpsDeal(Context context, IDpStatusModel model, String dps, String uiId, boolean isAdmin) {
        mModel = model;
        mDps = dps;
        mUiId = uiId;
        mContext = context;
        mIsAdmin = isAdmin;
    }

    /**
     * Returns -1 only when no model was supplied, and 0 whatever the model returned. For example,
     * a request result of -3 shows the no-online-device dialog and onDeal still returns 0, so
     * callers cannot tell from the return value that a dialog appeared.
     */
    public int onDeal(final GroupBean groupBean) {

        if (mModel != null) {
            int ret = mModel.requestDpGroupOperate(mUiId, mDps);
            switch (ret) {
                case -2:
                    showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_device));
                    break;
                case -3:
                    showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_online_device));
                    break;
                // Any other result code, success included, shows nothing.
                default:
                    break;
            }
            return 0;
        }
        return -1;
    }

    /**
     * A null group shows nothing. Otherwise there are three outcomes: an admin of a shared group
     * gets a single dialog with the content, an admin of an unshared group gets the two-button
     * dialog, and a non-admin gets a toast. The toast always uses the group_no_device string, so
     * content is not used on that path.
     */
    protected void showNoDeviceInGroupDialog(final GroupBean groupBean, String content) {
        if (groupBean == null) {
            return;
        }
        if (mIsAdmin) {
            if (groupBean.isShare()) {
                // 不显示解散按钮
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, content, "", mNoneDealListener);
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", content, mContext.getString(R.string.group_no_device_dismiss), mContext.getString(R.string.group_no_device_manage), true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        showConfirmDismissDialog(groupBean.getId());
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        gotoEditGroupActivity(groupBean.getId());
                        return true;
                    }
                });
            }

        } else {
            ToastUtil.showToast(mContext, R.string.group_no_device);
        }
    }

    /**
     * Dismissing needs this second confirmation. Cancelling it does nothing and leaves the group
     * intact.
     */
    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Dismissal runs asynchronously, and its outcome arrives only through this
                        // callback.
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // The message text from the callback is shown to the user
                                // unchanged.
                                ToastUtil.showToast(mContext, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The service is found by its interface name. If none is registered, the homepage gets no
     * notification and no error is raised.
     */
    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        AbsDeviceService absHomepageService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absHomepageService != null) {
            absHomepageService.onGroupDissolved(groupId);
        }
    }

    /**
     * The group id travels in the bundle under the key extra_group_id to whatever handles the
     * "group" route.
     */
    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group").putExtras(bundle));
    }
}
