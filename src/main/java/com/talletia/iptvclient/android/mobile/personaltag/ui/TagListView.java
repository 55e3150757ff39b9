/*
 * setTags builds one TagView per Tag, stores the Tag as the view's tag and forwards clicks to the
 * listener. onMeasure and onLayout walk the children with the same wrapping rule, so the height
 * measured is the height laid out. A child starts a new row when it would pass the right padding,
 * unless it is already first in its row.
 */
package com.talletia.iptvclient.android.mobile.personaltag.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uni.jdxt.app.R;

/**
 * A cloud of tags: one TagView per tag, laid out in rows that wrap at the view's width.
 */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    /**
     * In pixels, not dp: the gap between tags across and down, and each tag's side padding (half
     * of it at top and bottom).
     */
    private static final int SPACING = 20;

    private OnTagClickListener mListener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows these tags in place of the ones shown; with clear false they are added after them.
     */
    public void setTags(List<Tag> tags, boolean clear) {
        if (clear) {
            removeAllViews();
        }
        // Tags are appended in list order, which is the order in which they flow into rows.
        for (final Tag tag : tags) {
            final TagView view = new TagView(getContext());
            view.setText(tag.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setPadding(SPACING, SPACING / 2, SPACING, SPACING / 2);
            view.setBackgroundResource(R.drawable.tag_normal);
            view.setTextColor(getResources().getColor(R.color.home_tag_itemstrokenormal_bg));
            view.setTag(tag);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setTags; with none set, a click does nothing.
                    if (mListener != null) {
                        mListener.onTagClick(view, tag);
                    }
                }
            });
            addView(view);
        }
    }

    /** The view that shows this tag, or null. */
    public View getViewByTag(Tag tag) {
        return findViewWithTag(tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example: width 300, no padding and three tags 100 wide. The first moves x to 120 and
            // the second to 240; the third would end at 340, so it wraps. The x > left padding
            // test keeps a tag wider than the row on a row of its own, with no empty row before
            // it.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + SPACING;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Takes the full width given, and as height the last row's bottom plus bottom padding,
        // bounded by the height spec through resolveSize.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width comes from the layout bounds; onMeasure wrapped against the measured width, so
        // rows match only while the two agree.
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + SPACING;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
