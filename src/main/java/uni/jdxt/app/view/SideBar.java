/*
 * Draws A to Z and '#' in equal slots down the view. A touch or drag maps the finger's y to a
 * letter, shows it in an optional overlay TextView and scrolls the linked list to that letter's
 * section when the list's adapter is a SectionIndexer. Lifting the finger hides the overlay.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引条,按下字母时列表跳到该字母组
 */
public class SideBar extends View {
	/**
	 * 27 entries, one slot each, used both for drawing and for hit testing.
	 */
	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private TextView textView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 按下时显示当前字母的浮层 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, with a height of 540 and y = 100, 100 / 540 * 27 gives 5, the letter 'F'.
		// Math.max guards a height of 0.
		int index = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
		// Clamps drags above or below the bar to the first or last entry.
		index = Math.max(0, Math.min(index, LETTERS.length - 1));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(String.valueOf(LETTERS[index]));
		}
		if (listView != null) {
			ListAdapter adapter = listView.getAdapter();
			if (adapter instanceof SectionIndexer) {
				// The char is widened to its code, so the adapter's sections must be keyed by
				// character code, for example 'A' as 65.
				int position = ((SectionIndexer) adapter).getPositionForSection(LETTERS[index]);
				// -1 means the adapter has no position for that section, and the list is left
				// where it is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter's baseline sits at 80% of its slot, for example 16 px into a 20 px slot.
		float height = (float) getHeight() / LETTERS.length;
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(height * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
		}
	}
}
