/*
 * Inflates the full-screen snapshot, record and talk buttons. Two separate gates set their enabled
 * state: the play state covers all three, and the record state covers all but the record button.
 * The record button's selected state marks recording.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The snapshot, record and talk buttons over a camera's video in full screen.
 */
public class CameraFullScreenOperateLayout extends FrameLayout {

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_full_screen_operate_layout, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /**
     * Sets every button, so it also overrides what the record-state gate last set.
     */
    public void allControllerEnableByPlayState(boolean enable) {
        getChildView(R.id.camera_full_snapshot_btn).setEnabled(enable);
        getChildView(R.id.camera_full_record_btn).setEnabled(enable);
        getChildView(R.id.camera_full_talk_btn).setEnabled(enable);
    }

    /**
     * While recording, the other buttons wait.
     */
    public void otherControllerEnableByRecordState(boolean enable) {
        // The record button is left as it is, unlike in allControllerEnableByPlayState.
        getChildView(R.id.camera_full_snapshot_btn).setEnabled(enable);
        getChildView(R.id.camera_full_talk_btn).setEnabled(enable);
    }

    public void recordState(boolean recording) {
        getChildView(R.id.camera_full_record_btn).setSelected(recording);
    }
}
