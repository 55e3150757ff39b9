/*
 * Cuts what ImageView paints in onDraw to a rounded rectangle that fills the view, with a corner
 * radius of 10 pixels.
 */
package com.talletia.iptvclient.android.common.customview.headview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture with rounded corners.
 */
public class ShapeImageView extends ImageView {

    private static final float CORNER = 10f;

    private final Path mClip = new Path();

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so the clip follows the current size; only the Path
        // object is reused.
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), CORNER, CORNER, Path.Direction.CW);
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
