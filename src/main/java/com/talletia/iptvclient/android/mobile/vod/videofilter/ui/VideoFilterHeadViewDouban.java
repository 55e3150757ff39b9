/*
 * Builds a filter header of horizontally scrolling rows of tappable labels: a fixed douban row,
 * then year and country rows from the given lists. Each row is known by one index, given in
 * creation order, that is shared by mListValue, mHomeHorizontalViews and mHorizonAllViews. A tap
 * scrolls its row toward the tapped label and writes the chosen text into one shared name map
 * under that row's column key. It then restyles the rows through setFilterViewColor and passes the
 * map to the callback. Picking 豆瓣高分 clears the map and disables the other labels until the row's
 * title label is tapped again.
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

/**
 * 筛选控件
 * 功能：来自于豆瓣的筛选，多了一个分级筛选
 */
public class VideoFilterHeadViewDouban extends VideoFilterHeadView {
    private static final String TAG = VideoFilterHeadViewDouban.class.getSimpleName();

    private View mContentView;
    private LayoutInflater mInflater;
    private LinearLayout mLlFilterContainer;
    private Button mBtnOk;

    private IVideoFilterCallBack mCallback = null;

    /**
     * 筛选方式的中文名字,显示
     */
    private ArrayList<String> mListGenre;
    private ArrayList<String> mListCountry;    // 国家列表
    private ArrayList<String> mListReleaseDate;
    private ArrayList<String> mListDouban;
    /**
     * 每一行对应的筛选字段
     */
    private ArrayList<String> mListValue = new ArrayList<String>();
    /**
     * Set from this view's own width on each slide, not from the row's scroll view.
     */
    private int mScrollViewWidth = 0;
    /**
     * Per-row scroll views and per-row label lists, both indexed by row. In each label list, index
     * 0 is the title label and label j+1 shows list entry j.
     */
    private ArrayList<HorizontalScrollView> mHomeHorizontalViews = new ArrayList<HorizontalScrollView>();
    private ArrayList<ArrayList<View>> mHorizonAllViews = new ArrayList<ArrayList<View>>(); // 所有筛选视图
    private ArrayList<View> mLastSelectView = new ArrayList<View>(); // 每一行选中视图

    private static final String GENRENAME_COLUMN = "genrename";
    private static final String RELEASEDATE_COLUMN = "releasedate";
    private static final String COUNTRYNAME_COLUMN = "countryname";
    private static final String DOUBAN_COLUMN = "doubanname";

    /**
     * Labels of each row grouped by row type, using the same layout: index 0 is the title label
     * and entry j sits at j+1. setFilterViewColor indexes them directly.
     */
    private ArrayList<View> mListDoubanView = new ArrayList<View>(); 
    private ArrayList<View> mListdateView = new ArrayList<View>();
    private ArrayList<View> mListcountryView = new ArrayList<View>();
    
    private android.content.Context context;
    
    /**
     * 保存筛选的名字
     */
    private HashMap<String, String> mFilterNameMap = new HashMap<String, String>();

    /**
     * Only the five-argument constructor sets the context, inflater, lists and callback and builds
     * the rows; the other three leave those fields unset.
     */
    public VideoFilterHeadViewDouban(Context context) {
        super(context);
    }

