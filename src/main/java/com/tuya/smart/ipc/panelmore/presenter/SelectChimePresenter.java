/*
 * Presenter for a chime selection list. It builds a CameraChimeModel on the presenter's handler
 * and shows its rows at once. Checking an item shows loading and forwards a CHECK operation to the
 * model. Any reply hides loading, and code 1203 re-renders the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraChimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraChimeModel;

public class SelectChimePresenter extends BasePanelMorePresenter {
    private static final String TAG = "SelectChimePresenter";

    private IBaseListView mView;
    private ICameraChimeModel mModel;

    public SelectChimePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraChimeModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message, not only for code 1203.
        mView.hideLoading();
        switch (msg.what){
            case 1203:
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String id,boolean isChecked){
        mView.showLoading();
        // isChecked passes through unchanged as the requested state.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }
}
