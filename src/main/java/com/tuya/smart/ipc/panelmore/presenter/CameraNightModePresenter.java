/*
 * Drives the night vision mode list; the model reports back through this presenter's handler.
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
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.panelmore.model.CameraNightModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraNightModeModel;

public class CameraNightModePresenter extends BasePanelMorePresenter {

    private ICameraNightModeModel mModel;
    private IBaseListView mView;

    public CameraNightModePresenter(Context context, final IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraNightModeModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleNightMode(msg);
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

    private void handleNightMode(Message msg) {
        // msg.obj must hold an Integer; a null or other type fails the unboxing cast.
        int modeInt = (int) msg.obj;
        NightStatusMode mode = null;
        // Codes map 0 to AUTO, 1 to CLOSE and 2 to OPEN, so 2 sends OPEN; any other code leaves
        // mode null and nothing is sent or shown.
        switch (modeInt) {
            case 0:
                mode = NightStatusMode.AUTO;
                break;
            case 1:
                mode = NightStatusMode.CLOSE;
                break;
            case 2:
                mode = NightStatusMode.OPEN;
                break;
            default:
                break;
        }
        if (mode != null) {
            mView.showLoading();
            mModel.chooseNightMode(mode);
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
