/*
 * Bridges a React Native point-map component to the native TYRCTPointMap view, turning each JS
 * prop into setter calls on that view. Point records arrive through the data prop and are appended
 * to one list kept on this manager. The props that change drawing (radius, space, point type,
 * stroke, colour, limit) redraw from that list, and the clearData prop empties both the list and
 * the view. Marker and pile icons are fetched asynchronously through the Fresco image pipeline and
 * handed to the view once decoded. Position, scale and zoom props are forwarded only when their
 * required keys or range are present.
 */
package com.tuya.reactnativesweeper.viewmanager;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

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
import com.tuya.reactnativesweeper.view.pointMap.PointInfo;
import com.tuya.reactnativesweeper.view.pointMap.TYRCTPointMap;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫地机原始地图视图管理类
 * 暴露接口方法给RN使用
 */
public class TYRCTPointMapViewManager extends SimpleViewManager<TYRCTPointMap> {

    private static final String TAG = TYRCTPointMapViewManager.class.getSimpleName();

    /**
     * Held by the manager, not by a view, so every TYRCTPointMap this manager creates reads and
     * redraws the same list; it grows with each data prop and is emptied only by clearData.
     */
    private List<PointInfo> pointDatas = new ArrayList<>();

    @Override
    public String getName() {
        // The JS side must register the component under this exact string.
        return "TYRCTPointMap";
    }

