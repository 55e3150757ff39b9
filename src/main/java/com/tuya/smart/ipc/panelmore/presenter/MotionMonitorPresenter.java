/*
 * Presenter for the motion and sound detection settings list. It wraps a MotionMonitorModel built
 * on the presenter's handler and renders the model's rows on creation and on each resume. UI
 * actions show loading and go to the model as click, switch or check operations. handleMessage
 * turns the resulting message codes into toasts, list refreshes or navigation to detail screens
 * for the same device id. One code builds a JSON list of alarm switches and launches
 * NewDpAlarmActivity to schedule them.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class MotionMonitorPresenter extends BasePanelMorePresenter {

    private IMotionMonitorModel mModel;
    private IBaseListView mView;
    private Context mContext;

    public MotionMonitorPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new MotionMonitorModel(context, mHandler, devId);
        // Registers the model with BasePanelMorePresenter so the base class works on the same
        // instance.
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message, including the navigation codes, before any case
        // runs.
        mView.hideLoading();
        switch (msg.what) {
            case 1679:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            // Codes 1218, 1682 and 1685 each open a sensitivity or interval screen, keyed only by
            // the device id.
            case 1218:
                mView.gotoActivity(CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1682:
                mView.gotoActivity(CameraMotionSensitivityActivity.getCameraMotionSensitivityActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1685:
                mView.gotoActivity(CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1681:
                mView.hideLoading();
                // Only supported features go into the list. If neither is supported, the activity
                // gets an empty JSON array.
                List<AlarmDpBean> alarmDpBeanList = new ArrayList<>();
                if (mModel.isSupportMotionMonitor()) {
                    // Each entry pairs a dp id with a title, open and close labels, and the
                    // current state as 1 when on or 0 when off.
                    AlarmDpBean alarmDpBean = PanelMoreUtils.alarmParam("134", mContext.getResources().getString(R.string.ipc_motion_detected_switch_settings), mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close), mModel.isMotionMonitorOpen() ? 1 : 0);
                    alarmDpBeanList.add(alarmDpBean);
                }
                if (mModel.isSupportSoundCheck()) {
                    AlarmDpBean alarmDpBean = PanelMoreUtils.alarmParam("139", mContext.getResources().getString(R.string.ipc_sound_detected_switch_settings), mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close), mModel.isSoundOpen() ? 1 : 0);
                    alarmDpBeanList.add(alarmDpBean);
                }
                // The list is serialized with fastjson because the alarm activity takes it as a
                // single string extra.
                String params = JSONArray.toJSONString(alarmDpBeanList);
                Intent intent = new Intent(mContext, NewDpAlarmActivity.class);
                intent.putExtra("extra_gwid", mModel.getDevId());
                intent.putExtra("extra_devid", mModel.getDevId());
                intent.putExtra("extra_dp", params);
                intent.putExtra("extra_task_name", "movement");
                intent.putExtra("extra_repeat_mode", 0);
                intent.putExtra("extra_title_background_color", 0);
                // The cast requires the presenter to have been built with an Activity context,
                // otherwise it throws ClassCastException.
                ActivityJumper.startActivity((Activity) mContext, intent, 0, false);
                break;
            case 1678:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1683:
                mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1684:
                mView.gotoActivity(CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(mModel.getDevId(), mContext));
                break;

            // Code 1677 may either navigate or refresh, depending on the model's screen state.
            case 1677:
                handleMsgMotionScreenSetting(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Opens the snapshot-area screen only when the motion screen is supported, is on, and
     * getScreenNapShot() is false. For example, supported, open and false navigates, while
     * supported, open and true refreshes the list instead.
     */
    private void handleMsgMotionScreenSetting(Message msg){
        if (mModel.isSupportMotionScreen() && mModel.isMotionScreenOpen()
                && !mModel.getScreenNapShot()) {
            mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
        }else {
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    /**
     * Refreshing on resume shows changes made in the sub-screens this presenter opens. The null
     * check covers a resume before the model exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mModel != null) {
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    public void onClick(String id) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    /**
     * isOpen is the new switch state requested by the user and is passed through unchanged.
     */
    public void onSwitched(String id, boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * The model is torn down before the base presenter, and the cast requires it to be a
     * BaseModel.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
