/*
 * Draws a status mark in code: nothing at first, then a ring with a tick after loadSuccess or a
 * ring with a cross after loadFial. Each call stores the status and asks for a redraw, and onDraw
 * scales the shapes to the view's size.
 */
package com.tuya.smart.uispecs.component.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.uispecs.R;

/**
 * The mark of a tip dialog: a tick in a green ring once loaded, a cross in a red ring when loading
 * failed.
 */
public class CustomStatusView extends View {
    private static final int STATUS_NONE = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAILURE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStatus = STATUS_NONE;

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // 4dp in pixels; for example, 8px at density 2.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void loadSuccess() {
        mStatus = STATUS_SUCCESS;
        invalidate();
    }

    public void loadFial() {
        mStatus = STATUS_FAILURE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until a result is set the view stays blank.
        if (mStatus == STATUS_NONE) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float stroke = mPaint.getStrokeWidth();
        // The status chooses the colour for both the ring and the mark.
        mPaint.setColor(getResources().getColor(mStatus == STATUS_SUCCESS ? R.color.uispecs_status_success : R.color.uispecs_status_failure));
        // The radius leaves one stroke width inside the smaller side. For a 100×100 view with an
        // 8px stroke, the circle is centred at (50, 50) with a radius of 42.
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - stroke, mPaint);
        if (mStatus == STATUS_SUCCESS) {
            // The tick uses fractions of the size. In a 100×100 view it runs from (28, 52) down to
            // (44, 68), then up to (72, 36).
            canvas.drawLine(w * 0.28f, h * 0.52f, w * 0.44f, h * 0.68f, mPaint);
            canvas.drawLine(w * 0.44f, h * 0.68f, w * 0.72f, h * 0.36f, mPaint);
        } else {
            // The cross is two diagonals through the centre, from 34% to 66% of each side.
            canvas.drawLine(w * 0.34f, h * 0.34f, w * 0.66f, h * 0.66f, mPaint);
            canvas.drawLine(w * 0.66f, h * 0.34f, w * 0.34f, h * 0.66f, mPaint);
        }
    }
}
