/*
 * Draws a grey ring with a red arc that grows clockwise from the top in step with progress out of
 * max, and the percentage in the middle. setProgress clamps the value and asks for a redraw. All
 * sizes are worked out from the view's current size each time it draws.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条(0-100),中间显示百分比
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Clamps to 0..max, for example 150 becomes 100. postInvalidate lets this be called from
		// any thread.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a twelfth of the shorter side, and the radius leaves one stroke of margin.
		// A 120 px view gives a stroke of 10 and a radius of 50.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0xe6, 0x3c, 0x2e));
		// Starts at -90 degrees, the top. Progress 25 of 100 sweeps 90 degrees.
		canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// The baseline is moved down by radius / 6 so that text sized radius / 2 sits near the
		// vertical centre.
		canvas.drawText(progress + "%", cx, cy + radius / 6, paint);
	}
}
