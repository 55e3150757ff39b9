/*
 * Draws a gray ring with a red needle from the centre. setBignum changes the needle angle and
 * requests a redraw.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 流量表盘:指针指向 bignum 度(0度在右,顺时针)
 */
public class DialView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int bignum = 270;

	public DialView(Context context) {
		super(context);
	}

	public DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBignum(int bignum) {
		this.bignum = bignum;
		// postInvalidate allows the angle to be set from a background thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The ring's radius is 90% of half the shorter side.
		float radius = Math.min(cx, cy) * 0.9f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 15);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0xe6, 0x3c, 0x2e));
		double angle = Math.toRadians(bignum);
		// Screen y grows downward, so 90 points straight down and the default 270 points straight
		// up.
		canvas.drawLine(cx, cy, (float) (cx + radius * Math.cos(angle)), (float) (cy + radius * Math.sin(angle)), paint);
	}
}
