/*
 * Runs the doorbell chime settings screen. It builds a CameraSettingChimeModel tied to the base
 * presenter's mHandler and forwards taps, volume changes and runtime values to it. The numbered
 * messages the model sends back become list updates, dialogs or screen launches. Every message
 * first clears the loading indicator. Messages 10004 and 10006 then show loading again and start a
 * new model request, so the indicator stays up while that request runs.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.ipc.panelmore.activity.CameraMatchDoorBellRingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellRingSoundActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingChimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingChime;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

public class CameraSettingChimePresenter extends BasePanelMorePresenter {

    private Context mContext;
    private ICameraSettingBellChimeView mView;
    private ICameraSettingChime cameraChimeModel;
    private static final String TAG = "CameraSettingChimePresenter";


    public CameraSettingChimePresenter(Context context,String devId,ICameraSettingBellChimeView iSettingChimeView) {
        super(context);
        this.mContext = context;
        this.mView = iSettingChimeView;
        // The model gets mHandler so its results come back to handleMessage. setmModel then hands
        // the same model to the base presenter.
        cameraChimeModel = new CameraSettingChimeModel(context,mHandler,devId);
        setmModel(cameraChimeModel);
    }

    public int  getChimeRunTime() {
        return cameraChimeModel.getRuntimeValue();
    }
    public void setRuntimeValue(int value) {
        cameraChimeModel.setRuntimeValue(value);
    }

    /**
     * item点击事件
     * @param id
     */
    public void onClick(String id) {
        // A tap goes through as a CLICK operation with a fixed false flag. Unlike a volume change,
        // it does not show loading.
        cameraChimeModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

    public void onProgressChanged(String id,int volume) {
        mView.showLoading();
        cameraChimeModel.onOpreateProgressChanged(id, volume);
    }

    @Override
    public void onResume() {
        // Each resume rebuilds the list from the model's current data.
        mView.updateSettingList(cameraChimeModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hiding loading before the switch means any reply, whatever its code, ends a pending
        // wait. The two branches that start new requests show loading again afterwards.
        mView.hideLoading();
        switch (msg.what) {
            case 1221:
                mView.gotoActivity(CameraMatchDoorBellRingActivity.gotoCameraDoorBellRingActivity(cameraChimeModel.getDevId(), mContext));
                break;
            case 1222:
                mView.gotoActivity(CameraSelectBellRingSoundActivity.getGotoCameraSelectBellRingSoundActivityIntent(cameraChimeModel.getDevId(), mContext));
                break;
            case 1226:
                mView.gotoActivity(CameraSelectBellChimeActivity.gotoSelectBellChimeActivity(cameraChimeModel.getDevId(), mContext));
                break;
            case 10004:
                removeRing();
                break;
            case 10006:
                handleRingVolume(msg);
                break;
            case 10007:
                mView.showChimeRuntimDialog();
                break;
            case 10008:
                mView.hideChimeRuntimeDialog();
                break;
            case 10001:
                mView.updateSettingList(cameraChimeModel.getListShowData());
                break;
            default:
                break;
        }
        // Every message also reaches the base presenter, including those handled here.
        return super.handleMessage(msg);
    }

    public void removeRing() {
        mView.showLoading();
        cameraChimeModel.removeRing(DoorBellRingMode.REMOVE);
    }

    private void handleRingVolume(Message msg) {
        mView.showLoading();
        if (cameraChimeModel!=null){
            // The volume sent is the progress stored in the model, not anything carried in msg.
            cameraChimeModel.controlRingVolume(cameraChimeModel.getVolumeProgress());
        }
    }

}
