/*
 * Holds one polygon in local coordinates plus a transform matrix, and draws the transformed
 * polygon with a dashed white outline and a colour fill. The corner and centre getters map stored
 * points through the matrix. The touch helpers turn the first one or two pointers of a MotionEvent
 * into midpoints and distances. These helpers and the matrix setter let a caller work out new
 * transforms and apply them.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;

import com.facebook.react.uimanager.PixelUtil;
import unnamed.CollectionUtils2;

import java.util.List;

public class Sticker  {

    /**
     * Maps local points to view coordinates; it is applied on each draw and each getter call, so
     * mPath itself is never changed.
     */
    private Matrix mMatrix;
    private List<PointF> mPointList;
    private Paint mBorderPaint;
    private Paint mBgPaint;
    private Path mPath;

    /**
     * The fill paint has no colour set here; setContentColor gives it one.
     */
    Sticker() {
        mMatrix = new Matrix();
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(PixelUtil.toPixelFromDIP(1));
        mBorderPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 0));
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A null or empty list keeps any earlier path, while mPointList still takes the new value. On
     * a fresh Path, setLastPoint acts as the starting point, and close() joins the last point back
     * to the first.
     */
    void setPointList(List<PointF> points) {
        mPointList = points;
        if (!CollectionUtils2.isEmpty(mPointList)) {
            mPath = new Path();
            for (int i = 0; i < mPointList.size(); i++) {
                if (i == 0) {
                    mPath.setLastPoint(mPointList.get(i).x, mPointList.get(i).y);
                } else {
                    mPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
                }
            }
            mPath.close();
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse; an empty or
     * null colour leaves the fill unchanged.
     */
    void setContentColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            mBgPaint.setColor(Color.parseColor(color));
        }
    }

    /**
     * The outline is drawn before the fill, so the fill covers the inner half of the dashed
     * stroke.
     */
    void draw(Canvas canvas) {
        if (mPath != null) {
            Path path = new Path();
            mPath.transform(mMatrix, path);
            canvas.drawPath(path, mBorderPaint);
            canvas.drawPath(path, mBgPaint);
        }
    }

    /**
     * Needs at least two pointers, otherwise getX(1) fails.
     */
    PointF getMidPoint(MotionEvent event) {
        PointF pointF = new PointF();
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        pointF.set(x / 2, y / 2);
        return pointF;
    }


    /**
     * Corner getters assume the points are stored in the order left-top, right-top, right-bottom,
     * left-bottom; a list shorter than four points throws.
     */
    PointF getLeftTopPoint() {
        float[] pointDst = new float[2];
        PointF pointSrc = mPointList.get(0);
        mMatrix.mapPoints(pointDst, new float[]{pointSrc.x, pointSrc.y});
        return new PointF(pointDst[0], pointDst[1]);
    }

    PointF getRightTopPoint() {
        float[] pointDst = new float[2];
        PointF pointSrc = mPointList.get(1);
        mMatrix.mapPoints(pointDst, new float[]{pointSrc.x, pointSrc.y});
        return new PointF(pointDst[0], pointDst[1]);
    }

    PointF getRightBottomPoint() {
        float[] pointDst = new float[2];
        PointF pointSrc = mPointList.get(2);
        mMatrix.mapPoints(pointDst, new float[]{pointSrc.x, pointSrc.y});
        return new PointF(pointDst[0], pointDst[1]);
    }

    PointF getLeftBottomPoint() {
        float[] pointDst = new float[2];
        PointF pointSrc = mPointList.get(3);
        mMatrix.mapPoints(pointDst, new float[]{pointSrc.x, pointSrc.y});
        return new PointF(pointDst[0], pointDst[1]);
    }


    /**
     * Averages the mapped diagonal corners 0 and 2; with an identity matrix, left-top (0,0) and
     * right-bottom (100,50) give (50,25).
     */
    public PointF getCenterPoint() {
        float[] pointDst = new float[4];
        PointF pointSrcLT = mPointList.get(0);
        PointF pointSrcRB = mPointList.get(2);

        mMatrix.mapPoints(pointDst, new float[]{pointSrcLT.x, pointSrcLT.y, pointSrcRB.x, pointSrcRB.y});

        float centerX = (pointDst[2] + pointDst[0]) / 2;
        float centerY = (pointDst[3] + pointDst[1]) / 2;

        return new PointF(centerX, centerY);
    }


    /**
     * Uses the matrix passed in rather than mMatrix, so a caller can measure a candidate transform
     * before applying it. The results are signed differences of the mapped diagonal corners, and
     * under rotation they are not the side lengths.
     */
    Pair<Float, Float> getWidthAndHeight(Matrix matrix) {
        float[] pointDst = new float[4];
        PointF pointSrcLT = mPointList.get(0);
        PointF pointSrcRB = mPointList.get(2);

        matrix.mapPoints(pointDst, new float[]{pointSrcLT.x, pointSrcLT.y, pointSrcRB.x, pointSrcRB.y});

        float width = (pointDst[2] - pointDst[0]);
        float height = (pointDst[3] - pointDst[1]);

        return Pair.create(width, height);
    }

    /**
     * Gives the distance between the first two pointers.
     */
    float getMultiTouchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Gives the distance from the first pointer to the given point.
     */
    float getSingleTouchDistance(MotionEvent event, PointF pointF) {
        float x = event.getX(0) - pointF.x;
        float y = event.getY(0) - pointF.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Signed, so it is positive when the pointer is to the right of the point.
     */
    float getSingleTouchDistanceX(MotionEvent event, PointF pointF) {
        float x = event.getX(0) - pointF.x;
        return x;
    }

    float getSingleTouchDistanceY(MotionEvent event, PointF pointF) {
        float y = event.getY(0) - pointF.y;
        return y;
    }

    /**
     * Bounds of the transformed polygon; calling this before any non-empty setPointList fails
     * because mPath is null.
     */
    RectF getBound() {
        Path path = new Path();
        mPath.transform(mMatrix, path);
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        return rect;
    }

    Matrix getMatrix() {
        return mMatrix;
    }

    /**
     * Stores the caller's matrix object itself, so later changes to it move the sticker.
     */
    public void setMatrix(Matrix matrix) {
        this.mMatrix = matrix;
    }

}
