/*
 * Receives the gestures a detector reports: a drag offset, a scale factor with its focus point,
 * and a fling's start point and velocity.
 */
package uni.jdxt.app.gestures;

public interface OnGestureListener {
	
	void onDrag(float dx, float dy);
	void onScale(float scaleFactor, float focusX, float focusY);
	void onFling(float startX, float startY, float velocityX, float velocityY);

}
