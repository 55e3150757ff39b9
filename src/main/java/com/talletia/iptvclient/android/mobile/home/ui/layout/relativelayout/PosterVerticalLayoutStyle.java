/*
 * A portrait RelativeLayout that sizes itself to a fixed 202:290 width-to-height ratio. onMeasure
 * takes the width the parent allows, derives the height as 290 × width / 202 with integer
 * division, and remeasures with both as EXACTLY specs so RelativeLayout lays out the children
 * inside that box.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.relativelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PosterVerticalLayoutStyle extends RelativeLayout

{
    private String mStandard="w";
    private int mDemoHeight = 290;
    private int mDemoWidth = 202;
    public PosterVerticalLayoutStyle(Context context)
    {
        super(context);
    }

    public PosterVerticalLayoutStyle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PosterVerticalLayoutStyle(Context context, AttributeSet attrs,
                                     int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so an
        // unspecified width produces a height of 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        if (mStandard.length() <= 0 || mDemoWidth == -1 || mDemoHeight == -1)
        {
            // 未设置比例时保持默认尺寸
        }
        else if (mStandard.equals("w"))
        {
            // 设置的以宽度为标准
            int childWidthSize = getMeasuredWidth();
            // 将高度设置为获取到的宽度乘以系数
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                    MeasureSpec.EXACTLY);
            // For example, a width of 404 gives 290 × 404 / 202 = 580, which is taller than wide
            // as a portrait poster needs.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (mDemoHeight * childWidthSize / mDemoWidth),
                    MeasureSpec.EXACTLY);

        }
        else if (mStandard.equals("h"))
        {
            // 设置的以高度为标准
            int childheightSize = getMeasuredHeight();
            // This is the mirror case: a height of 290 would give a width of 202 × 290 / 290 =
            // 202.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childheightSize,
                    MeasureSpec.EXACTLY);
            // 将宽度设置为获取到的高度乘以系数
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (mDemoWidth * childheightSize / mDemoHeight),
                    MeasureSpec.EXACTLY);

        }

        // The children are measured against the exact specs computed above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
