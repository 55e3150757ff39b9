/*
 * Connects React Native props to a TYRCTVisionMap view. Each @ReactProp setter turns the JS value
 * (dips, point maps, nested point arrays, image URIs) into Android types. It then hands the result
 * to the view, or for main-map overlays to the SweeperMapStateManager singleton. Icon props load
 * through Fresco's image pipeline and use a bundled drawable when the URI is empty. Drawing the
 * history needs two props, radius and historyData, which may arrive in either order: each stores
 * its per-view value in a weak-keyed map and calls buildHistoryPath, which draws nothing until
 * both are present. Parsing runs on the Tuya executor and the finished Path is applied on the main
 * thread.
 */
package com.tuya.reactnativesweeper.viewmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.reactnativesweeper.R;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.pointMap.PointInfo;
import com.tuya.reactnativesweeper.view.visionmap.TYRCTVisionMap;
import com.tuya.reactnativesweeper.view.visionmap.VisionHistoryPointParse;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One manager instance serves every TYRCTVisionMap it creates. Per-view state therefore lives in
 * maps keyed by view, and shared overlay state lives in SweeperMapStateManager.
 */
public class TYRCTVisionMapViewManager extends SimpleViewManager<TYRCTVisionMap> {

    private static final String TAG = TYRCTVisionMapViewManager.class.getSimpleName();
    /**
     * Eight-digit hex colour string with the alpha byte before RGB. setSweepRegionColor uses it
     * when JS sends an empty or null colour.
     */
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";
    /**
     * Used as the empty-colour default for both virtual areas and virtual walls.
     */
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F5A623";
    /**
     * Bound to the main looper, so the history Path built on the executor is always handed to the
     * view on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last values received by this manager. The per-view values that decide whether
     * buildHistoryPath draws anything are kept in mHistoryDataMap and mDiaMap.
     */
    private List<PointInfo> mHistoryDataList;//历史点集合
    /**
     * Last diameter in pixels computed by setRadius.
     */
    private float mDia;
    /**
     * Weak keys let an entry go away once its view is garbage-collected. The map is synchronized
     * because prop setters write it and the executor task in buildHistoryPath reads it.
     */
    private final Map<TYRCTVisionMap, List<PointInfo>> mHistoryDataMap =
            Collections.synchronizedMap(new WeakHashMap<TYRCTVisionMap, List<PointInfo>>());
    /**
     * Diameter in pixels per view. For example, radius 5 dp on a density-2 screen gives 10 px,
     * stored as 20.
     */
    private final Map<TYRCTVisionMap, Float> mDiaMap =
            Collections.synchronizedMap(new WeakHashMap<TYRCTVisionMap, Float>());

    @Override
    public String getName() {
        // React Native looks up this native component from JS by this name, so it must match the
        // JS side.
        return "TYRCTVisionMap";
    }

    @Override
    protected TYRCTVisionMap createViewInstance(final ThemedReactContext reactContext) {
        return new TYRCTVisionMap(reactContext);
    }

    @ReactProp(name = "width")
    public void setWidth(TYRCTVisionMap view, float width) {
        // The pixel value is only logged; this setter does not resize the view.
        float finalWidth = PixelUtil.toPixelFromDIP(width);
        L.d(TAG, "setWidth = " + width + " px=" + (int) finalWidth);
    }

    @ReactProp(name = "height")
    public void setHeight(TYRCTVisionMap view, float height) {
        float finalHeight = PixelUtil.toPixelFromDIP(height);
        L.d(TAG, "setHeight = " + height + " px=" + (int) finalHeight);
    }

    @ReactProp(name = "radius")
    public void setRadius(TYRCTVisionMap view, float radius) {
        // Radius arrives in dp. For example, 4 dp at density 3 gives 12 px, so 24 is stored as the
        // diameter passed to the history parser.
        float radiusDp = PixelUtil.toPixelFromDIP(radius);
        mDia = radiusDp * 2f;
        mDiaMap.put(view, mDia);
        view.setRadius(radiusDp);
        // Rebuilds the history now, so a historyData prop that arrived before the radius gets
        // drawn as soon as a positive radius is known.
        buildHistoryPath(view);
        L.i(TAG, "setRadius is called =" + radius + " px=" + radiusDp);
    }


    @ReactProp(name = "edit")
    public void setEdit(TYRCTVisionMap view, boolean edit) {
        // The edit flag is stored per view in the shared state manager, not on the view itself.
        SweeperMapStateManager.getInstance().putMapEdit(view, edit);
    }

