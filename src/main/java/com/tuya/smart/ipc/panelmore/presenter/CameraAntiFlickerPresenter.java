/*
 * Drives the anti-flicker settings list; the model is built with this presenter's handler and
 * reports back through it. Message 1000 carries a mode code that is mapped to a mode and sent to
 * the model behind a loading indicator, while message 1001 clears the indicator and redraws the
 * list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.ipc.panelmore.model.CameraAntiFlickerModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAntiFlickerModel;

public class CameraAntiFlickerPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraAntiFlickerModel mModel;


    public CameraAntiFlickerPresenter(Context context, final IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraAntiFlickerModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000://防闪烁模式（包括关闭、50HZ、60HZ）
                handleAntiflickerMode(msg);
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

    private void handleAntiflickerMode(Message msg) {
        // msg.obj must hold an Integer here; a null or non-Integer value fails the unboxing cast.
        int modeInt = (int) msg.obj;
        AntiFlickerMode mode = null;
        // Codes map 0 to CLOSE, 1 to HZ50 and 2 to HZ60, so an obj of 1 sends HZ50; any other code
        // leaves mode null and nothing is sent or shown.
        switch (modeInt) {
            case 0:
                mode = AntiFlickerMode.CLOSE;
                break;
            case 1:
                mode = AntiFlickerMode.HZ50;
                break;
            case 2:
                mode = AntiFlickerMode.HZ60;
                break;
            default:
                break;
        }
        if (mode != null) {
            mView.showLoading();
            mModel.chooseAntiFlickerMode(mode);
        }
    }


    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * The model is cast to BaseModel to release it, so the concrete model must extend BaseModel.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
