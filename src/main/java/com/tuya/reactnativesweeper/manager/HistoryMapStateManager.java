/*
 * Process-wide singleton that holds the editing state of a history sweeper map and pushes it to
 * attached map views. Callers store a mode (1 appoint point, 2 swept rectangle, 3 forbidden area,
 * 4 virtual wall), overlay lists and colors here. Each draw method first caches its data, then
 * draws on historyMap only when that view exists and reports an initialized map. Cached overlays
 * can therefore be replayed later through drawAllStateView. When the last view detaches, the icon
 * bitmap is recycled and the instance is discarded, so the next getInstance starts empty.
 */
package com.tuya.reactnativesweeper.manager;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.reactnativesweeper.view.sweepercommon.ISweeperMapView;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description : 历史地图状态管理器
 */

public class HistoryMapStateManager implements ISweeperMapView {
    private final String TAG = HistoryMapStateManager.class.getSimpleName();

    /**
     * Marked volatile so that double-checked locking in getInstance publishes a fully built
     * object; it is set back to null in detachedMap once no view remains.
     */
    private volatile static HistoryMapStateManager instance = null;

    //地图上点的类型 1指哪扫哪  2框选 3禁区
    private int mState;
    //指哪区域的点位数据
    private PointF mAppoint;

    //框选区域的数据
    private List<List<PointF>> mSweepRegionList;
    //虚拟墙的数据
    private List<List<PointF>> mVirtualWallList;
    //禁区的数据
    private List<List<PointF>> mVirtualAreaList;

    /**
     * Marker bitmap for the appoint point. addAppoint refuses to place a point while it is null,
     * and release recycles it.
     */
    private Bitmap appointIcon;
    /**
     * Every attached view. Only historyMap, the earliest one still attached, is queried and drawn on.
     */
    private List<StateBaseMap> mMapList = new ArrayList<>();
    /**
     * Target of every draw, query and sticker call; it is null before the first attach and after
     * the last detach.
     */
    private StateBaseMap historyMap;

    //框选区域颜色
    private String mSweepRegionColor;
    //虚拟墙颜色
    private String mVirtualWallColor;
    //禁区颜色
    private String mVirtualAreaColor;
    /**
     * Stored and returned as given; nothing in this class reads its entries.
     */
    private HashMap<String, Object> zoomFactor;


    /**
     * The unlocked check avoids locking once the object exists. The second check inside the lock
     * stops two threads from each creating an instance.
     */
    public static HistoryMapStateManager getInstance() {
        if (instance == null) {
            synchronized (HistoryMapStateManager.class) {
                if (instance == null) {
                    instance = new HistoryMapStateManager();
                }
            }
        }
        return instance;
    }

    private HistoryMapStateManager() {
    }


    @Override
    public void setSweepRegionColor(String color) {
        // Redraws the cached swept-region list so the new color applies at once; nothing is drawn
        // while no initialized map is attached.
        mSweepRegionColor = color;
        drawSweepRegion(mSweepRegionList);
    }

    @Override
    public void setVirtualAreaColor(String color) {
        mVirtualAreaColor = color;
        drawVirtualArea(mVirtualAreaList);
    }

    @Override
    public void setVirtualWallColor(String color) {
        mVirtualWallColor = color;
        drawVirtualWall(mVirtualWallList);
    }


