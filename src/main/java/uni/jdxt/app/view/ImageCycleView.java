/*
 * Shows a list of Exercise items as a swipeable image pager that moves to the next page every
 * three seconds and wraps from the last page back to the first. setImageResources puts in a
 * PagerAdapter that builds one ImageView per item, asks the listener to load the item's
 * getPriceUrl into it and sends clicks back to the listener, then starts the cycle. The timer is
 * one Runnable on a Handler that posts itself again while there is more than one item. Touches can
 * tell an outer ScrollView not to take the gesture.
 */
package uni.jdxt.app.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import uni.jdxt.app.model.Exercise;

/**
 * 首页轮播图:每3秒翻到下一张,点击图片回调
 */
public class ImageCycleView extends LinearLayout {
	private static final long DELAY = 3000;
	private final ViewPager pager;
	private final Handler handler = new Handler();
	private List<Exercise> list = new ArrayList<Exercise>();
	private ImageCycleViewListener listener;
	private ScrollView parentScrollView;

	/**
	 * Posts itself again after each step, so one start keeps the cycle going until pushImageCycle
	 * removes it.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With zero or one item it stops without posting again; only startImageCycle restarts
			// it.
			if (list.size() > 1) {
				// With 3 items on page 2, (2 + 1) % 3 = 0, so the pager wraps to the first page.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % list.size());
				handler.postDelayed(this, DELAY);
			}
		}
	};

	public interface ImageCycleViewListener {
		/** 加载图片 */
		void displayImage(String imageURL, ImageView imageView);

		/** 点击图片 */
		void onImageClick(Exercise e, int postion, View imageView);
	}

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 滑动轮播图时不让外层ScrollView滚动 */
	public void setParentScrollView(ScrollView scrollView) {
		parentScrollView = scrollView;
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		if (parentScrollView != null) {
			// Runs on each intercept pass, so the outer ScrollView does not turn a swipe on the
			// pager into a scroll.
			parentScrollView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setImageResources(List<Exercise> list, ImageCycleViewListener listener) {
		// The list is kept by reference, and getCount and instantiateItem read it each time they
		// are called.
		this.list = list;
		this.listener = listener;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ImageCycleView.this.list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final Exercise e = ImageCycleView.this.list.get(position);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the listener field at click time, so a later setImageResources
						// call changes where clicks go.
						ImageCycleView.this.listener.onImageClick(e, position, image);
					}
				});
				// The listener must be set before pages are built, because each new page calls it
				// here.
				ImageCycleView.this.listener.displayImage(e.getPriceUrl(), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		startImageCycle();
	}

	/** 开始轮播 */
	public void startImageCycle() {
		// Removing first means repeated calls leave only one pending step, so the cycle never
		// speeds up.
		handler.removeCallbacks(next);
		handler.postDelayed(next, DELAY);
	}

	/** 暂停轮播 */
	public void pushImageCycle() {
		handler.removeCallbacks(next);
	}
}
