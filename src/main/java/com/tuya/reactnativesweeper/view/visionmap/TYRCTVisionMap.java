/*
 * React map view that stacks a vision map with sticker, virtual wall and appointment layers, all
 * registered with a scale layout. Double taps reset every layer. Single taps add an appointment
 * through the shared SweeperMapStateManager. Zooming to a requested point needs three values: a
 * non-zero radius from setRadius, a positive scale and point from scale, and the map's init
 * callback. autoScale runs each time one of these arrives and acts only once all are present.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.reactnativesweeper.R;
import com.tuya.reactnativesweeper.anim.MatrixAnimator;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.pointMap.PointInfo;
import com.tuya.reactnativesweeper.view.sweepercommon.AppointView;
import com.tuya.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.tuya.smart.android.common.utils.L;

import java.util.List;

public class TYRCTVisionMap extends StateBaseMap {
    public static final String TAG = TYRCTVisionMap.class.getSimpleName();
    private VisionMapView visionMapView;
    private AppointView appointIv;
    private ScaleLayout scaleLayout;
    private StickerLayout stickerLayout;
    private VirtualWallLayout virtualWallLayout;
    /**
     * Diameter (twice the radius)
     */
    private float dia;

    /**
     * Target zoom and focus point from scale(); mPointF is in cell units and is multiplied by dia
     * before use.
     */
    private float mScale;
    private PointF mPointF;
    /**
     * Set after the first auto-scale animation ends, so the redraw of all state views done there
     * happens only once.
     */
    private boolean hasScale;

    public TYRCTVisionMap(Context context) {
        super(context);
    }

    public TYRCTVisionMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYRCTVisionMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this view and registers the map and the three overlay layers with
     * scaleLayout; setListener needs the views found here.
     */
    @Override
    public void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_visual_map, this);
        stickerLayout = view.findViewById(R.id.panel_visual_sticker_layer);
        visionMapView = view.findViewById(R.id.panel_visual_map_view);
        scaleLayout = view.findViewById(R.id.panel_visual_map_scale_layout);
        virtualWallLayout = view.findViewById(R.id.panel_visual_virtual_wall_layer);
        appointIv = view.findViewById(R.id.panel_visual_appoint_iv);
        scaleLayout.addMatrixView(visionMapView);
        scaleLayout.addMatrixView(stickerLayout);
        scaleLayout.addMatrixView(virtualWallLayout);
        scaleLayout.addMatrixView(appointIv);
        setListener();
    }

    @Override
    public StickerLayout getStickerLayout() {
        return this.stickerLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return this.virtualWallLayout;
    }

    @Override
    public AppointView getAppointIv() {
        return this.appointIv;
    }

    @Override
    public float getMapPreScale() {
        return visionMapView.getPreScale();
    }

    @Override
    public PointF calculateInView(PointF map) {
        return visionMapView.calculateInView(map);
    }

    @Override
    public PointF calculateXYInMap(PointF view) {
        return visionMapView.calculateXYInMap(view);
    }

    /**
     * Set true by the map's init callback and never cleared here.
     */
    private boolean mapInit;

    @Override
    public boolean isInitMap() {
        return this.mapInit;
    }

    /**
     * Single-tap coordinates go straight to the state manager; the init callback marks the map
     * ready and retries autoScale.
     */
    private void setListener() {
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
                TYRCTVisionMap.this.reset();
            }

            @Override
            public void onSingleClick(float x, float y) {
                SweeperMapStateManager.getInstance().addAppoint(TYRCTVisionMap.this, x, y);
            }

        });

        visionMapView.setMapInitListener(new VisionMapView.MapInitListener() {
            @Override
            public void onMapInit() {
                L.d("VisionMapView", " MAP Init success ");
                mapInit = true;
                autoScale();
            }
        });
    }


    /**
     * isAnimation stays true until the map's reset animation ends. The inverse of the map's
     * current outer matrix is handed to each overlay so they undo the same transform. When the
     * animation ends, the flag is cleared before dequeuePendingTask runs.
     */
    private void reset() {
        L.d(TAG, " reset is called ----");
        isAnimation.set(true);
        Matrix matrix = new Matrix();
        visionMapView.getOutMatrix().invert(matrix);
        stickerLayout.reset(matrix);
        virtualWallLayout.reset(matrix);
        appointIv.reset(matrix);
        visionMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                L.d(TAG, " reset is end ----");
                isAnimation.set(false);
                dequeuePendingTask();
            }
        });
    }

    /**
     * Returns early until all inputs and map init are present. Example: radius 5 gives dia 10, and
     * point (3,4) becomes (30,40). With pivot (200,300), the translate is (170,260), which moves
     * that point onto the pivot. Scaling about the pivot then leaves it there.
     */
    private void autoScale() {
        if (dia == 0 || mScale <= 0 || mPointF == null || !isInitMap()) {
            return;
        }
        L.i("VisionMapView", "autoScale  is called Scale=" + mScale + " point=" + mPointF);
        PointF point = new PointF(mPointF.x * dia, mPointF.y * dia);
        Matrix matrix = new Matrix();
        matrix.postTranslate(getPivotX() - point.x, getPivotY() - point.y);
        matrix.postScale(mScale, mScale, getPivotX(), getPivotY());
        visionMapView.autoScale(matrix, new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                //Redraw the state views only after the first auto scale
                if (!hasScale) {
                    L.i("VisionMapView", "autoScale Finish ------ ");
                    hasScale = true;
                    SweeperMapStateManager.getInstance().drawAllStateView(true);
                }

            }
        });
    }


    /**
     * Redraws all state views on every call, even when autoScale returns early.
     */
    public void setRadius(float radius) {
        this.dia = radius * 2;
        visionMapView.setRadius(radius);
        autoScale();
        SweeperMapStateManager.getInstance().drawAllStateView(true);
    }

    public void drawGlobalData(List<PointInfo> wallPoints) {
        visionMapView.setGlobalData(wallPoints);
    }

    public void setHistoryPath(Path path) {
        visionMapView.setHistoryPath(path);
    }

    public void setHistoryColor(String color) {
        visionMapView.setHistoryColor(color);
    }

    public void setHistoryWidth(float width) {
        visionMapView.setHistoryWidth(width);
    }

    public void setPathWidth(float pathWidth) {
        visionMapView.setPathWidth(pathWidth);
    }

    public void drawPath(List<PointInfo> pathPoints) {
        visionMapView.setPathList(pathPoints);
    }


    /**
     * Posting defers the icon change to the view's message queue, so it may be called from another
     * thread.
     */
    public void setMarkerIcon(final Bitmap icon) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setCurrentIcon(icon);
            }
        });
    }

    public void setPileIcon(final Bitmap icon) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setPileIcon(icon);
            }
        });
    }

    public void setPilePosition(PointF position) {
        visionMapView.setPilePosition(position);
    }

    public void setInitPosition(PointF position) {
        visionMapView.setInitPointPosition(position);
    }

    public void setInitPositionIcon(final Bitmap icon) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setInitPointIcon(icon);
            }
        });
    }

    /**
     * If the map is not ready yet, autoScale does nothing now and runs again from the init
     * callback or setRadius; the scale layout gets the initial scale either way.
     */
    public void scale(float scale, PointF pointF) {
        mScale = scale;
        mPointF = pointF;
        autoScale();
        if (scaleLayout != null) {
            scaleLayout.setInitScale(mScale);
        }

    }
}
