/*
 * Describes a touch handler that turns MotionEvents into gestures for an OnGestureListener and
 * reports whether a scale is in progress.
 */
package uni.jdxt.app.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	
	boolean onTouchEvent(MotionEvent ev);
	
	boolean isScaling();
	
	void setOnGestureListener(OnGestureListener listener);

}
