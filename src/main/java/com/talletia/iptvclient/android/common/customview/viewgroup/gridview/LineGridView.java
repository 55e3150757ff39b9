/*
 * Draws dividers over a ScrollGridView. After the cells are drawn, each visible cell gets a line
 * along its bottom edge and one along its right edge, so neighbouring cells share one line and the
 * grid's top and left edges stay bare.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grid as tall as its rows whose cells are parted by lines in the divide colour.
 */
public class LineGridView extends ScrollGridView {

    private final Paint mPaint = new Paint();

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDivideColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the lines land on top of them. The paint keeps its
        // default colour until setDivideColor is called.
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mPaint);
            canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mPaint);
        }
    }
}
