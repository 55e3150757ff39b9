/*
 * Shows a horizontally scrolling row of column tabs, built either from ColumnBean names (init) or
 * from plain strings (initScrollView), with at most one tab selected at a time. Both builders
 * inflate one item per entry into the LinearLayout that the constructor adds as the scroll view's
 * child, and attach a listener bound to the entry's index. Clicks, setCurrentItem and
 * setCursorTabView share lastSelectView to move the selection. When the flag from the last build
 * call is set, they also scroll the tab toward the middle of the view. Clicks additionally report
 * the index to the caller's OnClickListener.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.interfaces.ITitleView;
import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class NormalHorizontalScrollView extends HorizontalScrollView implements ITitleView
{
    private static final String LOG_TAG = "NormalHorizontalScrollView";
    /**
     * 栏目ScrollView容器
     */
    private LinearLayout mContainerView;
    
    /**
     * 栏目导航View数组
     */
    private ArrayList<View> mColumnNavViewList;
    
    /**
     * 最后选中的View
     */
    private View lastSelectView;
    
    /**
     * Tab last chosen through setCursorTabView; it is assigned only there.
     */
    private View mCursorView;
    
    /**
     * 是否自动定位
     */
    private boolean mAutomaticallyLocate;
    
    private int mScrollViewWidth = 0;
    
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    private NormalHorizontalScrollView.OnClickListener mListener;
    
    /**
     * -1 means the builders fall back to R.layout.video_column_nav_item.
     */
    private int mLayoutId = -1;
    
    public void setmLayoutId(int mLayoutId)
    {
        this.mLayoutId = mLayoutId;
    }
    
    public NormalHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        mContainerView = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mContainerView);
        ViewUtils3.adaptView(mContainerView);
        mInflater = LayoutInflater.from(context);
    }
    
    /**
     * 初始化栏目
     *
     * @param listColumn
     * @param listener
     */
    public void init(boolean automaticPosition, List<ColumnBean> listColumn, int nSelectPos, NormalHorizontalScrollView.OnClickListener listener)
    {
        // Stored so that later setCurrentItem, setCursorTabView and click handling know whether to
        // scroll.
        mAutomaticallyLocate = automaticPosition;
        mListener = listener;
        
        // Both branches empty the container, so a second call replaces every tab rather than
        // appending.
        if (null == mColumnNavViewList)
        {
            mColumnNavViewList = new ArrayList<View>();
            mContainerView.removeAllViews();
        }
        else
        {
            mColumnNavViewList.clear();
            mContainerView.removeAllViews();
        }
        if (null != lastSelectView)
        {
            lastSelectView.setSelected(false);
        }
        
        for (int i = 0; i < listColumn.size(); i++)
        {
            View view;
            if (mLayoutId != -1)
            {
                view = mInflater.inflate(mLayoutId, null);
            }
            else
            {
                view = mInflater.inflate(R.layout.video_column_nav_item, null);
            }
            final TextView textView = (TextView) view.findViewById(R.id.column_name);
            textView.setText(listColumn.get(i).getColumnName());
            // Only the tab at nSelectPos starts selected; an out-of-range index leaves none
            // selected.
            if (i == nSelectPos)
            {
                lastSelectView = view;
                view.setSelected(true);
            }
            
            mContainerView.addView(view);
            mColumnNavViewList.add(view);
            ViewUtils3.adaptView(view);
            ViewUtils3.adaptView(textView);
            // Each listener captures its index i, which is what onItemSelected later receives.
            view.setOnClickListener(new ColumnNavClickListener(i, listener));
        }
    }
    
    /**
     * 初始化栏目
     *
     * @param listColumn
     * @param listener
     */
    public void initScrollView(boolean automaticPosition, List<String> listColumn, int nSelectPos, NormalHorizontalScrollView.OnClickListener listener)
    {
        // Same flow as init, except the label text comes straight from each string.
        mAutomaticallyLocate = automaticPosition;
        mListener = listener;
        
        if (null == mColumnNavViewList)
        {
            mColumnNavViewList = new ArrayList<View>();
            mContainerView.removeAllViews();
        }
        else
        {
            mColumnNavViewList.clear();
            mContainerView.removeAllViews();
        }
        if (null != lastSelectView)
        {
            lastSelectView.setSelected(false);
        }
        
        for (int i = 0; i < listColumn.size(); i++)
        {
            View view;
            if (mLayoutId != -1)
            {
                view = mInflater.inflate(mLayoutId, null);
            }
            else
            {
                view = mInflater.inflate(R.layout.video_column_nav_item, null);
            }
            final TextView textView = (TextView) view.findViewById(R.id.column_name);
            textView.setText(listColumn.get(i));
            if (i == nSelectPos)
            {
                lastSelectView = view;
                view.setSelected(true);
            }
            // Only the string-based builder applies this padding, given in raw pixels: 10 left and
            // right, 2 top and bottom.
            view.setPadding(10, 2, 10, 2);
            mContainerView.addView(view);
            mColumnNavViewList.add(view);
            ViewUtils3.adaptView(view);
            ViewUtils3.adaptView(textView);
            view.setOnClickListener(new ColumnNavClickListener(i, listener));
        }
    }
    
    /**
     * 设置当前选中的栏目
     *
     * @param position
     */
    public void setCurrentItem(int position)
    {
        // Ignored before any build call; after one, the position must be within 0..size-1 or
        // ArrayList.get throws.
        if (mColumnNavViewList != null)
        {
            View view = mColumnNavViewList.get(position);
            if (null != lastSelectView)
            {
                lastSelectView.setSelected(false);
            }
            view.setSelected(true);
            lastSelectView = view;
            
            // 滑动到中央
            if (mAutomaticallyLocate)
            {
                smoothlySlide(view);
            }
        }
    }
    
    /**
     * 滑动View到某个View适当的位置上居中
     */
    private void smoothlySlide(View v)
    {
        // Works in window coordinates: viewX is the tab's on-screen left edge, so it already
        // reflects the current scroll offset. The branches compare the tab's center with half the
        // scroll view's width.
        int columnNavViewSize = mColumnNavViewList.size();
        
        mScrollViewWidth = getWidth();
        final int viewWidth = v.getWidth();
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int viewX = location[0];
        
        // Tab center lies right of the midpoint, so the row scrolls forward, either fully to the
        // end or just enough to center the tab.
        if (viewWidth / 2 + viewX > mScrollViewWidth / 2)
        {
            View lastView = mColumnNavViewList.get(columnNavViewSize - 1);
            int[] lastViewLocation = new int[2];
            lastView.getLocationInWindow(lastViewLocation);
            int lastViewX = lastViewLocation[0];
            // Gap between this tab's center and the last tab's center, using this tab's width for
            // both: viewX 500, lastViewX 900 and width 100 give 400.
            int twoViewsDistance = lastViewX + viewWidth / 2 - (viewWidth / 2 + viewX);
            int paddingDistance = mScrollViewWidth / 2;
            // If less than half the width remains up to the last tab, centering would overshoot,
            // so it only brings the last tab's right edge to getRight(). For example, lastViewX
            // 900, width 100 and getRight 960 scroll by 40; a negative result means it is already
            // visible and nothing moves.
            if (paddingDistance > twoViewsDistance)
            {
                int offsetPosition = lastViewX + viewWidth - getRight();
                if (offsetPosition >= 0)
                {
                    smoothScrollBy(offsetPosition, 0);
                }
            }
            else
            {
                // Shift equals the tab center minus the midpoint: viewX 500, width 100 and scroll
                // width 800 give 500 + 50 - 400 = 150.
                int offsetPosition = viewX + (viewWidth / 2 - mScrollViewWidth / 2);
                if (offsetPosition >= 0)
                {
                    smoothScrollBy(offsetPosition, 0);
                }
            }
        }
        
        // Tab center lies left of the midpoint, so the row scrolls back; a tab centered exactly on
        // the midpoint matches neither branch and causes no scroll.
        if (viewWidth / 2 + viewX < mScrollViewWidth / 2)
        {
            View firstView = mColumnNavViewList.get(0);
            int[] firstViewLocation = new int[2];
            firstView.getLocationInWindow(firstViewLocation);
            // The first tab's window x, reduced by a tenth of the current tab's width.
            int firstViewX = firstViewLocation[0] - (viewWidth / 10);
            int twoViewsDistance = viewX + viewWidth / 2 - (viewWidth / 2 + firstViewX);
            int paddingDistance = mScrollViewWidth / 2;
            // Close to the start, it scrolls by firstViewX itself. For example, the first tab at
            // window x -200 and a width of 100 give -210, pulling the first tab back into view.
            if (paddingDistance > twoViewsDistance)
            {
                smoothScrollBy(firstViewX, 0);
            }
            else
            {
                // Same centering shift as above, here without a sign check: viewX 200, width 100
                // and scroll width 800 give 200 + 50 - 400 = -150.
                int offsetPosition = viewX + (viewWidth / 2 - mScrollViewWidth / 2);
                smoothScrollBy(offsetPosition, 0);
            }
        }
    }
    
    /**
     * Requires a prior build call that selected a tab, since both mColumnNavViewList and
     * lastSelectView are used without null checks. Positions at or past the list size are ignored.
     */
    public void setCursorTabView(int positin)
    {
        LogEx.d(LOG_TAG, "setCursorTabView at=" + positin);
        if (positin < mColumnNavViewList.size())
        {
            mCursorView = mColumnNavViewList.get(positin);
            lastSelectView.setSelected(false);
            mCursorView.setSelected(true);
            lastSelectView = mCursorView;
            
            // 滑动到中央
            if (mAutomaticallyLocate)
            {
                smoothlySlide(mCursorView);
            }
        }
    }
    
    /**
     * Non-static inner class, so it updates the outer lastSelectView and reads
     * mAutomaticallyLocate at click time.
     */
    class ColumnNavClickListener implements View.OnClickListener
    {
        private NormalHorizontalScrollView.OnClickListener listener;
        
        private int position;
        
        public ColumnNavClickListener(int position, NormalHorizontalScrollView.OnClickListener listener)
        {
            this.listener = listener;
            this.position = position;
        }
        
        @Override
        public void onClick(View v)
        {
            if (null != lastSelectView)
            {
                lastSelectView.setSelected(false);
            }
            v.setSelected(true);
            lastSelectView = v;
            // Unlike HorizontalScrollViewEx, scrolling on click here depends on the flag set by
            // the last build call.
            if (mAutomaticallyLocate)
            {
                smoothlySlide(v);
            }
            if (null != listener)
            {
                listener.onItemSelected(position);
            }
        }
    }
    
    /**
     * Callback that receives the index of a tapped tab.
     */
    public interface OnClickListener
    {
        public void onItemSelected(int position);
    }
}
