/*
 * Presenter for a talk-mode settings list. It builds a CameraTalkModeModel on the presenter's
 * handler and renders the model's rows at once. Clicks, switches and checks show a loading
 * indicator and are forwarded to the model. handleMessage hides the indicator, shows success or
 * failure toasts and re-renders the list. onDestroy releases the model before the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraTalkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraTalkModeModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraTalkModePresenter extends BasePresenter {

    private IBaseListView mView;
    private Context mContext;
    private ICameraTalkModeModel mModel;

    public CameraTalkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // The model gets mHandler, so the codes handled in handleMessage arrive through it.
        mModel = new CameraTalkModeModel(context, mHandler, devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3002:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 11111:
                mView.hideLoading();
                // msg.obj must be an Integer. Any other type throws ClassCastException before the
                // list is refreshed.
                mModel.updateDuplex((Integer) msg.obj);
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 3001:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 3003:
                // Code 3003 only re-renders the list and leaves the loading indicator as it is.
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        // Every message, handled here or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void onClick(String id) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String id, boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * The cast needs the model created in the constructor to be a BaseModel, or teardown throws.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
