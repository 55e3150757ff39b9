/*
 * Runs a horizontally scrolling tab strip tied to a ViewPager. initScrollView inflates one tab per
 * non-empty title into a horizontal LinearLayout, and setViewPager installs PageListener on the
 * pager. Page callbacks and tab clicks update mCurrentPosition and mCurrentPositionOffset, which
 * draw() turns into a focus drawable over the current title, sliding toward the next title as the
 * page is dragged. Inside that rectangle the titles of the current tab and its two neighbours are
 * repainted in white, and when scrolling settles the strip jumps to an end or recentres the
 * selected tab. setViewPager must run before a tab click or setCurrentItem, because both call
 * mPager directly.
 */
package com.talletia.iptvclient.android.mobile.search.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.TextDrawable;
import unnamed.ViewUtils3;

public class SearchTabView extends HorizontalScrollView{
    private static final String LOG_TAG = "SearchTabView";
    
    private LayoutInflater mLayoutInflater;

    private OnClickListener mListener;
    
    //Tab内容容器
    private LinearLayout mTabsContainer;
    /**
     * Stays null until setViewPager is called.
     */
    private ViewPager mPager;
    
    //Tab数量
    private int mTabCount;
    
    private final PageListener pageListener = new PageListener();
    
    private OnPageChangeListener mPageChangeListener;
    /**
     * Chooses, when the pager settles on a middle page, between recentring the tab (smoothlySlide)
     * and only nudging it into view (scrollToChild).
     */
    private boolean mAutomaticallyLocate = true;
    
    /**
     * Index of the page at the left of the current scroll; together with the fraction below it
     * decides where the indicator is drawn.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;
    
    private Drawable mLeft_edge;
    private Drawable mRight_edge;
    
    private Drawable mIndicator;

    /**
     * Starts as 10 in dp and is converted to pixels in the constructor; it is the margin the
     * indicator keeps from the visible edges in scrollToChild.
     */
    private int mScrollOffset = 10;

    private LinearLayout.LayoutParams mDefaultTabLayoutParams;
    
    /**
     * scrollToChild starts from this value rather than from getScrollX(), so the strip only moves
     * when the indicator crosses a margin.
     */
    private int mLastScrollX = 0;
    
    private Rect mIndicatorRect ;
    
    private int mScrollViewWidth = 0;
    /**存储选题菜单的名称的布局*/
    private ArrayList<View> mColumnNavViewList;

    private Context mContext;
    
    public SearchTabView(Context context) {
        this(context, null);
    }
    
    public SearchTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Three reusable text drawables for the previous, current and next tab, indexed by i -
     * mCurrentPosition + 1 in draw.
     */
    private TextDrawable[] drawables;
    