    public VideoFilterHeadViewDouban(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFilterHeadViewDouban(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoFilterHeadViewDouban(Context context, ArrayList<String> listGenre, ArrayList<String> listReleaseDate, ArrayList<String> listCountry,
            IVideoFilterCallBack callback) {
        super(context);
        this.context = context;
        this.mListGenre = listGenre;
        this.mListCountry = listCountry;
        this.mListReleaseDate = listReleaseDate;
        // The douban row always has exactly one entry, so its view list holds two labels: the 最新
        // title at 0 and 豆瓣高分 at 1. setFilterViewColor relies on this when it reads index 1.
        this.mListDouban = new ArrayList<String>();
        mListDouban.add("豆瓣高分");
        mCallback = callback;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, the layout is attached here and the root is returned, so
        // findViewById in bindWidgets searches the inflated children.
        mContentView = View.inflate(context, R.layout.video_popup_filter, this);
        // Must run before createFilters, because addColumnView adds each row to
        // mLlFilterContainer.
        bindWidgets();


        createFilters();
    }


    private void bindWidgets() {
        mBtnOk = (Button) mContentView.findViewById(R.id.btn_ok);
        mLlFilterContainer = (LinearLayout) mContentView.findViewById(R.id.ll_filter_container);

        ViewUtils3.adaptView(mBtnOk);
    }

    /**
     * Adds rows in a fixed order: douban first, then year, then country, skipping a null or empty
     * list. Each added row increments the row index and seeds the map with its title text. With
     * both lists non-empty the rows are 0, 1 and 2; with no years, country becomes row 1.
     */
    private void createFilters() {
        int columnIndex = 0;
        if (mListDouban != null && !mListDouban.isEmpty()) {
            addColumnView(columnIndex, "最新", mListDouban,1);
            columnIndex++;
            mFilterNameMap.put(DOUBAN_COLUMN, "最新");
            mListValue.add(DOUBAN_COLUMN);
        }

        if (mListReleaseDate != null && !mListReleaseDate.isEmpty()) {
            addColumnView(columnIndex, context.getResources().getString(R.string.filter_year_all), mListReleaseDate,2);
            columnIndex++;
            mFilterNameMap.put(RELEASEDATE_COLUMN, context.getResources().getString(R.string.filter_year_all));
            mListValue.add(RELEASEDATE_COLUMN);
        }

        if (mListCountry != null && !mListCountry.isEmpty()) {
            addColumnView(columnIndex, context.getResources().getString(R.string.filter_country_all), mListCountry,3);
            columnIndex++;
            mFilterNameMap.put(COUNTRYNAME_COLUMN, context.getResources().getString(R.string.filter_country_all));
            mListValue.add(COUNTRYNAME_COLUMN);
        }

   
    }

    /**
     * columnIndex here is the row index, passed on as the listener's row. type selects which
     * per-type view list receives the labels: 1 douban, 2 year, 3 country.
     */
    private void addColumnView(int columnIndex, String title, ArrayList<String> listColumnName,int type) {
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.video_filter_row, null);

        LinearLayout llrow = (LinearLayout) layout.findViewById(R.id.ll_filter);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) layout.findViewById(R.id.hor_view);

        ViewUtils3.adaptView(layout);
        ViewUtils3.adaptView(horizontalScrollView);
        ViewUtils3.adaptView(llrow);
        ViewUtils3.adaptView(layout.findViewById(R.id.line_bottom));

        mHomeHorizontalViews.add(horizontalScrollView);
        mLlFilterContainer.addView(layout);

        ArrayList<View> horizonItemViews = new ArrayList<View>();

        View item = mInflater.inflate(R.layout.video_filter_item_douban, null);
        TextView textView = (TextView) item.findViewById(R.id.txt_filter);
        ViewUtils3.adaptView(item);
        ViewUtils3.adaptView(textView);
        textView.setText(title);
        // The title label starts selected and gets column -1, which the listener treats as the
        // row's "all" choice.
        item.setSelected(true);
        item.setOnClickListener(new FilterItemClickListener(columnIndex, -1));
        horizonItemViews.add(item);
        llrow.addView(item);

        switch (type) {
        case 1:		//豆瓣高分
        	mListDoubanView.add(item);
        	break;
        case 2:	//年份
            mListdateView.add(item);
            break;
        case 3:		//国家
        	mListcountryView.add(item);
            break;
        }
        mLastSelectView.add(item);

      

        for (int j = 0; j < listColumnName.size(); j++) {
            item = mInflater.inflate(R.layout.video_filter_item_douban, null);
            TextView textView1 = (TextView) item.findViewById(R.id.txt_filter);

            // Entries beginning with "-" are displayed with the other_txt string, but their click
            // still records the raw list entry at index j.
            if (listColumnName.get(j).startsWith("-")) {
                textView1.setText(context.getResources().getString(R.string.other_txt));
            } else {
                textView1.setText(listColumnName.get(j));

            }
            ViewUtils3.adaptView(item);
            ViewUtils3.adaptView(textView1);
            llrow.addView(item);
            // Column j is the position in the source list, so the listener can read the chosen
            // text straight from that list.
            item.setOnClickListener(new FilterItemClickListener(columnIndex, j));
            
            switch (type) {
            case 1:		//豆瓣高分
            	mListDoubanView.add(item);
            	break;
            case 2:	//年份
                mListdateView.add(item);
                break;
            case 3:		//国家
            	mListcountryView.add(item);
                break;
			}
            horizonItemViews.add(item);
        }
        

        // Appended once per row, so its position stays aligned with mHomeHorizontalViews and
        // mListValue.
        mHorizonAllViews.add(horizonItemViews);
    }

