/*
 * Drives the PIR sensitivity list; the model reports back through this presenter's handler.
 * Message 1000 carries a mode code that is mapped and sent to the model behind a loading
 * indicator, and message 1001 clears loading and redraws the list; onChecked sends a list check
 * the same way.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.ipc.panelmore.model.CameraPIRModel;
import com.tuya.smart.ipc.panelmore.model.ICameraPIRModel;

public class CameraPIRPresenter extends BasePanelMorePresenter {


    private ICameraPIRModel mModel;
    private IBaseListView mView;

    public CameraPIRPresenter(Context context, final IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraPIRModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handlePirMode(msg);
                break;
            case 1001:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handlePirMode(Message msg) {
        // msg.obj must hold an Integer; a null or other type fails the unboxing cast.
        int modeInt = (int) msg.obj;
        PIRMode mode = null;
        // Codes 0 to 4 map to CLOSE, LOW, MID, HIGH and OPEN in that order, so 3 sends HIGH; any
        // other code leaves mode null and nothing is sent or shown.
        switch (modeInt) {
            case 0:
                mode = PIRMode.CLOSE;
                break;
            case 1:
                mode = PIRMode.LOW;
                break;
            case 2:
                mode = PIRMode.MID;
                break;
            case 3:
                mode = PIRMode.HIGH;
                break;
            case 4:
                mode = PIRMode.OPEN;
                break;
            default:
                break;
        }
        if (mode != null) {
            mView.showLoading();
            mModel.choosePIRMode(mode);
        }
    }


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
