/*
 * Connects the motion monitor settings list to MotionMonitorModel. Each click, switch or check
 * shows loading and calls the model's onOperate with the matching operation type. The model shares
 * mHandler, so its codes come back to handleMessage, which rebuilds the list, opens the monitor
 * timer page, or shows a success or fail toast.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.CameraMonitorTimerSetActivity;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.old.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.utils.ToastUtil;

public class MotionMonitorPresenter extends BasePresenter{

    private IBaseListView mView;
    private IMotionMonitorModel mModel;

    private Context mContext;

    public MotionMonitorPresenter(Context context, IBaseListView v, String devId) {
        super(context);
        mContext = context;
        mView = v;
        // The list is drawn once from the model before any operation runs.
        mModel = new MotionMonitorModel(context, mHandler, devId);

        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1678: {
                // Only redraws the list and does not hide loading.
                mView.updateSettingList(mModel.getListShowData());
                break;
            }

            case 1681: {
                mView.hideLoading();
                // When msg.obj is null, the timer page gets an empty time string.
                String timeStr = "";
                if(msg.obj != null){
                    timeStr = (String) msg.obj;
                }
                mView.gotoActivity(CameraMonitorTimerSetActivity.getCameraMonitorTimerSetActivityIntent(mModel.getDevId(), timeStr, mContext));
                break;
            }

            case 1679: {
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            }

            case 1680: {
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            }
        }
        // Every code, handled or not, also goes to the base handler.
        return super.handleMessage(msg);
    }

    public void onClick(String menuId) {
        mView.showLoading();
        mModel.onOperate(menuId, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String menuId, boolean on) {
        mView.showLoading();
        mModel.onOperate(menuId, ICameraFunc.OPERATE_TYPE.SWITCH, on);
    }

    public void onChecked(String menu, boolean on) {
        mView.showLoading();
        mModel.onOperate(menu, ICameraFunc.OPERATE_TYPE.CHECK, on);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