    @ReactProp(name = "scale")
    public void setScale(TYRCTVisionMap view, ReadableMap options) {
        // If the map or any of scale, x and y is missing, the prop is ignored and the view keeps
        // its current zoom.
        if (options == null)
            return;
        if (!options.hasKey("scale") || !options.hasKey("x") || !options.hasKey("y")) {
            return;
        }
        double scale = options.getDouble("scale");//放大倍数
        //缩放焦点坐标xy
        int x = options.getInt("x");
        int y = options.getInt("y");
        view.scale((float) scale, new PointF(x, y));
    }

    @ReactProp(name = "globalData")
    public void setGlobalData(TYRCTVisionMap view, ReadableArray data) {
        if (data == null) {
            return;
        }
        L.i(TAG, "setGlobalData is called =" + data.size());
        // Entries lacking x, y or color are skipped. An empty array still reaches drawGlobalData
        // as an empty list.
        List<PointInfo> pointList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            if (map.hasKey("x") && map.hasKey("y") && map.hasKey("color")) {
                int x = map.getInt("x");
                int y = map.getInt("y");
                String color = map.getString("color");
                pointList.add(new PointInfo(x, y, color));
            }
        }
        view.drawGlobalData(pointList);
    }

    @ReactProp(name = "historyData")
    public void setHistoryData(TYRCTVisionMap view, ReadableArray data) {
        if (data == null)
            return;
        L.i(TAG, "setHistoryData is called =" + data.size());
        List<PointInfo> pointList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            // Unlike setGlobalData and setPathData, there is no hasKey filter here, so every entry
            // must carry x, y and color.
            pointList.add(new PointInfo(map.getInt("x"), map.getInt("y"), map.getString("color")));
        }
        this.mHistoryDataList = pointList;
        // buildHistoryPath reads this per-view copy, not the field above.
        mHistoryDataMap.put(view, pointList);
        buildHistoryPath(view);
    }

    @ReactProp(name = "historyWidth")
    public void setHistoryWidth(TYRCTVisionMap view, float width) {
        // History stroke width is converted from dp to pixels before reaching the view.
        float realWidth = PixelUtil.toPixelFromDIP(width);
        view.setHistoryWidth(realWidth);
    }

    @ReactProp(name = "pathData")
    public void setPathData(TYRCTVisionMap view, ReadableArray data) {
        if (data == null) {
            return;
        }
        List<PointInfo> pathList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            // Same filter as setGlobalData: only complete points are drawn, in the order JS sent
            // them.
            if (map.hasKey("x") && map.hasKey("y") && map.hasKey("color")) {
                pathList.add(new PointInfo(map.getInt("x"), map.getInt("y"), map.getString("color")));
            }
        }
        L.d(TAG, "setPathList size=" + pathList.size());
        view.drawPath(pathList);
    }

    @ReactProp(name = "pathWidth")
    public void setPathWidth(TYRCTVisionMap view, float width) {
        // Path stroke width is also converted from dp to pixels.
        float realWidth = PixelUtil.toPixelFromDIP(width);
        view.setPathWidth(realWidth);
    }

    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(final TYRCTVisionMap view, String uri) {
        // A null or empty URI uses the bundled panel_current drawable at once, decoded on the
        // calling thread.
        if (TextUtils.isEmpty(uri)) {
            view.setMarkerIcon(BitmapFactory.decodeResource(view.getResources(),
                    R.drawable.panel_current));
            return;
        }
        // autoRotate lets Fresco apply the image's orientation metadata before decoding.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The manager itself is passed as the caller context for Fresco's request tracking.
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bmp) {
                // Fresco owns the Bitmap only for the duration of this callback, so it goes
                // through Bitmap.createBitmap before the view keeps it. The data source is then
                // closed to release the request.
                if (dataSource.isFinished() && bmp != null) {
                    view.setMarkerIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On failure the marker keeps whatever icon it had; there is no fallback drawable
                // here, unlike appointIcon.
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "pilePosition")
    public void setPilePos(TYRCTVisionMap view, ReadableMap options) {
        if (options == null) {
            return;
        }
        // Missing keys clear the pile marker. For example, {} leads to setPilePosition(null).
        if (!options.hasKey("x") || !options.hasKey("y")) {
            L.w(TAG, "setPilePos  Point empty  so do clear");
            view.setPilePosition(null);
            return;
        }
        // Keys that exist but hold null only log an error and keep the previous position. For
        // example, {x: null, y: 3} changes nothing.
        if (options.getDynamic("x").isNull() || options.getDynamic("y").isNull()) {
            L.e(TAG, "setPilePos  x  y is null ");
            return;
        }
        // Coordinates keep their fractional part as doubles, then are narrowed to float for
        // PointF.
        double x = options.getDouble("x");
        double y = options.getDouble("y");
        view.setPilePosition(new PointF((float) x, (float) y));
    }

    @ReactProp(name = "pileIcon")
    public void setPileIcon(final TYRCTVisionMap view, String uri) {
        // Empty URI uses the bundled panel_pile drawable. Otherwise the load follows the same
        // Fresco flow as setMarkerIcon.
        if (TextUtils.isEmpty(uri)) {
            view.setPileIcon(BitmapFactory.decodeResource(view.getResources(),
                    R.drawable.panel_pile));
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bmp) {
                if (dataSource.isFinished() && bmp != null) {
                    view.setPileIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "initialPos")
    public void setStartPos(TYRCTVisionMap view, ReadableMap options) {
        if (options == null) {
            return;
        }
        // Same rules as setPilePos: absent keys clear the start marker, null values leave it
        // unchanged.
        if (!options.hasKey("x") || !options.hasKey("y")) {
            L.w(TAG, "setStartPos  Point empty  so do clear");
            view.setInitPosition(null);
            return;
        }
        if (options.getDynamic("x").isNull() || options.getDynamic("y").isNull()) {
            L.e(TAG, "setStartPos  x  y is null ");
            return;
        }
        double x = options.getDouble("x");
        double y = options.getDouble("y");
        view.setInitPosition(new PointF((float) x, (float) y));
    }

    @ReactProp(name = "initialIcon")
    public void setStartIcon(final TYRCTVisionMap view, String uri) {
        // Empty URI uses the bundled panel_init_icon drawable. Otherwise the load follows the same
        // Fresco flow as the other icons.
        if (TextUtils.isEmpty(uri)) {
            view.setInitPositionIcon(BitmapFactory.decodeResource(view.getResources(),
                    R.drawable.panel_init_icon));
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bmp) {
                if (dataSource.isFinished() && bmp != null) {
                    view.setInitPositionIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    // ----------------主地图绘制------------------------
    @ReactProp(name = "appointData")
    public void setAppointData(TYRCTVisionMap view, ReadableArray readableArray) {
        // Overlay state is held in a singleton shared by all views, so only the view the manager
        // marks as main may change it; props on other views are dropped.
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }
        if (readableArray == null) {
            return;
        }

        L.i(TAG, "setAppointData is called data size=" + readableArray.size());
        PointF appoint = null;
        // Only the last entry with both keys survives. For example, [{x:1,y:2},{x:5,y:6}] gives
        // (5,6). If no entry qualifies, null is passed on.
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableMap map = readableArray.getMap(i);
            if (map.hasKey("x") && map.hasKey("y")) {
                double x = map.getDouble("x");
                double y = map.getDouble("y");
                appoint = new PointF((float) x, (float) y);
            }
        }

        SweeperMapStateManager.getInstance().drawAppointView(appoint);
    }

    @ReactProp(name = "sweepRegionData")
    public void setSweepRegionData(TYRCTVisionMap view, ReadableArray readableArray) {
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }
        if (readableArray == null) {
            return;
        }
        // Each inner array becomes one region's point list; see getPointListByArray.
        SweeperMapStateManager.getInstance().drawSweepRegion(getPointListByArray(readableArray));
        L.i(TAG, "setSweepRegionData is called data size=" + readableArray.size());
    }

    @ReactProp(name = "virtualAreaData")
    public void setVirtualAreaData(TYRCTVisionMap view, ReadableArray readableArray) {
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }
        if (readableArray == null) {
            return;
        }

        // Same conversion as sweep regions, one point list per virtual area.
        SweeperMapStateManager.getInstance().drawVirtualArea(getPointListByArray(readableArray));
        L.i(TAG, "setVirtualAreaData is called data size=" + readableArray.size());
    }

    @ReactProp(name = "virtualWallData")
    public void setVirtualWallData(TYRCTVisionMap view, ReadableArray readableArray) {
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }
        if (readableArray == null) {
            return;
        }

        // Each inner array is one virtual wall's points, passed in the same nested form.
        SweeperMapStateManager.getInstance().drawVirtualWall(getPointListByArray(readableArray));
        L.i(TAG, "setVirtualWallData is called data size=" + readableArray.size());
    }

    @ReactProp(name = "appointIcon")
    public void setAppointIcon(final TYRCTVisionMap view, String uri) {
        // This setter has no main-map check, unlike the other overlay props, so any view's prop
        // updates the shared appoint icon.
        if (TextUtils.isEmpty(uri)) {
            SweeperMapStateManager.getInstance().setAppointIcon(
                BitmapFactory.decodeResource(view.getResources(),
                    R.drawable.panel_appoint));
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bmp) {
                if (dataSource.isFinished() && bmp != null) {
                    SweeperMapStateManager.getInstance().setAppointIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // A failed load falls back to the bundled panel_appoint drawable, so the appoint
                // marker is never left without an icon.
                SweeperMapStateManager.getInstance().setAppointIcon(
                    BitmapFactory.decodeResource(view.getResources(),
                        R.drawable.panel_appoint));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "sweepRegionColor")
    public void setSweepRegionColor(TYRCTVisionMap view, String color) {
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }
        // An empty or null colour resets the region to the default rather than leaving the
        // previous colour.
        if (TextUtils.isEmpty(color)) {
            SweeperMapStateManager.getInstance().setSweepRegionColor(DEFAULT_SWEEP_COLOR);
        } else {
            L.i(TAG, "setSweepRegionColor is called color=" + color);
            SweeperMapStateManager.getInstance().setSweepRegionColor(color);
        }
    }

    @ReactProp(name = "virtualAreaColor")
    public void setVirtualAreaColor(TYRCTVisionMap view, String color) {
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            SweeperMapStateManager.getInstance().setVirtualAreaColor(DEFAULT_VIRTUAL_COLOR);
        } else {
            L.i(TAG, "setVirtualAreaColor is called color=" + color);
            SweeperMapStateManager.getInstance().setVirtualAreaColor(color);

        }
    }

    @ReactProp(name = "virtualWallColor")
    public void setVirtualWallColor(TYRCTVisionMap view, String color) {
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            // Walls share the virtual-area default colour.
            SweeperMapStateManager.getInstance().setVirtualWallColor(DEFAULT_VIRTUAL_COLOR);
        } else {
            L.i(TAG, "virtualWallColor is called color=" + color);
            SweeperMapStateManager.getInstance().setVirtualWallColor(color);
        }
    }

    @ReactProp(name = "globalWidth")
    public void setGlobalStrokeWidth(TYRCTVisionMap view, float globalWidth) {
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }
        // The width is passed through as received, with no dp-to-pixel conversion, unlike
        // historyWidth and pathWidth.
        SweeperMapStateManager.getInstance().setGlobalStrokeWidth(globalWidth);
    }

    /**
     * Converts [[{x,y},...],...] into nested PointF lists. Points with a missing or null x or y
     * are dropped, but each inner list is still added, even when empty, so the outer order and
     * count match the JS array. For example, [[{x:1,y:2},{x:null,y:3}],[]] gives [[(1,2)],[]].
     */
    private List<List<PointF>> getPointListByArray(ReadableArray readableArray) {
        List<List<PointF>> pointDoubleList = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableArray pointArray = readableArray.getArray(i);
            List<PointF> pointList = new ArrayList<>();
            for (int j = 0; j < pointArray.size(); j++) {
                ReadableMap map = pointArray.getMap(j);
                // isNull is checked as well as hasKey because JS may send an explicit null, and
                // getDouble cannot read that as a number.
                if (map.hasKey("x") && map.hasKey("y") && !map.isNull("x") && !map.isNull("y")) {
                    double x = map.getDouble("x");
                    double y = map.getDouble("y");
                    PointF pointF = new PointF((float) x, (float) y);
                    pointList.add(pointF);
                }
            }
            pointDoubleList.add(pointList);
        }
        return pointDoubleList;
    }

    /**
     * 构建历史路径
     */
    private void buildHistoryPath(final TYRCTVisionMap view) {
        // Parsing runs on the executor and the result is applied on the main thread through
        // mHandler. The view's values are read again when the task runs, not when it is queued. So the
        // path always reflects the latest radius and history list, whichever prop arrived last.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                List<PointInfo> historyList = mHistoryDataMap.get(view);
                Float dia = mDiaMap.get(view);
                // Nothing is drawn until both props have arrived for this view and the diameter is
                // positive. For example, radius 0 gives diameter 0 and the task stops here.
                if (historyList == null || dia == null || dia <= 0) {
                    return;
                }
                long start = System.currentTimeMillis();
                // Parsing happens off the UI thread; the elapsed time is logged with the point
                // count.
                final Path path = VisionHistoryPointParse.parsePoint(historyList, dia);
                L.i(TAG,
                        "History ParsePath END size=" + historyList.size() +
                                " time=" + (System.currentTimeMillis() - start));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The maps are read again on the main thread, so if the view's entries
                        // have been cleared or set to an unusable radius since parsing began, the
                        // path is not applied.
                        List<PointInfo> latestList = mHistoryDataMap.get(view);
                        Float latestDia = mDiaMap.get(view);
                        if (latestList == null || latestDia == null || latestDia <= 0) {
                            return;
                        }
                        if (latestList.size() > 0) {
                            // The whole history stroke takes the colour of the newest point in the
                            // list, read here from the latest list. An empty list skips the colour
                            // change but still sets the path.
                            view.setHistoryColor(latestList.get(latestList.size() - 1).getColor());
                        }
                        view.setHistoryPath(path);
                    }
                });
            }
        });
    }
}
