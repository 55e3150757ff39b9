/*
 * Bridges a React Native laser-map component to TYRCTLaserMap views. Each JS prop becomes a draw
 * call, a setting on the view, or a setting on the shared SweeperMapStateManager or
 * HistoryMapStateManager singletons. Heavy props (map grid, path, plan path) are parsed inside
 * tasks enqueued on laserMapParseQueue under a tag, and the drawing is then posted to the main
 * thread through handler. Lighter props (pile, appointments, regions, areas, walls) are enqueued
 * and do all their work inside the posted runnable. Every task's return paths end by calling
 * dequeue(), and icons come from the Fresco pipeline with a bundled drawable as fallback.
 */
package com.tuya.reactnativesweeper.viewmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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
import com.tuya.reactnativesweeper.manager.HistoryMapStateManager;
import com.tuya.reactnativesweeper.manager.SweeperMapRunQueue;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.util.BitmapUtil;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.reactnativesweeper.view.laserMap.LaserPoint;
import com.tuya.reactnativesweeper.view.laserMap.TYRCTLaserMap;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One manager instance serves every TYRCTLaserMap it creates, so the queue and handler are shared
 * across those views, while viewSizes keeps size per view.
 */
public class TYRCTLaserMapManager extends SimpleViewManager<TYRCTLaserMap> {

    private static final String TAG = TYRCTLaserMapManager.class.getSimpleName();
    /**
     * Colour used by setSweepRegionColor when JS passes an empty or null colour, for both main and
     * history maps.
     */
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";
    /**
     * Fallback for both virtual areas and virtual walls when their colour prop is empty or null.
     */
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F5A623";
    /**
     * Bound to the main looper, so runnables posted here touch views on the UI thread even when
     * posted from a queued task or a Fresco callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created in getName rather than at construction, so every setter that enqueues depends on
     * getName having run first; each call to getName replaces the queue with a new one.
     */
    private SweeperMapRunQueue laserMapParseQueue;
    private float width;
    private float height;
    /**
     * Weak keys let an entry disappear once its view is otherwise unreachable; each value is a
     * two-slot array, index 0 width and index 1 height, both starting at 0.
     */
    private final Map<TYRCTLaserMap, float[]> viewSizes = new WeakHashMap<>();


    @Override
    public String getName() {
        laserMapParseQueue = new SweeperMapRunQueue();
        return "TYRCTLaserMap";
    }

