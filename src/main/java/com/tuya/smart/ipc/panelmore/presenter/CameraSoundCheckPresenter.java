/*
 * Runs the sound detection settings list. It builds a SoundCheckModel tied to mHandler, shows the
 * model's list at once and passes click, switch and check events to the model's onOperate with the
 * matching operation type. Each of these actions shows loading. Only message 1679, with a success
 * toast, and message 1680, with a failure toast, hide it, while 1678 just rebuilds the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.panelmore.model.SoundCheckModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraSoundCheckPresenter extends BasePanelMorePresenter {

    private Context mContext;
    private IBaseListView mView;
    private ISoundCheckModel mModel;

    public CameraSoundCheckPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.mContext = context;
        this.mView = view;
        mModel = new SoundCheckModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unlike the other settings presenters, this one does not hide loading for every message.
        // A 1678 refresh leaves the indicator visible.
        switch (msg.what) {
            case 1678:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1679:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * item点击事件
     *
     * @param id
     */
    public void onClick(String id) {
        mView.showLoading();
        // Clicks pass a fixed false flag, while switches and checks pass the new state.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

    /**
     * item开关事件
     *
     * @param id
     */
    public void onSwitched(String id, boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    /**
     * @param id
     * @param isChecked
     */
    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
