/*
 * Strokes a caller-supplied Path with an anti-aliased paint that has round joins and round caps,
 * and whose colour and width are set separately. Unlike the point layers, the path is not scaled
 * by dia here; its coordinates go straight through the refresh matrix.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

public class VisionHistoryLayer extends VisionBaseLayer {
    private Paint mPaint;
    private Path mPath;

    public VisionHistoryLayer() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
    }

    public void setHistoryPath(Path path) {
        mPath = path;

    }


    public void setPathColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws on a string it does not recognise, while a null or empty
            // string keeps the previous colour.
            int pannelColor = Color.parseColor(color);
            mPaint.setColor(pannelColor);
        }
    }

    public void setPathWidth(float strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);

    }

    @Override
    public void refresh(Canvas canvas, Matrix currentMatrix) {
        if (!isInit()) {
            L.w("VisionMapView", "Draw HistoryLayer but  not init  so  draw nothing");
        }else{
            if (mPath != null) {
                // Transforming into a fresh Path leaves mPath untouched, so repeated refreshes do
                // not apply the matrix on top of itself.
                Path tmpPath = new Path();
                mPath.transform(currentMatrix, tmpPath);
                canvas.drawPath(tmpPath, mPaint);
            }
        }
    }

}
