/*
 * Builds a polyline Path from a list of PointInfo points scaled by dia, takes its colour from the
 * list's last point, and strokes it through the refresh matrix with rounded joins, caps and
 * corners. The path is rebuilt only in setPathList, which afterSetDia calls again with the stored
 * list. A list set before initialisation is therefore turned into lines once dia is applied.
 * refresh skips drawing when the list is empty, the width is zero or there is no path.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import unnamed.CollectionUtils2;
import com.tuya.reactnativesweeper.view.pointMap.PointInfo;
import com.tuya.smart.android.common.utils.L;

import java.util.List;

public class VisionPathLayer extends VisionBaseLayer {
    private float mPathWidth;
    private List<PointInfo> mPathList;
    private Paint mPathPaint;
    private Path path;
    public VisionPathLayer() {
        // The radius of 50 applies at draw time to the already-transformed path, so it is measured
        // in canvas pixels rather than map units.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(50);
        mPathPaint = new Paint();
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setAntiAlias(true);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setPathEffect(cornerPathEffect);
    }


    @Override
    public void refresh(Canvas canvas, Matrix currentMatrix) {
        if (!isInit()) {
            L.w("VisionMapView", "setPathList but  not init  so  draw nothing");
            return;
        }

        // Width 0 is checked here because Paint would otherwise draw a one-pixel hairline.
        if (CollectionUtils2.isEmpty(mPathList) || mPathWidth == 0 || path == null) {
            return;
        }
        canvas.save();
        Path mPath = new Path();
        path.transform(currentMatrix, mPath);
        canvas.drawPath(mPath, mPathPaint);
        canvas.restore();
    }

    @Override
    public void afterSetDia() {
        super.afterSetDia();
        setPathList(mPathList);
    }

    public void setPathList(List<PointInfo> pathList) {
        mPathList = pathList;
        // A new empty Path is made even when the layer is not initialised, so path is null only
        // before the first call.
        path = new Path();
        if (isInit()) {
            if (CollectionUtils2.isEmpty(mPathList)) {
                L.d("VisionMapView", "PathLayer setPathList size = 0");
            } else {
                L.d("VisionMapView", "PathLayer setPathList size=" + mPathList.size());
                setPathColor(mPathList.get(mPathList.size() - 1).getColor());
                int size = mPathList.size();
                for (int i = 0; i < size; i++) {
                    PointInfo pointInfo = mPathList.get(i);
                    final float pointX = pointInfo.getX() * dia;
                    final float pointY = pointInfo.getY() * dia;
                    if (i == 0) {
                        // On an empty Path, setLastPoint acts as a moveTo. For example, points
                        // (1,2) and (3,4) with dia 5 give a move to (5,10) and a line to (15,20).
                        path.setLastPoint(pointX, pointY);
                    } else {
                        path.lineTo(pointX, pointY);
                    }
                }
            }
        }
    }

    public void setPathWidth(float pathWidth) {
        this.mPathWidth = pathWidth;
        mPathPaint.setStrokeWidth(pathWidth);
    }

    private void setPathColor(String pathColor) {
        if (!TextUtils.isEmpty(pathColor)) {
            if ("transparent".equals(pathColor)) {
                mPathPaint.setColor(Color.TRANSPARENT);
            } else {
                // The colour string is trimmed before parsing, and "transparent" is handled
                // separately above.
                mPathPaint.setColor(Color.parseColor(pathColor.trim()));
            }
        }
    }
}
