/*
 * Provides the "more" menu actions for a mesh group panel: dissolving the group, renaming it and
 * editing its members. The constructor reads the mesh, vendor and product ids from the cached bean
 * of mDevId, creates a SIG or classic Bluetooth mesh group handle, and registers on the SDK event
 * bus. onDestroy undoes that registration. Results from SDK callbacks appear as toasts and
 * DeviceServiceManager notifications, and codes 1011, 1012 and 1013 are sent to the base
 * presenter's mHandler.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import unnamed.MessageUtils;

public class MeshGroupPanelMorePresenter extends GroupPanelMorePresenter implements PageCloseEvent {

    private ITuyaBlueMeshGroup mGroup;
    private String mVendorId;
    private String mMeshId;
    private String mProductId;
    /**
     * Handled here in handleMessage to show the unbound tip dialog.
     */
    private final static int WHAT_BLE_REMOVE_SUCCESS = 1007;
    private GroupBean groupBean;

    public MeshGroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView moreView) {
        super(context, intent, moreView);
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
            mVendorId = devBean.getCategory();
            mProductId = devBean.getProductId();
        }
        // This call must come after mMeshId is set, because initGroup uses it to choose the SIG or
        // classic group handle.
        initGroup();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * When the group bean is missing, this only shows a toast and mGroup stays null. For that
     * reason, dismissing and renaming both check mGroup before using it. A group counts as SIG
     * mesh when the SIG mesh instance knows a bean for mMeshId.
     */
    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean == null) {
            ToastUtil.shortToast(mContext, "group init fail");
        } else {
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(mMeshId) != null) {
                mGroup = TuyaHomeSdk.newSigMeshGroupInstance(mGroupId);
            } else {
                mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Code 1007 shows a tip dialog, and its confirm button sends 1013. Every message,
        // including 1007, is still passed on to the base handler afterwards, and its result is
        // returned.
        switch (msg.what) {
            case WHAT_BLE_REMOVE_SUCCESS:
                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.device_has_unbinded),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mHandler.sendEmptyMessage(1013);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void showUnBindDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title, R.string.group_dismiss_dialog_title, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                if (mGroup == null) {
                    ToastUtil.shortToast(mContext, "group init fail");
                    return;
                }
                // On success, listeners learn the group is dissolved before 1013 is sent. On
                // failure, the code and message are logged and shown in a toast, and nothing else
                // changes.
                mGroup.dismissGroup(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e("PanelMorePresenter", "dismissGroup fail " + code + "  " + error);
                        ToastUtil.shortToast(mContext, "dismissGroup fail " + code + "  " + error);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.group_dismiss_success));

                        DeviceServiceManager.onGroupDissolved(mGroupId);
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }

            @Override
            public void onCancelClick() {
            }
        });
    }


    @Override
    protected void editGroup() {
        L.e("PanelMorePresenter", "gotoEditGroup");
        // The same SIG mesh test as initGroup picks the edit screen, so the screen matches the
        // group handle's type.
        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(mMeshId) != null) {
            SigMeshGroupListActivity.startEdit(mContext, mProductId, mMeshId, mGroupId, mVendorId);
        } else {
            MeshGroupListActivity.startEdit(mContext, mProductId, mMeshId, mGroupId, mVendorId);
        }
    }

    @Override
    protected void showRenameDialog(ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", mPanelName, mContext.getString(R.string.cancel), mContext.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String text) {
                // Only the upper length limit is checked here. Over-long names send code 1011 with
                // the limit message and return false, and any other text, including an empty one,
                // goes straight to renameTitle and returns true.
                int limit = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                int tip = R.string.ty_modify_device_name_length_limit;
                if (text.length() > limit) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1011, tip));
                } else {
                    renameTitle(text);
                    return true;
                }
                return false;
            }
        });
    }

    private void renameTitle(final String titleName) {

        if (mGroup == null) {
            ToastUtil.shortToast(mContext, "group init fail");
            return;
        }
        // On success, a group-name event is sent and DeviceServiceManager is updated. The new name
        // then goes to the handler as code 1012 inside a Result, set through its obj field. Errors
        // are logged and shown as a toast.
        mGroup.renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("PanelMorePresenter", "renameGroup onError " + code + "  " + error);

                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                L.e("PanelMorePresenter","renameGroup success");
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(1012, result));
            }
        });

    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // Any PageCloseEvent closes the hosting activity, which works only while the constructor's
        // event bus registration is active.
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
