/*
 * Is a ViewPager that stops its parent from intercepting any touch, so it can sit inside a view
 * that scrolls.
 */
package uni.jdxt.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在可滑动控件里的ViewPager,滑动时不让父控件拦截
 */
public class InsideViewPager extends ViewPager {

	public InsideViewPager(Context context) {
		super(context);
	}

	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every event, including the first down, so the parent never takes the drag; a
		// parent must exist here.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
