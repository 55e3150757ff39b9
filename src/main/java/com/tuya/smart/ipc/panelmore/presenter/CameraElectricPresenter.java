/*
 * Backs the battery settings screen: it exposes the low-power threshold and its allowed tip range
 * from the model, and asks the model to put the threshold behind a loading indicator. When message
 * 1 arrives, the presenter clears loading, redraws the list and closes the low-power dialog.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.panelmore.model.CameraElectricModel;
import com.tuya.smart.ipc.panelmore.model.ICameraElectricModel;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

public class CameraElectricPresenter extends BasePanelMorePresenter {

    private ICameraElectricModel mModel;
    private ICameraElectricView mView;

    public CameraElectricPresenter(Context mContext, ICameraElectricView mView, String devId) {
        super(mContext);
        // The model gets mHandler, so the message 1 it posts reaches handleMessage.
        mModel = new CameraElectricModel(mContext, mHandler, devId);
        setmModel(mModel);
        this.mView = mView;
        mView.updateSettingList(mModel.getListShowData());

    }

    public int getElectricLowPowerLevelValue() {
        return mModel.getLowPowerLevelValue();
    }

    /**
     * Passes the value to the model without any loading indicator; putElectricLowPowerLevelValue
     * is the call that shows loading.
     */
    public void setElectricLowPowerLevelValue(int value) {
        mModel.setLowPowerLevelValue(value);
    }

    public int getMinElectricTip() {
        return mModel.getMinElectricTip();
    }

    public int getMaxElectricTip() {
        return mModel.getMaxElectricTip();
    }

    public void putElectricLowPowerLevelValue() {
        mView.showLoading();
        mModel.putElectricLowPowerLevelValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLowPowerDialog();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The cast to BaseModel requires the concrete model to extend BaseModel.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
