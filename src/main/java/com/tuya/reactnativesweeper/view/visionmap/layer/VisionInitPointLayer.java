/*
 * Draws one bitmap icon centred on a PointF position. The position is scaled by dia, mapped
 * through the refresh matrix, and offset by half the icon's size. Nothing is drawn until the layer
 * is initialised and both the icon and the position are set.
 */
package com.tuya.reactnativesweeper.view.visionmap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public class VisionInitPointLayer extends VisionBaseLayer {
    private Bitmap initPointIcon;
    private PointF initPointPointF;

    public void setInitPointIcon(Bitmap initPointIcon) {
        this.initPointIcon = initPointIcon;
    }

    public void setInitPointPosition(PointF position) {
        this.initPointPointF = position;
    }

    @Override
    public void refresh(Canvas canvas, Matrix currentMatrix) {
        if (!isInit() || initPointIcon == null || initPointPointF == null)  {
            return;
        }

        // For example, position (4, 6) with dia 10 becomes (40, 60) before the matrix is applied,
        // and a 20x20 icon then starts 10 pixels left of and above the mapped point.
        float[] finalInitPointArray = new float[]{initPointPointF.x * dia, initPointPointF.y * dia};
        currentMatrix.mapPoints(finalInitPointArray);
        final float left = finalInitPointArray[0]  - initPointIcon.getWidth()/2;
        final float top = finalInitPointArray[1] - initPointIcon.getHeight()/2;
        canvas.save();
        canvas.drawBitmap(initPointIcon,left,top,null);
        canvas.restore();
    }

    @Override
    public void release() {
        if (initPointIcon != null && !initPointIcon.isRecycled()) {
            initPointIcon.recycle();
            initPointIcon = null;
        }

    }
}
