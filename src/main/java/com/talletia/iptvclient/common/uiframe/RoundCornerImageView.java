/*
 * Clips the picture to a rounded rectangle while drawing, when rounding is on. Both setters store
 * their value and call invalidate, so the next draw uses it.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can clip its picture to rounded corners of a given size.
 */
public class RoundCornerImageView extends ImageView {

    private boolean mRoundCorner = false;

    private float mRoundX = 0;

    private float mRoundY = 0;

    private final Path mClip = new Path();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundCorner(boolean roundCorner) {
        mRoundCorner = roundCorner;
        invalidate();
    }

    public void setRoundSize(float x, float y) {
        mRoundX = x;
        mRoundY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRoundCorner) {
            // The shared path is reset and rebuilt on every draw, so a change in size is picked
            // up.
            mClip.reset();
            // The rectangle spans the whole view, padding included. With the default radii of 0,
            // turning rounding on still gives square corners until setRoundSize is called.
            mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRoundX, mRoundY, Path.Direction.CW);
            // The clip is set before super.onDraw, so the image drawn after it is cut to the path.
            canvas.clipPath(mClip);
        }
        super.onDraw(canvas);
    }
}
