/*
 * Builds a filter header with up to three horizontally scrolling rows: genre (only for two
 * specific column names), release date and country, each added in that order when its list is
 * non-empty. Each row starts with a selected "all" item followed by one item per list value. The
 * row index links four parallel lists: mHomeHorizontalViews, mHorizonAllViews, mLastSelectView and
 * mListValue. A tap moves the row's selection, scrolls the row toward the tapped item, stores the
 * chosen value in mFilterNameMap under the row's key and passes the whole map to the callback.
 */
package com.talletia.iptvclient.android.mobile.vod.videofilter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class VideoFilterHeadView extends LinearLayout {

	private static final String TAG = VideoFilterHeadView.class.getSimpleName();

	private LinearLayout mLlFilterContainer;
	private Button mBtnOk;

	private LayoutInflater mInflater;

	private View mContentView;

	private IVideoFilterCallBack mCallback = null;

	private ArrayList<String> mListGenre;
	private ArrayList<String> mListReleaseDate;
	private ArrayList<String> mListCountry;

	/**
	 * Filter key of each row, by row index; the click listener uses it to choose the map entry and
	 * source list.
	 */
	private ArrayList<String> mListValue = new ArrayList<String>();

	private static final String GENRENAME_COLUMN = "genrename";
	private static final String RELEASEDATE_COLUMN = "releasedate";
	private static final String COUNTRYNAME_COLUMN = "countryname";

	private int scrollViewWidth = 0;

	private ArrayList<HorizontalScrollView> mHomeHorizontalViews = new ArrayList<HorizontalScrollView>();


	private ArrayList<ArrayList<View>> mHorizonAllViews = new ArrayList<ArrayList<View>>();
	private ArrayList<View> mLastSelectView = new ArrayList<View>();

	/**
	 * Maps each built row's key to its selected value, starting with the "all" label. The same
	 * instance goes to every callback, so a kept reference sees later changes.
	 */
	private HashMap<String, String> mFilterNameMap = new HashMap<String, String>();

	private Context mContext;

	private String mColumnName;


	/**
	 * These three constructors build no rows and leave the lists and callback unset.
	 */
	public VideoFilterHeadView(Context context) {
		super(context);
	}

	public VideoFilterHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoFilterHeadView(Context context, AttributeSet attrs,
							   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public VideoFilterHeadView(Context context,
							   ArrayList<String> listGenre, ArrayList<String> listReleaseDate,
							   ArrayList<String> listCountry, String columnName, IVideoFilterCallBack callback) {
		super(context);
		mContext = context;
		mListGenre = listGenre;
		mListCountry = listCountry;
		mListReleaseDate = listReleaseDate;
		mCallback = callback;
		mColumnName = columnName;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContentView = View.inflate(context, R.layout.video_popup_filter, this);

		bindWidgets();
		createFilters();
	}

	// 绑定控件
	private void bindWidgets() {
		mBtnOk = (Button) mContentView.findViewById(R.id.btn_ok);
		mLlFilterContainer = (LinearLayout) mContentView.findViewById(R.id.ll_filter_container);
		ViewUtils3.adaptView(mBtnOk);
	}

	/**
	 * 创建筛选条件列表
	 */
	private void createFilters() {
		// iIndex counts only rows actually added, so it matches each row's position in the
		// parallel lists even when a row is skipped: without the genre row, date is row 0 and
		// country row 1.
		int iIndex = 0;
		//电影栏目、电视剧栏目添加类型
		if (("电影".equals(mColumnName) || "电视剧".equals(mColumnName))
				&& mListGenre != null && !mListGenre.isEmpty()) {
			addColumnView(iIndex, mContext.getResources().getString(R.string.filter_genre_all), mListGenre, "类型");
			iIndex++;
			mFilterNameMap.put(GENRENAME_COLUMN, mContext.getResources().getString(R.string.filter_genre_all));
			mListValue.add(GENRENAME_COLUMN);
		}

		//添加时间
		if (mListReleaseDate != null && !mListReleaseDate.isEmpty()) {
			addColumnView(iIndex, mContext.getResources().getString(R.string.filter_year_all), mListReleaseDate, "时间");
			iIndex++;
			mFilterNameMap.put(RELEASEDATE_COLUMN, mContext.getResources().getString(R.string.filter_year_all));
			mListValue.add(RELEASEDATE_COLUMN);
		}

		//添加地区
		if (mListCountry != null && !mListCountry.isEmpty()) {
			addColumnView(iIndex, mContext.getResources().getString(R.string.filter_country_all), mListCountry, "地区");
			iIndex++;
			mFilterNameMap.put(COUNTRYNAME_COLUMN, mContext.getResources().getString(R.string.filter_country_all));
			mListValue.add(COUNTRYNAME_COLUMN);
		}
	}


	/**
	 * 添加横向控件
	 */
	private void addColumnView(final int iIndex, String strAll, final ArrayList<String> listColumnName, final String txthead) {
		LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.video_filter_row, null);
		LinearLayout llrow = (LinearLayout) layout.findViewById(R.id.ll_filter);
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) layout.findViewById(R.id.hor_view);
		TextView txtView = (TextView) layout.findViewById(R.id.txt_head);


		ViewUtils3.adaptView(txtView);
		ViewUtils3.adaptView(layout);
		ViewUtils3.adaptView(horizontalScrollView);
		ViewUtils3.adaptView(llrow);
		ViewUtils3.adaptView(layout.findViewById(R.id.line_bottom));

		txtView.setText(txthead);

		mHomeHorizontalViews.add(horizontalScrollView);

		mLlFilterContainer.addView(layout);

		ArrayList<View> horizonItemViews = new ArrayList<View>();


		// The first item of every row is the "all" choice with column index -1, selected from the
		// start and stored as the row's current selection.
		View item = mInflater.inflate(R.layout.video_filter_item, null);
		TextView textView = (TextView) item.findViewById(R.id.txt_filter);
		ViewUtils3.adaptView(item);
		ViewUtils3.adaptView(textView);
		textView.setText(strAll);
		item.setSelected(true);
		item.setOnClickListener(new OnFilterItemClickListener(iIndex, -1));
		horizonItemViews.add(item);
		llrow.addView(item);

		mLastSelectView.add(item);

		for(int j = 0; j < listColumnName.size(); j++) {
			item = mInflater.inflate(R.layout.video_filter_item, null);
			TextView textView1 = (TextView) item.findViewById(R.id.txt_filter);

			// Values starting with "-" get the other_txt label, but a tap still stores the raw
			// value, because the listener reads the source list by index j.
			if (listColumnName.get(j).startsWith("-")) {
				textView1.setText(mContext.getResources().getString(R.string.other_txt));
			} else {
				textView1.setText(listColumnName.get(j));
			}
			ViewUtils3.adaptView(item);
			ViewUtils3.adaptView(textView1);
			item.setOnClickListener(new OnFilterItemClickListener(iIndex, j));
			horizonItemViews.add(item);
			llrow.addView(item);
		}

		// Items of the row: "all" at 0 and list value j at j + 1; smoothlySlide reads the first
		// and last.
		mHorizonAllViews.add(horizonItemViews);
	}

	class OnFilterItemClickListener implements View.OnClickListener {
		private int rowIndex;
		private int columnIndex;

		public OnFilterItemClickListener(int rowIndex, int columnIndex) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
		}

		@Override
		public void onClick(View v) {
			// Deselecting the previous item before selecting v keeps exactly one selected item per
			// row.
			mLastSelectView.get(rowIndex).setSelected(false);
			mLastSelectView.set(rowIndex, v);
			mLastSelectView.get(rowIndex).setSelected(true);

			smoothlySlide(rowIndex, v);

			//获取当前名称，用于显示
			if (TextUtils.equals(mListValue.get(rowIndex), GENRENAME_COLUMN)) {
				if (mListGenre != null && !mListGenre.isEmpty()) {
					if (columnIndex == -1) {
						mFilterNameMap.put(GENRENAME_COLUMN, mContext.getResources().getString(R.string.filter_genre_all));
					} else {
						mFilterNameMap.put(GENRENAME_COLUMN, mListGenre.get(columnIndex));
					}
				}
			} else if (TextUtils.equals(mListValue.get(rowIndex), RELEASEDATE_COLUMN)) {
				if (mListReleaseDate != null && !mListReleaseDate.isEmpty()) {
					if (columnIndex == -1) {
						mFilterNameMap.put(RELEASEDATE_COLUMN, mContext.getResources().getString(R.string.filter_year_all));
					} else {
						mFilterNameMap.put(RELEASEDATE_COLUMN, mListReleaseDate.get(columnIndex));
					}
				}
			} else if (TextUtils.equals(mListValue.get(rowIndex), COUNTRYNAME_COLUMN)) {
				if (mListCountry != null && !mListCountry.isEmpty()) {
					if (columnIndex == -1) {
						mFilterNameMap.put(COUNTRYNAME_COLUMN, mContext.getResources().getString(R.string.filter_country_all));
					} else {
						mFilterNameMap.put(COUNTRYNAME_COLUMN, mListCountry.get(columnIndex));
					}
				}
			}
			if (mCallback != null) {
				mCallback.onFilterChanged(mFilterNameMap);
			}
		}

	}


	public interface IVideoFilterCallBack {

		/**
		 * 选择的筛选条件发生变化
		 */
		void onFilterChanged(HashMap<String, String> filterMap);
	}

	/**
	 * Scrolls row iIndex so the tapped view moves toward the middle of this view, or only as far
	 * as the row's end when the first or last item is within half a width. Positions are window
	 * coordinates; a view centred exactly at half the width causes no scroll.
	 */
	private void smoothlySlide(int iIndex, View v) {

		if (iIndex >= mHorizonAllViews.size() || mHorizonAllViews.get(iIndex)==null) {
			return;
		}

		scrollViewWidth = getWidth();
		int[] location = new int[2];
		int[] locationFirst = new int[2];
		int v_x;
		int slide_x;
		int v_width = v.getWidth();

		v.getLocationInWindow(location);
		v_x = location[0];

		//如果点击的控件位置在屏幕宽的1/2右侧才需移动
		if (v_width / 2 + v_x > scrollViewWidth / 2) {
			int[] locationLast = new int[2];
			View tv_last = mHorizonAllViews.get(iIndex).get(mHorizonAllViews.get(iIndex).size() - 1);
			tv_last.getLocationInWindow(locationLast);
			int v_x_last = locationLast[0];
			int l_v_distance = v_width / 2 + v_x_last - (v_width / 2 + v_x);
			if (scrollViewWidth / 2 > l_v_distance) {
				// The last item's right edge is estimated with v's width; a negative amount means
				// it is already in view, so nothing scrolls.
				slide_x = (v_x_last + v_width) - getRight();
				if (slide_x >= 0 && iIndex < mHomeHorizontalViews.size()) {
					mHomeHorizontalViews.get(iIndex).smoothScrollBy(slide_x, 0);
				}
			} else {
				slide_x = v_width / 2 + v_x -  scrollViewWidth / 2;
				if (slide_x >= 0 && iIndex < mHomeHorizontalViews.size()) {
					mHomeHorizontalViews.get(iIndex).smoothScrollBy(slide_x, 0);
				}
			}
		}

		//如果点击的控件位置在屏幕宽的1/2左侧才需移动
		if (v_width / 2 + v_x < scrollViewWidth / 2) {
			View v_first = mHorizonAllViews.get(iIndex).get(0);
			v_first.getLocationInWindow(locationFirst);
			int v_x_first = locationFirst[0];//左view的横坐标

			int l_v_distance = v_width / 2 + v_x - (v_width / 2 + v_x_first);
			if (scrollViewWidth / 2 > l_v_distance) {
				// Scrolling by the first item's window x moves it toward x 0; a negative value
				// scrolls back toward the row's start.
				slide_x = v_x_first;//向左移动到移出ScrollView为止
				if (iIndex < mHomeHorizontalViews.size()) {
					mHomeHorizontalViews.get(iIndex).smoothScrollBy(slide_x, 0);
				}
			} else {
				slide_x = v_width / 2 + v_x - scrollViewWidth / 2;
				if (iIndex < mHomeHorizontalViews.size()) {
					mHomeHorizontalViews.get(iIndex).smoothScrollBy(slide_x, 0);
				}
			}
		}
	}
}
