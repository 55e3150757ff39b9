/*
 * Stand-in for the player SDK's ZTEVout (com.talletia.ZtePlayerSDK), the video output that the
 * renderer draws into. It keeps the views and callbacks it is given; nothing is drawn.
 */
package com.talletia.ZtePlayerSDK;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class ZTEVout {

    public interface Callback {
        void onSurfacesCreated(ZTEVout vout);

        void onSurfacesDestroyed(ZTEVout vout);

        void onNewLayout(ZTEVout vout, int width, int height, int visibleWidth, int visibleHeight,
                int sarNum, int sarDen);
    }

    private final ArrayList<Callback> callbacks = new ArrayList<Callback>();
    private Object videoOutput;
    private boolean attached;

    public void setVideoView(SurfaceView view) {
        videoOutput = view;
    }

    public void setVideoSurface(SurfaceTexture surfaceTexture) {
        videoOutput = surfaceTexture;
    }

    public void setVideoSurface(Surface surface, SurfaceHolder holder) {
        videoOutput = surface;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean areViewsAttached() {
        return attached;
    }

    public void attachViews() {
        attached = videoOutput != null;
    }

    public void detachViews() {
        attached = false;
    }
}
