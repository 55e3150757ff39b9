/*
 * Maps each tapped item of a group panel's "more" menu to a group action: editing members,
 * dismissing or leaving a shared group, renaming, feedback, room position, sharing and the
 * smart/automation page. Dismiss, leave and rename go through FamilyDialogUtils confirm or input
 * dialogs, whose listeners call the SDK. Outcomes are reported by toast and by messages posted to
 * the inherited mHandler. Edit, rename and position run only when isAdmin is set.
 * super.onItemClick runs first for every id, before this class's own branches.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.business.PanelShareBusiness;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import unnamed.MessageUtils;

public class GroupPanelMorePresenter extends PanelMorePresenter {
    /**
     * Field initializers run after super() returns, so this instance uses whatever mGroupId holds
     * once the superclass constructor has finished.
     */
    protected ITuyaGroup mTuyaGroup = TuyaHomeSdk.newGroupInstance(mGroupId);

    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView panelMoreView) {
        super(context, intent, panelMoreView);
    }

    @Override
    public void onItemClick(int id) {
        super.onItemClick(id);
        if (id == R.id.action_edit_group) {
            // A non-admin tap on this item does nothing and shows no message.
            if (isAdmin) {
                editGroup();
            }
        } else if (id == R.id.action_group_dismiss) {
            showUnBindDialog();
        } else if (id == R.id.action_unconnect) {
            showUnBindShareGroupDialog(mGroupId);
        } else if (id == R.id.action_group_rename) {
            if (isAdmin) {
                // With a null callback, renameTitle skips the callback but still toasts, notifies
                // listeners and posts 1012.
                showRenameDialog(null);
            }
        } else if (id == R.id.action_feedback) {
            PanelLogRecorder.getInstance().handleLog(1, null);
            PanelUtils.gotoFeedbackActivity2(mContext, mDevId, mPanelName);
        } else if (id == R.id.action_group_position) {
            if (isAdmin) {
                gotoConfigGroupPosition();
            }
        } else if (id == R.id.action_share) {
            gotoGroupShareUserActivity();
        } else  if (id == R.id.action_smart_and_auto) {
            // The group id travels as the groupId query parameter of the router URL.
            UrlRouter.execute(mContext, "tuyaSmart://devManualAndSmart?groupId=" + mGroupId);
        }
    }

    protected void editGroup() {
        GroupDeviceListActivity.startEdit(mContext, mGroupId);
    }

    protected void showUnBindDialog() {
        FamilyDialogUtils.ConfirmAndCancelListener listener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // SelfRemove is posted before the dismiss request is sent, so subscribers get it
                // even if the request later fails.
                TuyaSmartSdk.getEventBus().post(new SelfRemove());
                TuyaHomeSdk.newGroupInstance(mGroupId).dismissGroup(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
                    }

                    @Override
                    public void onSuccess() {
                        // On success the toast comes first, then DeviceServiceManager learns of
                        // the dissolution, then 1013 is posted to mHandler.
                        ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                        DeviceServiceManager.onGroupDissolved(mGroupId);
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }

            @Override
            public void onCancelClick() {
            }
        };
        // mContext must be an Activity here; any other Context makes this cast throw
        // ClassCastException.
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title,
                R.string.group_dismiss_dialog_title,
                listener);
    }

    private void showUnBindShareGroupDialog(final long groupId) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title,
                R.string.device_confirm_removeshare,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindShareGroup(groupId);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    private void unBindShareGroup(long groupId) {
        // As with dismissing, SelfRemove goes out before the server call, whatever its outcome.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        PanelShareBusiness shareBusiness = new PanelShareBusiness();
        shareBusiness.removeShareGroup(groupId, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                // The failure toast appends the server's message string s to the localized "fail"
                // text.
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                DeviceServiceManager.onGroupDissolved(mGroupId);
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    protected void gotoGroupShareUserActivity() {
        Bundle bundle = new Bundle();
        // The share screen is reached through the router with the group id, a mode of "group" and
        // a true boolean under the key exactly as written.
        bundle.putLong("intent_groupid", mGroupId);
        bundle.putString("intent_mode", "group");
        bundle.putBoolean("not finish before activity", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group_share_edit").putExtras(bundle));
    }

    protected void gotoConfigGroupPosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", mGroupId);
        // currentRoomId is passed along with the group id, and the outcome comes back to the
        // Activity's onActivityResult under request code 1006.
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, 1006);
    }

    /**
     * The input dialog is prefilled with mPanelName, and a confirmed non-blank name is handed to
     * renameTitle with the given callback.
     */
    protected void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.InputDialogListener listener = new FamilyDialogUtils.InputDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean onConfirm(String titleName) {
                // A name of spaces only, such as "   ", trims to empty and is rejected with
                // message 1011. A name like " Lamp " passes and is sent untrimmed.
                if (titleName.trim().isEmpty()) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1011, com.tuyasmart.stencil.R.string.device_name_is_null));
                    return false;
                }
                renameTitle(titleName, callback);
                return true;
            }
        };
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename),
                "", mPanelName,
                mContext.getString(R.string.cancel), mContext.getString(R.string.save), listener);
    }

    protected void renameTitle(final String titleName, final ISuccessCallback callback) {
        // A fresh group instance is created for the request rather than reusing mTuyaGroup. On
        // error only a toast with the server message is shown.
        TuyaHomeSdk.newGroupInstance(mGroupId).renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                // On success the caller's callback runs first, then the name-edit event, the
                // DeviceServiceManager update and the toast. Last, 1012 is posted with a Result
                // whose obj is the new name.
                if (callback != null) {
                    callback.onSuccess(titleName);
                }
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(1012, result));
            }
        });
    }
}
