/*
 * Routes taps and switches on the camera function list to the function objects the model returns
 * by id, handing each this presenter's handler for its replies. handleMessage turns those replies
 * into list refreshes, toasts, screen navigation or a calibration confirm dialog. Unlike the
 * sibling presenters, the constructor does not draw the list, so updateSettingList must be called
 * to show it.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;
import com.tuya.smart.ipc.panelmore.model.ICameraFuncModel;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

public class CameraFunctionPresenter extends BasePanelMorePresenter {

    private ICameraFuncModel mModel;
    private IBaseListView mView;
    private Context mContext;

    public CameraFunctionPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraFuncModel(context, mHandler, devId);
        setmModel(mModel);
    }

    /**
     * An id with no matching function is ignored; otherwise loading is shown and cleared by
     * whichever message reaches handleMessage next.
     */
    public void onClick(String id) {
        ICameraFunc func = mModel.getCameraFuncById(id);
        if (func != null) {
            mView.showLoading();
            func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    /**
     * Switches show no loading indicator, and an unknown id is ignored.
     */
    public void onSwitched(String id, boolean isOpen) {
        ICameraFunc func = mModel.getCameraFuncById(id);
        if (func != null) {
            func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen, mHandler);
        }
    }

    /**
     * Every message hides loading first, including those passed on to the base class. Codes
     * handled here return true: 112 redraws the list, 119 and 120 toast failure or success, 121
     * and 123 open the talk mode and anti-flicker screens, 122 routes to the volume screen with
     * the current theme id, and 2093 asks to confirm calibration.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mView.hideLoading();
        switch (msg.what) {
            case 110:
                break;
            case 112:
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                break;
            case 119:
                ToastUtil.shortToast(mContext, R.string.fail);
                mView.hideLoading();
                break;
            case 120:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 121:
                mView.gotoActivity(CameraTalkModeActivity.getGotoTalkModeActivityIntent(mModel.getDevId(), mContext));
                break;
            case 122:
                UrlRouterUtils.gotoTocoSetVolumeActivity(mContext, mModel.getDevId(), Constants.mCurrentThemeId);
                break;
            // 防闪烁设置界面
            case 123:
                mView.gotoActivity(CameraAntiFlickerActivity.getGotoAntiFlickerActivityIntent(mModel.getDevId(), mContext));
                break;
            case 2093:
                handleBasicCalibrate();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Loading is already hidden by handleMessage when this dialog opens; only the positive button
     * starts calibration through the model.
     */
    private void handleBasicCalibrate() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.ipc_basic_calibration), mContext.getString(R.string.ipc_basic_calibration_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is the positive button
                if (which == -1) {
                    mModel.startCalibrate();
                } else {
                    mView.hideLoading();
                }
            }
        });
    }

    public void updateSettingList() {
        mView.updateSettingList(mModel.getListShowData());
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
