/*
 * Renders a grid of colored points into off-screen bitmaps stacked in a LayerDrawable shown by a
 * PinchImageView, with pile and marker icons placed at grid positions. Grid coordinates become
 * pixels by multiplying by radius * 2 + space; points, icons, the pinch limits and the zoom focus
 * all use this cell size. Size setters rebuild every bitmap and the layer stack. drawPoints clears
 * and repaints the points and their outlines, fills small enclosed contours found by PointJniUtil,
 * updates the pinch limits, applies the one-time zoom, then redraws marker and pile.
 */
package com.tuya.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.reactnativesweeper.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.view.pointMap.ContoursResult;
import com.tuya.smart.panel.reactnative.view.pointMap.PathInfo;
import com.tuya.smart.panel.reactnative.view.pointMap.PointJniUtil;

import java.util.ArrayList;
import java.util.List;

public class TYRCTPointMap extends RelativeLayout {

    private static final String TAG = TYRCTPointMap.class.getSimpleName();

    private PinchImageView ivPoint;
    private Paint paint = new Paint();
    private Paint stokePaint = new Paint();
    /**
     * Default bitmap size in pixels, used until setWidth or setHeight replaces it; the values are
     * truncated to int when the bitmaps are created.
     */
    private float bitmapWidth = 768;
    private float bitmapHeight = 768;
    private float scaleRatio = 1;
    private int transX = 0;
    private int transY = 0;


    private float radius = 1;
    private float space = 0;

    private String pointType = "circle";
    private float strokeWidth = 0f;
    private String strokeColor;
    private String pointColor;

    private Bitmap strokeMap;
    private Bitmap pointMap;
    private Bitmap markerMap;
    private Bitmap pileMap;

    private Canvas canvas;
    private Canvas strokeCanvas;
    private Drawable bottom;
    private Drawable pile;
    private Drawable marker;
    private LayerDrawable la;

    private boolean isScale = false;

    /**
     * Transparent one-pixel placeholders. With the default -1 positions the computed offsets are
     * negative, so drawMarker and drawPile skip drawing.
     */
    private Bitmap markerIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int markerX = -1;
    private int markerY = -1;

    private Bitmap pileIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int pileX = -1;
    private int pileY = -1;

    /**
     * Zero or less turns fillPoint off; otherwise it scales the contour area threshold.
     */
    private int limitPointNum;

    public TYRCTPointMap(Context context) {
        this(context, null);
    }

    public TYRCTPointMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TYRCTPointMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rlIvPoint = LayoutInflater.from(getContext()).inflate(R.layout.panel_rl_point_map,this);
        ivPoint = rlIvPoint.findViewById(R.id.iv_point_map);

