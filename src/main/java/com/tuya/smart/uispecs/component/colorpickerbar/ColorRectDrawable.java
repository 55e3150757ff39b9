/*
 * Paints its bounds as a rounded rectangle filled with a linear gradient of the given colors. The
 * gradient runs diagonally from the top-left to the bottom-right corner. onBoundsChange must run
 * before draw, since draw reads the rectangle it stores.
 */
package com.tuya.smart.uispecs.component.colorpickerbar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ColorRectDrawable extends Drawable {

    private int radius;
    private Paint mPaint;
    private RectF mRect;
    private LinearGradient mLinearGradient;
    private int[] colors;
    private ColorStateList mTintStateList;

    public ColorRectDrawable(int[] colors, int radius) {
        this.colors = colors;
        this.radius = radius;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The gradient is rebuilt on every draw from the current rectangle. The null positions
        // array spreads the colors evenly, and CLAMP extends the end colors past the gradient's
        // ends.
        mLinearGradient = new LinearGradient(mRect.left,mRect.top,mRect.right,mRect.bottom,colors,null, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
        // The same radius is used on both axes, so the corners are circular.
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
