/*
 * Connects a doorbell panel view to a DoorBellModel for one device. The constructor resolves the
 * DeviceBean from the intent's "devId" extra and passes the base presenter's handler to the model,
 * so the model's results come back through handleMessage and are forwarded to the view. The three
 * is* checks read the cached DeviceBean, and onDestroy tears down the model before the base
 * presenter.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DoorBellPresenter extends BasePresenter {

    protected String mDevid;
    private IDoorBellView mView;
    private IDoorBellModel mModel;
    private DeviceBean mDeviceBean;

    public DoorBellPresenter(Context context, Intent intent, IDoorBellView view) {
        super(context);
        mDevid = intent.getStringExtra("devId");
        // Looked up once here; the is* checks read this cached bean, and each returns false when
        // it is null.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevid);
        // The model gets mHandler so that its results arrive as messages in handleMessage below.
        mModel  = new DoorBellModel(context, mHandler, mDeviceBean);
        mView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // picture loaded
            case 1001:
                loadPicture(msg);
                break;
            // picture failed to load
            case 1002:
                loadFailurePicture(msg);
                break;
        }
        // Codes not matched above still reach the base class's handling.
        return super.handleMessage(msg);
    }

    private void loadPicture(Message msg) {
        // The message's obj must be a Result whose payload is a String, or these casts throw
        // ClassCastException.
        Result result = (Result) msg.obj;
        mView.loadPicture((String) result.getObj());
    }

    private void loadFailurePicture(Message msg) {
        Result result = (Result) msg.obj;
        String errorMsg = result.errorCode;
        // Only the Result's errorCode is forwarded.
        mView.errorPictureStatue(errorMsg, 2);
    }

    public boolean isToco() {
        return mDeviceBean != null ? "TOSEECamera".equals(mDeviceBean.getUiName()) : false;
    }

    public boolean isRN() {
        // Each link in the chain is null-checked before getType is read, so any missing part
        // yields false rather than a NullPointerException.
        return mDeviceBean != null && mDeviceBean.getProductBean() != null && mDeviceBean.getProductBean().getUiInfo() != null ? "RN".equals(mDeviceBean.getProductBean().getUiInfo().getType()) : false;
    }

    public boolean isCommonCameraBlack() {
        return mDeviceBean != null ? "commonCamera2".equals(mDeviceBean.getUiName()) : false;
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