    @Override
    protected TYRCTPointMap createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTPointMap(reactContext);
    }

    /**
     * Width and height arrive in density-independent units and are converted to pixels, e.g. 100
     * on a density-2 screen becomes 200 px.
     */
    @ReactProp(name = "width")
    public void setWidth(TYRCTPointMap pointMap, float width) {
        float w = PixelUtil.toPixelFromDIP(width);
        pointMap.setWidth(w);
    }

    @ReactProp(name = "height")
    public void setHeight(TYRCTPointMap pointMap, float height) {
        float h = PixelUtil.toPixelFromDIP(height);
        pointMap.setHeight(h);
    }

    /**
     * Unlike width and height, changing the radius redraws the stored points at once, even when
     * the list is empty.
     */
    @ReactProp(name = "radius")
    public void setRadius(TYRCTPointMap pointMap, float radius) {
        float px = PixelUtil.toPixelFromDIP(radius);
        pointMap.setRadius(px);
        pointMap.drawPoints(pointDatas);
    }

    @ReactProp(name = "space")
    public void setSpace(TYRCTPointMap pointMap, float space) {
        // The space value is passed through without the DIP-to-pixel conversion the radius gets.
        pointMap.setSpace(space);
        pointMap.drawPoints(pointDatas);
    }

    @ReactProp(name = "pointType")
    public void setPointType(TYRCTPointMap pointMap, String pointType) {
        pointMap.setPointType(pointType);
        pointMap.drawPoints(pointDatas);
    }

    /**
     * Each entry must be a map with int x, int y and string color. New entries are appended to
     * earlier ones rather than replacing them, so sending two points and then three more leaves
     * five to draw. A null array does nothing.
     */
    @ReactProp(name = "data")
    public void setData(TYRCTPointMap pointMap, ReadableArray dataArray) {
        if (dataArray != null) {
            L.i(TAG, "setData is called =" + dataArray.size());
            for (int i = 0; i < dataArray.size(); i++) {
                ReadableMap data = dataArray.getMap(i);
                pointDatas.add(new PointInfo(data.getInt("x"), data.getInt("y"), data.getString("color")));
            }
            // Skips drawing when both the stored list and the new array are empty.
            if (pointDatas.size() > 0) {
                pointMap.drawPoints(pointDatas);
            }
        }
    }

    /**
     * Only a true value clears; false or null leaves the points in place, so JS must switch the
     * prop off and back on to clear again.
     */
    @ReactProp(defaultBoolean = false, name = "clearData")
    public void setClearData(TYRCTPointMap pointMap, Boolean clearData) {
        if (Boolean.TRUE.equals(clearData)) {
            pointDatas.clear();
            pointMap.clearData();
        }
    }

    /**
     * All three keys are required or the prop is ignored; e.g. {scale: 1.5, x: 200, y: 80} calls
     * scale(1.5f, 200, 80), with the double narrowed to float and x and y read as ints.
     */
    @ReactProp(name = "scale")
    public void setScale(TYRCTPointMap pointMap, ReadableMap scaleMap) {
        if (scaleMap != null && scaleMap.hasKey("scale") && scaleMap.hasKey("x") && scaleMap.hasKey("y")) {
            double scale = scaleMap.getDouble("scale");
            int x = scaleMap.getInt("x");
            int y = scaleMap.getInt("y");
            pointMap.scale((float) scale, x, y);
        }
    }

    @ReactProp(name = "currentPos")
    public void setCurrentPos(TYRCTPointMap pointMap, ReadableMap scaleMap) {
        if (scaleMap != null && scaleMap.hasKey("x") && scaleMap.hasKey("y")) {
            pointMap.setMarkerPosition(scaleMap.getInt("x"), scaleMap.getInt("y"));
        }
    }

    /**
     * A null URI is ignored and the current marker icon stays. The image is decoded with
     * EXIF-based auto-rotation and handed to the view from the subscriber callback.
     */
    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(final TYRCTPointMap pointMap, String icon) {
        if (icon == null) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(icon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The manager itself is passed as the caller context of the request.
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, not
        // necessarily the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Acts only on the final result, so intermediate images are skipped; a bitmap
                // created from the pipeline's one is passed to the view before the data source is
                // closed.
                if (dataSource.isFinished() && bitmap != null) {
                    pointMap.setMarkerIcon(Bitmap.createBitmap(bitmap));
                    dataSource.close();
                }
            }

            // On failure the source is closed and the view keeps its previous icon.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "pilePosition")
    public void setPilePosition(TYRCTPointMap pointMap, ReadableMap pilePosMap) {
        if (pilePosMap != null && pilePosMap.hasKey("x") && pilePosMap.hasKey("y")) {
            pointMap.setPilePosition(pilePosMap.getInt("x"), pilePosMap.getInt("y"));
        }
    }

    /**
     * Same fetch-and-hand-over sequence as the marker icon, targeting the pile icon instead.
     */
    @ReactProp(name = "pileIcon")
    public void setPileIcon(final TYRCTPointMap pointMap, String icon) {
        if (icon == null) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(icon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (dataSource.isFinished() && bitmap != null) {
                    pointMap.setPileIcon(Bitmap.createBitmap(bitmap));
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

    /**
     * Stroke colour, stroke width, point colour and point limit redraw only when points are
     * stored, unlike radius, space and point type, which redraw regardless.
     */
    @ReactProp(name = "strokeColor")
    public void setStrokeColor(TYRCTPointMap pointMap, String strokeColor) {
        pointMap.setStrokeColor(strokeColor);
        if (pointDatas.size() > 0) {
            pointMap.drawPoints(pointDatas);
        }
    }

    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(TYRCTPointMap pointMap, float strokeWidth) {
        pointMap.setStrokeWidth(strokeWidth);
        if (pointDatas.size() > 0) {
            pointMap.drawPoints(pointDatas);
        }
    }

    @ReactProp(name = "pointColor")
    public void setPointColor(TYRCTPointMap pointMap, String pointColor) {
        pointMap.setPointColor(pointColor);
        if (pointDatas.size() > 0) {
            pointMap.drawPoints(pointDatas);
        }
    }

    @ReactProp(name = "limitPointNum")
    public void setLimitPointNum(TYRCTPointMap pointMap, int limitPointNum) {
        pointMap.setLimitPointNum(limitPointNum);
        if (pointDatas.size() > 0) {
            pointMap.drawPoints(pointDatas);
        }
    }

    /**
     * Values of 1 or below are ignored, so e.g. 0.8 leaves the earlier maximum zoom in place.
     */
    @ReactProp(name = "maxZoomScale")
    public void setMaxZoomScale(TYRCTPointMap pointMap, float scale) {
        if (scale > 1) {
            pointMap.setMaxScale(scale);
        }
    }

}
