/*
 * A slide-in filter panel that builds one horizontally scrolling row of tappable chips per filter
 * key: a leading "all" chip followed by one chip per value. Tapping a chip updates two key-indexed
 * maps (codes and display names), moves the row's selection highlight, scrolls the row toward the
 * chip, and reports the current conditions to the callback. Per-row lists track the current, saved
 * and initial chip, so show() can restore the saved selection. Only the five-argument constructor
 * loads data and builds the rows; the other constructors leave the data lists null.
 */
package com.talletia.iptvclient.android.mobile.vod.videofilter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;
import java.util.HashMap;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class VideoFilterView extends LinearLayout {
	private static final String LOG_TAG = "VideoFilterView";
	private IVideoFilterCallBack mCallback = null;
	private LinearLayout mLlFilterContainer;
	private Context mContext;
	private Button mBtnOk;
	/**
	 * True while the panel is meant to be visible; set by show(), dismiss() and the two fade
	 * methods.
	 */
	public Boolean mIsShow = false;

	// value
	private ArrayList<String> mKeyarray;
	/**
	 * Parallel to mKeyarray: row i's codes and display texts are read with the same column index,
	 * so each inner list must be as long as the matching mValuearray row.
	 */
	private ArrayList<ArrayList<String>> mKeycodearray;
	private ArrayList<ArrayList<String>> mValuearray;
	/**
	 * Refreshed from this panel's own width on every smoothlySlide call, not from a row's scroll
	 * view.
	 */
	private int mScrollViewWidth = 0;
	private LayoutInflater mInflater;
	private View mContentView;
	// 选项数据
	private HashMap<String, String> mFilterConditionMap = new HashMap<>();
	/**
	 * Together with mFilterConditionMap, keyed by filter key: this map holds the chosen display
	 * text and the other holds the chosen code; a key absent from both means that row is on its
	 * "all" chip.
	 */
	private HashMap<String, String> mFilterNameMap = new HashMap<>();
	private ArrayList<View> mLastSelectView = new ArrayList<>();// 保存选中的VIEW 用于之前的VIEW设置未选中
	/** 取消时，还原之前选中状态 **/
	private ArrayList<View> mRevertView = new ArrayList<>();
	/** 点击保存时，保存最新的VIEW **/
	private ArrayList<View> mSaveView = new ArrayList<>();
	/**
	 * Indexed by row, with null for rows that have no values; used only to scroll a row.
	 */
	private ArrayList<HorizontalScrollView> mHomeHorizontalViews = new ArrayList<>();
	/**
	 * Each entry lists a row's chips in display order with the "all" chip first, which
	 * smoothlySlide relies on for the first and last chip.
	 */
	private ArrayList<ArrayList<View>> mHorizonAllViews = new ArrayList<>();
	/**
	 * Only meaningful inside dismiss(), which computes it and resets it to false before returning.
	 */
	private boolean mIsNeedSave = false;

	public interface IVideoFilterCallBack {
		void onFilterChanged(HashMap<String, String> filterCondition, ArrayList<String> filterName);
	}

	public VideoFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoFilterView(Context context) {
		super(context);
	}

	public VideoFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoFilterView(Context context, ArrayList<String> keyarray, ArrayList<ArrayList<String>> keycodearray,
			ArrayList<ArrayList<String>> valuearray, IVideoFilterCallBack callback) {
		super(context);

		// keycodearray is not size-checked here, so a shorter code list surfaces later as an index
		// error on click.
		if (keyarray.size() != valuearray.size()) {
			throw new RuntimeException("VideoFilterDialog, filter key & value size must equal!");
		}
		mContext = context;
		mKeyarray = keyarray;
		mKeycodearray = keycodearray;
		mValuearray = valuearray;
		mCallback = callback;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflate(context, R.layout.video_popup_filter, this);

		// bindWidgets must run first because createFilters adds rows to the container it looks up.
		bindWidgets();
		createFilters();
		bindListeners();
	}

	private void bindWidgets() {
		mBtnOk = (Button) mContentView.findViewById(R.id.btn_ok);
		mLlFilterContainer = (LinearLayout) mContentView.findViewById(R.id.ll_filter_container);
		ViewUtils3.adjustView(mBtnOk);
	}

	private void createFilters() {
		ArrayList<View> horizonItemViews;
		LinearLayout llrow;
		HorizontalScrollView horizontalScrollView;
		for (int i = 0; i < mKeyarray.size(); i++) {
			// A key with no values gets no row at all, yet every per-row list still receives a
			// null so index i keeps matching mKeyarray; later loops skip these nulls.
			if (mValuearray.get(i).size() == 0) {
				mLastSelectView.add(null);
				mRevertView.add(null);
				mSaveView.add(null);
				// 保持行索引与按键索引一致
				mHomeHorizontalViews.add(null);
				mHorizonAllViews.add(null);
				continue;
			}
			LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.video_filter_row, null);
			llrow = (LinearLayout) layout.findViewById(R.id.ll_filter);
			horizontalScrollView = (HorizontalScrollView) layout.findViewById(R.id.hor_view);
			mHomeHorizontalViews.add(horizontalScrollView);
			ViewUtils3.adjustView(llrow);
			ViewUtils3.adjustView(layout.findViewById(R.id.line_bottom));

			mLlFilterContainer.addView(layout);
			// 不限
			View item = mInflater.inflate(R.layout.video_filter_item, null);
			TextView textView = (TextView) item.findViewById(R.id.txt_filter);
			ViewUtils3.adjustView(item);
			ViewUtils3.adjustView(textView);
			horizonItemViews = new ArrayList<>();

			if (TextUtils.equals("genrename", mKeyarray.get(i))) {
				// 类型
				textView.setText(R.string.filter_genre_all);
			} else if (TextUtils.equals("year", mKeyarray.get(i))) {
				// 年份
				textView.setText(R.string.filter_year_all);
			} else if (TextUtils.equals("countryname", mKeyarray.get(i))) {
				// 地区
				textView.setText(R.string.filter_country_all);
			} else {
				// 默认全部
				textView.setText(R.string.video_filter_all);
			}
			llrow.addView(item);
			horizonItemViews.add(item);
			mLastSelectView.add(item);
			// The "all" chip starts selected and is recorded as the current, saved and revert view
			// for the row.
			item.setSelected(true);
			mRevertView.add(item);
			mSaveView.add(item);

			// Column -1 marks the "all" chip; value chips use their 0-based position in
			// mValuearray.get(i).
			item.setOnClickListener(new FilterClickListener(i, -1));
			for (int j = 0; j < mValuearray.get(i).size(); j++) {
				item = mInflater.inflate(R.layout.video_filter_item, null);
				textView = (TextView) item.findViewById(R.id.txt_filter);
				textView.setText(mValuearray.get(i).get(j));
				ViewUtils3.adjustView(item);
				ViewUtils3.adjustView(textView);
				llrow.addView(item);
				horizonItemViews.add(item);
				item.setOnClickListener(new FilterClickListener(i, j));

			}
			mHorizonAllViews.add(horizonItemViews);
		}
	}

	public void reInitSelectedView() {
		if (mKeyarray == null || mValuearray == null) {
			return;
		}
		for (int i = 0; i < mKeyarray.size(); i++) {
			// Rows without values or without a tracked chip are skipped so the null placeholders
			// are never dereferenced.
			if (mValuearray.get(i).size() == 0 || null == mLastSelectView || null == mLastSelectView.get(i)) {
				continue;
			}
			mLastSelectView.get(i).setSelected(false);
			// Replaces whatever the user last tapped with the chip committed by the last
			// saveSetFilterData call.
			mLastSelectView.set(i, mSaveView.get(i));
			mLastSelectView.get(i).setSelected(true);
			smoothlySlide(i, mLastSelectView.get(i));// 恢复到原来选择的点
		}
	}

	class FilterClickListener implements OnClickListener {
		private int row;
		private int column;

		public FilterClickListener(int iRow, int icolumn) {
			row = iRow;
			column = icolumn;
		}

		@Override
		public void onClick(View v) {
			// Deselect the previous chip of this row before selecting the tapped one, so each row
			// keeps a single highlighted chip.
			mLastSelectView.get(row).setSelected(false);
			mLastSelectView.set(row, v);
			mLastSelectView.get(row).setSelected(true);
			// 滑动到点击视图居中位置
			smoothlySlide(row, v);

			// Choosing "all" removes the key from both maps rather than storing a value.
			if (column == -1) {
				mFilterConditionMap.remove(mKeyarray.get(row));
				mFilterNameMap.remove(mKeyarray.get(row));
			} else {
				mFilterConditionMap.put(mKeyarray.get(row), mKeycodearray.get(row).get(column));
				mFilterNameMap.put(mKeyarray.get(row), mValuearray.get(row).get(column));
			}
			// Each tap commits and reports immediately; the OK button is not needed for the filter
			// to take effect.
			saveSetFilterData();
		}
	}

	private void bindListeners() {
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSetFilterData();
				dismiss();
			}
		});
	}

	private void saveSetFilterData() {
		ArrayList<String> filterName = new ArrayList<String>();
		// Produces one name per key in key order, including value-less rows, which fall back to an
		// "all" string; value-less rows therefore also copy a null into mSaveView.
		for (int i = 0; i < mKeyarray.size(); i++) {
			if (mFilterNameMap.containsKey(mKeyarray.get(i))) {
				filterName.add(mFilterNameMap.get(mKeyarray.get(i)));
			} else {
				if (TextUtils.equals("genrename", mKeyarray.get(i))) {
					filterName.add(getResources().getString(R.string.filter_genre_all));
				} else if (TextUtils.equals("year", mKeyarray.get(i))) {
					filterName.add(getResources().getString(R.string.filter_year_all));
				} else if (TextUtils.equals("countryname", mKeyarray.get(i))) {
					filterName.add(getResources().getString(R.string.filter_country_all));
				} else {
					filterName.add(getResources().getString(R.string.common_all));
				}
			}
			mSaveView.set(i, mLastSelectView.get(i));
		}
		// When no filter is chosen the callback receives {"sorttype": "0"}; later taps remove only
		// filter keys, so this entry stays once added.
		if (mFilterConditionMap.size() == 0) {
			mFilterConditionMap.put("sorttype", "0");
		}

		if (mCallback != null) {
			mCallback.onFilterChanged(mFilterConditionMap, filterName);
		}
	}

	public void show() {
		// Restore the committed selection before the panel becomes visible.
		reInitSelectedView();
		startAnimation(AnimationUtils.loadAnimation(mContext, com.tuya.ota.R.anim.push_up_in));
		this.setVisibility(View.VISIBLE);
		mIsShow = true;
	}

	public void dismiss() {
		if (mKeyarray == null) {
			this.setVisibility(View.GONE);
		} else {
			ArrayList<String> filterName = new ArrayList<String>();
			for (int i = 0; i < mKeyarray.size(); i++) {
				if (mFilterNameMap.containsKey(mKeyarray.get(i))) {
					filterName.add(mFilterNameMap.get(mKeyarray.get(i)));
				}
			}
			// mIsNeedSave becomes true only if at least one row holds a non-"all" choice.
			if (filterName.size() == 0) {
				mIsNeedSave = false;
			} else {
				mIsNeedSave = true;
			}
			// With nothing chosen, the saved chips are reset to each row's initial "all" chip.
			if (!mIsNeedSave){
				for (int i = 0; i < mKeyarray.size(); i++) {
					mSaveView.set(i, mRevertView.get(i));
				}
			}
			startAnimation(AnimationUtils.loadAnimation(mContext, com.tuya.ota.R.anim.push_up_out));
			this.setVisibility(View.GONE);
			mIsShow = false;
			mIsNeedSave = false;
		}
	}

	private void smoothlySlide(int i, View v) {
		if (i >= mHorizonAllViews.size() || null == mHorizonAllViews.get(i)) {
			return;
		}

		// Positions are window x coordinates, so the comparisons below test the chip's centre
		// against half the panel width.
		mScrollViewWidth = this.getWidth();
		int viewWidth = v.getWidth();
		int[] viewLocation = new int[2];
		v.getLocationInWindow(viewLocation);
		int left = viewLocation[0];
		if (viewWidth / 2 + left > mScrollViewWidth / 2) {
			View lastView = mHorizonAllViews.get(i).get(mHorizonAllViews.get(i).size() - 1);
			int[] lastViewLocation = new int[2];
			lastView.getLocationInWindow(lastViewLocation);
			int last = lastViewLocation[0];
			// The viewWidth/2 terms cancel: this is last - left, the gap to the last chip.
			// Example: width 1000, chip at 700 with width 100 (centre 750), last chip at 1500
			// gives 800, which is at least 500, so the else branch scrolls by 250 to centre the
			// chip.
			int distance1 = viewWidth / 2 + last - (viewWidth / 2 + left);
			int distance2 = mScrollViewWidth / 2;
			if (distance2 > distance1) {
				// Near the end of the row, scroll just far enough to bring the last chip's right
				// edge, estimated with the tapped chip's width, to this panel's right edge.
				// Example: last at 1100, right edge 1000 gives 200.
				int startX = last + viewWidth - this.getRight();
				if (startX >= 0 && i < mHomeHorizontalViews.size()) {
					mHomeHorizontalViews.get(i).smoothScrollBy(startX, 0);
				}
			} else {
				int startX = viewWidth / 2 + left - mScrollViewWidth / 2;
				if (startX >= 0 && i < mHomeHorizontalViews.size()) {
					mHomeHorizontalViews.get(i).smoothScrollBy(startX, 0);
				}
			}
		}
		// Left-of-centre case; it excludes the branch above, and a centre exactly at half width
		// scrolls nothing.
		if (viewWidth / 2 + left < mScrollViewWidth / 2) {
			View firstView = mHorizonAllViews.get(i).get(0);
			int[] firstViewLocation = new int[2];
			firstView.getLocationInWindow(firstViewLocation);
			int first = firstViewLocation[0];
			int distance1 = viewWidth / 2 + left - (viewWidth / 2 + first);
			int distance2 = mScrollViewWidth / 2;
			if (distance2 > distance1) {
				// The first chip's x coordinate is zero or negative once scrolled off, so
				// scrolling by it brings the row back toward its start; there is no startX >= 0
				// guard here because leftward scrolls are negative.
				int startX = first;
				if (i < mHomeHorizontalViews.size()) {
					mHomeHorizontalViews.get(i).smoothScrollBy(startX, 0);
				}
			} else {
				// Negative offset that moves the tapped chip's centre to half the panel width.
				int startX = viewWidth / 2 + left - mScrollViewWidth / 2;
				if (i < mHomeHorizontalViews.size()) {
					mHomeHorizontalViews.get(i).smoothScrollBy(startX, 0);
				}
			}
		}
	}

	public void showAnimation(final View view) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		// 500 ms fade-in; the panel itself is only made visible when the fade ends.
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel, not the animated view, becomes visible here, and the animation is
				// cleared so the fill-after state does not persist.
				VideoFilterView.this.setVisibility(View.VISIBLE);
				mIsShow = true;
				LogEx.b(LOG_TAG, "setVisibility(View.VISIBLE);");
				view.clearAnimation();
			}
		});
		view.setAnimation(alphaAnimation);
		view.startAnimation(alphaAnimation);
	}

	public void hinAnimation(final View view) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Mirror of showAnimation: after the 500 ms fade-out the panel is hidden and
				// marked not shown.
				LogEx.b(LOG_TAG, "setVisibility(View.GONE);");
				mIsShow = false;
				VideoFilterView.this.setVisibility(View.GONE);
				view.clearAnimation();
			}
		});
		view.setAnimation(alphaAnimation);
		view.startAnimation(alphaAnimation);
	}
}