    /**
     * 平滑滚动该行，使点击的视图尽量居中
     */
    private void smoothlySlide(int row, View view) {
        if (row >= mHorizonAllViews.size()) {
            return;
        }

        if (mHorizonAllViews.get(row) == null) {
            return;
        }

        mScrollViewWidth = getWidth();
        int item_width = view.getWidth();

        int[] head_location = new int[2];
        view.getLocationInWindow(head_location);
        int middleLeftSpanW = item_width / 2 + head_location[0];
        if (middleLeftSpanW > mScrollViewWidth / 2) {
            // Uses the tapped label's width for the last label as well, so the end-of-row test
            // assumes equal widths.
            int lastIndex = mHorizonAllViews.get(row).size() - 1;
            View lastItem = mHorizonAllViews.get(row).get(lastIndex);

            int[] temp_location = new int[2];
            lastItem.getLocationInWindow(temp_location);
            int totalDistance = temp_location[0] + item_width / 2 - middleLeftSpanW;
            if (mScrollViewWidth / 2 > totalDistance) {
                // A negative result means the row end is already in view, so nothing scrolls.
                int move = temp_location[0] + item_width - getRight();
                if (move >= 0 && row < mHomeHorizontalViews.size()) {
                    mHomeHorizontalViews.get(row).smoothScrollBy(move, 0);
                }
                return;
            } else {
                int move = middleLeftSpanW - mScrollViewWidth / 2;
                if (move >= 0 && row < mHomeHorizontalViews.size()) {
                    mHomeHorizontalViews.get(row).smoothScrollBy(move, 0);
                }
                return;
            }
        } else {
            // A centre exactly at the midpoint falls through both branches and causes no scroll.
            if (middleLeftSpanW < mScrollViewWidth / 2) {
                View temp_view = mHorizonAllViews.get(row).get(0);

                int[] temp_location = new int[2];
                temp_view.getLocationInWindow(temp_location);
                int totalDistance = middleLeftSpanW - (temp_location[0] + item_width / 2);
                if (mScrollViewWidth / 2 > totalDistance) {
                    if (row < mHomeHorizontalViews.size()) {
                        // Scrolling by the first label's window x (negative once the row has
                        // moved) brings the row back to its start, when centring would leave a gap
                        // on the left.
                        mHomeHorizontalViews.get(row).smoothScrollBy(temp_location[0], 0);
                    }
                    return;
                } else {
                    // Here move is negative, so the row scrolls left until the tapped label is
                    // centred.
                    int move = middleLeftSpanW - mScrollViewWidth / 2;
                    if (row < mHomeHorizontalViews.size()) {
                        mHomeHorizontalViews.get(row).smoothScrollBy(move, 0);
                    }
                    return;
                }
            }
        }
    }

    /**
     * One listener per label, holding its row and source-list column. Column -1 marks the title
     * label.
     */
    class FilterItemClickListener implements OnClickListener {
        private int rowIndex = 0;
        private int columnIndex = 0;

        public FilterItemClickListener(int iRow, int icolumn) {
            this.rowIndex = iRow;
            this.columnIndex = icolumn;
        }

