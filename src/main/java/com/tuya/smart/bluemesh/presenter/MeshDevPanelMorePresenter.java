/*
 * Builds the "more" menu actions for a single mesh device panel: refreshing the device state,
 * firmware update checks, unbinding, renaming and adding the device to a group. updateDataTool
 * loads the cached DeviceBean and picks a SIG mesh or classic Bluetooth mesh handle, and later
 * actions rely on the fields it fills. Each action first shows a dialog, whose confirm handler
 * starts an SDK call. Results come back through callbacks that show toasts, notify
 * DeviceServiceManager, and send codes 1011, 1012 and 1013 to the base presenter's mHandler.
 * PageCloseEvent delivery closes the screen.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.ViewUtils;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageUtils;

public class MeshDevPanelMorePresenter extends DevPanelMorePresenter implements PageCloseEvent {

    private String mVendorId;
    protected String mMeshId;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private DeviceBean mDevBean;
    private String mProductId;

    public MeshDevPanelMorePresenter(Context context, Intent intent, IPanelMoreView moreView) {
        super(context, intent, moreView);
    }

    @Override
    public void updateDataTool() {
        // The bean and the mesh handle are looked up again on every call. A missing bean leaves
        // the id fields unchanged, and the classic mesh branch below is then taken with whatever
        // mMeshId already holds.
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.mDevId);
        this.mDevice = TuyaHomeSdk.newDeviceInstance(this.mDevId);
        if (mDevBean != null) {
            mMeshId = mDevBean.getMeshId();
            mVendorId = mDevBean.getCategory();
            mProductId = mDevBean.getProductId();
        }
        if (mDevBean != null && mDevBean.isSigMesh()) {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        } else {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        }
        // The reset entry is only ever made visible here, never hidden, and only for SIG mesh
        // Wi-Fi devices.
        View resetView = ((Activity) mContext).findViewById(R.id.tv_reset_dev);
        if (mDevBean != null && mDevBean.isSigMeshWifi()){
            ViewUtils.setViewVisible(resetView);
        }

    }

    @Override
    protected void checkUpdate() {
        // SIG mesh Wi-Fi devices use the check overload that takes no callback. Other mesh devices
        // open MeshOtaUpdateActivity only when the status is READY, and errors or any other status
        // are silently dropped.
        if (mDevBean != null && mDevBean.isSigMeshWifi()) {
            OTABaseCheckManager.check(mContext, mDevId);
        } else {
            OTABaseCheckManager.check(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess(List<UpgradeInfoBean> otaList, OTABaseCheckManager.CheckStatusEnum status) {
                    if (OTABaseCheckManager.CheckStatusEnum.READY == status) {
                        MeshOtaUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, mMeshId, false);
                    }
                }
            });
        }
    }

    @Override
    protected void unBindDevice() {
        mView.showLoading();
        // One callback is shared by both removal paths below. Its UI work is posted to mHandler,
        // so view and toast calls run on that handler's thread rather than in the SDK callback.
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String errorCode, final String errorMessage) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail) + " " + errorMessage);
                    }
                });
            }

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, com.tuyasmart.stencil.R.string.device_has_unbinded);
                        // Listeners are notified before code 1013 is sent to the handler.
                        DeviceServiceManager.onDeviceRemoved(mDevId);

                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }
        };
        // Virtual devices are removed through the generic device API and never touch the mesh.
        // Every other device is removed as a mesh sub-device by its id.
        if (mDevBean.isVirtual()){
            ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
            mDevice.removeDevice(resultCallback);
            return;
        }
        mTuyaBlueMeshDevice.removeMeshSubDev(mDevBean.getDevId(), resultCallback);
    }

    @Override
    protected void showUnBindShareDeviceDialog(){
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mContext.getString(com.tuya.smart.bluemesh.R.string.device_confirm_removeshare), mContext.getString(com.tuya.smart.bluemesh.R.string.ty_confirm),
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                unBindShareDevice();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void showUnBindDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mContext.getString(com.tuya.smart.bluemesh.R.string.device_confirm_remove), mContext.getString(com.tuya.smart.bluemesh.R.string.ty_confirm),
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                unBindDevice();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void gotoAddGroup() {
        // The group list screen must match the mesh type, so the SIG mesh flag from
        // updateDataTool's bean selects the activity. Both activities receive the same product,
        // mesh and vendor ids.
        if (mDevBean.isSigMesh()) {
            SigMeshGroupListActivity.startAdd(mContext, mProductId, mMeshId, mVendorId);
        } else {
            MeshGroupListActivity.startAdd(mContext, mProductId, mMeshId, mVendorId);
        }
    }

    /**
     * Returns true when the mesh has no groups, or when at least one of the eight local ids 8001
     * to 8008 is not used by any group. For example, groups with local ids 8001 and 8009 remove
     * only 8001, leaving seven free, so the result is true. Returns false only when all eight are
     * taken. Duplicate local ids are harmless, because a second match finds nothing left to
     * remove.
     */
    public boolean getEnableGroupId(String meshId) {
        List<GroupBean> groupBeans = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId);
        if (groupBeans == null || groupBeans.size() == 0) {
            return true;
        } else {
            String[] startList = new String[]{"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};
            List<String> list = new ArrayList<>();
            for (String s : startList) {
                list.add(s);
            }
            for (GroupBean b : groupBeans) {
                if (list.contains(b.getLocalId())) {
                    list.remove(b.getLocalId());
                }
            }
            return list.size() != 0;
        }
    }


    @Override
    protected void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.rename), "", mPanelName, mContext.getString(com.tuya.smart.bluemesh.R.string.cancel), mContext.getString(com.tuya.smart.bluemesh.R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String text) {
                // Lengths are checked against the resource limit. Too long or empty input sends
                // code 1011 with the matching message and returns false. Valid input starts the
                // rename and returns true; for example, with a limit of 20, a 21-character name is
                // rejected.
                int limit = mContext.getResources().getInteger(com.tuya.smart.bluemesh.R.integer.change_device_name_limit);
                int tip = com.tuyasmart.stencil.R.string.ty_modify_device_name_length_limit;
                if (text.length() > limit) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1011, tip));
                } else if (text.length() == 0) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1011, com.tuya.smart.bluemesh.R.string.device_name_is_null));
                } else {
                    renameTitle(text);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void renameTitle(final String titleName) {

        // Unlike unbinding, these callbacks show toasts directly without posting to mHandler. On
        // success, DeviceServiceManager is told the new name, and a Result carrying it goes to the
        // handler as code 1012.
        mTuyaBlueMeshDevice.renameMeshSubDev(mDevBean.getDevId(), titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.success));
                final Result result = new Result(titleName);
                DeviceServiceManager.onDeviceNameChanged(mDevId, titleName);

                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(1012, result));
            }

        });

    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // Any PageCloseEvent delivered to this presenter closes the hosting activity.
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