    @Override
    protected TYRCTLaserMap createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTLaserMap(reactContext);
    }

    /**
     * Width and height can arrive in either order. Both are kept per view, and the view size
     * is applied only once both are positive.
     */
    @ReactProp(name = "width")
    public void setWidth(TYRCTLaserMap view, float width) {
        this.width = width;
        sizeOf(view)[0] = width;
        float height = sizeOf(view)[1];
        // Example: width 300 arriving first leaves the pair at [300, 0] and nothing is applied; a
        // later height of 200 then calls setViewSize(300, 200) from setHeight.
        if (width > 0 && height > 0) {
            view.setViewSize(width, height);
        }

    }


    @ReactProp(name = "height")
    public void setHeight(TYRCTLaserMap view, float height) {
        this.height = height;
        sizeOf(view)[1] = height;
        float width = sizeOf(view)[0];
        if (width > 0 && height > 0) {
            view.setViewSize(width, height);
        }

    }

    @ReactProp(name = "pathWidth")
    public void setPathWidth(TYRCTLaserMap view, float width) {
        // The prop is in density-independent pixels; at a display density of 2.0, a width of 3
        // reaches the view as 6 physical pixels.
        float realWidth = PixelUtil.toPixelFromDIP(width);
        view.setPathWidth(realWidth);
    }

    @ReactProp(name = "edit")
    public void setEdit(TYRCTLaserMap view, boolean edit) {
        // Edit mode is stored per view in the shared SweeperMapStateManager, not on the view
        // itself.
        SweeperMapStateManager.getInstance().putMapEdit(view, edit);
    }


    @ReactProp(name = "pathColor")
    public void setPathColor(TYRCTLaserMap view, String color) {
        view.setPathColor(color);
    }

    /**
     * 设置地图格式  真实地图数据
     */
    @ReactProp(name = "mapData")
    public void setMapData(final TYRCTLaserMap view, final ReadableMap data) {
        L.i(TAG, "RN  setMapData is called --" + data);
        if (data != null) {
            // All four keys must be present or the call only logs; a null data map does nothing at
            // all.
            if (data.hasKey("origin") && data.hasKey("data") && data.hasKey("width") && data.hasKey("height")) {
                final ReadableMap origin = data.getMap("origin");
                // Origin checks run on the caller thread before anything is enqueued, so a bad
                // origin never becomes a queued task.
                if (!origin.hasKey("x") || !origin.hasKey("y")) {
                    L.e(TAG, "setMapData  origin have not x y  key illegal");
                    return;
                }
                // getDynamic(...).isNull() catches keys sent with an explicit null value, which
                // hasKey alone accepts.
                if (origin.getDynamic("x").isNull() || origin.getDynamic("y").isNull()) {
                    L.e(TAG, "setMapData  x  y is null ");
                    return;
                }

                // Parsing and bitmap creation happen inside the "MAP" task; only drawMap and
                // dequeue() are posted to the main thread.
                laserMapParseQueue.enqueue("MAP", new Runnable() {
                    @Override
                    public void run() {
                        double xs = origin.getDouble("x");
                        double ys = origin.getDouble("y");
                        final PointF originPoint = new PointF((float) xs, (float) ys);

                        // These are the map grid dimensions from the data, unrelated to the width
                        // and height view props.
                        final int width = data.getInt("width");
                        final int height = data.getInt("height");
                        String dataStr = data.getString("data");
                        // An empty data string ends the task with dequeue() and leaves whatever
                        // map the view already shows.
                        if (TextUtils.isEmpty(dataStr)) {
                            dequeue();
                            return;
                        }
                        // The data string is a JSON array of integers, one per grid cell.
                        List<Integer> dataIntList = JSON.parseArray(dataStr, Integer.class);
                        if (CollectionUtils.isEmpty(dataIntList)) {
                            L.e(TAG, "setMapData  dataIntList  empty --");
                            dequeue();
                            return;
                        }
                        // The grid must hold exactly width times height cells; for width 4 and
                        // height 3 the list must hold 12 integers, and 11 or 13 are rejected with
                        // a log and no redraw.
                        if (width * height != dataIntList.size()) {
                            L.e(TAG, "setMapData  width*height -> " + width + "*" + height + " !=" + dataIntList.size());
                            dequeue();
                            return;
                        }
                        // Unboxed into int[] because Bitmap.createBitmap takes a primitive colour
                        // array.
                        final int[] bytes = new int[dataIntList.size()];
                        for (int j = 0; j < dataIntList.size(); j++) {
                            bytes[j] = dataIntList.get(j);
                        }
                        // Each integer is used as one ARGB_8888 colour, filled row by row, so
                        // index j lands at column j % width and row j / width; with width 4, index
                        // 5 is column 1 of row 1.
                        final Bitmap bitmap = Bitmap.createBitmap(bytes, width, height, Bitmap.Config.ARGB_8888);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.drawMap(bitmap, width, height, originPoint);
                                L.d(TAG, "really drawMap size=" + bytes.length + " origin=" + originPoint.toString());
                                dequeue();
                            }
                        });
                    }
                });

            } else {
                L.e(TAG, "setMapData  Parameters illegal ");
            }
        }
    }

    /**
     * Called by each queued task as its last step, on every return path, including the early
     * returns that draw nothing.
     */
    private void dequeue() {
        laserMapParseQueue.deQueue();
    }

    /**
     * Returns the view's size array, creating a zeroed one on first use so the width and height
     * setters can fill it in either order.
     */
    private float[] sizeOf(TYRCTLaserMap view) {
        float[] size = viewSizes.get(view);
        if (size == null) {
            size = new float[2];
            viewSizes.put(view, size);
        }
        return size;
    }


    /**
     * 移动地图 path返回的数据
     * <p>
     * [
     * {
     * "x": 111.1,
     * "y": 111.1
     * } ...
     * ]
     */
    @ReactProp(name = "pathData")
    public void setPathData(final TYRCTLaserMap view, final String data) {
        if (data != null) {
            L.d(TAG, "path data =" + data);
            // Parsing and filtering happen inside the "PATH" task; drawing and dequeue() are
            // posted to the main thread.
            laserMapParseQueue.enqueue("PATH", new Runnable() {
                @Override
                public void run() {

                    // Each element is read as a loose map so an optional "skip" key survives
                    // parsing alongside x and y.
                    final List<HashMap> allPathList = JSON.parseArray(data, HashMap.class);
                    if (allPathList == null) {
                        dequeue();
                        return;
                    }
                    // pointFilter removes entries while iterating, which a CopyOnWriteArrayList
                    // allows because its iterator walks a snapshot taken when iteration starts.
                    CopyOnWriteArrayList<HashMap> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
                    copyOnWriteArrayList.addAll(allPathList);
                    // After filtering, the remaining maps are serialized back to JSON and parsed
                    // again, this time straight into PointF.
                    String filterData = pointFilter(copyOnWriteArrayList);
                    final List<PointF> pathList = JSON.parseArray(filterData, PointF.class);
                    if (pathList == null) {
                        dequeue();
                        return;
                    }
                    // Any removed point makes the sizes differ. With five points and one marked
                    // skip 1, four PointF remain, so the flag is true and the full original data
                    // is redrawn as LaserPoint objects via drawPath(list, true); with no skips the
                    // filtered PointF list is drawn directly.
                    final boolean isNeedHidePath = allPathList.size() != pathList.size();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isNeedHidePath) {
                                List<LaserPoint> list = JSON.parseArray(data, LaserPoint.class);
                                view.drawPath(list, true);
                            } else {
                                view.drawPath(pathList);
                            }
                            // The logged size is the filtered count even when the unfiltered
                            // LaserPoint list was the one drawn.
                            L.d(TAG, "really drawPath size=" + pathList.size());
                            dequeue();
                        }
                    });
                }
            });


        }
    }

    /**
     * 规划路径
     * <p>
     * [
     * {
     * "x": 111.1,
     * "y": 111.1
     * } ...
     * ]
     */
    @ReactProp(name = "planPathData")
    public void setPlanPathData(final TYRCTLaserMap view, final String data) {
        // A null string is ignored; otherwise the whole array is parsed into PointF inside a
        // "PLAN_PATH" task.
        if (data != null) {

            laserMapParseQueue.enqueue("PLAN_PATH", new Runnable() {
                @Override
                public void run() {
                    // Only the x and y fields map onto PointF; a parse yielding null ends the task
                    // without drawing.
                    final List<PointF> planPathList = JSON.parseArray(data, PointF.class);
                    if (planPathList == null) {
                        dequeue();
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            L.d(TAG, "really draw  planPathList size=" + planPathList.size());
                            view.drawPlanPath(planPathList);
                            dequeue();
                        }
                    });
                }
            });


        }
    }

    @ReactProp(name = "planPathWidth")
    public void setPlanPathWidth(TYRCTLaserMap view, float width) {
        // Same density conversion as setPathWidth, applied to the planned path.
        float realWidth = PixelUtil.toPixelFromDIP(width);
        view.setPlanPathWidth(realWidth);
    }


    @ReactProp(name = "planPathColor")
    public void setPlanPathColor(TYRCTLaserMap view, String color) {
        view.setPlanPathColor(color);
    }

    @ReactProp(name = "currentPos")
    public void setCurrentPos(final TYRCTLaserMap view, final ReadableMap options) {

    }


    /**
     * 设置小车图标
     */

    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(final TYRCTLaserMap view, String uri) {
        // An empty or null uri falls back to the bundled panel_current drawable passed through
        // BitmapUtil.getBitmap with 32 by 32.
        if (TextUtils.isEmpty(uri)) {
            view.setMarkerIcon(BitmapUtil.getBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current), 32, 32));
        } else {
            // The uri can be anything the Fresco pipeline can load; autoRotate applies the image's
            // orientation metadata when decoding.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).setRotationOptions(RotationOptions.autoRotate()).build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Passing the manager as caller context only tags the request inside Fresco.
            final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            // With CallerThreadExecutor the callbacks run on whichever thread Fresco delivers the
            // result on, which is why the success path posts the view update to handler.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // Only a finished data source with a bitmap is used; intermediate results,
                    // where isFinished is false, are skipped and the source stays open for the
                    // final one.
                    if (dataSource.isFinished() && bitmap != null) {
                        // Fresco only guarantees the callback's bitmap for the duration of this
                        // method, so the bitmap returned by Bitmap.createBitmap is what the posted
                        // runnable holds.
                        final Bitmap icon = Bitmap.createBitmap(bitmap);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setMarkerIcon(icon);
                            }
                        });
                        // Closed right after posting; the posted runnable only uses icon.
                        dataSource.close();
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // On failure the bundled 32 by 32 marker is set so the view still shows a
                    // marker icon.
                    if (dataSource != null) dataSource.close();
                    view.setMarkerIcon(BitmapUtil.getBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current), 32, 32));
                }
            }, CallerThreadExecutor.getInstance());
        }
    }


    /**
     * 设置充电桩的点
     *
     * @param options {"x":123.12 ,"y":123.12}
     */
    @ReactProp(name = "pilePosition")
    public void setPilePos(final TYRCTLaserMap view, final ReadableMap options) {
        // A null map is ignored; a non-null map lacking x or y is not ignored, it clears the pile.
        if (options != null) {
            laserMapParseQueue.enqueue("PILE", new Runnable() {
                @Override
                public void run() {
                    // The "PILE" task does no parsing; every read and the view update happen in
                    // the posted runnable on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Missing keys are treated as a request to clear, so null is passed to
                            // setPilePosition.
                            if (!options.hasKey("x") || !options.hasKey("y")) {
                                L.w(TAG, "setPilePos  Point empty  so do clear");
                                view.setPilePosition(null);
                                dequeue();
                                return;
                            }
                            // Keys present but holding null leave the previous pile position
                            // untouched and only log.
                            if (options.getDynamic("x").isNull() || options.getDynamic("y").isNull()) {
                                L.e(TAG, "setPilePos  x  y is null ");
                                dequeue();
                                return;
                            }

                            double x = options.getDouble("x");
                            double y = options.getDouble("y");
                            view.setPilePosition((new PointF((float) x, (float) y)));
                            dequeue();
                        }
                    });

                }
            });

        }

    }

    @ReactProp(name = "pileIcon")
    public void setPileIcon(final TYRCTLaserMap view, String uri) {

        // Same icon flow as setMarkerIcon, with panel_pile at 42 by 42 as the fallback.
        if (TextUtils.isEmpty(uri)) {
            view.setPileIcon(BitmapUtil.getBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile), 42, 42));
        } else {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).setRotationOptions(RotationOptions.autoRotate()).build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (dataSource.isFinished() && bitmap != null) {
                        final Bitmap icon = Bitmap.createBitmap(bitmap);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setPileIcon(icon);
                            }
                        });
                        dataSource.close();
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (dataSource != null) dataSource.close();
                    view.setPileIcon(BitmapUtil.getBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile), 42, 42));
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * A null array is dropped before logging or enqueuing.
     */
    @ReactProp(name = "appointData")
    public void setAppointData(final TYRCTLaserMap view, final ReadableArray readableArray) {
        if (readableArray == null) {
            return;
        }
        L.i(TAG, "setAppointData is called data size=" + readableArray.size());
        // The "APPOINT" task reads the array only inside the posted runnable on the main thread.
        laserMapParseQueue.enqueue("APPOINT", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the last entry with both x and y survives; for
                        // [{x:1,y:2},{x:5,y:6}] the point (5, 6) is used, and an array with no
                        // complete entry passes null.
                        PointF appoint = null;
                        for (int i = 0; i < readableArray.size(); i++) {
                            ReadableMap readableMap = readableArray.getMap(i);
                            if (readableMap.hasKey("x") && readableMap.hasKey("y")) {
                                double x = readableMap.getDouble("x");
                                double y = readableMap.getDouble("y");
                                appoint = new PointF((float) x, (float) y);
                            }
                        }
                        L.d(TAG, "setAppointData really called ");
                        // Views that are not the main map draw the appointment themselves; for the
                        // main map it goes to SweeperMapStateManager instead.
                        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
                            view.drawAppoint(appoint);
                        } else {
                            SweeperMapStateManager.getInstance().drawAppointView(appoint);
                        }
                        dequeue();
                    }
                });
            }
        });

    }


    /**
     * The icon is stored on SweeperMapStateManager, not on the view, so it is shared wherever that
     * manager draws appointments.
     */
    @ReactProp(name = "appointIcon")
    public void setAppointIcon(final TYRCTLaserMap view, String uri) {
        // An empty uri uses the bundled panel_appoint drawable as decoded, without the
        // BitmapUtil.getBitmap step used for the marker and pile icons.
        if (TextUtils.isEmpty(uri)) {
            SweeperMapStateManager.getInstance().setAppointIcon(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint));
        } else {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).setRotationOptions(RotationOptions.autoRotate()).build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (dataSource.isFinished() && bitmap != null) {
                        SweeperMapStateManager.getInstance().setAppointIcon(Bitmap.createBitmap(bitmap));
                        dataSource.close();
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (dataSource != null) dataSource.close();
                    SweeperMapStateManager.getInstance().setAppointIcon(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint));

                }
            }, CallerThreadExecutor.getInstance());
        }


    }


    @ReactProp(name = "factorInfo")
    public void setZoomFactor(TYRCTLaserMap view, ReadableMap options) {
        if (options != null) {
            L.i(TAG, "zoom factor is " + options.toString());
            // The options are flattened to a HashMap and stored on the shared
            // SweeperMapStateManager; null options leave the previous factor in place.
            SweeperMapStateManager.getInstance().setZoomFactor(options.toHashMap());
        }
    }


    @ReactProp(name = "sweepRegionColor")
    public void setSweepRegionColor(TYRCTLaserMap view, String color) {
        // Colours for the main map go to SweeperMapStateManager and those for any other map go to
        // HistoryMapStateManager; an empty or null colour in either case becomes
        // DEFAULT_SWEEP_COLOR.
        if (SweeperMapStateManager.getInstance().isMainMap(view)) {
            if (TextUtils.isEmpty(color)) {
                SweeperMapStateManager.getInstance().setSweepRegionColor(DEFAULT_SWEEP_COLOR);
            } else {
                L.i(TAG, "setSweepRegionColor is called color=" + color);
                SweeperMapStateManager.getInstance().setSweepRegionColor(color);
            }
        } else {
            if (TextUtils.isEmpty(color)) {
                HistoryMapStateManager.getInstance().setSweepRegionColor(DEFAULT_SWEEP_COLOR);
            } else {
                L.i(TAG, "setHistorySweepRegionColor is called color=" + color);
                HistoryMapStateManager.getInstance().setSweepRegionColor(color);
            }
        }
    }

    @ReactProp(name = "virtualAreaColor")
    public void setVirtualAreaColor(TYRCTLaserMap view, String color) {
        // Same routing as the sweep region colour, defaulting to DEFAULT_VIRTUAL_COLOR.
        if (SweeperMapStateManager.getInstance().isMainMap(view)) {
            if (TextUtils.isEmpty(color)) {
                SweeperMapStateManager.getInstance().setVirtualAreaColor(DEFAULT_VIRTUAL_COLOR);
            } else {
                L.i(TAG, "setVirtualAreaColor is called color=" + color);
                SweeperMapStateManager.getInstance().setVirtualAreaColor(color);
            }
        } else {
            if (TextUtils.isEmpty(color)) {
                HistoryMapStateManager.getInstance().setVirtualAreaColor(DEFAULT_VIRTUAL_COLOR);
            } else {
                L.i(TAG, "setHistoryVirtualAreaColor is called color=" + color);
                HistoryMapStateManager.getInstance().setVirtualAreaColor(color);
            }
        }
    }

    @ReactProp(name = "virtualWallColor")
    public void setVirtualWallColor(TYRCTLaserMap view, String color) {
        // Same routing again; walls share DEFAULT_VIRTUAL_COLOR with virtual areas.
        if (SweeperMapStateManager.getInstance().isMainMap(view)) {
            if (TextUtils.isEmpty(color)) {
                SweeperMapStateManager.getInstance().setVirtualWallColor(DEFAULT_VIRTUAL_COLOR);
            } else {
                L.i(TAG, "virtualWallColor is called color=" + color);
                SweeperMapStateManager.getInstance().setVirtualWallColor(color);
            }
        } else {
            if (TextUtils.isEmpty(color)) {
                HistoryMapStateManager.getInstance().setVirtualWallColor(DEFAULT_VIRTUAL_COLOR);
            } else {
                L.i(TAG, "virtualHistoryWallColor is called color=" + color);
                HistoryMapStateManager.getInstance().setVirtualWallColor(color);
            }
        }
    }

    //扫区域数据setSweepRegionData
    @ReactProp(name = "sweepRegionData")
    public void setSweepRegionData(final TYRCTLaserMap view, final ReadableArray readableArray) {
        // Expects an array of inner arrays of {x, y} maps, converted by getPointListByArray inside
        // the posted runnable on the main thread.
        if (readableArray != null) {

            L.d(TAG, "sweep region " + readableArray);
            laserMapParseQueue.enqueue("SWEEP_REGION", new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Routing mirrors setAppointData: the view draws itself unless it is
                            // the main map, whose regions go to SweeperMapStateManager.
                            if (!SweeperMapStateManager.getInstance().isMainMap(view))
                                view.drawSweepRegion(getPointListByArray(readableArray));
                            else
                                SweeperMapStateManager.getInstance().drawSweepRegion(getPointListByArray(readableArray));
                            L.i(TAG, "setSweepRegionData is called data size=" + readableArray.size());
                            dequeue();
                        }
                    });

                }
            });

        }
    }

    @ReactProp(name = "virtualAreaData")
    public void setVirtualAreaData(final TYRCTLaserMap view, final ReadableArray readableArray) {
        // Same nested shape and routing as sweep regions, queued under the "VIRTUAL_AREA" tag.
        if (readableArray != null) {

            L.d(TAG, "forbidden area " + readableArray);
            laserMapParseQueue.enqueue("VIRTUAL_AREA", new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!SweeperMapStateManager.getInstance().isMainMap(view))
                                view.drawVirtualArea(getPointListByArray(readableArray));
                            else
                                SweeperMapStateManager.getInstance().drawVirtualArea(getPointListByArray(readableArray));
                            L.i(TAG, "setVirtualAreaData is called data size=" + readableArray.size());
                            dequeue();

                        }
                    });

                }
            });

        }
    }

    @ReactProp(name = "virtualWallData")
    public void setVirtualWallData(final TYRCTLaserMap view, final ReadableArray readableArray) {
        // Same nested shape and routing as virtual areas, queued under the "VIRTUAL_WALL" tag.
        if (readableArray != null) {

            L.d(TAG, "virtual wall " + readableArray.toString());
            laserMapParseQueue.enqueue("VIRTUAL_WALL", new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!SweeperMapStateManager.getInstance().isMainMap(view))
                                view.drawVirtualWall(getPointListByArray(readableArray));
                            else
                                SweeperMapStateManager.getInstance().drawVirtualWall(getPointListByArray(readableArray));
                            L.i(TAG, "setVirtualWallData is called data size=" + readableArray.size());
                            dequeue();

                        }
                    });

                }
            });

        }
    }

    @ReactProp(name = "maxZoomScale")
    public void setMaxZoomScale(TYRCTLaserMap view, float maxZoomScale) {
        // Scales of 1 or less are ignored, so 0.5 or 1.0 leaves the view's previous maximum
        // unchanged.
        if (maxZoomScale > 1) {
            view.setMaxScale(maxZoomScale);
        }

    }


