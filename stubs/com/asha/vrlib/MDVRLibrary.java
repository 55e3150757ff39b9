/*
 * Of the builder's setters, only asVideo and asBitmap keep their argument, and the mode switches,
 * anti-distortion and resume/pause calls do nothing, unlike the library, which applies them to its
 * renderer.
 */
package com.asha.vrlib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

import com.asha.vrlib.common.CustomProjectionFactory;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.plugins.MDHotspot;

/**
 * Stand-in for the MD360 VR library (com.asha, not served): a plain renderer that draws nothing.
 * As the real one does once its GL surface exists, build hands a video Surface to the asVideo
 * callback (or asks the asBitmap provider for its picture), here at once.
 */
public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;

    private Surface surface;

    public static Builder with(Context context) {
        return new Builder();
    }

    public void switchInteractiveMode(Context context, int mode) {
    }

    public void switchDisplayMode(Context context, int mode) {
    }

    public void setAntiDistortionEnabled(boolean enabled) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    /**
     * Releases only the Surface that build made for asVideo, then clears the field, so a repeat
     * call does nothing.
     */
    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSup(int mode);
    }

    public interface IBitmapRuner {
    }

    public interface IBitmapProvider {
        void onProvideBitmap(IBitmapRuner callback);
    }

    public interface ITouchPickListener {
        void onHotspotHit(MDHotspot hotspot, MotionEvent event);
    }

    public static class Builder {
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private IBitmapProvider bitmapProvider;

        public Builder displayMode(int displayMode) {
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            return this;
        }

        public Builder projectionMode(int projectionMode) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public Builder eyePickEanbled(boolean enabled) {
            return this;
        }

        public Builder pinchConfig(MDPinchConfig config) {
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            return this;
        }

        public Builder projectionFactory(CustomProjectionFactory factory) {
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            return this;
        }

        public Builder listenTouchPick(ITouchPickListener listener) {
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            bitmapProvider = provider;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView view) {
            MDVRLibrary library = new MDVRLibrary();
            // When both asVideo and asBitmap were given, only the video callback runs; the bitmap
            // provider gets an IBitmapRuner that has no methods.
            if (surfaceReadyCallback != null) {
                library.surface = new Surface(new SurfaceTexture(0));
                surfaceReadyCallback.onSurfaceReady(library.surface);
            } else if (bitmapProvider != null) {
                bitmapProvider.onProvideBitmap(new IBitmapRuner() {
                });
            }
            return library;
        }
    }
}
