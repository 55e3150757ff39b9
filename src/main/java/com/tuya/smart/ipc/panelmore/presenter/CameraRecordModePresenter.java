/*
 * Presents the record mode choices as a checkable list: onChecked shows loading and passes the
 * check to the model, and message 1203 clears loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraRecordModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraRecordModeModel;

public class CameraRecordModePresenter extends BasePanelMorePresenter {
    private ICameraRecordModeModel mModel;
    private IBaseListView mView;

    public CameraRecordModePresenter(Context mContext, IBaseListView mView, String devId) {
        super(mContext);
        this.mView = mView;
        // The model receives mHandler before the first draw, so the messages it posts reach
        // handleMessage.
        mModel = new CameraRecordModeModel(mContext, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Loading stays up until message 1203 is handled.
     */
    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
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
