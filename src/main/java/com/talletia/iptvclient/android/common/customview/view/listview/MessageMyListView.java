/*
 * A ListView that can hand touches landing outside every row to a listener. With no listener it
 * behaves as a plain ListView. With a listener and the view enabled, each touch point is mapped to
 * a row; on a miss the listener's return value decides whether the event counts as consumed.
 */
package com.talletia.iptvclient.android.common.customview.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MessageMyListView extends ListView {

	public interface OnTouchInvalidPositionListener {
		/**
		 * Receives the masked action of the touch, for example ACTION_DOWN or ACTION_UP, not a row
		 * position.
		 */
		boolean onTouchInvalidPosition(int motionEventr);
	}

	public MessageMyListView(Context context) {
		super(context);
	}

	public MessageMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageMyListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		if (mTouchInvalidPosListener == null) {
			handled = super.onTouchEvent(event);
		} else if (!isEnabled()) {
			// A disabled view that is clickable still consumes the
			// touch
			// events, it just doesn't respond to them.
			return isClickable() || isLongClickable();
		} else {
			// The event coordinates are truncated to whole pixels before being mapped to a row.
			final int motionPosition = pointToPosition((int) event.getX(),
					(int) event.getY());

			if (motionPosition == INVALID_POSITION) {
				// The base ListView still processes the miss, but its return value is discarded in
				// favour of the listener's answer.
				super.onTouchEvent(event);
				handled = mTouchInvalidPosListener
						.onTouchInvalidPosition(event.getActionMasked());
			} else {
				handled = super.onTouchEvent(event);
			}
		}
		return handled;
	}
}