        @Override
        public void onClick(View v) {
            // Scrolling happens before the map update, so it runs for every tap even when no
            // branch below matches.
            smoothlySlide(rowIndex, v);

            if (TextUtils.equals(mListValue.get(rowIndex), GENRENAME_COLUMN)) {
                if (mListGenre != null && !mListGenre.isEmpty()) {

                    if (columnIndex == -1) {
                        mFilterNameMap.put(GENRENAME_COLUMN, context.getResources().getString(R.string.filter_genre_all));
                    } else {
                        mFilterNameMap.put(GENRENAME_COLUMN, mListGenre.get(columnIndex));
                    }
                }
            }
            else if (TextUtils.equals(mListValue.get(rowIndex), RELEASEDATE_COLUMN)) {
                if (mListReleaseDate != null && !mListReleaseDate.isEmpty()) {
                    if (columnIndex == -1) {
                        mFilterNameMap.put(RELEASEDATE_COLUMN, context.getResources().getString(R.string.filter_year_all));
                        // Adds 1 because the per-type view list keeps the title at index 0.
                        // Tapping year entry j=2 selects view 3, and the title's -1 selects view
                        // 0.
                        setFilterViewColor(21,columnIndex+1);
                    } else {
                        mFilterNameMap.put(RELEASEDATE_COLUMN, mListReleaseDate.get(columnIndex));
                        setFilterViewColor(21,columnIndex+1);
                        }
                }
            } else if (TextUtils.equals(mListValue.get(rowIndex), COUNTRYNAME_COLUMN)) {
                if (mListCountry != null && !mListCountry.isEmpty()) {

                    if (columnIndex == -1) {
                        mFilterNameMap.put(COUNTRYNAME_COLUMN, context.getResources().getString(R.string.filter_country_all));
                        setFilterViewColor(31,columnIndex+1);
                    } else {
                        mFilterNameMap.put(COUNTRYNAME_COLUMN, mListCountry.get(columnIndex));
                        setFilterViewColor(31,columnIndex+1);
               
                    }
                }
            } else if (TextUtils.equals(mListValue.get(rowIndex), DOUBAN_COLUMN)) {
                if (mListCountry != null && !mListCountry.isEmpty()) {

                    // Choosing 最新 clears the map and puts back only the year and country "all"
                    // values, so the douban key is absent afterwards.
                    if (columnIndex == -1) {
                        mFilterNameMap.clear();
                        mFilterNameMap.put(RELEASEDATE_COLUMN, context.getResources().getString(R.string.filter_year_all));
                        mFilterNameMap.put(COUNTRYNAME_COLUMN, context.getResources().getString(R.string.filter_country_all));
                        setFilterViewColor(11,0);
                    } else {
                    	// Choosing 豆瓣高分 leaves the douban key as the only entry, dropping any year
                    	// or country choice.
                    	mFilterNameMap.clear();
                        mFilterNameMap.put(DOUBAN_COLUMN, "豆瓣高分");
                        setFilterViewColor(12,0);
               
                    }
                }
            }

            // The case string is "douban" only for a non-title tap on the douban row with a
            // non-empty country list; every other tap, including 最新, reports "other".
            if (mCallback != null) {
            	if (TextUtils.equals(mListValue.get(rowIndex), DOUBAN_COLUMN) 
                        && mListCountry != null && !mListCountry.isEmpty() && columnIndex != -1){
                    mCallback.onFilterChanged(mFilterNameMap, "douban");
            	}else{
            		mCallback.onFilterChanged(mFilterNameMap,"other");
            	}
            	
            }

        }
    }
    
