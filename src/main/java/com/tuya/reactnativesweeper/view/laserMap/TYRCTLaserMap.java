/*
 * Hosts a laser map view with sticker, virtual-wall and appointment overlays, registers all four
 * with a ScaleLayout, and turns taps into resets and appointment placement. Drawing calls for the
 * map itself go straight to LaserMapView. Appointment, sweep-region, virtual-wall and virtual-area
 * state is cached in fields and forwarded to the StateBaseMap drawing code only once the map
 * reports it is initialized. When LaserMapView signals its first load, the shared
 * SweeperMapStateManager redraws its state views and the cached state is replayed, so data that
 * arrived early still gets drawn.
 */
package com.tuya.reactnativesweeper.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.reactnativesweeper.R;
import com.tuya.reactnativesweeper.anim.MatrixAnimator;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.AppointView;
import com.tuya.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.tuya.smart.android.common.utils.L;

import java.util.List;

public class TYRCTLaserMap extends StateBaseMap {

    private ScaleLayout scaleLayout;
    private StickerLayout stickerLayout;
    private VirtualWallLayout virtualWallLayout;
    private AppointView appointIv;
    private LaserMapView laserMapView;

    public TYRCTLaserMap(Context context) {
        this(context, null);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Inflating with this as root attaches the layout's children directly to this view, and
        // every lookup below depends on those ids being in that layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_laser_map, this);
        scaleLayout = (ScaleLayout)view. findViewById(R.id.panel_laser_map_scale_layout);
        stickerLayout = (StickerLayout)view. findViewById(R.id.sticker_layout);
        virtualWallLayout = (VirtualWallLayout)view. findViewById(R.id.panel_laser_virtual_wall_layer);
        appointIv = (AppointView) view.findViewById(R.id.panel_laser_appoint_iv);
        laserMapView =(LaserMapView) view. findViewById(R.id.panel_laser_virtual_map_layer);

        // Hands the map layer and the three overlays to scaleLayout, the same layout whose taps
        // are handled in setListener.
        scaleLayout.addMatrixView(laserMapView);
        scaleLayout.addMatrixView(stickerLayout);
        scaleLayout.addMatrixView(virtualWallLayout);
        scaleLayout.addMatrixView(appointIv);

        // Listeners are attached only after every field above is assigned, because both callbacks
        // use laserMapView and reset touches every overlay.
        setListener();
    }

    @Override
    public StickerLayout getStickerLayout() {
        return stickerLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return virtualWallLayout;
    }

    @Override
    public AppointView getAppointIv() {
        return appointIv;
    }

    @Override
    public float getMapPreScale() {
        return laserMapView.getPreScale();
    }

    @Override
    public PointF calculateInView(PointF xy) {
        return laserMapView.calculateInView(xy);
    }

    @Override
    public PointF calculateXYInMap(PointF inViewXY) {
        return laserMapView.calculateXYInMap(inViewXY);
    }

    @Override
    public boolean isInitMap() {
        return laserMapView.isInit();
    }

    private void setListener() {

        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
                reset();
            }

