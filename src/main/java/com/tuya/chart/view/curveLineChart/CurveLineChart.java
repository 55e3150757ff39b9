/*
 * Draws a temperature trend: x labels along a bottom strip, a smoothed Bezier curve through the
 * readings, and, at every xIntervalNum-th reading, a ringed dot with its value tinted by
 * temperature band. Callers feed it through setters such as setYItem, setXItem, setPoints,
 * setxIntervalNum and setIsentigrade. These setters only store values and none of them calls
 * invalidate or requestLayout, so the caller must trigger a redraw. onMeasure fixes mWidth,
 * mHeight and mYAxisHeight, and onDraw maps each value to a y pixel using the range from setYItem.
 * YAxisView uses the same mapping and the public thresholds here, so both views line up only with
 * the same Y items and height.
 */
package com.tuya.chart.view.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

public class CurveLineChart extends View {

    /**
     * Bottom height.
     */
    private final static int mBottomHeight = 40;

    /**
     * The Stroke width.
     */
    private final static float mStrokeWidth = 2;

    /**
     * The Point radius.
     */
    private final static float mPointRadius = 4;
    /**
     * The Y axis.
     */
    private String[] mYAxis = new String[]{};

    /**
     * The interval of myaxis
     */
    private float myAxisInterval;

    /**
     * Max value of the Y axis (first Y axis item).
     */
    private float mYAxisMax;
    /**
     * The myaxis size
     */
    private float myAxisDistance;
    /**
     * The No data msg.
     */
    private final static String mNoDataMsg = "no data";
    /**
     * The Y axis font size.
     */
    private float mYAxisFontSize = 14;
    /**
     * The X axis.
     */
    private String[] mXAxis = new String[]{};
    /**
     * The X axis text color.
     */
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    /**
     * The X axis font size.
     */
    private float mXAxisFontSize = 14;
    /**
     * The Point color.
     */
    private int mPointColor = Color.parseColor("#8E9091");

    /**
     * The Points.
     */
    private String[] mPoints = new String[]{};

    /**
     * 体温正常文本颜色
     */
    private int mPointNormalTextColor = Color.parseColor("#09D672");

    /**
     * 低烧文本颜色
     */
    private int mPointLowFeverTextColor = Color.parseColor("#FFBD4F");
    /**
     * 高烧文本颜色
     */
    private int mPointHighFeverTextColor = Color.parseColor("#ED5657");
    /**
     * 其他数据颜色
     */
    private int mPointOtherTextColor = Color.BLACK;
    /**
     * The Point font size.
     */
    private float mPointFontSize = 14;

    /**
     * Paint for x axis item.
     */
    private Paint mXAxisPaint = new Paint();


    /**
     * 摄氏度温度值
     */
    public static float C_TEMP_1 = 35.0f;
    /**
     * Band edges shared with YAxisView. Below TEMP_2 is other, TEMP_2..TEMP_3 inclusive is normal,
     * above TEMP_3 up to TEMP_4 is low fever, and above TEMP_4 up to TEMP_5 is high fever. These
     * fields are public and mutable, so changing one affects both views.
     */
    public static float C_TEMP_2 = 35.8f;
    public static float C_TEMP_3 = 37.4f;
    public static float C_TEMP_4 = 38.5f;
    public static float C_TEMP_5 = 42.2f;

    /**
     * 华氏度温度值
     */
    public static float F_TEMP_1 = 95.0f;
    /**
     * Fahrenheit counterparts of the Celsius edges, used when isCentigrade is false.
     */
    public static float F_TEMP_2 = 96.4f;
    public static float F_TEMP_3 = 99.4f;
    public static float F_TEMP_4 = 101.3f;
    public static float F_TEMP_5 = 108.2f;


    /**
     * Context of this view.
     */
    private Context mContext;
    /**
     * 用于存放每一个点的对象
     */
    private List<PointF> mPointFs = new ArrayList<>();
    /**
     * The M line paint.
     */
    private Paint mLinePaint = new Paint();
    /**
     * The M point paint.
     */
    private Paint mPointPaint = new Paint();

