/*
 * Handles a group click by reading the group's devices from the SDK data cache and picking one
 * device to stand for the group. It runs the EnvCheck chain on that device, and the chain's result
 * becomes this step's result. An empty group, or one yielding no device, shows an admin-dependent
 * prompt and ends with DEAL_OPEN_ERROR. The prompts lead admins to edit or dismiss the group,
 * through BlueMeshService for mesh groups, and a successful dismiss is reported to the homepage
 * service through onGroupDissolved.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.utils.DevUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

/**
 * 群组点击：取群组内的设备交给后续检查处理
 *
 */
public class GroupCheck extends BaseClickDeal<GroupBean> {

    protected Activity mActivity;
    /**
     * Head of the device chain, set by the factory; when null, the group itself is passed to
     * getNextDeal() instead.
     */
    private EnvCheck mEnvCheck;
    /**
     * Non-admins only get a toast; admins get dialogs that can edit or dismiss the group.
     */
    private boolean mIsAdmin = false;

    public GroupCheck(Activity activity, boolean isAdmin) {
        mActivity = activity;
        mIsAdmin = isAdmin;
    }

    /**
     * Returns the EnvCheck it was given so callers can keep chaining setNextDeal onto it.
     */
    public EnvCheck setEnvCheck(EnvCheck envCheck) {
        mEnvCheck = envCheck;
        return mEnvCheck;
    }

    @Override
    int onDeal(GroupBean groupBean) {
        int[] ret = new int[1];
        // Because && binds tighter than ||, the empty branch runs when the list is null, or when
        // it is empty and getDeviceNum() is 0. An empty list with a nonzero count goes on to
        // dealGroup.
        List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupBean.getId());
        // 无设备
        if (devList == null || devList.size() < 1 && groupBean.getDeviceNum() == 0) {
            //群组
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                // Mesh groups, those with a meshId and type 1, get the bottom chooser instead of
                // the plain dialog.
                showNoMeshDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            } else {
                showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            }
            ret[0] = DEAL_OPEN_ERROR;
        } else {
            ret[0] = dealGroup(groupBean, devList);
        }
        return ret[0];
    }

    /**
     * Types 0 and 2 get their device from DevUtils, and type 1 from the member list. Any other
     * type leaves it null, which shows the no-device dialog and returns DEAL_OPEN_ERROR.
     */
    private int dealGroup(GroupBean groupBean, List<DeviceBean> devList) {
        int result;

        DeviceBean deviceBean = null;
        if (groupBean.getType() == 0 || groupBean.getType() == 2) {
            deviceBean = DevUtils.getDeviceBeanIntance(groupBean);
        }
        else if (groupBean.getType() == 1 && devList != null) {
            deviceBean = getOnlineDev(devList);
        }
        if (deviceBean != null) {
            if (mEnvCheck != null) {
                // deal() never returns DEAL_WAITING_NEXT, so this GroupCheck's own deal() does not
                // forward again afterwards.
                result = mEnvCheck.deal(deviceBean);
            } else {
                if (getNextDeal() != null) {
                    result = getNextDeal().deal(groupBean);
                } else {
                    result = DEAL_FLOW_OVER;
                }
            }
        } else {
            // Also reached for a type 1 group whose list holds only null entries.
            showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            result = DEAL_OPEN_ERROR;
        }
        return result;
    }

    /**
     * Returns the first online non-null device, else the last non-null one, else null. For
     * example, [offline A, null, offline B] gives B, and [offline A, online C, D] gives C.
     */
    private static DeviceBean getOnlineDev(List<DeviceBean> devList) {
        DeviceBean deviceBean = null;
        for (DeviceBean deviceBeanT : devList) {
            if (deviceBeanT == null) {
                continue;
            }
            if (deviceBeanT.getIsOnline()) {
                deviceBean = deviceBeanT;
                break;
            }
            deviceBean = deviceBeanT;
        }
        return deviceBean;
    }

    @Override
    void onCancel() {
    }

    private void showNoDeviceInGroupDialog(final GroupBean groupBean, String content) {
        // Nothing is shown for a null group. Non-admins get a toast, and an admin of a shared
        // group gets a dialog whose confirm does nothing. Otherwise, confirm asks to dismiss the
        // group and cancel opens the group edit page.
        if (groupBean != null) {
            if (!mIsAdmin) {
                ToastUtil.showToast(mActivity, R.string.group_no_device);
            } else if (groupBean.isShare()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, content, "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", content, mActivity.getString(R.string.group_no_device_dismiss),
                        mActivity.getString(R.string.group_no_device_manage), true, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                showConfirmDismissDialog(groupBean.getId());
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                gotoEditGroupActivity(groupBean.getId());
                                return true;
                            }
                        });
            }
        }
    }

    private void showNoMeshDeviceInGroupDialog(final GroupBean groupBean, String content) {
        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
        } else {
            FamilyDialogUtils.showBottomChooseDialog(mActivity,
                    null,
                    content,
                    new String[]{mActivity.getString(R.string.group_no_device_manage), mActivity.getString(R.string.group_no_device_dismiss)},
                    mActivity.getString(R.string.action_cancel),
                    new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int index) {
                            // Indexes follow the option array: 0 is manage, which opens
                            // meshGroupEdit with the group's ids, and 1 is dismiss.
                            if (index == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", groupBean.getProductId());
                                bundle.putString("meshId", groupBean.getMeshId());
                                bundle.putLong("groupId", groupBean.getId());
                                // The vendorId extra is filled from the group's category.
                                bundle.putString("vendorId", groupBean.getCategory());
                                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshGroupEdit", bundle));
                            } else if (index == 1) {
                                showMeshConfirmDismissDialog(groupBean);
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * Second confirmation before a mesh group is dismissed; cancel does nothing.
     */
    private void showMeshConfirmDismissDialog(final GroupBean meshGroupBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        BlueMeshService meshService = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(
                                BlueMeshService.class.getName());
                        // With no mesh service, confirm does nothing and no loading view is shown.
                        if (meshService != null) {
                            // The full-page loading view shown here is hidden in both callbacks,
                            // before the toast.
                            ProgressUtils.showLoadingViewFullPage(mActivity);
                            meshService.getBlueMeshMoreManager().dismissMeshGroup(meshGroupBean, new IResultCallback() {
                                @Override
                                public void onError(String s, String s1) {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    // The second callback string is shown as the toast text.
                                    ToastUtil.showToast(mActivity, s1);
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    notifyHomepageUpdateWhenDissolved(meshGroupBean.getId());
                                    ToastUtil.showToast(mActivity, mActivity.getString(com.tuyasmart.stencil.R.string.group_dismiss_success));
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        // Looked up through MicroServiceManager.getInstance(); if no service is registered, the
        // call is skipped.
        AbsDeviceService absHomepageService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absHomepageService != null) {
            absHomepageService.onGroupDissolved(groupId);
        }
    }

    /**
     * Same confirmation for non-mesh groups, keyed only by the group id.
     */
    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Non-mesh groups are dismissed through the SDK group instance with no
                        // loading view; a failure shows errorMsg as a toast.
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mActivity, mActivity.getString(com.tuyasmart.stencil.R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ToastUtil.showToast(mActivity, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        // Opens the group route with the id as extra_group_id.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "group").putExtras(bundle));
    }
}
