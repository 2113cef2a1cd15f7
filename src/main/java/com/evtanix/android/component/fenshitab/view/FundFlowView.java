/*
 * Draws a fund-flow panel on a Canvas. The left half shows three labeled values from a
 * FundFlowData. The right half shows four vertical bars that grow up or down from a shared
 * horizontal baseline, depending on the sign of each value. onFinishInflate loads the text sizes
 * and bar width and builds the one Paint, so the paint exists only after the view is inflated from
 * a layout. onDraw draws the borders and then calls drawLabels and drawBars, which keep changing
 * that Paint's color, size and alignment, so each step sets what it needs before drawing. Bar
 * lengths are scaled against the data's getMaxOrder value.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;

import com.evtanix.android.component.fenshitab.data.FundFlowData;

/**
 * 资金流向控件
 */
public class FundFlowView extends View {
    /**
     * Set to an empty FundFlowData in onFinishInflate and replaced by setFlowData; onDraw draws
     * nothing while it is null.
     */
    private FundFlowData flowData;
    /** 边框线条颜色 */
    private int lineColor;
    /** 字体颜色 */
    private int textColor;
    /**
     * One Paint shared by every draw helper; its color, text size and alignment stay as the last
     * helper left them, so each step sets the ones it relies on.
     */
    private Paint paint;
    /** 柱子宽度 */
    private int barWidth;
    /** 字体大小 */
    private float textSize;
    /** 数值的字体大小 */
    private float valueTextSize;

    public FundFlowView(Context context) {
        super(context);
    }