    /**
     * Fills the small inner dot of each marker; its color is set per reading to that reading's
     * band color.
     */
    private Paint mPointPaint1 = new Paint();

    /**
     * Draws the numeric value above each marker, in the same band color as the inner dot.
     */
    private Paint mLineTextPaint = new Paint();
    /**
     * 外侧宽度
     */
    private int mOutsideWidth;

    /**
     * 外侧高度
     */
    private int mOutsideHeight;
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
     * x轴间隔保留条数
     */
    private int xIntervalNum;

    //摄氏度显示true, 华氏度显示false
    private boolean isCentigrade;

    /**
     * Keeps the context because dip2px reads the display density from it on every conversion.
     */
    public CurveLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CurveLineChart(Context context) {
        this(context, null);
    }

    public CurveLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Width must arrive as EXACTLY, since AT_MOST throws. Height may be AT_MOST only if setHeight
     * gave a positive value. Sizes from setWidth/setHeight are in dp and override the spec. A
     * nonzero xIntervalNum divides the width: 300dp at density 2 gives 600 px, and xIntervalNum 3
     * leaves 200 px.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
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
        if (0 != xIntervalNum) {
            mWidth = mWidth / xIntervalNum;
        }
        // The bottom 40dp is kept for x labels, and values are scaled into the area above it.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);
        L.e("onMeasure", "onMeasure");
    }

    /**
     * With no Y scale, no X labels or no points, only the centred no-data text is drawn. Otherwise
     * a value v sits at (realYAxisMax - v) / myAxisDistance * mYAxisHeight.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        if (mYAxis.length == 0) {
            final int textLength = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - textLength / 2, mHeight / 2, mXAxisPaint);
        } else {
            mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
            mXAxisPaint.setColor(mXAxisTextColor);
            mXAxisPaint.setAntiAlias(true);
            // The top of the plot is one step above the first label, so labels land on the lines
            // YAxisView draws at (i + 1) * step. For example, items 42,40,38,36 give step 2, top
            // 44 and span 8; with a 400 px plot, 42 maps to 100 and 36 to 400.
            final float realYAxisMax = mYAxisMax + myAxisInterval;
            final float temp2;
            final float temp3;
            final float temp4;
            final float temp5;
            // Picks the Celsius or Fahrenheit band edges used to color each reading.
            if (isCentigrade) {
                temp2 = C_TEMP_2;
                temp3 = C_TEMP_3;
                temp4 = C_TEMP_4;
                temp5 = C_TEMP_5;
            } else {
                temp2 = F_TEMP_2;
                temp3 = F_TEMP_3;
                temp4 = F_TEMP_4;
                temp5 = F_TEMP_5;
            }
            if (mXAxis.length == 0) {

                final int textLength = (int) mXAxisPaint.measureText(mNoDataMsg);
                canvas.drawText(mNoDataMsg, mWidth / 2 - textLength / 2, mHeight / 2, mXAxisPaint);
            } else {
                final int[] xPoints = new int[mXAxis.length];
                // The width of the first Y label, measured with the x-axis paint, serves as the
                // left inset of every column.
                final int xItemX = (int) mXAxisPaint.measureText(mYAxis[0]);
                final int xOffX = dip2px(5);//x轴左偏移
                // Splits what remains after the 5dp offset and 1.5 label widths evenly among the X
                // items, in integer pixels. For example, width 600, offset 10 and inset 40 give
                // (600 - 10 - 60) / 10 = 53 for ten items.
                final int xInterval = (mWidth - xOffX - xItemX * 3 / 2) / mXAxis.length;
                // The baseline for x labels is half of the bottom strip plus the font height,
                // measured below the plot area.
                final int xItemY = (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;
                //绘制X轴文本
                for (int i = 0; i < mXAxis.length; i++) {
                    // Only every xIntervalNum-th label is drawn; with xIntervalNum 0, none are.
                    if (0 != xIntervalNum && i % xIntervalNum == 0) {
                        canvas.drawText(mXAxis[i], i * xInterval + xItemX + xOffX, xItemY, mXAxisPaint);
                    }
                    // Each point's x is its column start, plus half its label's width, plus 10 px.
                    // Every index gets a position even when its label is skipped.
                    xPoints[i] = (int) (i * xInterval + xItemX + mXAxisPaint.measureText(mXAxis[i]) / 2 + xOffX + 10);
                }
                //画点与连线
                if (mPoints != null && mPoints.length != 0) {
                    //画线
                    mLinePaint.reset();
                    mLinePaint.setColor(mPointColor);
                    mLinePaint.setAntiAlias(true);
                    mLinePaint.setStrokeWidth(dip2px(mStrokeWidth));
                    final Path path1 = new Path();
                    //开始绘制
                    float thisY;
                    mPointFs.clear();
                    // Each reading uses xPoints[i], so there must be no more readings than X
                    // items. Float.valueOf throws on a string that is not a number.
                    for (int i = 0; i < mPoints.length; i++) {
                        final String pointString = mPoints[i];
                        //计算y点
                        thisY = ((realYAxisMax - Float.valueOf(pointString)) / myAxisDistance * mYAxisHeight);
                        //  保存点,判断是否开始点与结束点
                        mPointFs.add(new PointF(xPoints[i], thisY));
                        // For n readings the list ends with n + 3 entries, e.g. [P0, P0, P1, P2,
                        // P2, P2] for n = 3.
                        if (0 == i) {
                            mPointFs.add(new PointF(xPoints[i], thisY));
                        }
                        //最后再加两个点
                        if (i == mPoints.length - 1) {
                            mPointFs.add(new PointF(xPoints[i], thisY));
                            mPointFs.add(new PointF(xPoints[i], thisY));
                        }
                    }
                    // 起点重复一次,终点重复两次,使首尾两段也能计算控制点
                    path1.moveTo(mPointFs.get(0).getPointX(), mPointFs.get(0).getPointY());
                    // The loop runs count - 4 = n - 1 times, and step i draws from list[i+1] to
                    // list[i+2]. With [P0,P0,P1,P2,P2,P2] it draws P0 to P1, then P1 to P2. A
                    // single reading yields no segment, only the moveTo.
                    int count = mPointFs.size();
                    //绘制贝塞尔曲线
                    for (int i = 0; i < count - 4; i++) {
                        // calControlPoints writes into shared fields that cubicTo reads right
                        // after, so these two calls must stay together and in this order.
                        calControlPoints(mPointFs.get(i), mPointFs.get(i + 1), mPointFs.get(i + 2), mPointFs.get(i + 3));
                        path1.cubicTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, mPointFs.get(i + 2).getPointX(), mPointFs.get(i + 2).getPointY());
                    }
                    mLinePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path1, mLinePaint);
                    //画点
                    mPointPaint.reset();
                    // A white disc of radius mPointRadius under a 2dp colored dot forms a ringed
                    // marker.
                    mPointPaint.setColor(Color.WHITE);
                    mPointPaint.setAntiAlias(true);
                    mPointPaint1.reset();
                    mPointPaint1.setColor(mPointColor);
                    mPointPaint1.setAntiAlias(true);
                    mLineTextPaint.reset();
                    mLineTextPaint.setTextSize(dip2px(mPointFontSize));
                    mLineTextPaint.setAntiAlias(true);
                    for (int i = 0; i < mPoints.length; i++) {
                        final String pointString = mPoints[i];
                        thisY = ((realYAxisMax - Float.valueOf(pointString)) / myAxisDistance * mYAxisHeight);
                        path1.lineTo(xPoints[i], thisY);
                        // A value above temp5 matches no branch. Both paints then keep the color
                        // from the previous reading; for the first reading that is mPointColor for
                        // the dot and the reset default for the text.
                        if (Float.valueOf(pointString) < temp2) {
                            mLineTextPaint.setColor(mPointOtherTextColor);
                            mPointPaint1.setColor(mPointOtherTextColor);
                        } else if (Float.valueOf(pointString) >= temp2 && Float.valueOf(pointString) <= temp3) {
                            mLineTextPaint.setColor(mPointNormalTextColor);
                            mPointPaint1.setColor(mPointNormalTextColor);
                        } else if (Float.valueOf(pointString) > temp3 && Float.valueOf(pointString) <= temp4) {
                            mLineTextPaint.setColor(mPointLowFeverTextColor);
                            mPointPaint1.setColor(mPointLowFeverTextColor);
                        } else if (Float.valueOf(pointString) > temp4 && Float.valueOf(pointString) <= temp5) {
                            mLineTextPaint.setColor(mPointHighFeverTextColor);
                            mPointPaint1.setColor(mPointHighFeverTextColor);
                        }
                        // Markers and values appear only at labeled indices, matching the x
                        // labels.
                        if (0 != xIntervalNum && i % xIntervalNum == 0) {
                            canvas.drawCircle(xPoints[i], thisY, dip2px(mPointRadius), mPointPaint);
                            canvas.drawCircle(xPoints[i], thisY, dip2px(2), mPointPaint1);
                            //绘制点值
                            canvas.drawText(pointString, xPoints[i] - dip2px(10), thisY - dip2px(10), mLineTextPaint);
                        }
                    }

                } else {
                    final int textLength = (int) mXAxisPaint.measureText(mNoDataMsg);
                    canvas.drawText(mNoDataMsg, mWidth / 2 - textLength / 2, mHeight / 2, mXAxisPaint);
                }
            }
        }
    }

    /**
     * Width in dp; when positive it replaces the measured width in onMeasure.
     */
    public void setWidth(int width) {
        this.mOutsideWidth = width;
    }

    /**
     * Height in dp; when positive it replaces the measured height and allows an AT_MOST height
     * spec.
     */
    public void setHeight(int height) {
        this.mOutsideHeight = height;
    }

    /**
     * Their count sets the column count and must be at least the number of readings.
     */
    public void setXItem(String[] xItem) {
        this.mXAxis = xItem;
    }


    /**
     * 贝塞尔曲线两个控制点
     */
    private float ctrlX1;
    /**
     * These hold only the result of the latest calControlPoints call.
     */
    private float ctrlY1;
    private float ctrlX2;
    private float ctrlY2;

    public void setXAxisTextColor(int xAxisTextColor) {
        this.mXAxisTextColor = xAxisTextColor;
    }

    public void setXAxisFontSize(float xAxisFontSize) {
        this.mXAxisFontSize = xAxisFontSize;
    }

    public void setPointColor(int pointColor) {
        this.mPointColor = pointColor;
    }

    /**
     * Readings as decimal strings, parsed with Float.valueOf on every draw.
     */
    public void setPoints(String[] points) {
        this.mPoints = points;
    }

    public void setPointFontSize(float pointFontSize) {
        this.mPointFontSize = pointFontSize;
    }

    /**
     * Labels, markers and values appear at indices divisible by this, and onMeasure divides the
     * width by it. 0 turns off labels and markers and leaves the width undivided.
     */
    public void setxIntervalNum(final int xIntervalNum) {
        this.xIntervalNum = xIntervalNum;
    }

    /**
     * true selects the Celsius band edges, false the Fahrenheit ones.
     */
    public void setIsentigrade(final boolean isCentigrade) {
        this.isCentigrade = isCentigrade;
    }

    public void setYAxisFontSize(float mYAxisFontSize) {
        this.mYAxisFontSize = mYAxisFontSize;
    }

    public void setmPointNormalTextColor(int mPointNormalTextColor) {
        this.mPointNormalTextColor = mPointNormalTextColor;
    }

    public void setmPointLowFeverTextColor(int mPointLowFeverTextColor) {
        this.mPointLowFeverTextColor = mPointLowFeverTextColor;
    }

    public void setmPointHighFeverTextColor(int mPointHighFeverTextColor) {
        this.mPointHighFeverTextColor = mPointHighFeverTextColor;
    }

    public void setmPointOtherTextColor(int mPointOtherTextColor) {
        this.mPointOtherTextColor = mPointOtherTextColor;
    }

    /**
     * Rounds half up, e.g. 14dp at density 2.75 gives 38.5 + 0.5, truncated to 39.
     */
    private int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 计算p2到p3这段曲线的控制点
     *
     * @param p1   前一点
     * @param p2   起始点
     * @param p3   结束点
     * @param p4   后一点
     */
    private void calControlPoints(PointF p1, PointF p2, PointF p3, PointF p4) {
        float x1 = p1.getPointX();
        float y1 = p1.getPointY();
        float x2 = p2.getPointX();
        float y2 = p2.getPointY();
        float x3 = p3.getPointX();
        float y3 = p3.getPointY();
        float x4 = p4.getPointX();
        float y4 = p4.getPointY();
        // Midpoints of the three segments p1p2, p2p3 and p3p4.
        float xc1 = (x1 + x2) / 2.0f;
        float yc1 = (y1 + y2) / 2.0f;
        float xc2 = (x2 + x3) / 2.0f;
        float yc2 = (y2 + y3) / 2.0f;
        float xc3 = (x3 + x4) / 2.0f;
        float yc3 = (y3 + y4) / 2.0f;

        float len1 = (float) Math.sqrt((Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2)));
        float len2 = (float) Math.sqrt((Math.pow(x3 - x2, 2) + Math.pow(y3 - y2, 2)));
        float len3 = (float) Math.sqrt((Math.pow(x4 - x3, 2) + Math.pow(y4 - y3, 2)));

        // k1 and k2 place a point on each chord between neighbouring midpoints in proportion to
        // segment lengths, so a longer segment pulls its control point farther.
        float k1 = len1 / (len1 + len2);
        float k2 = len2 / (len2 + len3);
        float xm1 = xc1 + (xc2 - xc1) * k1;
        float ym1 = yc1 + (yc2 - yc1) * k1;
        float xm2 = xc2 + (xc3 - xc2) * k2;
        float ym2 = yc2 + (yc3 - yc2) * k2;
        // smoothness 平滑系数
        double smooth_value = 0.5;
        // Each control point is the segment end plus half the vector from its chord point to the
        // middle midpoint, rounded up. For evenly spaced collinear x = 0, 10, 20, 30: midpoints 5,
        // 15, 25, k = 0.5, chord points 10 and 20, so ctrlX1 = ceil(12.5) = 13 and ctrlX2 =
        // ceil(17.5) = 18.
        ctrlX1 = (float) Math.ceil(xm1 + (xc2 - xm1) * smooth_value + x2 - xm1);
        ctrlY1 = (float) Math.ceil(ym1 + (yc2 - ym1) * smooth_value + y2 - ym1);
        ctrlX2 = (float) Math.ceil(xm2 + (xc2 - xm2) * smooth_value + x3 - xm2);
        ctrlY2 = (float) Math.ceil(ym2 + (yc2 - ym2) * smooth_value + y3 - ym2);

    }


    /**
     * Labels go top to bottom. The step is (first - last) / (count - 1) and the span is step *
     * count, so the plot runs from first + step down to last. For example, 42,40,38,36 give step 2
     * and span 8. At least two numeric entries are needed: an empty array throws, and one entry
     * gives 0/0.
     */
    public void setYItem(final String[] yAxisTitleArray) {
        final int length = yAxisTitleArray.length;
        myAxisInterval = (Float.valueOf(yAxisTitleArray[0]) - Float.valueOf(yAxisTitleArray[length - 1])) / (length - 1);
        myAxisDistance = myAxisInterval * length;
        mYAxis = yAxisTitleArray;
        mYAxisMax = Float.valueOf(yAxisTitleArray[0]);
    }

}