        setBitmap();
    }

    public void setRadius(float radius) {

        this.radius = radius;
        L.d(TAG, "setRadius radius = " + radius);
    }


    public void setSpace(float space) {

        this.space = space;

    }

    public void setPointType(String pointType) {

        this.pointType = pointType;

    }

    public void setWidth(float width) {
        this.bitmapWidth = width;
        // Replaces all four bitmaps and the layer stack, discarding whatever was drawn. The image
        // view keeps showing the old stack until drawPoints or clearData installs the new one.
        setBitmap();
    }


    public void setHeight(float height) {
        this.bitmapHeight = height;
        setBitmap();
    }


    public void setPileIcon(Bitmap pileIcon) {
        this.pileIcon = pileIcon;
        drawPile();
    }

    public void setPilePosition(int x, int y) {
        this.pileX = x;
        this.pileY = y;
        drawPile();
    }

    public void setMarkerIcon(Bitmap markerIcon) {
        this.markerIcon = markerIcon;
        drawMarker();
    }

    public void setMarkerPosition(int x, int y) {
        this.markerX = x;
        this.markerY = y;
        drawMarker();
    }


    public void setStrokeColor(String color) {

        this.strokeColor = color;
        // An empty or null color leaves the paint's previous color. A non-empty string that
        // Color.parseColor cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(strokeColor)) {
            stokePaint.setColor(Color.parseColor(color.trim()));
        }

    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        L.d(TAG, "setStrokeWidth width=" + width);
    }

    public void setPointColor(String color) {
        this.pointColor = color;
    }

    public void setLimitPointNum(int pointNum) {
        this.limitPointNum = pointNum;
        L.i(TAG, "setLimitPointNum is called pointNum=" + pointNum);
    }

    public void setMaxScale(float maxScale) {
        ivPoint.setMaxScale(maxScale);
    }

    public void clearData() {
        L.i(TAG, "clearData is called ");
        markerX = -1;
        markerY = -1;
        pileX = -1;
        pileY = -1;
        // The fresh bitmaps and new stack drop all drawn content, and installing the stack shows
        // the empty map at once.
        setBitmap();
        ivPoint.setImageDrawable(la);
    }

    private void setBitmap() {

        strokeMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        pointMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        pileMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        markerMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);


        Drawable top = new BitmapDrawable(getContext().getResources(), strokeMap);
        bottom = new BitmapDrawable(getContext().getResources(), pointMap);
        pile = new BitmapDrawable(getContext().getResources(), pileMap);
        marker = new BitmapDrawable(getContext().getResources(), markerMap);
        // LayerDrawable paints in array order, so the stroke bitmap, held in the layer named top,
        // is lowest, followed by points and pile, with the marker uppermost.
        Drawable[] drawArr = {top, bottom, pile, marker};
        la = new LayerDrawable(drawArr);
    }


    public void scale(float scale, int x, int y) {

        this.scaleRatio = scale;
        this.transX = x;
        this.transY = y;
        L.d(TAG, "scale data  is called x=" + x + " y=" + y + " scale=" + scale);

        scaleMap();

    }

    public void drawPile() {
        if (pileMap != null) {
            canvas = new Canvas(pileMap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Example: pileX 10 with radius 2 and space 1 gives a 5-pixel cell, so x is 50 minus
            // half the icon width, and a 20-pixel icon lands at 40. The half-widths use integer
            // division.
            float x = pileX * (radius * 2 + space) - pileIcon.getWidth() / 2;
            float y = pileY * (radius * 2 + space) - pileIcon.getHeight() / 2;
            // Both offsets must be strictly positive, so a -1 position or an icon reaching the top
            // or left edge is not drawn, although the bitmap has already been cleared.
            if (x > 0 && y > 0) {
                canvas.drawBitmap(pileIcon, x, y, null);
                pile.invalidateSelf();
            }

        }
    }

    /**
     * 画标签
     */
    public void drawMarker() {
        if (markerMap != null) {
            canvas = new Canvas(markerMap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float x = markerX * (radius * 2 + space) - markerIcon.getWidth() / 2;
            float y = markerY * (radius * 2 + space) - markerIcon.getHeight() / 2;
            if (x > 0 && y > 0) {
                L.d(TAG, "drawMarker  cx=" + x + " cy=" + y);
                canvas.drawBitmap(markerIcon, x, y, null);
                marker.invalidateSelf();
            }

        }

    }


    public void drawPoints(List<PointInfo> data) {

        // Empty input returns before anything is cleared, so the previous points stay on screen.
        if (pointMap == null || data.size() == 0) {
            return;
        }
        L.d(TAG, "drawPoints is called data=" + data.size());
        float cx;
        float cy;
        canvas = new Canvas(pointMap);
        // Each point is a stroked dot slightly wider than its diameter, 4.1 pixels for radius 2.
        // The outline paint adds twice strokeWidth, so strokeWidth 1 gives 6.1 pixels and a
        // 1-pixel ring around each dot.
        paint.setStrokeWidth(radius * 2 + 0.1f);
        paint.setStrokeCap(getStrokeCap());
        strokeCanvas = new Canvas(strokeMap);
        if (strokeWidth > 0) {
            stokePaint.setStrokeWidth(radius * 2 + 0.1f + 2 * strokeWidth);
            stokePaint.setStrokeCap(getStrokeCap());
        }

        int left = data.get(0).getX();
        int right = data.get(0).getX();
        int top = data.get(0).getY();
        int bottom = data.get(0).getY();

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        for (PointInfo pointInfo : data) {

            if (left > pointInfo.getX()) {
                left = pointInfo.getX();
            }
            if (right < pointInfo.getX()) {
                right = pointInfo.getX();
            }
            if (top > pointInfo.getY()) {
                top = pointInfo.getY();
            }
            if (bottom < pointInfo.getY()) {
                bottom = pointInfo.getY();
            }

            cx = pointInfo.getX() * (radius * 2 + space);
            cy = pointInfo.getY() * (radius * 2 + space);
            // The literal transparent is mapped directly. Every other color string is trimmed and
            // parsed, so an unreadable one throws and stops the redraw partway.
            if ("transparent".equals(pointInfo.getColor())) {
                paint.setColor(Color.TRANSPARENT);

            } else {
                paint.setColor(Color.parseColor(pointInfo.getColor().trim()));
            }
            canvas.drawPoint(cx, cy, paint);

            if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                strokeCanvas.drawPoint(cx, cy, stokePaint);
            }

        }

        // The pinch limit is the bounding box shrunk on each side by 20 percent of its width and
        // height, then converted to pixels. For x from 0 to 100 with a 5-pixel cell it spans 100
        // to 400.
        float offSetX = (right - left) * .2f;
        float offSetY = (bottom - top) * .2f;
        ivPoint.setLimitRectF((left + offSetX) * (radius * 2 + space), (right - offSetX) * (radius * 2 + space), (top + offSetY) * (radius * 2 + space), (bottom - offSetY) * (radius * 2 + space));
        fillPoint();

        if (ivPoint.getDrawable() == la) {
            ivPoint.invalidateDrawable(la);
        } else {
            ivPoint.setBackgroundColor(Color.TRANSPARENT);
            ivPoint.setImageDrawable(la);
        }

        // scaleMap runs only after the stack is installed, because it requires that stack to be
        // the image view's drawable; marker and pile are then repainted.
        scaleMap();
        drawMarker();
        drawPile();
    }

    private void scaleMap() {

        // The zoom happens at most once. It needs positive transX and transY, the stack on display
        // and a radius other than 1, and isScale then latches true so later calls do nothing.
        if (transX > 0 && transY > 0 && !isScale && ivPoint.getDrawable() == la && radius != 1) {

            L.i(TAG, "scale is  called transX=" + transX + " transY=" + transY + " scale=" + scaleRatio + "radius =" + radius);
            isScale = true;

            ivPoint.scaleByPoint(scaleRatio, (transX) * (radius * 2 + space), (transY) * (radius * 2 + space));

        }

    }

    private void fillPoint() {

        // Runs after the points are painted, reusing canvas and strokeCanvas as drawPoints bound
        // them, and switches both paints to FILL.
        if (limitPointNum <= 0 || pointColor == null) {
            return;
        }
        paint.setColor(Color.parseColor(pointColor.trim()));
        paint.setStyle(Paint.Style.FILL);
        stokePaint.setStyle(Paint.Style.FILL);

        ArrayList<ArrayList<PathInfo>> path = new ArrayList<>();

        ContoursResult contoursResult = PointJniUtil.find_contours(pointMap);
        ArrayList<ArrayList<Integer>> hierarchysList = contoursResult.getHierarchysList();
        ArrayList<ArrayList<PathInfo>> contoursList = contoursResult.getContoursList();
        float[] areas = contoursResult.getAreas();

        // A contour is kept only when there is more than one hierarchy entry, its entry's element
        // at index 2 is not 1, its element at index 3 is not -1, and its area is below
        // getPixelNum() * limitPointNum. Each kept contour is filled with pointColor, and is
        // outlined as well when an outline is configured.
        if (hierarchysList.size() > 1) {
            int size = hierarchysList.size();
            for (int i = 0; i < size; i++) {
                ArrayList<Integer> hierarchy = hierarchysList.get(i);

                if (hierarchy.get(2) != 1 && hierarchy.get(3) != -1 && (areas[i] < getPixelNum() * limitPointNum)) {
                    path.add(contoursList.get(i));
                }

            }

        }

        if (path.size() > 0) {
            L.d(TAG, "fillPoint size=" + path.size());
            for (ArrayList<PathInfo> pathList : path) {
                canvas.drawPath(getPath(pathList), paint);
                if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                    strokeCanvas.drawPath(getPath(pathList), stokePaint);
                }
            }
        }

    }

    private Paint.Cap getStrokeCap() {
        return pointType.equals("circle") ? Paint.Cap.ROUND : Paint.Cap.SQUARE;
    }

    private Path getPath(ArrayList<PathInfo> pathList) {

        // The first vertex sets the start, middle vertices add lines, and the last vertex adds a
        // line plus one back to the first to close the shape. A single-vertex list yields only a
        // start point.
        Path revertPath = new Path();

        for (int i = 0; i < pathList.size(); i++) {

            if (i == 0) {
                revertPath.setLastPoint(pathList.get(i).getX(), pathList.get(i).getY());
            } else if (i == pathList.size() - 1) {
                revertPath.lineTo(pathList.get(i).getX(), pathList.get(i).getY());
                revertPath.lineTo(pathList.get(0).getX(), pathList.get(0).getY());
            } else {
                revertPath.lineTo(pathList.get(i).getX(), pathList.get(i).getY());
            }


        }
        return revertPath;
    }

    private int getPixelNum() {
        int i = 0;
        // Tiers by radius: up to 1 gives 7, up to 2 gives 23, up to 3 gives 47, up to 4 gives 79,
        // and anything above 4 gives 0, which makes the fillPoint area threshold zero.
        if (radius <= 1) {
            i = 7;
        } else if (radius > 1 && radius <= 2) {
            i = 23;
        } else if (radius > 2 && radius <= 3) {
            i = 47;
        } else if (radius > 3 && radius <= 4) {
            i = 79;
        }

        return i;
    }

}