    public void setZoomFactor(HashMap<String, Object> zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public HashMap<String, Object> getZoomFactor() {
        return zoomFactor;
    }

    @Override
    public Bitmap getAppointIcon() {
        return appointIcon;
    }

    @Override
    public void setAppointIcon(Bitmap bitmap) {
        appointIcon = bitmap;
    }

    @Override
    public String getSweepRegionColor() {
        return mSweepRegionColor;
    }

    @Override
    public String getVirtualAreaColor() {
        return mVirtualAreaColor;
    }

    @Override
    public String getVirtualWallColor() {
        return mVirtualWallColor;
    }

    /**
     * Only the first attached view becomes historyMap; later views wait in the list as successors.
     * Attaching the same view twice adds it twice.
     */
    public void attachMap(StateBaseMap laserMapView) {
        L.i(TAG, "attachMainLaserMap is called ");
        if (historyMap == null) {
            historyMap = laserMapView;
        }
        mMapList.add(laserMapView);
    }


    public void detachedMap(StateBaseMap laserMapView) {
        L.i(TAG, "detachedLaserMap is called ");
        // remove drops only one occurrence. If the view was attached twice, the contains check
        // keeps it as historyMap.
        mMapList.remove(laserMapView);
        if (historyMap == laserMapView && !mMapList.contains(laserMapView) && !mMapList.isEmpty()) {
            historyMap = mMapList.get(0);
        }
        // After the last view leaves, the icon is recycled and the instance is dropped, so state,
        // colors and cached lists go with this object.
        if (mMapList.isEmpty()) {
            release();
            historyMap = null;
            instance = null;
        }
    }

    private void release() {
        // An already recycled bitmap is skipped. Nulling the field makes addAppoint refuse until a
        // new icon is set.
        if (appointIcon != null && !appointIcon.isRecycled()) {
            appointIcon.recycle();
            appointIcon = null;
        }
    }


    public void setState(int status) {
        if (mState != status) {
            L.i(TAG, "setState  state=" + status);
            mState = status;
        }
    }


    /**
     * APPOINT      = 1;
     * RECT         = 2;
     * VIRTUAL_AREA = 3; 禁区
     * VIRTUAL_WALL = 4;
     */
    public MapPointsData getTypePointsInfo() {
        // Returns null when no map is attached, when the map is not initialized, or when mState is
        // outside 1 to 4, including the initial 0. Otherwise it wraps copied points, typed with
        // the current mState. Mode 1 copies one flat point list; modes 2 to 4 copy a list of point
        // lists.
        MapPointsData data = null;
        if (historyMap != null) {
            if (!historyMap.isInitMap()) {
                L.w(TAG, "Map not init getTypePointsInfo do nothing");
            } else {
                switch (mState) {
                    case 1:
                        MapPointsData<List<PointF>> appointPointData = new MapPointsData<>();
                        appointPointData.setData(transformPoint(historyMap.getAppointPoint()));
                        appointPointData.setType(mState);
                        data = appointPointData;
                        break;
                    case 2:
                        MapPointsData<List<PointF>> sweepRegionData = new MapPointsData<>();
                        sweepRegionData.setData(transformPointList(historyMap.getSweepRegionPoint()));
                        sweepRegionData.setType(mState);
                        data = sweepRegionData;
                        break;
                    case 3:
                        MapPointsData<List<PointF>> forbiddenZoneData = new MapPointsData<>();
                        forbiddenZoneData.setData(transformPointList(historyMap.getForbiddenZonePoint()));
                        forbiddenZoneData.setType(mState);
                        data = forbiddenZoneData;
                        break;
                    case 4:
                        data = new MapPointsData<List<PointF>>();
                        data.setData(transformPointList(historyMap.getVirtualWallPoint()));
                        data.setType(mState);
                        break;
                    default:
                        break;
                }
            }
        }

        return data;
    }


    /**
     * Modes 2 and 3 both add a sticker with the same false flag, and mode 4 adds a virtual wall.
     * Mode 1, any other value, or a missing or uninitialized map does nothing.
     */
    public void addLaserMapRectWithType(int state) {
        if (historyMap != null) {
            if (!historyMap.isInitMap()) {
                L.w(TAG, "Map not init addLaserMapRectWithType do nothing");
            } else {
                switch (state) {
                    case 2:
                        historyMap.addSticker(state, false);
                        break;
                    case 3:
                        historyMap.addSticker(state, false);
                        break;
                    case 4:
                        historyMap.addVirtualWall();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    public int getState() {
        return mState;
    }


    /**
     * Guards run in this order: the touched view must be historyMap, its map must be initialized,
     * mode 1 must be active, and an icon must be set. The first failing check ends the call.
     */
    public void addAppoint(View view, float x, float y) {
        if (view != historyMap) {
            L.w(TAG, "addAppoint but  Operation of the map is not main map  do nothing ");
        } else if (!historyMap.isInitMap()) {
            L.w(TAG, "Map not init addAppoint do nothing");

        } else if (mState != 1) {
            L.w(TAG, "state is " + mState + " addAppoint do nothing");
        } else if (appointIcon == null) {
            L.w(TAG, "addAppoint Icon null  addAppoint do nothing");
        } else {
            historyMap.addAppointView(x, y);
        }
    }


    /**
     * Replays all four cached overlays onto historyMap; each draw is skipped while the map is not
     * ready.
     */
    public void drawAllStateView() {
        drawAppointView(mAppoint);
        drawSweepRegion(mSweepRegionList);
        drawVirtualWall(mVirtualWallList);
        drawVirtualArea(mVirtualAreaList);
    }


    @Override
    public void drawAppointView(PointF appoint) {
        // The point is cached before the readiness check so drawAllStateView can draw it later. A
        // null point is still passed to the view, the case the log labels as clearing.
        mAppoint = appoint;
        if (historyMap != null && historyMap.isInitMap()) {
            if (mAppoint == null) {
                L.d(TAG, "drawAppointView  mAppoint is empty CLEAR ");
            } else {
                L.d(TAG, "drawAppointView  is called " + mAppoint.toString());
            }
            historyMap.drawAppoint(mAppoint);
        } else {
            L.w(TAG, "drawAppointView  historyMap not init do nothing ");
        }
    }

    @Override
    public void drawVirtualWall(final List<List<PointF>> virtualWallList) {
        // The list is cached first; a null or empty list is still forwarded to the view.
        mVirtualWallList = virtualWallList;
        if (historyMap != null && historyMap.isInitMap()) {
            if (CollectionUtils.isEmpty(virtualWallList)) {
                L.d(TAG, "drawVirtualWall  virtualWallList is empty CLEAR ");
            } else {
                L.d(TAG, "drawVirtualWall is called size=" + virtualWallList);
            }
            historyMap.drawVirtualWall(virtualWallList);
        } else {
            L.w(TAG, "drawVirtualWall  historyMap not init do nothing ");
        }
    }

    @Override
    public void drawVirtualArea(List<List<PointF>> virtualAreaList) {
        // Same cache-then-draw order as the other overlays; a null or empty list is still
        // forwarded.
        mVirtualAreaList = virtualAreaList;
        if (historyMap != null && historyMap.isInitMap()) {
            if (CollectionUtils.isEmpty(virtualAreaList)) {
                L.d(TAG, "drawVirtualArea  virtualAreaList is empty CLEAR ");
            } else {
                L.d(TAG, "drawVirtualArea is called size=" + virtualAreaList);
            }
            historyMap.drawVirtualArea(virtualAreaList);
        } else {
            L.w(TAG, "drawVirtualArea  historyMap not init do nothing ");
        }
    }

    @Override
    public void drawSweepRegion(final List<List<PointF>> sweepRegionList) {
        // Same cache-then-draw order; the cached list is also what setSweepRegionColor redraws.
        mSweepRegionList = sweepRegionList;
        if (historyMap != null && historyMap.isInitMap()) {
            if (CollectionUtils.isEmpty(sweepRegionList)) {
                L.d(TAG, "drawSweepRegion  sweepRegionList is empty CLEAR ");
            } else {
                L.d(TAG, "drawSweepRegion is called size=" + sweepRegionList);
            }
            historyMap.drawSweepRegion(sweepRegionList);
        } else {
            L.w(TAG, "drawSweepRegion  historyMap not init do nothing ");
        }
    }


    /**
     * Converts through historyMap and returns a fresh PointF with the same coordinates, so callers
     * may change it freely; it needs an attached map.
     */
    public PointF getXYInMap(PointF pointF) {
        PointF pointF1 = historyMap.calculateXYInMap(pointF);
        PointF finalPoint = new PointF();
        finalPoint.x = pointF1.x;
        finalPoint.y = pointF1.y;
        return finalPoint;
    }

    /**
     * Copies each point into a new PointF: null gives null, and an empty list gives a new empty
     * list.
     */
    private List<PointF> transformPoint(List<PointF> pointList) {
        List<PointF> pointF = null;
        if (pointList == null) {
            pointF = null;
        } else {
            pointF = new ArrayList<>();
            if (!pointList.isEmpty()) {
                for (PointF point : pointList) {
                    PointF pointTemp = new PointF(point.x, point.y);
                    pointF.add(pointTemp);
                }
            }
        }
        return pointF;
    }

    /**
     * Each inner list is copied through transformPoint, so a null inner list stays null in the
     * result.
     */
    private List<List<PointF>> transformPointList(List<List<PointF>> pointList) {
        List<List<PointF>> transformTo = null;
        if (pointList == null) {
            transformTo = null;
        } else {
            transformTo = new ArrayList<List<PointF>>();
            if (!pointList.isEmpty()) {
                for (List<PointF> pointFS : pointList) {
                    transformTo.add(transformPoint(pointFS));
                }
            }
        }
        return transformTo;
    }

}
