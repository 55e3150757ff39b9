/*
 * Holds the chime settings a user edits before they are sent to the camera over MQTT. init copies
 * the camera's current chime mode, plus its run time and bounds where supported, into local
 * fields. The setters change only those fields and post UI refresh messages to the handler.
 * setFinal then writes the chosen mode, and the run time for the digital mode, back to the camera.
 * A chime signal event becomes a MSG_FINISH message whose argument is 0 for status 1 and 1
 * otherwise.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import unnamed.MessageUtils;

public class CameraChimeModel extends BaseMqttModel implements ICameraChimeModel {
    private static final String TAG = "CameraChimeModel";

    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;


    /**
     * Stays NONE until init matches a camera value or a mode is chosen; while it is NONE, setFinal
     * sends nothing.
     */
    private ChimeMode selectedModel = ChimeMode.NONE;
    private int runTime = 0;
    /**
     * Together with minRunTime, these defaults leave the range effectively unbounded (0 to
     * Integer.MAX_VALUE) when the camera lacks chime time support.
     */
    private int maxRunTime = Integer.MAX_VALUE;
    private int minRunTime = 0;


    public CameraChimeModel(Context context, SafeHandler mHandler, String mDevId) {
        super(context, mDevId, mHandler);
    }

    @Override
    public void init() {
        if (mMQTTCamera.isSupportChime()) {
            String chimeValue = (String) mMQTTCamera.getChimeValue();
            // A value that matches none of the three modes leaves selectedModel unchanged, which
            // is NONE on a fresh model.
            if (ChimeMode.MECHIANEL.getDpValue().equals(chimeValue))
                selectedModel = ChimeMode.MECHIANEL;
            else if (ChimeMode.DIGITAL.getDpValue().equals(chimeValue))
                selectedModel = ChimeMode.DIGITAL;
            else if (ChimeMode.WITHOUT.getDpValue().equals(chimeValue))
                selectedModel = ChimeMode.WITHOUT;
        }
        if (mMQTTCamera.isSupportChimeTime()) {
            // All three values are read together, and only when chime time is supported; otherwise
            // the field defaults stay.
            maxRunTime = (Integer) mMQTTCamera.getChimeMaxRunTime();
            minRunTime = (Integer) mMQTTCamera.getChimeMinRunTime();
            runTime = (Integer) mMQTTCamera.getChimeTimeValue();
        }
    }

    @Override
    public void setFinal() {
        if (selectedModel != ChimeMode.NONE) {
            mMQTTCamera.setChimeValue(selectedModel);
            // Run time applies only to the digital chime; with MECHIANEL or WITHOUT selected, only
            // the mode is written.
            if (selectedModel == ChimeMode.DIGITAL && mMQTTCamera.isSupportChimeTime()) {
                mMQTTCamera.setChimeTimeValue(runTime);
            }
        }
    }

    @Override
    public int getMaxRunTime() {
        return maxRunTime;
    }

    @Override
    public int getMinRunTime() {
        return minRunTime;
    }

    @Override
    public boolean isSupportRunTime() {
        return mMQTTCamera.isSupportChimeTime();
    }

    @Override
    public ChimeMode getSelectedModel() {
        return selectedModel;
    }

    @Override
    public void setSelectedModel(ChimeMode selectedModel) {
        this.selectedModel = selectedModel;
        // Choosing NONE updates the field but posts no button refresh.
        if (selectedModel != ChimeMode.NONE) {
            mHandler.sendEmptyMessage(MSG_UPDATE_BUTTON);
        }
    }

    @Override
    public int getRunTime() {
        return runTime;
    }

    @Override
    public void setRunTime(int time) {
        // Setting the current value again posts no MSG_UPDATE_TIME, so the handler only hears
        // about real changes.
        if (this.runTime == time) return;
        this.runTime = time;
        mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel msg) {
        // The base class handles every event first; only CHIME_SIGNAL gets extra handling here,
        // and other actions are left to the base.
        super.onEventMainThread(msg);
        switch (msg.getAction()) {
            case CHIME_SIGNAL:
                // Status 1 maps to argument 0 and any other status to argument 1; for example,
                // status 0 sends MSG_FINISH with argument 1.
                if (msg.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_FINISH, 0));
                } else {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_FINISH, 1));
                }
                break;
        }
    }

    @Override
    public boolean isConnect() {
        // Returns false whatever the camera's state; isInitCamera below does the same.
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

}
