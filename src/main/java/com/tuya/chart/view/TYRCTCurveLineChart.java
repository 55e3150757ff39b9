/*
 * Wraps a curve chart and a separate Y-axis view in a horizontal scroller, inflated once in every
 * constructor. Most setters parse a color or size and forward it to one or both child views.
 * Index, per-item width and item count are kept here because the scroll offset and chart width
 * need them. Each setter that changes one of these re-runs scrollTo and setWidth, so the calls may
 * come in any order and take effect once all values are positive. Choosing Celsius or Fahrenheit
 * also swaps in a fixed set of Y labels.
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
import com.tuya.chart.view.curveLineChart.CurveLineChart;
import com.tuya.chart.view.curveLineChart.YAxisView;

@SuppressLint("NewApi")
public class TYRCTCurveLineChart extends LinearLayout {

    private HorizontalScrollView mScrollView;
    private CurveLineChart mCurveLineChart;
    private YAxisView mYAxisView;

    /**
     * Item to scroll to; zero or below means no scroll.
     */
    private int mIndex;
    /**
     * Width of one X item, treated as dp by scrollTo; truncated from the float passed to
     * setXAxisWidth.
     */
    private int mXAxisWidth;
    /**
     * Number of X labels, taken from the last title array set.
     */
    private int mXAxisNum;
    /**
     * Five fixed Y labels each, applied by setIsCentigrade; each list steps evenly, by 1.8 in the
     * first and by 3.3 in the second.
     */
    private String[] yAXisStrC = {"42.2","40.4","38.6","36.8","35.0"};
    private String[] yAXisStrF = {"108.2","104.9","101.6","98.3","95.0"};

    public TYRCTCurveLineChart(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTCurveLineChart(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so the three child fields are set before any setter can run.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.panel_curve_linechart, null,
                false);
        mScrollView = (HorizontalScrollView) view
                .findViewById(R.id.scrollView);
        mCurveLineChart = (CurveLineChart) view
                .findViewById(R.id.curveLineChart);
        mYAxisView = (YAxisView) view.findViewById(R.id.yAxisView);

        addView(view);
    }


    public void setIndex(int index) {
        mIndex = index;
        scrollTo();
    }

    private void scrollTo() {
        // Until all three values are positive nothing is posted; a later setter call tries again.
        if (mIndex > 0 && mXAxisWidth > 0 && mXAxisNum > 0) {
            // Posted to the scroll view's queue rather than run inline, so the scroll happens
            // after the current setter returns.
            mScrollView.post(new Runnable() {
                public void run() {
                    // The offset is the per-item width in dp times the index, scaled to pixels.
                    // Example: width 50, index 6, density 2.0 gives 600.
                    float density = getResources().getDisplayMetrics().density;
                    int x = (int) (mXAxisWidth * mIndex * density);
                    mScrollView.scrollTo(x, 0);
                }
            });
        }
    }

    /**
     * The float is truncated, and both views get the same height.
     */
    public void setYAxisHeight(float yAxisHeight) {
        mCurveLineChart.setHeight((int) yAxisHeight);
        mYAxisView.setHeight((int) yAxisHeight);

    }
    //y轴颜色
    public void setYTextColor(String yTextColor) {
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else; this holds for every color setter here.
        mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }
    //y轴大小
    public void setYTextFontSize(float yTextFontSize) {
        mCurveLineChart.setYAxisFontSize(yTextFontSize);
        mYAxisView.setYAxisFontSize(yTextFontSize);
    }
    //x轴分隔间隔
    public void setXAxisWidth(float xAxisWidth) {
        // Truncated to int, so 49.9 becomes 49.
        mXAxisWidth = (int) xAxisWidth;
        scrollTo();
        setWidth();

    }

    /**
     * Chart width is per-item width times item count, for example 50 times 24 items gives 1200;
     * skipped unless both are positive.
     */
    private void setWidth() {
        if (mXAxisWidth > 0 && mXAxisNum > 0) {
            mCurveLineChart.setWidth(mXAxisWidth * mXAxisNum);
        }

    }
    //x轴的名字
    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        // Labels go to the chart first, and their count then drives the scroll and the chart
        // width.
        mCurveLineChart.setXItem(xAxisTitleArray);
        mXAxisNum = xAxisTitleArray.length;
        scrollTo();
        setWidth();
    }


    //y轴设置
    public void setYAxisTitleArray(String[] yAxisTitleArray) {
        // The same labels go to the chart and to the Y-axis view.
        mCurveLineChart.setYItem(yAxisTitleArray);
        mYAxisView.setYItem(yAxisTitleArray);
    }
    //x轴颜色
    public void setXTextColor(String xTextColor) {
        mCurveLineChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }
    //x轴大小
    public void setXTextFontSize(float xTextFontSize) {
        mCurveLineChart.setXAxisFontSize(xTextFontSize);
    }

    //点颜色
    public void setPointColor(String pointColor) {
        mCurveLineChart.setPointColor(Color.parseColor(pointColor));
    }
    //点数据
    public void setPointArray(String[] pointArray) {
        mCurveLineChart.setPoints(pointArray);
    }
    //点字大小
    public void setPointTextFontSize(float pointTextFontSize) {
        mCurveLineChart.setPointFontSize(pointTextFontSize);
    }


    //x轴标签间隔
    public void setmXAxisIntervalNum(int mXAxisIntervalNum){
        mCurveLineChart.setxIntervalNum(mXAxisIntervalNum);
    }
    //摄氏还是华氏温度显示
    public void setIsCentigrade(boolean isCentigrade){
        // Both views get the unit flag, and the matching fixed label set then replaces any labels
        // given earlier through setYAxisTitleArray.
        mCurveLineChart.setIsentigrade(isCentigrade);
        mYAxisView.setIsentigrade(isCentigrade);
        if(isCentigrade){
            setYAxisTitleArray(yAXisStrC);
        }else{
            setYAxisTitleArray(yAXisStrF);
        }

    }
    //正常范围区域颜色
    public void setNormalTempAreaColor(String NormalTempAreaColor){
        // The three area colors and their opacities reach only the Y-axis view, not the chart.
        mYAxisView.setNormalTempAreaColor(Color.parseColor(NormalTempAreaColor));
    }
    //轻烧范围区域颜色
    public void setLowFeverTempAreaColor(String LowFeverTempAreaColor){
        mYAxisView.setLowFeverTempAreaColor(Color.parseColor(LowFeverTempAreaColor));
    }
    //高烧范围区域颜色
    public void setHighFeverTempAreaColor(String HighFeverTempAreaColor) {
        mYAxisView.setHighFeverTempAreaColor(Color.parseColor(HighFeverTempAreaColor));
    }
    //正常范围区域颜色透明度
    public void setNormalTempColorOpacity(float normalTempColorOpacity){
        mYAxisView.setNormalTempColorOpacity(normalTempColorOpacity);
    }
    //轻烧范围区域颜色透明度
    public void setLowFeverColorOpacity(float lowFeverColorOpacity){
        mYAxisView.setLowFeverColorOpacity(lowFeverColorOpacity);
    }
    //高烧范围区域颜色透明度
    public void setHighFeverColorOpacity(float highFeverColorOpacity){
        mYAxisView.setHighFeverColorOpacity(highFeverColorOpacity);
    }
    //点正常颜色设置
    public void setmPointNormalTextColor(String mPointNormalTextColor){
        // The four point text colors reach only the curve chart.
        mCurveLineChart.setmPointNormalTextColor(Color.parseColor(mPointNormalTextColor));
    }

    //点轻烧颜色设置
    public void setmPointLowFeverTextColor(String mPointLowFeverTextColor){
        mCurveLineChart.setmPointLowFeverTextColor(Color.parseColor(mPointLowFeverTextColor));
    }
    //点高烧颜色设置
    public void setmPointHighFeverTextColor(String mPointHighFeverTextColor){
        mCurveLineChart.setmPointHighFeverTextColor(Color.parseColor(mPointHighFeverTextColor));
    }

    //点非正常颜色设置
    public void setmPointOtherTextColor(String mPointOtherTextColor){
        mCurveLineChart.setmPointOtherTextColor(Color.parseColor(mPointOtherTextColor));
    }
}
