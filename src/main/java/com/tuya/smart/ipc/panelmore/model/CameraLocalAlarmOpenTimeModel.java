/*
 * Reads and writes motion-alarm timing on the MQTT camera: an all-day switch and a time-piece
 * schedule string, each guarded by the camera's support check. Setters do nothing when the camera
 * is missing or lacks support. Results come back as MOTION_MONITOR notifications, handled only
 * when tagged with this model's identity hash. A time-piece result becomes MSG_SET_TIME_PIECE_SUC
 * or MSG_SET_TIME_PIECE_FAIL, and any other sub-action becomes empty message 1203.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraLocalAlarmOpenTimeModel extends BasePanelMoreModel implements ICameraAlarmOpenTimeModel {
    public final static int MSG_SET_TIME_PIECE_SUC = 10001;
    public final static int MSG_SET_TIME_PIECE_FAIL = 10002;

    public CameraLocalAlarmOpenTimeModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }


    @Override
    public boolean isMotionAllTimeOpen() {
        // The conditional binds after &&, so this reads (camera present and all-day supported) ?
        // camera value : false.
        return mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorAllTimeOpen() ? mMQTTCamera.isMotionMonitorAllTimeOpen() : false;
    }

    @Override
    public boolean isSupportDp114() {
        return mMQTTCamera != null ? mMQTTCamera.isSupportMotionMonitorTimePiece() : false;
    }

    @Override
    public boolean isSupportDp135() {
        return mMQTTCamera != null ? mMQTTCamera.isSupportMotionMonitorAllTimeOpen() : false;
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        // Returns null when the camera is missing or does not support time pieces, so callers must
        // handle a null schedule.
        return mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorTimePiece() ? mMQTTCamera.getMotionMonitorTimePieceValue() : null;
    }

    @Override
    public void setMotionAlarmModelAll(boolean flag) {
        if (mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorAllTimeOpen())
            mMQTTCamera.setMotionMonitorAllTime(flag);
    }

    @Override
    public void setMotionMonitorTimePieceValue(String value) {
        if (mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorTimePiece())
            mMQTTCamera.setMotionMonitorTimePiece(value);
    }

    @Override
    public void onEventMainThread(final CameraNotifyModel event) {
        super.onEventMainThread(event);
        // Events carrying another object's identity hash are dropped, so two instances of this
        // model do not act on each other's results.
        if (event.getHashCode() != System.identityHashCode(this))
            return;

        switch (event.getAction()) {
            case MOTION_MONITOR:
                //set time piece
                if (CameraNotifyModel.SUB_ACTION.TIME_PIECE == event.getSubAction()) {
                    if (event.getStatus() == 1) {
                        mHandler.sendEmptyMessage(MSG_SET_TIME_PIECE_SUC);
                    } else {
                        mHandler.sendEmptyMessage(MSG_SET_TIME_PIECE_FAIL);
                    }
                }else {
                    mHandler.sendEmptyMessage(1203);
                }
                break;
        }
    }

}
