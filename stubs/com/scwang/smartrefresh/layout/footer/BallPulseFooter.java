// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a footer of three dots in the
// primary colour, the middle one lit while loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The balls stay still here, with only the middle one brighter while loading, where the library's
 * footer makes them pulse in turn.
 */
public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int color = Color.GRAY;

    private boolean loading;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            color = colors[0];
            invalidate();
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 6f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(color);
            paint.setAlpha(loading && i == 1 ? 255 : 96);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
