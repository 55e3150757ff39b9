/*
 * Draws a bitmap icon centred on a given point and tests whether the first touch pointer falls
 * near it. The tested area comes from the rectangle recorded by the last draw call, so draw must
 * run before isInActionCheck gives a useful answer.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

public class ActionIcon {

    private RectF rect;
    private Context context;
    private Bitmap srcIcon;
    public ActionIcon(Context context) {
        this.context = context;
        rect = new RectF();
    }

    public void setSrcIcon(int src) {
        srcIcon = BitmapFactory.decodeResource(context.getResources(), src);
    }

    public void setSrcIcon(Bitmap src) {
        srcIcon = src;
    }


    /**
     * Stores the icon's bounds in rect for later hit tests; the halves use integer division, so a
     * 41 px wide icon is drawn 40 px wide.
     */
    public void draw(Canvas canvas, float x, float y) {

        rect.left = x - srcIcon.getWidth() / 2;
        rect.right = x + srcIcon.getWidth() / 2;
        rect.top = y - srcIcon.getHeight() / 2;
        rect.bottom = y + srcIcon.getHeight() / 2;
        canvas.drawBitmap(srcIcon, null, rect, null);

    }

    /**
     * The hit area reaches half an icon beyond rect on each side, so it is about twice the icon's
     * size. Before any draw, rect is all zeros and only the area around the origin matches.
     */
    public boolean isInActionCheck(MotionEvent event) {
        float xLeft = rect.left;
        float xRight = rect.right;
        float yTop = rect.top;
        float yBottom = rect.bottom;

        if (event.getX(0) >= xLeft - srcIcon.getWidth() / 2
                && event.getX(0) <= xRight + srcIcon.getWidth() / 2
                && event.getY(0) >= yTop - srcIcon.getHeight() / 2
                && event.getY(0) <= yBottom + srcIcon.getHeight() / 2) {
            return true;
        } else {
            return false;
        }

    }

}