    public SearchTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        
        drawables = new TextDrawable[3];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = new TextDrawable(getContext());
        }
        
        mIndicatorRect= new Rect();
        // 设置滚动视图是否可以伸缩其内容以填充视口。
        setFillViewport(true);
        // Lets the overridden draw run for this view group, so the indicator and the white titles
        // get painted.
        setWillNotDraw(false);
        
        //初始化Tab的容器
        mTabsContainer = new LinearLayout(context);

        //自己的分类布局
        mColumnNavViewList = new ArrayList<View>();
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The container is the scroll view's only child; getScrollRange measures it as
        // getChildAt(0).
        addView(mTabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, 10 dp at a density of 2.0 becomes 20 px.
        mScrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mScrollOffset, dm);

        // Zero width with weight 1 makes all tabs share the container width equally once
        // fillViewport stretches it.
        mDefaultTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        
        mIndicator = mContext.getResources().getDrawable(R.drawable.livetv_date_item_focus);
        mLeft_edge = mContext.getResources().getDrawable(R.drawable.ic_category_left_edge);
        mRight_edge = mContext.getResources().getDrawable(R.drawable.ic_category_right_edge);
        
    }

    /**
     * 初始化每个TAB标签项
     * @param listColumn
     * @param listener
     */
    public void initScrollView(boolean bAutomaticallyLocate, List<String> listColumn, int nSelectPos, OnClickListener listener) {
        // Both branches below empty the container, so each call rebuilds the strip from scratch.
        mAutomaticallyLocate = bAutomaticallyLocate;
    	mListener = listener;
        if (mColumnNavViewList == null) {
            mColumnNavViewList = new ArrayList<View>();
            mTabsContainer.removeAllViews();
        } else {
            mColumnNavViewList.clear();
            mTabsContainer.removeAllViews();
        }
        // Counts every title, including empty ones that get no tab. With ["A", "", "C"] there are
        // two children but mTabCount is 3, and tab "C" still reports position 2.
        mTabCount = listColumn.size();
        for (int i = 0; i < listColumn.size(); i++) {
            if (!TextUtils.isEmpty(listColumn.get(i))) {
                addTab(i, listColumn.get(i), listener);
            }
        }
    }
    
  /**
   * 将ViewPager与SearchTabView绑定
   */
    public void setViewPager(ViewPager pager) {
        this.mPager = pager;
        // mPager is assigned before this check, so it is kept even when the exception is thrown.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        // Replaces any listener already set on the pager; page-selected events reach callers only
        // through setOnPageChangeListener.
        pager.setOnPageChangeListener(pageListener);
    }

	private void addTab(final int position, final String title, final OnClickListener listener) {
	    // Inflated against this view only to resolve layout attributes; the tab is then added to
	    // the container with the shared weighted params.
	    final ViewGroup tab = (ViewGroup) mLayoutInflater.inflate(R.layout.search_type_layout, this, false);

	    TextView category_text = (TextView) tab.findViewById(R.id.search_tv_title);
	    category_text.setText(title);
	    category_text.setGravity(Gravity.CENTER);
	    category_text.setSingleLine();
	    category_text.setFocusable(true);
	    category_text.setTextColor(getResources().getColor(R.color.account_text_color));

	    ViewUtils3.adjustView(tab);
	    ViewUtils3.adjustView(category_text);

	    mTabsContainer.addView(tab, mDefaultTabLayoutParams);

	    mColumnNavViewList.add(tab);

	    // Each tab keeps its original list index, not its child index in the container.
	    tab.setOnClickListener(new TabClickListener(position, listener));
	}
	
	/**
     * Tab点击监听器
     */
    class TabClickListener implements View.OnClickListener{
    	private OnClickListener clickListener;
    	private int position;
    	public TabClickListener(int position,OnClickListener listener){
    		this.clickListener = listener;
    		this.position = position;
    	}
		@Override
		public void onClick(View v) {
		    // The pager change fires PageListener callbacks. Setting mCurrentPosition directly
		    // also lets the indicator move even when no scroll callback follows.
		    mPager.setCurrentItem(position);
	        mCurrentPosition = position;
	        if (clickListener != null) {
	            clickListener.onTabSelected(position);
	        }
		}
    }

	/**
	 * Performs a smooth rolling of the position of the selected menu
	 */
	private void smoothlySlide(View v) {
	    // Compares the tab's centre, in window coordinates, with half of the strip's width to
	    // decide which way to scroll.
	    mScrollViewWidth = getWidth();
	    int width = v.getWidth();
	    int[] position = new int[2];
	    v.getLocationInWindow(position);

	    final int x = position[0];
	    // Tab centre right of the middle. If the last tab is within half a strip width, scroll
	    // just far enough to show it; otherwise centre this tab. Example: strip 400, tab width 100
	    // at x 250 and last tab at x 450 give distance 200, which is not below 200, so the strip
	    // scrolls by 50 + 250 - 200 = 100.
	    if (width / 2 + x > mScrollViewWidth / 2) {
	        View view = mColumnNavViewList.get(mColumnNavViewList.size() - 1);

	        int[] position1 = new int[2];
	        view.getLocationInWindow(position1);
	        final int x1 = position1[0];

	        int distance = (width / 2 + x1) - (width / 2 + x);
	        int scWidth = mScrollViewWidth / 2;

	        if (scWidth > distance) {
	            int scrollTo = x1 + width - getRight();
	            if (scrollTo >= 0) {
	                LogEx.log(LOG_TAG, "scrollTo=a" + scrollTo);
	                smoothScrollBy(scrollTo, 0);
	            }
	        } else {
	            int scrollTo = width / 2 + x - mScrollViewWidth / 2;
	            if (scrollTo >= 0) {
	                LogEx.log(LOG_TAG, "scrollTo=a" + scrollTo);
	                smoothScrollBy(scrollTo, 0);
	            }
	        }
	    }

	    // Mirror case against the first tab. Scrolling by x1, which is negative when the first tab
	    // is off screen, brings it to the left edge; there is no non-negative guard because
	    // leftward scrolls need negative deltas.
	    if (width / 2 + x < mScrollViewWidth / 2) {
	        View view = mColumnNavViewList.get(0);

	        int[] position1 = new int[2];
	        view.getLocationInWindow(position1);
	        final int x1 = position1[0];

	        int distance = (width / 2 + x) - (width / 2 + x1);
	        int scWidth = mScrollViewWidth / 2;

	        if (scWidth > distance) {
	            int scrollTo = x1;
	            LogEx.log(LOG_TAG, "scrollTo=a" + scrollTo);
	            smoothScrollBy(scrollTo, 0);
	        } else {
	            int scrollTo = width / 2 + x - mScrollViewWidth / 2;
	            LogEx.log(LOG_TAG, "scrollTo=a" + scrollTo);
	            smoothScrollBy(scrollTo, 0);
	        }
	    }
	}

	/**
	 * Same effect as tapping a tab, but it reports to the listener passed in rather than the one
	 * stored at init.
	 */
	public void setCurrentItem(int postion, OnClickListener listener) {
		mPager.setCurrentItem(postion);
        mCurrentPosition = postion;
        if (null != listener) {
        	listener.onTabSelected(postion);
        }
	}
	
	public void setOnPageChangeListener(OnPageChangeListener mlistener){
	    this.mPageChangeListener = mlistener;
	}
	
	/**
   * A {@link ViewPager.OnPageChangeListener} that does the necessary bookkeeping to allow the SearchTabView to work.
   */
    public class PageListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position,
                float positionOffset, int positionOffsetPixels) {
            // position is the left-hand page of the drag, and positionOffset runs from 0 to 1
            // toward the next page.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            if (mTabsContainer != null) {
                // Keeps the moving indicator inside the visible area; invalidate then redraws it
                // at its interpolated place.
                scrollToChild(position, (int) (mTabsContainer.getChildAt(position).getWidth() * positionOffset));
            }
            invalidate();
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // On settle, the first page pins the strip to scroll 0 and the last page (judged by
            // mTabCount) pins it to the full scroll range.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (mPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (mPager.getCurrentItem() == mTabCount - 1) {
                    scrollTo(getScrollRange(), 0);
                } else {
                    if (mAutomaticallyLocate) {
                        // Guards against indexes beyond the tabs actually created.
                        if (mPager.getCurrentItem() < mColumnNavViewList.size()) {
                            smoothlySlide(mColumnNavViewList.get(mPager.getCurrentItem()));
                        } 
                    } else {
                        scrollToChild(mPager.getCurrentItem(), 0);
                    }
                }
            }

        }
        @Override
    		public void onPageSelected(int position) {
        		// Only page selection is forwarded; scroll and state events stay internal.
        		if(mPageChangeListener != null){
        		    mPageChangeListener.onPageSelected2(position);
        		}
    		}
        
    }
    

    public interface OnPageChangeListener {
        public void onPageSelected2(int position);
	}
   
   public interface OnClickListener{
    	public void onTabSelected(int position);
	}

    /**
     * Fills rect with the current title's bounds in container coordinates shifted by padding, and
     * leaves rect untouched when no tab exists at mCurrentPosition.
     */
    private void calculateIndicatorRect(Rect rect) {
        ViewGroup tab = (ViewGroup) mTabsContainer.getChildAt(mCurrentPosition);
        if (tab != null) {
            TextView category_text = (TextView) tab.findViewById(R.id.search_tv_title);
            float left = tab.getLeft() + category_text.getLeft();
            float right = left + category_text.getWidth();

            if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {

                ViewGroup next_tab = (ViewGroup) mTabsContainer.getChildAt(mCurrentPosition + 1);
                TextView next_category_text = (TextView) next_tab.findViewById(R.id.search_tv_title);
                float next_left = next_tab.getLeft() + next_category_text.getLeft();

                // Linear blend toward the next title. With left 20, next_left 140 and offset 0.25
                // it gives 0.25 * 140 + 0.75 * 20 = 50.
                left = (mCurrentPositionOffset * next_left + (1.0f - mCurrentPositionOffset) * left);
                right = (mCurrentPositionOffset * (next_left + next_category_text.getWidth()) + (1.0f - mCurrentPositionOffset) * right);
            }
            LogEx.log(LOG_TAG, "calculateIndicatorRect left=" + ((int) left + getPaddingLeft()) 
                    + ";top=" + (getPaddingTop() + tab.getTop() + category_text.getTop())
                    + ";right=" + ((int) right + getPaddingLeft())
                    + ";bottom=" + (tab.getTop() + getPaddingTop() + category_text.getTop() + category_text.getHeight()));
            rect.set((int) left + getPaddingLeft(),
                    getPaddingTop() + tab.getTop() + category_text.getTop(),
                    (int) right + getPaddingLeft(),
                    tab.getTop() + getPaddingTop() + category_text.getTop() + category_text.getHeight());
        }
    }

    private int getScrollRange() {
        // Container width minus visible width, clamped at 0. A container of 800 in a 400 view with
        // no padding gives 400.
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth()
                        - getWidth() + getPaddingLeft() + getPaddingRight()) : 0;
    }

    /**
     * Scrolls only when the indicator comes within mScrollOffset of either edge. Example: scroll
     * 0, width 400, margin 20 and indicator right at 390, which is past 380, give a new scroll of
     * 390 - 400 + 20 = 10.
     */
    private void scrollToChild(int position, int offset) {
        if (mTabCount == 0) {
            return;
        }
        calculateIndicatorRect(mIndicatorRect);

        int newScrollX = mLastScrollX;
        if (mIndicatorRect.left < getScrollX() + mScrollOffset) {
            newScrollX = mIndicatorRect.left - mScrollOffset;
        } else if (mIndicatorRect.right > getScrollX() + getWidth()
                - mScrollOffset) {
            newScrollX = mIndicatorRect.right - getWidth() + mScrollOffset;
        }
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The tabs are drawn first, so the indicator and the white titles appear on top of them.
        super.draw(canvas);
        calculateIndicatorRect(mIndicatorRect);

        if (mIndicator != null) {
            mIndicator.setBounds(mIndicatorRect);
            mIndicator.draw(canvas);
        }
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Only the current tab and its immediate neighbours can overlap the indicator,
            // matching the three drawables.
            if (i < mCurrentPosition - 1 || i > mCurrentPosition + 1) {
                continue;
            }
            ViewGroup tab = (ViewGroup) mTabsContainer.getChildAt(i);
            TextView category_text = (TextView) tab.findViewById(R.id.search_tv_title);
            if (category_text != null) {
                TextDrawable textDrawable = drawables[i - mCurrentPosition + 1];
                final int saveCount = canvas.save();
                calculateIndicatorRect(mIndicatorRect);
                // Clips to the indicator so only the part of a title under it turns white. While
                // it slides between two tabs, each title is split between white and its normal
                // colour.
                canvas.clipRect(mIndicatorRect);
                textDrawable.setText(category_text.getText());
                textDrawable.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, category_text.getTextSize());
                textDrawable.setTextColor(getResources().getColor(R.color.white));

                // Centres the drawable horizontally within the title TextView, in the same padded
                // coordinates as the indicator rectangle.
                int left = tab.getLeft() + category_text.getLeft() + (category_text.getWidth() - textDrawable.getIntrinsicWidth()) / 2 + getPaddingLeft();
                int top = tab.getTop() + category_text.getTop() + (category_text.getHeight() - textDrawable.getIntrinsicHeight()) / 2 + getPaddingTop();
                int right = tab.getBottom() + category_text.getBottom() + (category_text.getHeight() - textDrawable.getIntrinsicHeight()) / 2 + getPaddingBottom();
                textDrawable.setBounds(left, top, left + textDrawable.getIntrinsicWidth(),
                        top + textDrawable.getIntrinsicHeight());
                LogEx.log(LOG_TAG, "textDrawable left=" + left
                        + ";top=" + top
                        + ";right="+textDrawable.getIntrinsicWidth()
                        + ";left" + left
                        + ";bottom="+ textDrawable.getIntrinsicHeight() + top);
                textDrawable.draw(canvas);
                // Removes this tab's clip before the next neighbour is drawn.
                canvas.restoreToCount(saveCount);
            }
        }
    }

}