    public FundFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // textSize must be loaded before initPaint runs, because initPaint copies it into the new
        // paint.
        textSize = getResources().getDimensionPixelSize(2131232082);
        valueTextSize = getResources().getDimensionPixelSize(2131232083);
        initPaint();
        barWidth = this.getResources().getDimensionPixelSize(
                2131232081);
        flowData = new FundFlowData();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flowData != null) {
            int width = getWidth();
            int height = getHeight();
            paint.setTextSize(textSize);
            // The size is reset before measuring because the previous frame's drawBars leaves the
            // paint at valueTextSize, and getFontHeight reads the paint's current size.
            float fontHeight = getFontHeight();
            // Theme colors are read on every draw so a theme change shows on the next redraw;
            // drawBars reuses lineColor and textColor from here.
            lineColor = ThemeManager.getColor(getContext(), 2131493465);
            textColor = ThemeManager.getColor(getContext(), 2131493912);
            //画边框
            paint.setColor(lineColor);
            // Resets alignment that drawBars left as RIGHT in the previous frame, so left-half
            // text positions start from the left edge again.
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawLine(0, 0, width, 0, paint);
            canvas.drawLine(0, height, width, height, paint);
            // The vertical divider sits at width/2 and is inset from each end by the vertical
            // padding plus 10 px.
            canvas.drawLine(width / 2, getPaddingTop() + 10, width / 2, height - getPaddingBottom() - 10, paint);
            paint.setTextSize(textSize);
            //画左侧的文本
            drawLabels(width, height, fontHeight, canvas);
            //画右侧的柱状图
            drawBars(width, height, fontHeight, canvas);
        }
    }

    /**
     * 文本标签中，画左侧的文本
     */
    private void drawLabels(int width, int height, float fontHeight, Canvas canvas) {
        // half is the right edge used for the value column; each value is placed so that it ends
        // 10 px before it.
        int half = (width - getPaddingLeft() - getPaddingLeft()) / 2;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Three baselines: the first is one font height plus 10 below the top padding, the second
        // is centred in the padded height, and the third is 10 above the bottom padding. Example:
        // height 200, paddings 0, fontHeight 20 gives 30, 110 and 190.
        float line1Y = getPaddingTop() + fontHeight + 10;
        float line2Y = (height - getPaddingBottom() - getPaddingTop() + fontHeight) / 2 + getPaddingTop();
        float line3Y = height - 10 - getPaddingBottom();
        //画左边的标题
        canvas.drawText("\u4e3b\u529b\u6d41\u5165", 10, line1Y, paint);
        canvas.drawText("\u4e3b\u529b\u6d41\u51fa", 10, line2Y, paint);
        canvas.drawText("\u4e3b\u529b\u51c0\u6d41\u5165", 10, line3Y, paint);
        //画左边的值
        //左上角
        paint.setColor(getBarColor(1));
        // With LEFT alignment, x = half - textWidth - 10 makes the number end 10 px before half.
        canvas.drawText(flowData.getMainInFlow() + "", half - measureTextWidth(flowData.getMainInFlow() + "") - 10, line1Y, paint);
        //左中
        paint.setColor(getBarColor(-1));
        canvas.drawText(flowData.getMainOutFlow() + "", half - measureTextWidth(flowData.getMainOutFlow() + "") - 10, line2Y, paint);
        //左下
        paint.setColor(getBarColor(flowData.getMainNetInFlow()));
        canvas.drawText(flowData.getMainNetInFlow() + "", half - measureTextWidth(flowData.getMainNetInFlow() + "") - 10, line3Y, paint);

    }

    /**
     * 画右侧的分割线和四组柱状图
     */
    private void drawBars(int width, int height, float fontHeight, Canvas canvas) {
        int valueColor = ThemeManager.getColor(getContext(), 2131493910);
        paint.setColor(textColor);
        // Shared baseline for all four bars. Example: height 200, fontHeight 20 gives middleY 90.
        float middleY = (height - 20 - fontHeight) / 2;
        float midStartX = 10 + width / 2;
        midStartX += getPaddingLeft();
        //画中间的分割线
        paint.setColor(lineColor);
        canvas.drawLine(midStartX, middleY, width - 10, middleY, paint);
        //计算四个柱状图之间的间距
        float margin = (width / 2 - 20F - barWidth * 4) / 3F;
        //最左侧的柱状图
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Still LEFT-aligned from onDraw, so this label starts 10 px before the first bar.
        canvas.drawText("\u8d85\u5927\u5355", midStartX - 10, height - getPaddingBottom() - 10, paint);
        float startX = midStartX;
        double d = flowData.getSuperOrder();
        // Returns the bar top, the bar bottom and the baseline for the value text, in that order.
        float[] y = getBarPositions(d, middleY);
        paint.setColor(getBarColor(d));
        canvas.drawRect(startX, y[0], startX + barWidth, y[1], paint);
        String textValue = formatValue(d);
        paint.setColor(valueColor);
        paint.setTextSize(valueTextSize);
        canvas.drawText(textValue, startX, y[2], paint);
        //左边第二个
        startX += barWidth + margin;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        canvas.drawText("\u5927\u5355", startX, height - getPaddingBottom() - 10, paint);
        double d1 = flowData.getBigOrder();
        float[] y1 = getBarPositions(d1, middleY);
        paint.setColor(getBarColor(d1));
        canvas.drawRect(startX, y1[0], startX + barWidth, y1[1], paint);
        String textValue1 = formatValue(d1);
        paint.setColor(valueColor);
        paint.setTextSize(valueTextSize);
        canvas.drawText(textValue1, startX, y1[2], paint);
        //右边第一个
        startX += barWidth + margin;
        float endX = startX + barWidth;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // From the third bar on, the label and value are centred over the bar; this alignment
        // stays set for the rest of the frame.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("\u4e2d\u5355", startX + barWidth / 2, height - getPaddingBottom() - 10, paint);
        double d2 = flowData.getMiddOrder();
        float[] y2 = getBarPositions(d2, middleY);
        paint.setColor(getBarColor(d2));
        canvas.drawRect(startX, y2[0], endX, y2[1], paint);
        paint.setTextAlign(Paint.Align.CENTER);
        String textValue2 = formatValue(d2);
        paint.setColor(valueColor);
        paint.setTextSize(valueTextSize);
        canvas.drawText(textValue2, startX + barWidth / 2, y2[2], paint);
        //右边第二个
        startX = width - barWidth - 10;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // RIGHT alignment makes the label and value end at the right edge, matching the pinned
        // fourth bar.
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("\u5c0f\u5355", width - 10, height - getPaddingBottom() - 10, paint);
        double d3 = flowData.getSmallOrder();
        float[] y3 = getBarPositions(d3, middleY);
        paint.setColor(getBarColor(d3));
        canvas.drawRect(startX, y3[0], width - 10, y3[1], paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        String textValue3 = formatValue(d3);
        paint.setColor(valueColor);
        paint.setTextSize(valueTextSize);
        canvas.drawText(textValue3, width - 10 - this.getPaddingLeft(), y3[2], paint);

    }

    /**
     * 格式化值，去除末尾的".0"
     */
    private String formatValue(double d) {
        // String.valueOf gives "12.0" for 12, which becomes "12", while "12.5" is kept. Exponent
        // forms such as "1.0E7" do not end in ".0" and are kept whole.
        String textValue = String.valueOf(d).trim();
        if (textValue != null && textValue.endsWith(".0")) {
            textValue = textValue.substring(0, textValue.length() - 2);
        }
        return textValue;
    }

    /** 返回柱状图的上下两个边界点的Y坐标，以及数值文本的Y坐标 */
    private float[] getBarPositions(double d, float y) {
        // Positive values draw upward, ending 1 px above y, with the value text one font height
        // below y. Zero and negative values draw downward from 1 px below y, with the text 10 px
        // above. Example: y 90, barHeight 40, d > 0 gives top 49 and bottom 89.
        float barHeight = getBarHeight(d);
        float[] y1 = new float[3];
        if (d > 0) {
            y1[0] = y - barHeight - 1;
            y1[1] = y - 1;
            y1[2] = getFontHeight() + y;
        } else {
            y1[0] = y + 1;
            y1[1] = y + barHeight + 1;
            y1[2] = y - 10;
        }
        return y1;
    }

    /**
     * Scales |d| linearly against getMaxOrder, so the largest magnitude fills half of the padded
     * height less 20 px and a font height; returns 0 when the max is 0. Example: height 200, font
     * 20, paddings 0 gives a span of 80, so d = -50 with max 100 gives 40.
     */
    private float getBarHeight(double d) {
        float height = 0;
        if (flowData != null) {
            double maxValue = flowData.getMaxOrder();
            if (maxValue != 0) {
                float singleHeight = (getHeight() - 20 - getFontHeight()
                        - this.getPaddingBottom() - getPaddingTop()) / 2;
                height = (float) (Math.abs(d) / maxValue * singleHeight);
            }
        }
        return height;
    }

    private float getFontHeight() {
        // The result depends on the paint's current text size, so it changes after any
        // setTextSize.
        return paint.descent() - paint.ascent();
    }

    /**
     * 计算文本的长度
     */
    private float measureTextWidth(String text) {
        return text != null ? paint.measureText(text) : 0;
    }

    /**
     * 根据值正负，返回柱状图颜色
     */
    private int getBarColor(double d) {
        // Zero takes the negative color, since only d > 0 selects the first color.
        return d > 0 ? ThemeManager.getColor(getContext(), 2131493194) : ThemeManager.getColor(getContext(), 2131493192);
    }

    public void setFlowData(FundFlowData flowData) {
        // A null value is accepted and makes onDraw draw nothing; invalidate schedules the redraw.
        this.flowData = flowData;
        this.invalidate();
    }

    public FundFlowData getFlowData() {
        return flowData;
    }

    public void clearData() {
        // Resets the held object in place; no redraw is requested here.
        if (flowData != null) {
            flowData.reset();
        }
    }
}
