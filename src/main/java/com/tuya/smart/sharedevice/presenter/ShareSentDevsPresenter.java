/*
 * Loads and edits the devices in one share relation, for either direction. Intent extras set the
 * relation id and the direction, and `getData` asks the device-share SDK for the matching detail.
 * It maps the result into `SharedDevicesInfoBean` rows for the view and shows the user's name and
 * remark. For a sent share it also keeps the device ids, which the add-devices screen receives.
 * Rename and removal go through confirmation dialogs and then the SDK; a successful removal
 * reloads through `getData`. The instance registers on the SDK event bus when it is built, so
 * `onDestroy` must run to unregister it.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceShareBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.tuya.smart.sharedevice.ui.AddShareDevicesActivity;
import com.tuya.smart.sharedevice.view.ISelectShareDevsDetailsView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.ShareNewEvent;
import com.tuyasmart.stencil.event.type.ShareNewEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class ShareSentDevsPresenter extends BasePresenter implements ShareNewEvent {
    public static final String TAG = "ShareSentDevsPresenter";
    /**
     * Both names start empty and change only when a loaded bean carries a non-empty value, so an
     * empty field in a later reply keeps the earlier name.
     */
    private String remarkName = "";
    private String displayName = "";
    /**
     * Read from the intent with a default of -1; any value other than 101, including the -1
     * default, takes the sent-share branch everywhere.
     */
    private int shareType;
    private long mRelationId;
    private ISelectShareDevsDetailsView mView;
    private Activity mContext;
    /**
     * Null until a sent-share load succeeds, then replaced on each success; it is never filled for
     * received shares.
     */
    private ArrayList<String> shareDevsIdList;
    private AbsDeviceService mAbsDeviceService;

    public ShareSentDevsPresenter(Context context, ISelectShareDevsDetailsView view) {
        // The cast fails with ClassCastException if the caller passes a non-Activity context; the
        // Activity is needed for its intent and for dialogs.
        mContext = (Activity) context;
        mView = view;
        initData();
        TuyaSdk.getEventBus().register(this);

        // May be null if no implementation is registered, so removal checks it before use.
        mAbsDeviceService = (AbsDeviceService) MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());

    }

    private void initData() {
        // A missing extra leaves the relation id at -1, which is still sent to the SDK as is.
        mRelationId = mContext.getIntent().getLongExtra("intent_share_relation_id", -1);
        shareType = mContext.getIntent().getIntExtra("intent_share_type", -1);
    }

    public void getData() {
        L.d(TAG, "mRelationId: " + mRelationId);
        // 101: shares received from another user
        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().getReceivedShareInfo(mRelationId, new ITuyaResultCallback<ShareReceivedUserDetailBean>() {
                @Override
                public void onSuccess(ShareReceivedUserDetailBean shareReceivedUserDetailBean) {
                    // The list is pushed before the names, so the view gets the rows even if the
                    // name fields are empty.
                    mView.updateShareDevsList(parseToShareDevsList(shareReceivedUserDetailBean));
                    if (!TextUtils.isEmpty(shareReceivedUserDetailBean.getNameWithoutRemark())){
                        displayName = shareReceivedUserDetailBean.getNameWithoutRemark();
                    }
                    if (!TextUtils.isEmpty(shareReceivedUserDetailBean.getRemarkName())){
                        remarkName = shareReceivedUserDetailBean.getRemarkName();
                    }
                    mView.setSharedUserInfo(displayName, remarkName);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(mContext, errorMsg);
                }
            });
        } else {
            // Same flow as the received branch, but the sent-share mapper also rebuilds
            // `shareDevsIdList` for the add-devices screen.
            TuyaHomeSdk.getDeviceShareInstance().getUserShareInfo(mRelationId, new ITuyaResultCallback<ShareSentUserDetailBean>() {

                @Override
                public void onSuccess(ShareSentUserDetailBean shareSentUserDetailBean) {
                    mView.updateShareDevsList(changeToShareDevsList(shareSentUserDetailBean));
                    if (!TextUtils.isEmpty(shareSentUserDetailBean.getNameWithoutRemark())){
                        displayName = shareSentUserDetailBean.getNameWithoutRemark();
                    }
                    if (!TextUtils.isEmpty(shareSentUserDetailBean.getRemarkName())){
                        remarkName = shareSentUserDetailBean.getRemarkName();
                    }
                    mView.setSharedUserInfo(displayName, remarkName);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(mContext,errorMsg);
                }
            });
        }
    }

    /**
     * Copies each device's id, share flag, icon, name, room and home into a view bean, keeping SDK
     * order; a null device list yields an empty list rather than an error.
     */
    private List<SharedDevicesInfoBean> parseToShareDevsList(ShareReceivedUserDetailBean shareReceivedUserDetailBean) {

        List<DeviceShareBean> list = shareReceivedUserDetailBean.getDevices();
        if (list == null) {
            list = new ArrayList<>();
        }
        List<SharedDevicesInfoBean> listDev = new ArrayList<>();
        for (DeviceShareBean item : list) {
            SharedDevicesInfoBean bean = new SharedDevicesInfoBean();
            bean.setId(item.getDevId());
            bean.setOpen(item.isShare());
            bean.setIconUrl(item.getIconUrl());
            bean.setName(item.getDeviceName());
            bean.setBelongRoomName(item.getRoom());
            bean.setBelongHomeName(item.getHomeName());
            listDev.add(bean);
        }
        return listDev;
    }

    private List<SharedDevicesInfoBean> changeToShareDevsList(ShareSentUserDetailBean shareSentUserDetailBean) {
        List<DeviceShareBean> list = shareSentUserDetailBean.getDevices();
        if (list == null) {
            list = new ArrayList<>();
        }
        // A fresh list each time, so devices dropped on the server since the last load do not
        // linger in the ids handed to the add screen.
        shareDevsIdList = new ArrayList<>();
        List<SharedDevicesInfoBean> listDev = new ArrayList<>();
        for (DeviceShareBean item : list) {
            SharedDevicesInfoBean bean = new SharedDevicesInfoBean();
            bean.setId(item.getDevId());
            bean.setOpen(item.isShare());
            bean.setIconUrl(item.getIconUrl());
            bean.setName(item.getDeviceName());
            bean.setBelongRoomName(item.getRoom());
            bean.setBelongHomeName(item.getHomeName());
            listDev.add(bean);
            // Each id is added beside its row, so the two lists have the same length and order.
            shareDevsIdList.add(item.getDevId());
        }
        return listDev;
    }

    public void rename(final String origialName) {
        FamilyDialogUtils.simpleInputDialog(mContext, mContext.getString(R.string.rename), "", origialName, mContext.getString(com.tuya.smart.sharedevice.R.string.cancel), mContext.getString(com.tuya.smart.sharedevice.R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String editText) {
            // The text is sent as typed, with no empty-or-unchanged check here.
            showRenameView(editText);
                return true;
            }
        });
    }

    /**
     * On success the view gets the typed text as the new remark, but the `remarkName` field is not
     * changed; it is refreshed only by the next `getData`.
     */
    private void showRenameView(final String editText) {
        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(mRelationId, editText, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    ToastUtil.showToast(mContext,error );
                }

                @Override
                public void onSuccess() {
                    mView.setSharedUserInfo(displayName, editText);
                }
            });
        } else {
            TuyaHomeSdk.getDeviceShareInstance().renameShareNickname(mRelationId, editText, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    ToastUtil.showToast(mContext,error );
                }

                @Override
                public void onSuccess() {
                    mView.setSharedUserInfo(displayName, editText);
                }
            });
        }
    }

    public void gotoAddShareDeviceActivity() {
        Intent intent = new Intent(mContext, AddShareDevicesActivity.class);
        intent.putExtra("intent action type", 4097);
        intent.putExtra("intent action userId", mRelationId);
        // This passes whatever the last sent-share load left, so the list is null if no such load
        // has succeeded yet.
        intent.putStringArrayListExtra("device shared list", shareDevsIdList);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    /**
     * Deletion takes two confirmations: a sheet naming the device, then a confirm dialog. Only the
     * second dialog's confirm calls the SDK. The two directions differ in the first dialog's
     * action label and in which removal method runs.
     */
    public void onDeviceItemClick(final SharedDevicesInfoBean deviceBean) {
        if (shareType == 101) {
            FamilyDialogUtils.showConfirmDialog(mContext, "", deviceBean.getName(), mContext.getString(com.tuya.smart.sharedevice.R.string.ty_delete_share), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mContext, mContext.getString(com.tuyasmart.stencil.R.string.ty_simple_confirm_title)
                            , mContext.getString(com.tuya.smart.sharedevice.R.string.personal_device_receive_share_delete_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    removeReceivedDeviceItem(deviceBean);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            FamilyDialogUtils.showConfirmDialog(mContext, "", deviceBean.getName(), mContext.getString(R.string.operation_delete), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mContext, mContext.getString(com.tuyasmart.stencil.R.string.ty_simple_confirm_title)
                            , mContext.getString(com.tuya.smart.sharedevice.R.string.personal_device_receive_share_delete_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    removeDeviceItem(deviceBean);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    private void removeReceivedDeviceItem(final SharedDevicesInfoBean deviceBean) {
        // A received share is removed by device id alone, without the relation id.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(deviceBean.getId(), new IResultCallback(){

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                // Reloading from the server rebuilds the list instead of dropping the row locally.
                // The device service is then told about the removed device so other modules
                // holding it can react.
                getData();
                if (mAbsDeviceService!=null){
                    mAbsDeviceService.onDeviceRemoved(deviceBean.getId());
                }
            }
        });
    }

    private void removeDeviceItem(final SharedDevicesInfoBean deviceBean) {
        // A sent share needs both the device id and the relation id, because one device can be
        // shared with several users.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(deviceBean.getId(),mRelationId,new IResultCallback(){
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext,error );
            }

            @Override
            public void onSuccess() {
                // Unlike the received branch, the device service is not notified, since the device
                // stays with the current user.
                getData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in the constructor; without it the event bus keeps a
        // reference to this presenter after the screen is gone.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(ShareNewEventModel eventModel) {
    }
}
