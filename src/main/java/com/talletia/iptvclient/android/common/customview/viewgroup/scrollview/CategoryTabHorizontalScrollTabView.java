/*
 * A horizontally scrolling tab strip kept in step with a ViewPager. initScrollView fills a
 * horizontal LinearLayout with one inflated tab per non-empty title; a tab click or setCurrentItem
 * moves the pager and notifies the caller's listener. PageListener records the page position and
 * swipe fraction, and draw uses them to paint an indicator over the text of the current tab,
 * interpolated toward the next one, then repaints the nearby titles in white clipped to that
 * indicator. When a swipe settles, the strip jumps to either end or brings the current tab into
 * view. setViewPager must be called before any tab click or setCurrentItem, since both use mPager.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.scrollview;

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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.TextDrawable;
import unnamed.ViewUtils3;

@SuppressWarnings("unused")
public class CategoryTabHorizontalScrollTabView extends HorizontalScrollView {
    private static final String LOG_TAG = "CategoryTabHorizontalScrollTabView";
    private LayoutInflater mLayoutInflater;
    private OnClickListener mListener;
    /**
     * The single listener instance registered on the pager by setViewPager.
     */
    private final PageListener mPageListener = new PageListener();
    private OnPageChangeListener mPageChangeListener;
    private int mTabCount;
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;
    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    private ArrayList<View> mColumnNavViewList;
    private LinearLayout.LayoutParams mDefaultTabLayoutParams;
    /**
     * Three reusable text drawables, one each for the tab before, at and after the current
     * position; draw indexes them with i - mCurrentPosition + 1.
     */
    private TextDrawable[] mDrawables;
    private Context mContext;
    private Drawable mIndicator;
    /**
     * Chooses how the strip settles after a swipe: true uses smoothlySlide, false uses
     * scrollToChild.
     */
    private boolean automaticallyLocate = true;
    /**
     * Scratch rect overwritten by every calculateIndicatorRect call; draw and scrollToChild both
     * read it right after.
     */
    private Rect mIndicatorRect;
    private Drawable mLeft_edge;
    private Drawable mRight_edge;

    public interface OnClickListener {
        public void onColumnClick(int position);
    }

    public interface OnPageChangeListener {
        public void onPageSelected(int position);
    }

    /**
     * Given in dp and converted to pixels once in the constructor; at density 3.0 the 10 becomes
     * 30 px.
     */
    private int mScrollOffset = 10;
    /**
     * Last x offset applied by scrollToChild, used to skip redundant scrollTo calls.
     */
    private int mLastScrollX = 0;

    public CategoryTabHorizontalScrollTabView(Context context) {
        this(context, null);
    }

    public CategoryTabHorizontalScrollTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTabHorizontalScrollTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDrawables = new TextDrawable[3];
        for (int i = 0; i < mDrawables.length; i++) {
            mDrawables[i] = new TextDrawable(getContext());
        }
        mIndicatorRect = new Rect();
        // setFillViewport stretches the tab container to at least the view's width, and
        // setWillNotDraw(false) clears the ViewGroup no-draw flag so the view's own drawing pass
        // runs.
        setFillViewport(true);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mColumnNavViewList = new ArrayList<View>();
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mScrollOffset, dm);
        mDefaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mIndicator = mContext.getResources().getDrawable(R.drawable.livetv_date_item_focus);
        mLeft_edge = mContext.getResources().getDrawable(R.drawable.ic_category_left_edge);
        mRight_edge = mContext.getResources().getDrawable(R.drawable.ic_category_right_edge);
    }

    /**
     * Rebuilds every tab from scratch. Empty titles are skipped, but mTabCount still counts them
     * and each tab keeps its list index as its page position, so after a skipped title child
     * indexes and page positions no longer line up.
     */
    public void initScrollView(boolean displayAutomatically, List<String> listColumn, int nSelectPos,
                               OnClickListener listener) {
        this.automaticallyLocate = displayAutomatically;
        this.mListener = listener;
        if (null == mColumnNavViewList) {
            mColumnNavViewList = new ArrayList<View>();
            mTabsContainer.removeAllViews();
        } else {
            mColumnNavViewList.clear();
            mTabsContainer.removeAllViews();
        }
        mTabCount = listColumn.size();
        for (int i = 0; i < listColumn.size(); i++) {
            if (!TextUtils.isEmpty(listColumn.get(i))) {
                addTab(i, listColumn.get(i), listener);
            }
        }
    }

    public void setViewPager(ViewPager pager) {
        this.mPager = pager;
        // mPager is assigned before this check, so it is already set even when the exception is
        // thrown.
        if (null == pager.getAdapter()) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces any page change listener the pager already had.
        pager.setOnPageChangeListener(mPageListener);
    }

    private void addTab(final int position, String title, OnClickListener listener) {
        // Inflated against this view for layout param resolution but not attached; it is added to
        // the container with the shared wrap-width, match-height params.
        ViewGroup tab = (ViewGroup) mLayoutInflater.inflate(R.layout.video_column_nav_item, this, false);
        TextView category_text = (TextView) tab.findViewById(R.id.column_name);
        category_text.setText(title);
        category_text.setGravity(Gravity.CENTER);
        category_text.setSingleLine();
        category_text.setFocusable(true);
        category_text.setTextColor(getResources().getColor(R.color.account_text_color));
        ViewUtils3.adapt(tab);
        ViewUtils3.adapt(category_text);
        mTabsContainer.addView(tab, mDefaultTabLayoutParams);
        mColumnNavViewList.add(tab);
        // The handler captures the title's list index, which is the page it selects.
        tab.setOnClickListener(new ColumnClickHandler(position, listener));
    }

    /**
     * Does the same as a tab click, but with a listener passed in by the caller.
     */
    public void setCurrentItem(int positin, OnClickListener listener) {
        mPager.setCurrentItem(positin);
        this.mCurrentPosition = positin;
        if (listener != null) {
            listener.onColumnClick(positin);
        }
    }

    /**
     * One handler per tab, carrying that tab's page index and the listener current when the tab
     * was built.
     */
    class ColumnClickHandler implements View.OnClickListener {
        private int position;
        private OnClickListener listener;

        public ColumnClickHandler(int position, OnClickListener listener) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(position);
            mCurrentPosition = position;
            if (listener != null) {
                listener.onColumnClick(position);
            }
        }
    }

    // 计算并设置好选中项位置大小
    private void calculateIndicatorRect(Rect rect) {
        // 获取选中控件
        ViewGroup currentTab = (ViewGroup) mTabsContainer.getChildAt(mCurrentPosition);
        // 如果选中控件非空控制才执行
        if (null != currentTab) {
            // 获取选中的子控件
            TextView category_text = (TextView) currentTab.findViewById(R.id.column_name);
            float left = currentTab.getLeft() + category_text.getLeft();
            // width holds the right edge x of the text, not its width.
            float width = category_text.getWidth() + left;
            // 判断选中控件与下一个控件之间的关系是否合法
            if (mCurrentPositionOffset > 0.0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
                ViewGroup nextTab = (ViewGroup) mTabsContainer.getChildAt(mCurrentPosition + 1);
                TextView next_category_text = (TextView) nextTab.findViewById(R.id.column_name);
                float next_left = nextTab.getLeft() + next_category_text.getLeft();
                // A linear blend toward the next tab; with offset 0.25, left 100 and next_left 200
                // the indicator's left becomes 125.
                left = (1.0f - mCurrentPositionOffset) * left + mCurrentPositionOffset * next_left;
                width = (1.0f - mCurrentPositionOffset) * width + mCurrentPositionOffset
                        * (next_left + next_category_text.getWidth());
            }
            // 设置指示器图片位置大小，  // 增加左右padding 的值
            rect.set((int) left + getPaddingLeft(),
                    getPaddingTop() + currentTab.getTop() + category_text.getTop(), (int) width + getPaddingLeft(),
                    currentTab.getTop() + getPaddingTop() + category_text.getTop() + category_text.getHeight());
        }
    }

    // 获取页面滑动范围
    private int getScrollRange() {
        // The container's width beyond the visible area, never negative; a 1200 px container in an
        // 800 px view with no padding gives 400.
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft()
                + getPaddingRight()) : 0;
    }

    // 滚动使选中项保持在可见范围内
    private void scrollToChild(int position, int offset) {
        // The target comes from mCurrentPosition and mCurrentPositionOffset through
        // calculateIndicatorRect, not from the arguments.
        if (mTabCount == 0) {
            return;
        }
        // 计算指示器快
        calculateIndicatorRect(mIndicatorRect);
        // 最新页面偏移位置
        int newScrollX = mLastScrollX;
        // 如果控件位置要到最左边，自动偏移度数mScrollOffset
        if (mIndicatorRect.left < getScrollX() + mScrollOffset) {
            // Example: scrollX 300, offset 30 and an indicator left of 310 (below 330) give a new
            // scroll x of 280, leaving the indicator 30 px inside the left edge.
            newScrollX = (mIndicatorRect.left - mScrollOffset);
            // 处于最右边
        } else if (mIndicatorRect.right > getScrollX() + getWidth() - mScrollOffset) {
            newScrollX = (mIndicatorRect.right - getWidth()) + mScrollOffset;
        }
        // 设置新页面，滑动
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The tabs are drawn first, so the indicator and white text land on top of them.
        super.draw(canvas);
        // 绘制选中项指示图片
        calculateIndicatorRect(mIndicatorRect);
        if (mIndicator != null) {
            mIndicator.setBounds(mIndicatorRect);
            mIndicator.draw(canvas);
        }
        // 在指示器区域内用白色重绘选中项及相邻项的文字
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Only the current tab and its two neighbours can overlap the indicator, matching the
            // three TextDrawables.
            if (i < mCurrentPosition - 1 || i > mCurrentPosition + 1) {
                continue;
            }
            ViewGroup tab = (ViewGroup) mTabsContainer.getChildAt(i);
            TextView category_text = (TextView) tab.findViewById(R.id.column_name);
            if (null == category_text) {
                continue;
            }
            TextDrawable textDrawable = mDrawables[i - mCurrentPosition + 1];
            int save = canvas.save();
            calculateIndicatorRect(mIndicatorRect);
            // The clip whitens only the part of each title inside the indicator, so mid-swipe a
            // title can be partly white.
            canvas.clipRect(mIndicatorRect);
            textDrawable.setText(category_text.getText());
            textDrawable.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, category_text.getTextSize());
            textDrawable.setTextColor(getResources().getColor(R.color.white));
            // Centres the drawable over the original text; a 120 px text view holding an 80 px
            // string gets a 20 px inset from the text view's left.
            int left = tab.getLeft() + category_text.getLeft()
                    + (category_text.getWidth() - textDrawable.getIntrinsicWidth()) / 2 + getPaddingLeft();
            int top = tab.getTop() + category_text.getTop()
                    + (category_text.getHeight() - textDrawable.getIntrinsicHeight()) / 2 + getPaddingTop();
            textDrawable.setBounds(left, top, left + textDrawable.getIntrinsicWidth(), top
                    + textDrawable.getIntrinsicHeight());
            textDrawable.draw(canvas);
            // Restores the canvas so the clip does not carry over to the next tab.
            canvas.restoreToCount(save);
        }
    }

    /***
     * @Description: 根据点击条目的不同，左右滑动效果
     * @param target
     */
    private void smoothlySlide(View target) {
        // Positions below come from getLocationInWindow, so they are window coordinates rather
        // than scroll offsets.
        mScrollViewWidth = getWidth();
        int itemWidth = target.getWidth();
        int[] viewXY = new int[2];
        target.getLocationInWindow(viewXY);
        int lift = viewXY[0];
        // The item's centre lies right of the view's midpoint.
        if ((itemWidth / 2 + lift) > (mScrollViewWidth / 2)) {// 右边
            int[] lastViewXY = new int[2];
            View lastView = mColumnNavViewList.get(mColumnNavViewList.size() - 1);
            lastView.getLocationInWindow(lastViewXY);
            int lastViewx = lastViewXY[0];
            int pmDistance = (lastViewx + itemWidth / 2) - (lift + itemWidth / 2);
            int sweDistance = mScrollViewWidth / 2;
            // If the last tab is less than half a view width away, the strip scrolls just far
            // enough to bring the last tab's right edge to getRight(); otherwise it scrolls to
            // centre the item.
            if (sweDistance > pmDistance) {
                int distance = (lastViewx + itemWidth) - getRight();
                if (distance >= 0) {
                    LogEx.b(LOG_TAG, "scrollTo=a" + distance);
                    smoothScrollBy(distance, 0);
                }
            } else {
                // Example: view width 800, item at x 500 and 100 wide: its centre is at 550, so
                // the strip scrolls by 150.
                int distance = (lift + itemWidth / 2) - (mScrollViewWidth / 2);
                if (distance >= 0) {
                    LogEx.b(LOG_TAG, "scrollTo=a" + distance);
                    smoothScrollBy(distance, 0);
                }
            }
        }
        if ((itemWidth / 2 + lift) < (mScrollViewWidth / 2)) {// 左边
            int[] firstViewXY = new int[2];
            View firstView = mColumnNavViewList.get(0);
            firstView.getLocationInWindow(firstViewXY);
            int firstViewx = firstViewXY[0];
            int pmDistance = (lift + itemWidth / 2) - (firstViewx + itemWidth / 2);
            int sweDistance = mScrollViewWidth / 2;
            if (sweDistance > pmDistance) {
                // The first tab's x is negative when it is scrolled off the left, so scrolling by
                // it brings the strip back to the start.
                int distance = firstViewx;
                LogEx.b(LOG_TAG, "scrollTo=a" + distance);
                smoothScrollBy(distance, 0);
            } else {
                int distance = (lift + itemWidth / 2) - (mScrollViewWidth / 2);
                LogEx.b(LOG_TAG, "scrollTo=a" + distance);
                smoothScrollBy(distance, 0);
            }
        }
    }

    /**
     * Refreshed from getWidth() at the start of each smoothlySlide call.
     */
    private int mScrollViewWidth = 0;

    // 内部类
    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The position and offset are stored so calculateIndicatorRect can interpolate. A
            // page position may have no matching tab child here.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            // The page position can exceed the tab count, so the child may be null and its offset
            // then falls back to 0.
            View positionTab = mTabsContainer.getChildAt(position);
            scrollToChild(position, positionTab == null ? 0 : (int) (positionTab.getWidth() * positionOffset));
            // Forces a redraw so the indicator follows the swipe fraction.
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the swipe settles, the first page snaps the strip to 0, the last page (by
            // mTabCount) to the full scroll range, and any other page uses the mode chosen in
            // initScrollView.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (mPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (mPager.getCurrentItem() == mTabCount - 1) {
                    scrollTo(getScrollRange(), 0);
                } else {
                    if (automaticallyLocate) {
                        // Guards against pages with no tab view in the list.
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
            // Forwards the selected page to the listener set by setOnPageChangeListener, if any.
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener mlistener) {
        this.mPageChangeListener = mlistener;
    }

}
