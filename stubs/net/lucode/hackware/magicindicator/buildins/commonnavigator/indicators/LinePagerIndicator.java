// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a line in the first colour
// under the selected title, as wide as the title (MODE_MATCH_EDGE, MODE_WRAP_CONTENT) or the
// given width (MODE_EXACTLY).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private int mMode;
    private float mLineHeight = 6;
    private float mLineWidth;
    private float mXOffset;
    private float mRoundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * This stub keeps only the first colour; MagicIndicator takes each page's colour from the list
     * and blends between them while the pager scrolls.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    @Override
    public void onPageSelected(int left, int right, int bottom) {
        if (mMode == MODE_EXACTLY) {
            float middle = (left + right) / 2f;
            mLine.set(middle - mLineWidth / 2, bottom - mLineHeight, middle + mLineWidth / 2, bottom);
        } else {
            // MODE_WRAP_CONTENT spans the whole title here, while MagicIndicator spans only the
            // title's content.
            mLine.set(left + mXOffset, bottom - mLineHeight, right - mXOffset, bottom);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }
}
