/*
 * Lists, adds and removes the people one device is shared with, using the device id read from the
 * launching intent. getData queries the share list and pushes it to the view. Removal runs after a
 * confirm dialog, and on success calls getData again. The list is also reloaded on an AddUserEvent
 * from the SDK event bus, and when the add-person screen started by addShare returns. initData,
 * addShare, removeItem and getData are the overridable points a subclass uses to work on another
 * kind of target.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.IDevShareEditView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.AddUserEvent;
import com.tuyasmart.stencil.event.type.AddUserEventModel;

import java.util.ArrayList;
import java.util.List;

public class DevShareEditPresenter  extends BasePresenter implements AddUserEvent {
    private String mDevId;
    protected final IDevShareEditView mView;
    protected Context mContext;
    /**
     * initData runs inside this constructor, so a subclass override runs before the subclass
     * constructor body. The presenter registers on the event bus here, and onDestroy must run to
     * unregister it.
     */
    public DevShareEditPresenter(Context context, IDevShareEditView view) {
        mContext = context;
        mView = view;
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    protected void initData () {
        // The context must be an Activity; a missing extra leaves mDevId null.
        mDevId = ((Activity) mContext).getIntent().getStringExtra("intent_devid");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void addShare() {
        ArrayList<String> devsIdList = new ArrayList<>();
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        devsIdList.add(mDevId);
        // 65537 goes in the "add share user type" extra along with a one-item device list. Request
        // code 1004 is matched in onActivityResult to refresh the list.
        intent.putExtra("add share user type", 65537);
        intent.putStringArrayListExtra("devices list to share", devsIdList);
        ((Activity) mContext).startActivityForResult(intent, 1004);
    }

    public void onDeleteItem(final SharedUserInfoBean bean) {
        // The dialog names the member by remark name; only confirming calls removeItem.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title), String.format(mContext.getString(R.string.delete_member_tips),bean.getRemarkName()), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                removeItem(bean);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    protected void removeItem(final SharedUserInfoBean bean){
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(mDevId, bean.getMemeberId(), mResultCallback);
    }


    public void getData() {
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(mDevId, mCallback);
    }

    /**
     * On failure this only toasts the message, so the view keeps its previous list.
     */
    private ITuyaResultCallback<List<SharedUserInfoBean>> mCallback = new ITuyaResultCallback<List<SharedUserInfoBean>>(){

        @Override
        public void onError(String errorCode, String errorMsg) {
            ToastUtil.showToast(mContext, errorMsg);
        }

        @Override
        public void onSuccess(List<SharedUserInfoBean> shareUserBeen) {
            mView.updateShareList(shareUserBeen);
        }
    };

    /**
     * Used for removals: success reloads the list so the removed member disappears, and failure
     * toasts the message.
     */
    private IResultCallback mResultCallback = new IResultCallback(){

        @Override
        public void onError(String s, String s1) {
            ToastUtil.showToast(mContext, s1);
        }

        @Override
        public void onSuccess() {
            getData();
        }
    };

    @Override
    public void onEvent(AddUserEventModel addUserEventModel) {
        getData();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Any return from the add-person screen reloads the list, whatever the resultCode.
            case 1004:
                getData();
                break;
        }
    }
}