    /**
     * 设置diff Filter
     * type 11(没有筛选)，12（豆瓣筛选）；
     * type 21，点击年月；type 31，点击国家 
     * @param type 筛选类型
     * @param column 选中的列
     */
    public void setFilterViewColor(int type,int column) {
    	// Cases 11 and 12 require the country row to exist, since they read get(0) on its list;
    	// the year row is skipped when empty. Their smoothlySlide rows 1 and 2 match those rows only when both source
    	// lists were non-empty.
    	switch(type){
    	case 11: {
        	// Case 11 first re-enables and deselects every label in all three rows. It then
        	// selects the title label of each row, undoing the disabled state that case 12 leaves
        	// behind.
        	for(int i=0;i<mListDoubanView.size();i++){
        		View view = mListDoubanView.get(i);
        		view.setEnabled(true);
        		TextView textView= (TextView) view.findViewById(R.id.txt_filter);
        		textView.setTextColor(context.getResources().getColor(R.color.video_popup_filter_txt_style));
        		view.setSelected(false);
        	}
        	for(int i=0;i<mListdateView.size();i++){
        		View view = mListdateView.get(i);
        		view.setEnabled(true);
        		TextView textView= (TextView) view.findViewById(R.id.txt_filter);
        		textView.setTextColor(context.getResources().getColor(R.color.video_popup_filter_txt_style));
        		view.setSelected(false);
        	}
        	for(int i=0;i<mListcountryView.size();i++){
        		View view = mListcountryView.get(i);
        		view.setEnabled(true);
        		TextView textView= (TextView) view.findViewById(R.id.txt_filter);
        		textView.setTextColor(context.getResources().getColor(R.color.video_popup_filter_txt_style));
        		view.setSelected(false);
        	}
    		View view1 = mListDoubanView.get(1);
    		view1.setEnabled(true);
    		TextView textView1= (TextView) view1.findViewById(R.id.txt_filter);
    		// The chosen labels get the full colour state list, while the loops above set one
    		// plain colour from the same resource, so only these labels keep state-based text
    		// colours.
    		textView1.setTextColor(context.getResources().getColorStateList(R.color.video_popup_filter_txt_style));
    		view1.setSelected(false);
    		
    		View view2 = mListDoubanView.get(0);
    		view2.setEnabled(true);
    		TextView textView2= (TextView) view2.findViewById(R.id.txt_filter);
    		textView2.setTextColor(context.getResources().getColorStateList(R.color.video_popup_filter_txt_style));
    		view2.setSelected(true);
    		
    		if (!mListdateView.isEmpty()) {
    		View view3 = mListdateView.get(0);
    		view3.setEnabled(true);
    		TextView textView3= (TextView) view3.findViewById(R.id.txt_filter);
    		textView3.setTextColor(context.getResources().getColorStateList(R.color.video_popup_filter_txt_style));
    		view3.setSelected(true);
    		}
    		
    		View view4 = mListcountryView.get(0);
    		view4.setEnabled(true);
    		TextView textView4= (TextView) view4.findViewById(R.id.txt_filter);
    		textView4.setTextColor(context.getResources().getColorStateList(R.color.video_popup_filter_txt_style));
    		view4.setSelected(true);
    		if (!mListdateView.isEmpty()) {
    			// The year and country rows are scrolled back toward their title labels. Rows 1
    			// and 2 are assumed to be year and country.
    			smoothlySlide(1, mListdateView.get(0));
    		}
    		smoothlySlide(2, mListcountryView.get(0));
    		break;
    	}
    	case 12: {
        	// Case 12 greys out and disables every label in all rows. The later steps change only
        	// the two douban labels.
        	for(int i=0;i<mListDoubanView.size();i++){
        		View view = mListDoubanView.get(i);
        		TextView textView= (TextView) view.findViewById(R.id.txt_filter);
        		textView.setTextColor(context.getResources().getColor(R.color.edittext_hint));
        		view.setEnabled(false);
        	}
        	for(int i=0;i<mListdateView.size();i++){
        		View view = mListdateView.get(i);
        		TextView textView= (TextView) view.findViewById(R.id.txt_filter);
        		textView.setTextColor(context.getResources().getColor(R.color.edittext_hint));
        		view.setEnabled(false);
        	}
        	for(int i=0;i<mListcountryView.size();i++){
        		View view = mListcountryView.get(i);
        		TextView textView= (TextView) view.findViewById(R.id.txt_filter);
        		textView.setTextColor(context.getResources().getColor(R.color.edittext_hint));
        		view.setEnabled(false);
        	}
    		// 豆瓣高分 is shown selected but stays disabled from the loop, so only the 最新 title,
    		// re-enabled below, still takes taps.
    		View view1 = mListDoubanView.get(1);
    		TextView textView1= (TextView) view1.findViewById(R.id.txt_filter);
    		textView1.setTextColor(context.getResources().getColorStateList(R.color.video_popup_filter_txt_style));
    		view1.setSelected(true);
    		
    		View view2 = mListDoubanView.get(0);
    		TextView textView2= (TextView) view2.findViewById(R.id.txt_filter);
    		textView2.setTextColor(context.getResources().getColorStateList(R.color.video_popup_filter_txt_style));
    		view2.setEnabled(true);
    		view2.setSelected(false);
    		
    		if (!mListdateView.isEmpty()) {
    			smoothlySlide(1, mListdateView.get(0));
    		}
    		smoothlySlide(2, mListcountryView.get(0));
    		break;
    	}
    	case 21: {
        	// Cases 21 and 31 clear the selection in a single row and select the label at column.
        	// They leave the enabled state of the other labels in that row unchanged.
        	for(int i=0;i<mListdateView.size();i++){
        		View view = mListdateView.get(i);
        		TextView textView= (TextView) view.findViewById(R.id.txt_filter);
        		textView.setTextColor(context.getResources().getColor(R.color.video_popup_filter_txt_style));
        		view.setSelected(false);
        	}
        	// column comes from the listener already shifted by one, so it is an index into the
        	// view list, not the source list.
        	View view1 = mListdateView.get(column);
    		view1.setEnabled(true);
    		TextView textView1= (TextView) view1.findViewById(R.id.txt_filter);
    		textView1.setTextColor(context.getResources().getColorStateList(R.color.video_popup_filter_txt_style));
    		view1.setSelected(true);
    		break;
    	}
    	case 31: {
    		for(int i=0;i<mListcountryView.size();i++){
        		View view = mListcountryView.get(i);
        		TextView textView= (TextView) view.findViewById(R.id.txt_filter);
        		textView.setTextColor(context.getResources().getColor(R.color.video_popup_filter_txt_style));
        		view.setSelected(false);
        	}
    		View view1 = mListcountryView.get(column);
    		view1.setEnabled(true);
    		TextView textView1= (TextView) view1.findViewById(R.id.txt_filter);
    		textView1.setTextColor(context.getResources().getColorStateList(R.color.video_popup_filter_txt_style));
    		view1.setSelected(true);
    		break;
    	}
    	}
    }

    /**
     * Receives the live name map after every tap, together with "douban" or "other" as set in the
     * listener.
     */
    public interface IVideoFilterCallBack {
        public void onFilterChanged(HashMap<String, String> filterKeys, String caseType);
    }


}
