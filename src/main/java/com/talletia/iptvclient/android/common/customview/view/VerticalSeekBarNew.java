/*
 * Turns a SeekBar upright by passing the parent's measure and size calls with width and height
 * swapped and by rotating the canvas before drawing. It also takes over touch handling to map the
 * finger's height to progress. The stored listener gets start and stop tracking calls from
 * onTouchEvent.
 */
package com.talletia.iptvclient.android.common.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is 0 and the top is the maximum. It is drawn rotated, and
 * a touch sets the progress from its height on the bar.
 */
public class VerticalSeekBarNew extends SeekBar {

    private OnSeekBarChangeListener mListener;

    public VerticalSeekBarNew(Context context) {
        super(context);
    }

    public VerticalSeekBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBarNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal bar with the specs swapped, and the result is swapped back, so
        // the view's own width is the bar's thickness.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees turns the bar's left end toward the bottom, and translating by
        // -height brings the drawing back into view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size handling so the parent places its thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                setProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgressFromTouch(event);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Always consumes the event while enabled, so the MOVE and UP events keep arriving.
        return true;
    }

    private void setProgressFromTouch(MotionEvent event) {
        int height = getHeight();
        if (height <= 0) {
            return;
        }
        // Y grows downward, so it is flipped: with max 100 and height 400, a touch at y=100 gives
        // 100 - 25 = 75.
        int progress = getMax() - (int) (getMax() * event.getY() / height);
        // Clamped to 0..max because a drag can go above or below the bar; a zero height has
        // already returned above.
        setProgress(Math.max(0, Math.min(getMax(), progress)));
    }
}
