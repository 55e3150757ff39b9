/*
 * Draws the fixed left strip of the temperature chart: Y labels with dashed grid lines, the unit
 * sign, and translucent bands for normal, low-fever and high-fever ranges. setYItem derives step
 * and span as CurveLineChart does. onDraw maps temperatures to pixels with the same formula and
 * that class's public thresholds, so both views line up only with the same Y items and height.
 * onDraw throws until setYItem has supplied labels, and the setters only store values.
 */
package com.tuya.chart.view.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class YAxisView extends View{
    /**
     * Bottom height.
     */
    private final static int mBottomHeight = 40;
    /**
     * The Y axis.
     */
    private String[] mYAxis = new String[]{};
    /**
     * Paint for y axis item.
     */
    private Paint mYAxisPaint = new Paint();
    /**
     * The interval of myaxis
     */
    private float myAxisInterval;
    /**
     * The myaxis size
     */
    private float myAxisDistance;

    /**
     * The Y axis text color.
     */
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    private float mYAxisFontSize = 14;

    /**
     * Max value of the Y axis (first Y axis item).
     */
    private float mYAxisMax;

    /**
     * 表的点划线画笔
     */
    private Paint mDottedPaint = new Paint();

    //摄氏度显示true, 华氏度显示false
    private boolean isCentigrade;

    //正常体温区域背景色
    private int normalTempAreaColor = Color.parseColor("#7ED321");
    /**
     * 颜色透明档度
     */
    private float normalTempColorOpacity = 0.1f;

    //低烧体温区域背景色
    private int lowFeverTempAreaColor = Color.parseColor("#f5a623");
    /**
     * 颜色透明档度
     */
    private float lowFeverColorOpacity = 0.15f;

    //高烧体温区域背景色
    private int highFeverTempAreaColor = Color.parseColor("#FF0002");
    /**
     * 颜色透明档度
     */
    private float highFeverColorOpacity = 0.15f;


    /**
     * 虚线间隔
     */
    private final DashPathEffect mEffect = new DashPathEffect(new float[]{20f, 20f}, 1);
    /**
     * 外侧高度
     */
    private int mOutsideHeight;
    /**
     * Context of this view.
     */
    private Context mContext;
    /**
     * The M width.
     */
    private int mWidth;

    /**
     * The M height.
     */
    private int mHeight;
    /**
     * y轴高度
     */
    private int mYAxisHeight;
    /**
     * 区域画笔
     */
    private Paint mRectPaint = new Paint();

    /**
     * 外侧宽度
     */
    private int mOutsideWidth;

    /**
     * Keeps the context for dip2px density lookups.
     */
    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses CurveLineChart's sizing rules without the column divisor. Width must be EXACTLY, an
     * AT_MOST height needs setHeight, and dp sizes from setHeight override the spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST && mOutsideHeight <= 0) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }

        // The bottom 40dp matches CurveLineChart's x-label strip, keeping both plot areas the same
        // height.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mYAxis.length == 0) {
            throw new IllegalArgumentException("X or Y items is null");
        }
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        // The color is set before setAlpha because setColor also replaces the alpha.
        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setPathEffect(mEffect);
        mDottedPaint.setAlpha(38); //透明度0.15*255

        //y轴绘制
        final Path path = new Path();
        //点状线条高度,y轴间隔
        final int yInterval = mYAxisHeight / mYAxis.length;
        for (int i = 0; i < mYAxis.length; i++) {
            // Label i and its line sit at (i + 1) * step, with step integer-divided from the plot
            // height. For example, 400 px and four labels give lines at 100, 200, 300 and 400,
            // each label 6dp above its line.
            final float yy = (i + 1) * yInterval;
            path.reset();
            path.moveTo(0, yy);
            path.lineTo(mWidth, yy);
            canvas.drawText(mYAxis[i], dip2px(10), yy - dip2px(6), mYAxisPaint);
            canvas.drawPath(path, mDottedPaint);
        }
        //显示单位
        if(isCentigrade){
            //摄氏度℃
            canvas.drawText("℃",dip2px(10),(yInterval - dip2px(6)) / 2,mYAxisPaint);
        }else{
            //华氏度℉
            canvas.drawText("℉",dip2px(10),(yInterval - dip2px(6)) / 2,mYAxisPaint);
        }

        // Follows CurveLineChart's top-of-scale rule: one step above the first label.
        final float realYAxisMax = mYAxisMax + myAxisInterval;
        final float temp2;
        final float temp3;
        final float temp4;
        final float temp5;
        if (isCentigrade) {
            temp2 = CurveLineChart.C_TEMP_2;
            temp3 = CurveLineChart.C_TEMP_3;
            temp4 = CurveLineChart.C_TEMP_4;
            temp5 = CurveLineChart.C_TEMP_5;
        } else {
            temp2 = CurveLineChart.F_TEMP_2;
            temp3 = CurveLineChart.F_TEMP_3;
            temp4 = CurveLineChart.F_TEMP_4;
            temp5 = CurveLineChart.F_TEMP_5;
        }

        //绘制正常温度区域
        mRectPaint.reset();
        mRectPaint.setStyle(Paint.Style.FILL);

        // Higher temperatures map to smaller y, so the edge from the higher threshold is the
        // visual top and goes first into drawRect. For example, with top 44, span 8, 400 px and
        // Celsius edges, 35.8 maps to 410 and 37.4 to 330, so the normal band fills y 330 to 410.
        float top = ((realYAxisMax - Float.valueOf(temp2)) / myAxisDistance * mYAxisHeight );
        float bottom = ((realYAxisMax - Float.valueOf(temp3)) / myAxisDistance * mYAxisHeight );
        mRectPaint.setColor(normalTempAreaColor);
        // Alpha is applied after setColor because setColor also overwrites the alpha; 0.1 gives
        // 25.
        mRectPaint.setAlpha((int)(255 * normalTempColorOpacity));
        canvas.drawRect(0,bottom,mWidth,top,mRectPaint);

        //绘制低烧温度区域
        top = bottom;
        // Each band starts where the previous one ended, so the bands stack without gaps. With the
        // numbers above, low fever spans 275 to 330 and high fever 90 to 275.
        bottom = ((realYAxisMax - Float.valueOf(temp4)) / myAxisDistance * mYAxisHeight );
        mRectPaint.setColor(lowFeverTempAreaColor);
        mRectPaint.setAlpha((int)(255 * lowFeverColorOpacity));
        canvas.drawRect(0,bottom,mWidth,top,mRectPaint);

        //绘制高烧温度区域
        top = bottom;
        bottom = ((realYAxisMax - Float.valueOf(temp5)) / myAxisDistance * mYAxisHeight );
        mRectPaint.setColor(highFeverTempAreaColor);
        mRectPaint.setAlpha((int)(255 * highFeverColorOpacity));
        canvas.drawRect(0,bottom,mWidth,top,mRectPaint);

    }

    /**
     * Height in dp; when positive it overrides the measured height.
     */
    public void setHeight(int mOutsideHeight) {
        this.mOutsideHeight = mOutsideHeight;
    }

    public void setYAxisTextColor(int yAxisTextColor) {
        this.mYAxisTextColor = yAxisTextColor;
    }

    public void setYAxisFontSize(float mYAxisFontSize) {
        this.mYAxisFontSize = mYAxisFontSize;
    }

    /**
     * Selects the unit sign and the Celsius or Fahrenheit band edges.
     */
    public void setIsentigrade(final boolean isCentigrade) {
        this.isCentigrade = isCentigrade;
    }

    public void setNormalTempAreaColor(int normalTempAreaColor) {
        this.normalTempAreaColor = normalTempAreaColor;
    }

    public void setLowFeverTempAreaColor(int lowFeverTempAreaColor) {
        this.lowFeverTempAreaColor = lowFeverTempAreaColor;
    }

    public void setHighFeverTempAreaColor(int highFeverTempAreaColor) {
        this.highFeverTempAreaColor = highFeverTempAreaColor;
    }

    /**
     * Opacity from 0 to 1, multiplied by 255 into the band paint's alpha.
     */
    public void setNormalTempColorOpacity(float normalTempColorOpacity) {
        this.normalTempColorOpacity = normalTempColorOpacity;
    }

    public void setLowFeverColorOpacity(float lowFeverColorOpacity) {
        this.lowFeverColorOpacity = lowFeverColorOpacity;
    }

    public void setHighFeverColorOpacity(float highFeverColorOpacity) {
        this.highFeverColorOpacity = highFeverColorOpacity;
    }

    /**
     * Converts dp to px, rounding half up with the display density.
     */
    private int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Pass the same array to CurveLineChart so both views share step, span and top.
     */
    public void setYItem(final String[] yAxisTitleArray) {

        final int length = yAxisTitleArray.length;
        myAxisInterval = (Float.valueOf(yAxisTitleArray[0]) - Float.valueOf(yAxisTitleArray[length - 1])) / (length - 1);
        myAxisDistance = myAxisInterval * length;
        this.mYAxis = yAxisTitleArray;
        mYAxisMax = Float.valueOf(yAxisTitleArray[0]);
    }
}