// ---------------------------Utils--------------------------------------------//


    /**
     * readableArray 转为点对象
     *
     * @param readableArray 数组
     * @return List<List<PointF>> 集合
     */


    private List<List<PointF>> getPointListByArray(ReadableArray readableArray) {
        // Builds one PointF list per inner array, keeping the outer order.
        List<List<PointF>> pointDoubleList = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableArray singlePointArr = readableArray.getArray(i);
            List<PointF> pointList = new ArrayList<>();
            for (int j = 0; j < singlePointArr.size(); j++) {
                ReadableMap readableMap = singlePointArr.getMap(j);
                boolean xIn = readableMap.hasKey("x");
                boolean yIn = readableMap.hasKey("y");
                // Entries lacking x or y, or holding null for either, are skipped without logging.
                if (xIn && yIn && !readableMap.isNull("x") && !readableMap.isNull("y")) {
                    double x = readableMap.getDouble("x");
                    double y = readableMap.getDouble("y");
                    PointF pointF = new PointF((float) x, (float) y);
                    pointList.add(pointF);
                }
            }
            // Inner lists are added even when empty, so indices match the input:
            // [[{x:1,y:2},{x:null,y:3}],[]] yields [[(1,2)],[]].
            pointDoubleList.add(pointList);
        }
        return pointDoubleList;
    }

    /**
     * Drops every entry whose "skip" value is 1 and serializes the rest back to JSON, so
     * setPathData can parse the result straight into PointF.
     */
    private String pointFilter(CopyOnWriteArrayList<HashMap> pointList) {
        for (HashMap hashMap : pointList) {
            if (hashMap.containsKey("skip")) {
                // Entries without a skip key, or with any value other than 1, are kept.
                if ((Integer) hashMap.get("skip") == 1) {
                    pointList.remove(hashMap);
                }
            }
        }
        // The list passed in is changed in place, so only allPathList in setPathData, the original
        // parse, keeps the unfiltered size used for the hide-path check.
        return JSON.toJSONString(pointList);
    }

    private PointF getCurrentPoint(String data) {
        List<PointF> list = JSON.parseArray(data, PointF.class);
        return list.size() > 0 ? list.get(list.size() - 1) : null;
    }

}