            @Override
            public void onSingleClick(float downX, float downY) {
                // A single tap hands this map and the raw down coordinates to the shared manager's
                // addAppoint.
                SweeperMapStateManager.getInstance().addAppoint(TYRCTLaserMap.this, downX, downY);
            }
        });


        laserMapView.setListener(new LaserMapListener() {
            @Override
            public void onMapInit() {
                // On first load the manager redraws its state views with true, then this map
                // replays its cached appointment, regions, walls and areas, which were held back
                // while isInitMap() was false.
                SweeperMapStateManager.getInstance().drawAllStateView(true);
                drawAllStateView();
            }

            @Override
            public void onMapRefresh() {
                // Later refreshes only ask the manager to redraw, with false, and do not replay
                // the cached fields.
                SweeperMapStateManager.getInstance().drawAllStateView(false);
            }
        });

    }

    public void reset() {
        L.d("LaserMapView"," animation is called ----");
        // isAnimation stays true until the reset animation's end callback clears it and then calls
        // dequeuePendingTask.
        isAnimation.set(true);

        // The inverse is taken before laserMapView.reset is called, so it reflects the matrix in
        // effect before the reset, and all three overlays are reset with that same inverse.
        Matrix invertMatrix = new Matrix();
        laserMapView.getCurrentImageMatrix().invert(invertMatrix);

        laserMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                L.d("LaserMapView"," animation is end ----");
                isAnimation.set(false);
                dequeuePendingTask();
            }
        });

        stickerLayout.reset(invertMatrix);
        virtualWallLayout.reset(invertMatrix);
        appointIv.reset(invertMatrix);
    }

    public void setViewSize(float viewWidth, float viewHeight){

    }

    public void drawMap(Bitmap bitMap, int mapWidth, int mapHeight, PointF origin) {
        laserMapView.drawMap(bitMap, mapWidth, mapHeight, origin);
    }

    public void setPathWidth(float width) {
        laserMapView.setPathWidth(width);
    }

    public void setPathColor(String color) {
        laserMapView.setPathColor(color);
    }

    public void drawPath(List<PointF> pathList) {

        laserMapView.setPathList(pathList);
    }

    /**
     * Takes LaserPoint items plus a hasReloaded flag and forwards both unchanged, whereas the
     * PointF overload above forwards without the flag.
     */
    public void drawPath(List<LaserPoint> pathList, boolean hasReloaded){
        laserMapView.setPathList(pathList, hasReloaded);
    }


    public void setPlanPathWidth(float width) {
        laserMapView.setPlanPathWidth(width);
    }

    public void setPlanPathColor(String color) {
        laserMapView.setPlanPathColor(color);
    }

    public void drawPlanPath(List<PointF> pathList) {
        laserMapView.setPlanPathList(pathList);
    }

    public void setMarkerIcon(Bitmap markerIcon) {
        laserMapView.setCurrentPointIcon(markerIcon);
    }

    public void setPileIcon(Bitmap pileIcon) {
        laserMapView.setPileIcon(pileIcon);
    }

    public void setPilePosition(PointF xyInMap) {
        laserMapView.setPilePosition(xyInMap);
    }

    public void setMaxScale(float maxScale) {
        scaleLayout.setMaxScale(maxScale);
    }


    /**
     * Hold the last values passed to the drawing overrides below, so drawAllStateView can replay
     * them once the map is initialized.
     */
    protected PointF mAppoint;
    protected List<List<PointF>> mSweepRegionList;
    protected List<List<PointF>> mVirtualWallList;
    protected List<List<PointF>> mVirtualAreaList;

    @Override
    public void drawAppoint(PointF appoint) {
        // The value is cached even when the map is not ready. It reaches super only when
        // isInitMap() is true; otherwise it waits for onMapInit.
        mAppoint = appoint;
        if(isInitMap()) {
            super.drawAppoint(appoint);
        }
    }

    @Override
    public void drawSweepRegion(List<List<PointF>> points) {
        mSweepRegionList = points;
        if(isInitMap()) {
            super.drawSweepRegion(points);
        }

    }

    @Override
    public void drawVirtualArea(List<List<PointF>> points) {
        mVirtualAreaList  = points;
        if(isInitMap()) {
            super.drawVirtualArea(points);
        }

    }

    @Override
    public void drawVirtualWall(List<List<PointF>> points) {
        mVirtualWallList = points;
        if(isInitMap()) {
            super.drawVirtualWall(points);
        }
    }

    /**
     * Replays the four cached values through the overrides above. A value that was never set is
     * passed as null, and nothing reaches super while the map is still uninitialized.
     */
    public void drawAllStateView(){
        drawAppoint(mAppoint);
        drawSweepRegion(mSweepRegionList);
        drawVirtualWall(mVirtualWallList);
        drawVirtualArea(mVirtualAreaList);
    }


}
