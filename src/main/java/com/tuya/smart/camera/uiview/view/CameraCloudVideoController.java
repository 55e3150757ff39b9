/*
 * Inflates the play, snapshot and record buttons and lets callers reach them by id, switch all
 * three on or off together, and mark recording.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The play, snapshot and record buttons under a camera's recorded video.
 */
public class CameraCloudVideoController extends FrameLayout {

    public CameraCloudVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_cloud_video_controller, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /**
     * All three follow one flag; none keeps its own state here.
     */
    public void allViewenable(boolean enable) {
        getChildView(R.id.iv_cloud_play).setEnabled(enable);
        getChildView(R.id.iv_cloud_snapshot).setEnabled(enable);
        getChildView(R.id.iv_cloud_record).setEnabled(enable);
    }

    /**
     * Recording shows only through the record button's selected state, so its look depends on how
     * the layout's drawable reacts to that state.
     */
    public void recordState(boolean recording) {
        getChildView(R.id.iv_cloud_record).setSelected(recording);
    }
}
