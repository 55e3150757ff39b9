/*
 * Builds a horizontally scrolling row of column tabs from a list of ColumnBean objects and keeps
 * at most one tab in the selected state. init inflates one item view per column into a
 * LinearLayout that the constructor adds as the scroll view's child, tints each label by theme,
 * and attaches a listener bound to the tab's index. Clicks and setCurrentItem share the
 * mLastSelectView field: each clears the previous selection, selects the new view and smoothly
 * scrolls so the view sits near the middle. Clicks also report the index to the caller's
 * OnClickListener.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.scrollview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;
import unnamed.SkinManager;

public class HorizontalScrollViewEx extends HorizontalScrollView
{
    private static final String TAG = HorizontalScrollViewEx.class.getSimpleName();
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
    private View mLastSelectView;
    
    private int mScrollViewWidth = 0;
    
    private LayoutInflater mInflater;
    
    private Context mContext;
    
    private HorizontalScrollViewEx.OnClickListener listener;
    
    /**
     * -1 means no custom layout, so init inflates R.layout.tvcolumn_filter_item; set this before
     * init for it to take effect.
     */
    private int layoutId = -1;
    
    public void setLayoutId(int layoutId)
    {
        this.layoutId = layoutId;
    }
    
    public HorizontalScrollViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mContainerView = new LinearLayout(context);
        // HorizontalScrollView hosts a single child, so every tab goes into this LinearLayout
        // rather than into the scroll view itself.
        addView(mContainerView);
        ViewUtils3.adaptView(mContainerView);
    }
    
    /**
     * 初始化栏目
     *
     * @param columnBeans
     * @param listener
     */
    public void init(int iThemeType, List<ColumnBean> columnBeans, int nSelectPos, HorizontalScrollViewEx.OnClickListener listener)
    {
        this.listener = listener;
        // Both branches empty the container, and the list is only created on the first call, so
        // each init call rebuilds all tabs from scratch.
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
        // Clears the flag on the old tab; mLastSelectView keeps pointing at that detached view
        // unless the loop below selects a new one.
        if (mLastSelectView != null)
        {
            mLastSelectView.setSelected(false);
        }
        for (int i = 0; i < columnBeans.size(); i++)
        {
            View view;
            if(layoutId!=-1){
                view = mInflater.inflate(layoutId, null);
            }else{
                 view = mInflater.inflate(R.layout.tvcolumn_filter_item, null);
            }
            final TextView textView = (TextView) view.findViewById(R.id.txt_filter);
            textView.setText(columnBeans.get(i).getColumnName());
            // Theme type 0 uses the light color state list and any other value uses the dark one;
            // if SkinManager returns null the layout's own text color stays.
            if (iThemeType == 0)
            {
                ColorStateList mColorStateList = SkinManager.getInstance().getColorStateList(R.color.tvcolumn_text_style_light);
                if (mColorStateList != null)
                {
                    textView.setTextColor(mColorStateList);
                }
            }
            else
            {
                ColorStateList mColorStateList = SkinManager.getInstance().getColorStateList(R.color.tvcolumn_text_style_dark);
                if (mColorStateList != null)
                {
                    textView.setTextColor(mColorStateList);
                }
            }
            // Only the view at nSelectPos starts selected; an out-of-range value such as -1 leaves
            // no tab selected.
            if(i==nSelectPos){
                mLastSelectView = view;
                view.setSelected(true);
            }
            mContainerView.addView(view);
            mColumnNavViewList.add(view);
            
            ViewUtils3.adaptView(view);
            ViewUtils3.adaptView(textView);
            // Each listener captures its own index i, so a click reports the position within
            // columnBeans.
            view.setOnClickListener(new ColumnClickListener(i, listener));
        }
    }
    
    /**
     * 设置当前选中的栏目
     *
     * @param position
     */
    public void setCurrentItem(int position)
    {
        // Does nothing before init; after init the position must lie in 0..size-1, or
        // ArrayList.get throws.
        if (mColumnNavViewList != null)
        {
            View view = mColumnNavViewList.get(position);
            if (mLastSelectView != null)
            {
                mLastSelectView.setSelected(false);
            }
            view.setSelected(true);
            mLastSelectView = view;
            smoothlySlide(view);
        }
    }
    
    /**
     * 滑动View到某个View适当的位置上居中
     */
    private void smoothlySlide(View v)
    {
        // In landscape the width used for centering is cut to three fifths, e.g. 1000 px becomes
        // 600.
        mScrollViewWidth = getWidth();
        if(mContext.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            mScrollViewWidth = mScrollViewWidth*3/5;
        }
        final int viewWidth = v.getWidth();
        // Scrolls so the view's center lands at the middle of that width: left 800, width 100 and
        // width 600 give 800 - (300 - 50) = 550.
        this.smoothScrollTo(v.getLeft() - (mScrollViewWidth / 2 - viewWidth / 2), 0);
    }
    
    /**
     * Non-static inner class, so it reads and writes the outer mLastSelectView and calls
     * smoothlySlide directly.
     */
    class ColumnClickListener implements View.OnClickListener
    {
        private HorizontalScrollViewEx.OnClickListener listener;
        private int position;
        
        public ColumnClickListener(int position, HorizontalScrollViewEx.OnClickListener listener)
        {
            this.listener = listener;
            this.position = position;
        }
        
        @Override
        public void onClick(View v)
        {
            if (mLastSelectView != null)
            {
                mLastSelectView.setSelected(false);
            }
            v.setSelected(true);
            mLastSelectView = v;
            smoothlySlide(v);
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
