/*
 * Draws three stroked rings whose radius and fade follow one shared phase. A repeating animator
 * moves that phase from 0 to 1 every three seconds, and each update stores it and redraws.
 */
package com.tuya.smart.deviceconfig.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from the centre and fade, over and over, while a scan runs.
 */
public class RippleView extends View {
    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * The last animated value; it stays put after cancel, so the rings remain drawn but frozen.
     */
    private float mPhase;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xFFFF5A28);
    }

    public void startRippleAnimation() {
        // Cancels any running animator first, so repeated starts never leave two animators driving
        // mPhase.
        stopRippleAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public void releaseAnimation() {
        stopRippleAnimation();
        mAnimator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Rings are offset by a third of a cycle. At phase 0.5 their progress is 0.5, 0.833
            // and 0.167, which gives alpha 127, 42 and 212 and radii of those fractions of half
            // the shorter side.
            float progress = (mPhase + (float) i / RINGS) % 1f;
            mPaint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, mPaint);
        }
    }
}
