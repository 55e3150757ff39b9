/*
 * Draws a bitmap icon centred on a PointF position. It scales the position by dia, maps it through
 * the refresh matrix and offsets it by half the icon's width and height. It draws nothing until
 * the layer is initialised and both the icon and the position are set.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public class VisionPileLayer extends VisionBaseLayer {
    private Bitmap mPileIcon;
    private PointF mPilePointF;

    public void setPileIcon(Bitmap pileIcon) {
        mPileIcon = pileIcon;
    }

    public void setPilePosition(PointF position) {
        mPilePointF = position;
    }

    @Override
    public void refresh(Canvas canvas, Matrix currentMatrix) {
        if (!isInit() || mPileIcon == null || mPilePointF == null) {
            return;
        }
        float[] finalPointArray = new float[]{mPilePointF.x * dia, mPilePointF.y * dia};
        currentMatrix.mapPoints(finalPointArray);
        final float left = finalPointArray[0] - mPileIcon.getWidth()/2;
        final float top = finalPointArray[1] - mPileIcon.getHeight()/2;
        canvas.save();
        canvas.drawBitmap(mPileIcon, left, top,null);
        canvas.restore();
    }

    @Override
    public void release() {
        // The layer recycles the bitmap it was handed, so the caller must not draw that bitmap
        // after release.
        if (mPileIcon != null && !mPileIcon.isRecycled()) {
            mPileIcon.recycle();
            mPileIcon = null;
        }
    }
}
