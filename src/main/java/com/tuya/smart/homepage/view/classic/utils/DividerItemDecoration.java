/*
 * Draws a 1-pixel line between the rows of a RecyclerView by reserving space above every row but
 * the first and painting into that gap.
 */
package com.tuya.smart.homepage.view.classic.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel grey line between the rows of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public DividerItemDecoration() {
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position 0 gets no offset, so no line sits above the first row.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = 1;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Starts at child 1, so the topmost visible child gets no line. The rectangle fills the
        // 1-pixel gap just above each later child.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getTop() - 1, child.getRight(), child.getTop(), mPaint);
        }
    }
}
