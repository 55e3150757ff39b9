/*
 * Wraps a simple line chart, with its own Y axis hidden, and a separate Y-axis view in a
 * horizontal scroller. Setters parse colors and pass values to one or both child views, and Y max,
 * count and height go to both. Index, per-item width and item count are kept here. Any setter that
 * changes one of them re-runs scrollTo and setWidth, which act only once the values they need are
 * positive. setWidth also stretches the chart to at least the screen width.
 */
package com.tuya.chart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.chart.R;
import com.tuya.smart.uispecs.component.simpleLineChart.SimpleLineChart;
import com.tuya.smart.uispecs.component.simpleLineChart.YAxisView;

@SuppressLint("NewApi")
public class TYRCTSimpleLineChart extends LinearLayout {

    private HorizontalScrollView mScrollView;
    private SimpleLineChart mSimpleLineChart;
    private YAxisView mYAxisView;

    /**
     * Scroll target and X sizing are kept here because scrollTo and setWidth need them; widths are
     * in dp.
     */
    private int mIndex;
    private int mXAxisWidth;
    private int mXAxisNum;

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTSimpleLineChart(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.panel_simple_linechat, null,
                false);
        mScrollView = (HorizontalScrollView) view
                .findViewById(R.id.scrollView);
        mSimpleLineChart = (SimpleLineChart) view
                .findViewById(R.id.simpleLineChart);
        mYAxisView = (YAxisView) view.findViewById(R.id.yAxisView);

        //隐藏 y轴显示
        mSimpleLineChart.setYAxisIsShow(false);
        addView(view);
    }


    public void setIndex(int index) {
        mIndex = index;
        scrollTo();
    }

    private void scrollTo() {
        // Nothing is posted until all three are positive, and each setter that changes one tries
        // again.
        if (mIndex > 0 && mXAxisWidth > 0 && mXAxisNum > 0) {
            mScrollView.post(new Runnable() {
                public void run() {
                    // Offset of the item in dp, scaled to pixels. Example: width 30, index 4,
                    // density 3.0 gives 360.
                    float density = getContext().getResources().getDisplayMetrics().density;
                    int x = (int) (mXAxisWidth * mIndex * density);
                    mScrollView.scrollTo(x, 0);
                }
            });
        }
    }



    //y轴高度
    public void setYAxisHeight(float yAxisHeight) {
        mSimpleLineChart.setHeight((int) yAxisHeight);
        mYAxisView.setHeight((int) yAxisHeight);

    }

    /**
     * Max and count are sent to both views, as with height, so both are set from the same values.
     */
    public void setYAxisMax(float yAxisMax) {
        mSimpleLineChart.setYAxisMax(yAxisMax);
        mYAxisView.setYAxisMax(yAxisMax);
    }

    public void setYAxisNum(int yAxisNum) {
        mSimpleLineChart.setYAxisNum(yAxisNum);
        mYAxisView.setYAxisNum(yAxisNum);
    }
    //y轴颜色
    public void setYTextColor(String yTextColor) {
        // Y text color and size reach only the Y-axis view, since the chart's own Y axis is
        // hidden.
        mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }
    //y轴大小
    public void setYTextFontSize(float yTextFontSize) {
        mYAxisView.setYAxisFontSize(yTextFontSize);
    }
    //x轴分隔间隔
    public void setXAxisWidth(float xAxisWidth) {
        // Truncated to int before use.
        mXAxisWidth = (int) xAxisWidth;
        scrollTo();
        setWidth();
    }

    /**
     * Screen width is converted from pixels to dp to compare with the dp chart width, and the
     * chart takes the larger. Example: 1080 px at density 3.0 is 360 dp. Twelve items of 40 give
     * 480, so 480 is used, while six items give 240 and the chart is set to 360.
     */
    private void setWidth() {
        if (mXAxisWidth > 0 && mXAxisNum > 0) {
            int windowsWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            float density = getContext().getResources().getDisplayMetrics().density;
            windowsWidth = (int) (windowsWidth / density);
            int width = mXAxisWidth * mXAxisNum;
            // The per-item width also goes to the chart each time the width is recomputed.
            mSimpleLineChart.setXAxisintervalWidth(mXAxisWidth);
            mSimpleLineChart.setWidth(Math.max(width, windowsWidth));
        }

    }
    //x轴字体显示
    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        mSimpleLineChart.setXItem(xAxisTitleArray);
        // The label count sets mXAxisNum, so the chart width follows the number of labels, not the
        // number of points.
        mXAxisNum = xAxisTitleArray.length;
        scrollTo();
        setWidth();
    }
    //x轴字体颜色
    public void setXTextColor(String xTextColor) {
        mSimpleLineChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }
    //x轴字体大小
    public void setXTextFontSize(float xTextFontSize) {
        mSimpleLineChart.setXAxisFontSize(xTextFontSize);
    }
    //点颜色
    public void setPointColor(String pointColor) {
        mSimpleLineChart.setPointColor(Color.parseColor(pointColor));
    }
    //点字体显示
    public void setPointArray(String[] pointArray) {
        mSimpleLineChart.setPoints(pointArray);
    }
    //颜色
    public void setPointTextColor(String pointTextColor) {
        mSimpleLineChart.setPointTextColor(Color.parseColor(pointTextColor));
    }
   //大小
    public void setPointTextFontSize(float pointTextFontSize) {
        mSimpleLineChart.setPointFontSize(pointTextFontSize);
    }
    //渐变颜色
    public void setShadowColor(String shadowColor){
        mSimpleLineChart.setShadowColor(Color.parseColor(shadowColor));
    }
   //透明度
    public void setShadowColorOpacity(float shadowColorOpacity){
        // The opacity is passed as given, separately from the shadow color set above.
        mSimpleLineChart.setShadowColorOpacity(shadowColorOpacity);
    }


}
