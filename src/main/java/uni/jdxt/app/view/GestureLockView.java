/*
 * Implements a touch-driven pattern lock on a 3x3 grid of dots numbered 0 to 8 row by row.
 * onTouchEvent records each dot the finger enters into the shared path list, and onDraw reads that
 * list to fill touched dots and join them. Lifting the finger passes the digits to the listener
 * and clears the list.
 */
package uni.jdxt.app.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 九宫格手势密码:手指依次连过的点(0-8)组成密码串,抬起时回调
 */
public class GestureLockView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> path = new ArrayList<Integer>();
	private OnGestureFinishListener listener;
	private float touchX, touchY;

	public interface OnGestureFinishListener {
		/** 手势完成, key 为连过的点的序号串 */
		void OnGestureFinish(String key);
	}

	public GestureLockView(Context context) {
		super(context);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		this.listener = listener;
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		// The grid is a square of the shorter side, centred in the view. For example, a 300x400
		// view gives cells of 100, x offset 0 and y offset 50, so dot 4 sits at (150, 200).
		return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
	}

	private float centerY(int index) {
		return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
	}

	/** 触点所在的圆点,不在任何圆点上时为-1 */
	private int pointAt(float x, float y) {
		// The hit radius is a third of a cell, the same as the drawn dot, so a touch between dots
		// selects nothing.
		float radius = cellSize() / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// There is no break here: a press falls through to the move case, so the first dot
			// counts at once.
			path.clear();
		case MotionEvent.ACTION_MOVE:
			int point = pointAt(touchX, touchY);
			// Each dot is added at most once, so crossing a used dot again leaves the pattern
			// unchanged.
			if (point != -1 && !path.contains(point)) {
				path.add(point);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A lift with no dots touched calls nothing.
			if (!path.isEmpty() && listener != null) {
				StringBuilder key = new StringBuilder();
				for (int p : path) {
					key.append(p);
				}
				listener.OnGestureFinish(key.toString());
			}
			path.clear();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = cellSize() / 3;
		paint.setStrokeWidth(radius / 6);
		for (int i = 0; i < 9; i++) {
			paint.setStyle(path.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(path.contains(i) ? Color.rgb(0x2e, 0x8b, 0xe6) : Color.GRAY);
			canvas.drawCircle(centerX(i), centerY(i), radius, paint);
		}
		paint.setColor(Color.rgb(0x2e, 0x8b, 0xe6));
		for (int i = 1; i < path.size(); i++) {
			canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), paint);
		}
		if (!path.isEmpty()) {
			int last = path.get(path.size() - 1);
			// While the gesture is in progress, a trailing line follows the finger from the last
			// dot.
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
		}
	}
}
