/*
 * Lets the user pick devices of the current home to share, either with a new person or with an
 * existing member whose id came in the launching intent. getData loads the current home's HomeBean
 * from the SDK and gives it to the view. The view's selection then goes to one of two paths: the
 * add-person screen, or a direct share to the member that closes this screen on success.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;
import com.tuya.smart.sharedevice.view.ISelectDevsToShareView;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;

import unnamed.ActivityJumper;

public class DeviceToSharePresenter extends BasePresenter {
    public static final String TAG = "DeviceToSharePresenter";
    protected final Activity mContext;
    protected final ISelectDevsToShareView mView;
    private long userId;

    public DeviceToSharePresenter(Context context, ISelectDevsToShareView view) {
        mContext = (Activity) context;
        mView = view;
        // Set to -1 when the extra is absent; addDevicesToMember sends this value as the member
        // id.
        userId = mContext.getIntent().getLongExtra("intent action userId", -1);
    }

    public void gotoAddNewPersonShareActivity(ArrayList<String> devsIdList) {
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        intent.putStringArrayListExtra("devices list to share", devsIdList);
        // Started without requesting a result, so this presenter is not told when sharing finishes
        // on that screen.
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    public void getData() {
        long homeId = DeviceInfoUtil.getInstance().getHomeId();
        // Uses the home id held by DeviceInfoUtil; the view receives the HomeBean as returned.
        HomeBean userHomeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        mView.updateDeviceShareList(userHomeBean);
    }

    public void addDevicesToMember(final ArrayList<String> devsIdList) {
        TuyaHomeSdk.getDeviceShareInstance().addShareWithMemberId(userId, devsIdList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg);
            }

            // On success, other screens are told to refresh through EventSender and this screen
            // closes. On error it stays open and shows a toast.
            @Override
            public void onSuccess() {
                EventSender.updateSharedDeviceList();
                mContext.finish();
            }
        });
    }

    public RoomBean getRoomBeanByDevId(String devId) {
        // Looks up the room through the SDK's data instance by device id.
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
