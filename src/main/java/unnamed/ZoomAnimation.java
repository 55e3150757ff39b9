/*
 * Animates a step-wise zoom about a pivot by growing or shrinking the viewport scale on the map
 * delegate. startZoom records the requested zoom; if it differs from the previous request, it
 * calls prepareZoom to fix the step and end scale and starts the base animation. Each stepZoom
 * applies the next scale as a matrix around the pivot. endZoom clears the zooming state,
 * optionally recenters on the pivot, reports the zoom, notifies the listener and resets the scale
 * to 1. The restarting flag lets a running zoom be replaced without that cleanup.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.animation.Animation;

class ZoomAnimation extends AnimationBase {

    private MapDelegate mapDelegate;
    private Animation.AnimationListener animationListener;

    private float pivotX;
    private float pivotY;
    private boolean zoomIn;
    private float endScale;
    private float targetZoom;
    private float zoomStep;
    /**
     * True only while startZoom replaces a running animation; endZoom checks it to skip cleanup.
     */
    private boolean restarting = false;
    public float previousZoom = -1.0f;
    public boolean centerOnPivot = false;

    public ZoomAnimation(MapDelegate mapDelegate, Animation.AnimationListener zoomAnimationListener) {
        super(160, 40);
        this.mapDelegate = mapDelegate;
        this.animationListener = zoomAnimationListener;
    }

    @Override
    protected void stepZoom() {
        if (zoomIn) {
            mapDelegate.mapCore.viewport.scale += zoomStep;
        } else {
            mapDelegate.mapCore.viewport.scale -= zoomStep;
        }
        Matrix matrix = new Matrix();
        // Scaling about the pivot keeps the point under it fixed on screen while the scale
        // changes.
        matrix.setScale(mapDelegate.mapCore.viewport.scale, mapDelegate.mapCore.viewport.scale, pivotX, pivotY);

        mapDelegate.setScale(mapDelegate.mapCore.viewport.scale);
        mapDelegate.applyMatrix(matrix);
    }

    @Override
    protected void completeZoom() {
        endZoom();
    }

    @Override
    protected void endZoom() {
        if (!restarting) {
            try {
                if (this.mapDelegate != null && mapDelegate.getMapCore() != null) {
                    mapDelegate.getMapCore().zoomState.zooming = false;
                    // Before updateZoom, moves the map center to the map point under the pivot and
                    // pins it at the pivot pixel; after the listener is told, the center is taken
                    // back from the middle of the view.
                    if (centerOnPivot) {
                        Point mapPoint = new Point((int) pivotX, (int) pivotY);
                        MapPoint mapCenter = mapDelegate.getProjection().fromScreenLocation((int) pivotX, (int) pivotY);
                        mapDelegate.getMapCore().viewport.centerPoint = mapDelegate.getMapCore().viewport.convertPoint(mapCenter);
                        mapDelegate.getMapCore().viewport.setCenterPixel(mapPoint);
                        mapDelegate.getMapCore().mapView.refresh(false, false);
                    }
                    mapDelegate.getZoomController().updateZoom(previousZoom);
                    this.animationListener.onAnimationEnd(null);
                    if (centerOnPivot) {
                        Point screenCenter = new Point(mapDelegate.getMapCore().mapView.getViewWidth() / 2, mapDelegate.getMapCore().mapView.getViewHeight() / 2);
                        MapPoint mapCenter = mapDelegate.getProjection().fromScreenLocation(mapDelegate.getMapCore().mapView.getViewWidth() / 2, mapDelegate.getMapCore().mapView.getViewHeight() / 2);
                        mapDelegate.getMapCore().viewport.centerPoint = mapDelegate.getMapCore().viewport.convertPoint(mapCenter);
                        mapDelegate.getMapCore().viewport.setCenterPixel(screenCenter);
                        mapDelegate.getMapCore().mapView.refresh(false, false);
                    }
                    // Once the new zoom has been reported, resets the viewport scale and the
                    // static j to 1 and requests a redraw.
                    mapDelegate.mapCore.viewport.scale = 1.0f;
                    com.amap.api.mapcore2d.ba.j = 1.0f;
                    mapDelegate.getMapCore().setRedraw(true);
                    com.amap.api.mapcore2d.k.a().b();
                }
            } catch (Exception e) {
                ErrorLogger.log(e, "ZoomCtlAnim", "onStop");
            }
        }
    }

    /**
     * currentMapZoom becomes both the starting viewport scale and the base for step and end.
     * Zooming in doubles it and zooming out halves it. E.g. from 1.0 with duration 160 and
     * interval 40, the step is 0.25 up or 0.125 down, so four steps reach 2.0 or 0.5.
     */
    public void prepareZoom(float currentMapZoom, float targetMapZoom, boolean zoomIn, float pivotX, float pivotY) {
        this.zoomIn = zoomIn;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.targetZoom = currentMapZoom;
        this.mapDelegate.mapCore.viewport.scale = this.targetZoom;
        if (this.zoomIn) {
            this.zoomStep = (this.targetZoom * interval) / duration;
            this.endScale = this.targetZoom * 2.0f;
        } else {
            this.zoomStep = (this.targetZoom * 0.5f * interval) / duration;
            this.endScale = this.targetZoom * 0.5f;
        }
    }

    public void startZoom(float mapZoom, boolean zoomIn, float pivotXCoord, float pivotYCoord) {
        // zoomLevels keeps the previous and newest requested zoom; a repeated request for the same
        // zoom does nothing.
        mapDelegate.zoomLevels[0] = mapDelegate.zoomLevels[1];
        mapDelegate.zoomLevels[1] = mapZoom;
        if (mapDelegate.zoomLevels[0] != mapDelegate.zoomLevels[1]) {
            mapDelegate.getMapCore().setRedraw(mapDelegate.shouldRedraw());
            if (!isRunning()) {
                // On a fresh start the scale begins from the delegate's current zoom, and duration
                // is reset to 160.
                duration = 160;
                prepareZoom(mapDelegate.getCurrentZoom(), mapZoom, zoomIn, pivotXCoord, pivotYCoord);
                mapDelegate.getMapCore().zoomState.setZooming(true);
                mapDelegate.getMapCore().zoomState.zooming = true;
                animationListener.onAnimationStart(null);
                super.start();
                return;
            }
            // A zoom is already running: stop it and continue from its end scale.
            restarting = true;
            stop();
            prepareZoom(endScale, mapZoom, zoomIn, pivotXCoord, pivotYCoord);
            mapDelegate.getMapCore().zoomState.setZooming(true);
            mapDelegate.getMapCore().zoomState.zooming = true;
            animationListener.onAnimationStart(null);
            super.start();
            restarting = false;
        }
    }
}
