// Stand-in for the camera SDK's video view: a surface the camera's video is drawn on, handed to
// the screen once made; taps on it are handed on too.
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

public class TuyaCameraView extends FrameLayout {

    public interface CreateVideoViewCallback {
        void onCreated(Object surface);

        void videoViewClick();

        void startCameraMove(PTZDirection direction);

        void onActionUP();
    }

    private CreateVideoViewCallback callback;

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Makes the surface of the renderer (provider) and hands it to the screen.
     */
    public void createVideoView(int provider) {
        SurfaceView surfaceView = new SurfaceView(getContext());
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.videoViewClick();
            }
        });
        callback.onCreated(surfaceView.getHolder().getSurface());
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
