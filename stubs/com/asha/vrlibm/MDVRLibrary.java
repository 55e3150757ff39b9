package com.asha.vrlibm;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

/**
 * Stand-in for the MD360 VR library (com.asha, not served): a plain renderer that draws nothing.
 * As the real one does once its GL surface exists, build hands the video Surface to the
 * asVideo callback, here at once.
 */
public class MDVRLibrary {
    private Surface surface;

    public static Builder with(Context context) {
        return new Builder();
    }

    public void switchDisplayMode(Context context, int mode) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onOrientationChanged(Context context) {
    }

    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public static class Builder {
        private IOnSurfaceReadyCallback surfaceReadyCallback;

        public Builder displayMode(int displayMode) {
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView view) {
            MDVRLibrary library = new MDVRLibrary();
            if (surfaceReadyCallback != null) {
                library.surface = new Surface(new SurfaceTexture(0));
                surfaceReadyCallback.onSurfaceReady(library.surface);
            }
            return library;
        }
    }
}
