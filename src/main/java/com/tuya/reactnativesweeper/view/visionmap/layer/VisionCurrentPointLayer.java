/*
 * Draws one bitmap icon centred on a single PointInfo position. refresh scales the point by dia,
 * maps it through the matrix it is given, then shifts it left and up by half the icon's size. It
 * draws nothing until the layer is initialised and both the icon and the point are set.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tuya.reactnativesweeper.view.pointMap.PointInfo;

public class VisionCurrentPointLayer extends VisionBaseLayer {
    private Bitmap mCurrentIcon;
    private PointInfo pointInfo;

    @Override
    public void refresh(Canvas canvas, Matrix currentMatrix) {
        if (!isInit() || pointInfo == null || mCurrentIcon == null) {
            return;
        }
        float[] finalPointArray = new float[]{pointInfo.getX() * dia, pointInfo.getY() * dia};
        currentMatrix.mapPoints(finalPointArray);
        // Half sizes use integer division, so a 31-pixel-wide icon whose point maps to x=100 gets
        // left=85.
        final float left = finalPointArray[0]  - mCurrentIcon.getWidth()/2;
        final float top = finalPointArray[1] - mCurrentIcon.getHeight()/2;
        canvas.save();
        canvas.drawBitmap(mCurrentIcon,left,top,null);
        canvas.restore();

    }

    public void setCurrentIcon(Bitmap bitmap) {
        mCurrentIcon = bitmap;
    }

    public void setCurrentPoint(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    @Override
    public void release() {
        if (mCurrentIcon != null && !mCurrentIcon.isRecycled()) {
            mCurrentIcon.recycle();
            mCurrentIcon = null;
        }
    }
}
