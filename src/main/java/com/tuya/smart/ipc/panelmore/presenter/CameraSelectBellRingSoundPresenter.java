/*
 * Presents doorbell ring sounds as a list; message 10005 carries a chosen sound as a string that
 * is passed to the model, and message 10002 clears loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.ipc.panelmore.model.CameraSelectBellSoundModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectBellSoundModel;

public class CameraSelectBellRingSoundPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraSelectBellSoundModel mModel;

    public CameraSelectBellRingSoundPresenter(Context mContext, IBaseListView mView, String devId) {
        super(mContext);
        this.mView = mView;
        // The model is given mHandler before the first draw, so the messages it posts reach
        // handleMessage.
        mModel = new CameraSelectBellSoundModel(mContext, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10005:
                handleSoundsSelect(msg);
                break;
            case 10002:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * msg.obj must be a String; "1" to "4" select RING_1 to RING_4, so "3" selects RING_3, while
     * null or any other text is ignored. Unlike onChecked, no loading indicator is shown for this
     * choice.
     */
    private void handleSoundsSelect(Message msg) {
        String value = (String) msg.obj;
        if ("1".equals(value)) {
            mModel.choiceRingSongs(DoorBellRingSoundsMode.RING_1);
        } else if ("2".equals(value)) {
            mModel.choiceRingSongs(DoorBellRingSoundsMode.RING_2);
        } else if ("3".equals(value)) {
            mModel.choiceRingSongs(DoorBellRingSoundsMode.RING_3);
        } else if ("4".equals(value)) {
            mModel.choiceRingSongs(DoorBellRingSoundsMode.RING_4);
        }
    }
    /**
     * Shows loading before passing the check to the model; it stays until message 10002 is
     * handled.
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
