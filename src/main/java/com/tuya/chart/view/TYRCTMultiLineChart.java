/*
 * Wraps a multi-line chart and its Y-axis view in a horizontal scroller, inflated in each
 * constructor. Setters parse colors and forward values, often to both child views, and
 * setYAxisTitleArray also asks each view for a new layout. Only the index and per-item width are
 * kept here, and changing either re-runs scrollTo. Series points and series colors arrive as maps
 * and are passed straight to the chart.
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
import com.tuya.chart.utils.DensityUtil;
import com.tuya.smart.uispecs.component.multiLineChart.MultiLineChart;
import com.tuya.smart.uispecs.component.multiLineChart.YAxisView;

import java.util.Map;

@SuppressLint("NewApi")
public class TYRCTMultiLineChart extends LinearLayout {
    private HorizontalScrollView mScrollView;
    private MultiLineChart mChart;
    private YAxisView mYAxisView;
    /**
     * Target item, counted from 1: index 1 scrolls to offset 0, and zero or below disables
     * scrolling.
     */
    private int mIndex;
    /**
     * Width of one X item in dp, also passed to the chart.
     */
    private float mXAxisPerWidth;

    public TYRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public TYRCTMultiLineChart(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        // The literal is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater mInflater = (LayoutInflater)this.getContext().getSystemService("layout_inflater");
        View view = mInflater.inflate(R.layout.multi_linechat, null, false);
        this.mScrollView = (HorizontalScrollView)view.findViewById(R.id.scrollView);
        this.mChart = (MultiLineChart)view.findViewById(R.id.lineChart);
        this.mYAxisView = (YAxisView)view.findViewById(R.id.yAxisView);
        this.addView(view);
    }

    public void setIndex(int index) {
        this.mIndex = index;
        this.scrollTo();
    }

    private void scrollTo() {
        // Only index and per-item width gate the scroll; the chart's total width comes separately
        // from setXAxisWidth.
        if(this.mIndex > 0 && this.mXAxisPerWidth > 0.0F) {
            this.mScrollView.post(new Runnable() {
                public void run() {
                    // Unlike the other two wrappers, the index is 1-based: per-item width 40 and
                    // index 3 give 80, which goes through DensityUtil.dip2px before scrolling.
                    float x = TYRCTMultiLineChart.this.mXAxisPerWidth * (float)(TYRCTMultiLineChart.this.mIndex - 1);
                    TYRCTMultiLineChart.this.mScrollView.scrollTo(DensityUtil.dip2px(TYRCTMultiLineChart.this.getContext(), x), 0);
                }
            });
        }

    }

    public void setIsShowGrid(boolean isShowGrid) {
        this.mChart.setIsShowGrid(isShowGrid);
    }

    public void setGridColor(String gridColor) {
        this.mChart.setGridColor(Color.parseColor(gridColor));
    }

    public void setAxisLineColor(String axisLineColor) {
        this.mChart.setAxisLineColor(Color.parseColor(axisLineColor));
        // Parsing happens before each call, so an unparsable string throws before either view
        // changes.
        this.mYAxisView.setAxisLineColor(Color.parseColor(axisLineColor));
    }

    /**
     * Only the chart takes this width; it is not stored here and does not trigger a scroll.
     */
    public void setXAxisWidth(float xAxisWidth) {
        this.mChart.setWidth(xAxisWidth);
    }

    public void setYAxisHeight(float yAxisHeight) {
        this.mChart.setHeight(yAxisHeight);
        this.mYAxisView.setHeight(yAxisHeight);
    }

    public void setYAxisTitleArray(String[] yAxisTitleArray) {
        this.mChart.setYItem(yAxisTitleArray);
        // requestLayout follows each setYItem so that both views are measured again for the new
        // labels.
        this.mChart.requestLayout();
        this.mYAxisView.setYItem(yAxisTitleArray);
        this.mYAxisView.requestLayout();
    }

    public void setYTextColor(String yTextColor) {
        this.mChart.setYAxisTextColor(Color.parseColor(yTextColor));
        this.mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }

    public void setYTextFontSize(float yTextFontSize) {
        this.mChart.setYAxisFontSize(yTextFontSize);
        this.mYAxisView.setYAxisFontSize(yTextFontSize);
    }

    public void setXAxisPerWidth(float xAxisPerWidth) {
        this.mChart.setXAxisPerWidth(xAxisPerWidth);
        // Stored after the chart gets it, and then scrollTo runs so that an index set earlier
        // takes effect.
        this.mXAxisPerWidth = xAxisPerWidth;
        this.scrollTo();
    }

    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        this.mChart.setXItem(xAxisTitleArray);
        // X labels also go to the Y-axis view, not just to the chart.
        this.mYAxisView.setXItem(xAxisTitleArray);
    }

    public void setXTextColor(String xTextColor) {
        this.mChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }

    public void setXTextFontSize(float xTextFontSize) {
        this.mChart.setXAxisFontSize(xTextFontSize);
        this.mYAxisView.setXAxisFontSize(xTextFontSize);
    }

    public void setXAxisInterval(int xAxisInterval) {
        this.mChart.setXAxisInterval(xAxisInterval);
    }

    public void setYAxisUnit(String yAxisUnit) {
        this.mChart.setYAxisUnit(yAxisUnit);
    }

    public void setIsShowTips(boolean isShowTips) {
        this.mChart.setIsShowTips(isShowTips);
    }

    public void setPointsMap(Map<String, String[]> map) {
        this.mChart.setPointsMap(map);
    }

    public void setPointsColorMap(Map<String, String> map) {
        this.mChart.setPointsColorMap(map);
    }
}
