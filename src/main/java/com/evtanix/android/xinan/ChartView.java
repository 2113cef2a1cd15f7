/*
 * Draws a line chart on a white background from a ChartBaseAdapter: a unit legend at the top, a
 * dotted grid with value labels down the left and category labels along the bottom, and a polyline
 * through the adapter's points. onDraw recomputes all layout from the view size and the adapter on
 * every pass and stores it in the public axis fields. It then maps each value to a pixel height
 * between the axis minimum getY() and the maximum getY() + ycount * yoffset. Values outside that
 * range are clamped, and null values are bridged, not drawn.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ChartView extends View {

    // 刻度文字偏移
    private static float xlinetextoffset = 5;
    private static float ylinetextxoffset = 5;
    private static float ylinetextyoffset = 10;
    /**
     * The static offsets below are converted from dp to pixels once, at class load, using the
     * system display metrics.
     */
    private static DisplayMetrics displayMetrics = android.content.res.Resources.getSystem().getDisplayMetrics();
    static {
        xlinetextoffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                xlinetextoffset, displayMetrics);
        ylinetextyoffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ylinetextyoffset, displayMetrics);
        ylinetextxoffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ylinetextxoffset, displayMetrics);
    }

    // 对应值字体
    private int YFONT = 12;
    private Paint axisTextPaint;
    // 刻度文字行高
    private float axisCeil;

    private int LINEFONT = 2;
    private Paint linePaint;

    // 虚线
    private float DOTTEDFONT = (float) 0.5;
    private Paint dottedPaint;

    private Paint rectPaint;

    private static final float rectFwidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);

    private Path yPath;
    // 坐标轴的长度
    public float xlength = 0;
    public float ylength = 0;
    // 起始刻度
    public int xoffset = 0;
    public float yoffset = 0;

    public float xpoint = 0;
    public float ypoint = 0;
    // 各个刻度间的间距
    public float xscale = 0;
    public float yscale = 0;
    // 横纵刻度数
    public float xcount = 6;
    public float ycount = 5;
    private RectF rectF;

    // 数据适配器
    private ChartBaseAdapter mChartAdapter;

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // 刻度文字设置
        axisTextPaint = new Paint();

        axisTextPaint.setStyle(Paint.Style.STROKE);

        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setColor(Color.BLACK);
        axisTextPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, YFONT, displayMetrics));
        Paint.FontMetrics fm = axisTextPaint.getFontMetrics();
        // Rounded-up text line height (descent minus ascent), used to place the value labels
        // vertically.
        axisCeil = (float) Math.ceil(fm.descent - fm.ascent);
        // 曲线设置
        linePaint = new Paint();

        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.rgb(0, 143, 197));
        linePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, LINEFONT, displayMetrics));

        // 虚线设置
        dottedPaint = new Paint();

        dottedPaint.setStyle(Paint.Style.STROKE);

        dottedPaint.setAntiAlias(true);
        dottedPaint.setColor(Color.rgb(153, 153, 153));
        dottedPaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DOTTEDFONT, displayMetrics));

        // 图例方块
        rectPaint = new Paint();

        rectPaint.setStyle(Paint.Style.FILL);

        rectPaint.setAntiAlias(true);
        rectPaint.setColor(Color.rgb(0, 143, 197));
        rectF = new RectF();
        yPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mChartAdapter == null || mChartAdapter.isEmpty()) {
            return;
        }
        // Paired with restore at both exits, including the early return when labels are missing.
        canvas.save();
        canvas.scale(1.0f, mChartAdapter.getYscale());
        canvas.drawColor(Color.WHITE);

        xlength = getWidth() * mChartAdapter.getXscale();
        ylength = getHeight() * mChartAdapter.getYscale();
        xoffset = mChartAdapter.getXoffset();
        yoffset = mChartAdapter.getYoffset();
        ycount = mChartAdapter.getYcount();

        xcount = mChartAdapter.getXcount();

        float yvalue = mChartAdapter.getY();
        // Top of the value axis. The BigDecimal helpers work in decimal, so y 1.0, ycount 5 and
        // yoffset 0.1 give exactly 1.5.
        float maxy = sum(yvalue, mul(ycount, yoffset));

        int datalen = mChartAdapter.getDataLength();

        // The left margin must fit the wider of the top and bottom value labels, plus a gap.
        float ylinetextWidth = Math.max(
                getMaxYTextWidth(getReser2Decimal(yvalue, 0)),
                getMaxYTextWidth(getReser2Decimal(yvalue, (int) ycount)))
                + ylinetextxoffset;

        Rect xlinetext = getMaxXTextRect(mChartAdapter.getMaxX());
        float xlinetextheight = xlinetext.height() + xlinetextoffset;
        float xlinetextWidth = xlinetext.width();

        Rect yRect = getMaxXTextRect(mChartAdapter.getType());
        float ylinetextheight = yRect.height() + xlinetextoffset;

        // xpoint is half the unused width plus the label column; for width 1000 and xscale 0.9
        // that is 50 px plus the labels. ypoint is the plot baseline above the x labels.
        xpoint = getWidth() * (1 - mChartAdapter.getXscale()) / 2
                + ylinetextWidth;
        ypoint = ylength - xlinetextheight + ylinetextheight;

        // 单位栏部分
        canvas.drawText(mChartAdapter.getType(), xpoint, ylinetextheight,
                axisTextPaint);
        rectF.set(xpoint - rectFwidth * 2, ylinetextheight / 2, xpoint
                - rectFwidth, rectFwidth + ylinetextheight / 2);
        canvas.drawRect(rectF, rectPaint);
        // 重新计算X和Y的长度
        xlength = xlength - xpoint;
        ylength = ylength - xlinetextheight - ylinetextheight;

        // 横纵间距
        xscale = xlength / (xcount - 1);
        yscale = ylength / ycount;

        yPath.reset();
        yPath.moveTo(xpoint, ypoint - yscale * ycount);

        yPath.lineTo(xpoint, ypoint);
        canvas.drawPath(yPath, dottedPaint);

        // 用Path画横向虚线
        for (int i = 0; i <= ycount; i++) {
            yPath.moveTo(xpoint, ypoint - yscale * i);
            yPath.lineTo(xpoint + xlength, ypoint - yscale * i);
            canvas.drawPath(yPath, dottedPaint);
        }
        // Starts at 1 because the line at j = 0 is the axis drawn above; the right border is added
        // after the labels.
        for (int j = 1; j < xcount; j++) {
            yPath.moveTo(xpoint + xscale * j, ypoint);
            yPath.lineTo(xpoint + xscale * j, ypoint - ylength);

            canvas.drawPath(yPath, dottedPaint);

        }

        float yLineMax = mChartAdapter.getY();
        for (int i = 0; i <= ycount; i++) {
            // Position 0 labels the top value maxy and position ycount the bottom value y.
            String text = getReser2Decimal(yLineMax, i);
            canvas.drawText(text, xpoint - ylinetextWidth, axisCeil + (i + 1) * yscale,
                    axisTextPaint);
        }

        String[] xtext = mChartAdapter.getX();
        // With fewer labels than grid lines, only that many are drawn, but xscale keeps the
        // spacing computed from the original count.
        if (xtext != null && xtext.length < xcount) {
            xcount = xtext.length;
        }
        if (xtext == null || xtext.length < xcount) {
            canvas.restore();
            return;
        }

        // Label 0 is not drawn. Its width, measured through getMaxX, sets the half-width shift
        // that centres every label under its line.
        for (int i = 1; i < xcount; i++) {
            canvas.drawText("" + xtext[i], xpoint + xscale * i
                    - xlinetextWidth / 2, ypoint + xlinetextheight,
                    axisTextPaint);

        }
        yPath.moveTo(xpoint + xlength, ypoint);
        yPath.lineTo(xpoint + xlength, ypoint - ycount * yscale);

        canvas.drawPath(yPath, dottedPaint);

        // 未画出的起点，为空表示从当前点开始
        Float lastx = null;
        Float lasty = null;

        float starty = 0;

        // Pixels per value unit: ylength over the value range ycount * yoffset. For example, 200
        // px over a range of 0.5 gives 400.
        float data = ylength / (maxy - yvalue);

        // Points are spread evenly over the whole plot width, whatever xcount is; with one or no
        // points the loop below does not run.
        float xstep = xlength / (datalen - 1);

        float textHeight = xlinetextheight + ylinetextheight;

        // Each pass handles the segment from point i to point i+1. A missing end point parks the
        // start in lastx/lasty, so the next present point is joined to it. For values 1, null, 3,
        // pass 0 parks point 0 and pass 1 draws straight from point 0 to point 2.
        for (int i = 0; i < datalen - 1; i++) {
            data2Point2(i, maxy, textHeight, data);

            float startx = lastx == null ? xpoint + xstep * i : lastx;

            float endx = xpoint + xstep * (i + 1);

            if (Points.before == null && Points.after == null) {
                continue;
            }
            // A parked start takes priority. If only the end point exists, the segment starts at
            // the end's height, drawing a flat line into the first present point.
            if (lasty != null) {
                starty = lasty;
            } else if (Points.before != null) {
                starty = Points.before;
            } else if (Points.after != null) {
                starty = Points.after;
            }

            if (Points.before != null && Points.after == null) {
                lastx = startx;
                lasty = Points.before;
                continue;
            }
            if (Points.after == null) {
                Points.after = starty;
            }

            canvas.drawLine(startx, starty, endx, Points.after, linePaint);
            // A drawn segment uses up the parked start.
            lastx = null;
            lasty = null;
        }

        canvas.restore();
    }

    /**
     * Hands its results back through the static Points fields, which onDraw reads right after the
     * call; these fields are shared by every ChartView.
     */
    private void data2Point2(int position, float maxy, float textHeight,
            float data) {
        Float before = mChartAdapter.getFormatY(position);
        before = formatChartData(before, maxy);

        before = data2Point(before, maxy, textHeight, data);

        Float after = mChartAdapter.getFormatY(position + 1);
        after = formatChartData(after, maxy);

        after = data2Point(after, maxy, textHeight, data);

        Points.before = before;
        Points.after = after;
    }

    /**
     * Clamps the value into [getY(), maxy] so outliers are drawn at the plot edge; null passes
     * through as a gap.
     */
    private Float formatChartData(Float value, float maxy) {
        if (value == null) {
            return null;
        }
        if (value > maxy) {
            value = maxy;
        }
        if (value < mChartAdapter.getY()) {
            value = mChartAdapter.getY();
        }
        return value;
    }

    /**
     * Label text for grid position counted from the top: value + (ycount - position) * yoffset,
     * with up to three decimals. For example, 1.0 with ycount 5, yoffset 0.1 and position 0 gives
     * "1.5". ycount and yoffset are the fields set in onDraw.
     */
    private String getReser2Decimal(float value, int position) {
        DecimalFormat df = new DecimalFormat(".###");
        return df.format(value + (ycount - position) * yoffset);
    }

    private float getMaxYTextWidth(String str) {
        return axisTextPaint.measureText(str);
    }

    private Rect getMaxXTextRect(String str) {
        Rect rect = new Rect();
        axisTextPaint.getTextBounds(str, 0, str.length(), rect);
        return rect;
    }

    static class Points {
        static Float before;
        static Float after;
    }

    /**
     * Building each BigDecimal from Float.toString uses the decimal digits of the inputs rather
     * than their binary values, e.g. 5 times 0.1 gives 0.5.
     */
    public float mul(float f1, float f2) {
        BigDecimal b1 = new BigDecimal(Float.toString(f1));
        BigDecimal b2 = new BigDecimal(Float.toString(f2));
        return b1.multiply(b2).floatValue();
    }

    public float sum(float f1, float f2) {
        BigDecimal b1 = new BigDecimal(Float.toString(f1));
        BigDecimal b2 = new BigDecimal(Float.toString(f2));
        return b1.add(b2).floatValue();
    }

    /**
     * 数据转像素
     * 
     * @param y
     *            当前节点
     * @param bottomv
     *            顶部的值（最大的数字）
     * @param bottom
     *            顶部的位置（顶部的像素偏移）
     * @param data
     *            缩放比例
     * @return 像素位置，y为空时返回null
     */
    public Float data2Point(Float y, float bottomv, float bottom, float data) {
        if (y == null) {
            return null;
        }

        // Larger values give smaller y because canvas y grows downward, and bottomv maps to
        // bottom. For example, maxy 1.5, value 1.0, data 400 and bottom 30 give 0.5 * 400 + 30 =
        // 230.
        return (bottomv - y) * data + bottom;
    }

    public ChartBaseAdapter getAdapter() {
        return mChartAdapter;
    }

    /**
     * Does not call invalidate; the new adapter is used on the next draw.
     */
    public void setAdapter(ChartBaseAdapter mChartAdapter) {
        this.mChartAdapter = mChartAdapter;
    }

}
