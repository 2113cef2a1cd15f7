/*
 * Draws indicator series onto an Android Canvas as polylines, coloured columns and bars,
 * candlesticks with max/min arrows, area and band charts, circles, triangles, arrows, icons, text
 * labels, a dashed cost line with its tag, and intraday open-price links. Each public method reads
 * colour keys, data ids and a class id from an EQCurveLineDesc, then fetches arrays and that
 * class's max/min from a CurveObj. getAxisXInScreen turns values into y pixels and answers -1 for
 * values outside the range, which isPositionAvailable filters out. X positions come from an int
 * array whose slot 0 matches data index start. Methods alter the passed Paint and share the static
 * PATH, so callers set the Paint up again for each call.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;

import com.evtanix.android.component.curve.CfqLocation;
import com.evtanix.android.component.curve.CurveLineParser.EQCurveLineDesc;
import com.evtanix.android.component.curve.CurveTextModel;
import com.evtanix.android.component.curve.data.CurveGraphSharingData;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.data.CurveObj.EQCurveItemData;
import com.evtanix.android.component.curve.data.CurveObj.KLineGapModel;
import com.evtanix.android.component.curve.data.CurveObj.TagMaxMin;
import com.evtanix.android.component.curve.view.CurveGraph.CostLineModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.EQConstants;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.HXMath;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static, so every call shares PATH, the dash effects and df0 rather than owning
 * them.
 */
public class CurveGraphLine {

    public static final String TAG = "CurveGraphLine";


    /**
     * Theme colour key used for the zero axis of drawGPDXPrinLine and for series whose content is
     * all zero.
     */
    public static final String WHITEKEY = "white";

    public static final int KGAP_DEFAULT_MIN_HEIGHT = 1;

    /**
     * Half-pixel shift added to many x and y values; drawRect also insets by it on every side, and
     * drawRiseKline uses it as the edge of the hollow body when deciding how much wick to draw.
     */
    private final static float OFFSET = 0.5F;

    /**
     * Draws a three-stroke open arrow whose tip is at (sx, sy); drawKLine uses it to point at the
     * candles that set the range max and min.
     */
    private static class Arrow {//箭头

        /**
         * LEFT puts the head strokes and the tail to the right of the tip, so the arrow points
         * left; RIGHT is the mirror image.
         */
        private static final int LEFT = 0;
        private static final int RIGHT = 1;

        /**
         * Example at density 2 with the sizes drawKLine passes: head strokes run 12 px along x and
         * 6 px up and down, and the tail is 34 px long.
         */
        public static void drawArrow(int type, int color, float sx, float sy, int headLength,
                                     int headHalfHeight,
                                     int tailLength, Canvas canvas) {
            if (canvas == null) {
                return;
            }
            // A fresh Paint per call with a 1 dp stroke leaves the caller's Paint untouched.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f * EQConstants.DENSITY);
            // Any type other than LEFT or RIGHT draws nothing.
            switch (type) {
                case LEFT:
                    canvas.drawLine(sx, sy, sx + headLength, sy - headHalfHeight, paint);
                    canvas.drawLine(sx, sy, sx + headLength, sy + headHalfHeight, paint);
                    canvas.drawLine(sx, sy, sx + tailLength, sy, paint);
                    break;
                case RIGHT:
                    canvas.drawLine(sx, sy, sx - headLength, sy - headHalfHeight, paint);
                    canvas.drawLine(sx, sy, sx - headLength, sy + headHalfHeight, paint);
                    canvas.drawLine(sx, sy, sx - tailLength, sy, paint);
                    break;
            }
        }
    }

    /**
     * 8 px on, 4 px off; used for zero axes, the last-price line and triangles, and cleared from
     * the Paint after each use.
     */
    public static PathEffect DOT_PATHEFFECT = new DashPathEffect(new float[] { 8, 4, 8, 4 }, 0);
    /**
     * 4 px on, 4 px off; used only by drawCostLine.
     */
    public static PathEffect DOT_COSTLINE = new DashPathEffect(new float[] { 4, 4, 4, 4 }, 0);
    /**
     * One shared Path that each user resets before building its line, so two draws must not build
     * it at the same time.
     */
    public static Path PATH = new Path();
    public static final int UP = 1;

    public static final int DOWN = 2;
    /**
     * Label texts compared in getZLLDTextPosY to choose how far a label moves above or below its
     * point.
     */
    public static final String Up = "升";
    public static final String Bottom = "底";
    public static final String Top = "顶";
    /**
     * Formats with no fraction digits and no grouping; checkVialdDate parses its output back into
     * an int.
     */
    public static final DecimalFormat df0 = new DecimalFormat("########");
    /**
     * Flags for getColor; 2 maps to the grey key, not a white one.
     */
    public static final double RED = 1;
    public static final double WHITE = 2;
    public static final double GREEN = 3;

    /**
     * 概念点的线
     */
    public static void drawGPDXPrinLine(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                        int[] axisPos, int start, int end, int top, int bottom) {
        // Per point, draws a vertical bar between the values of dataIds[1] and dataIds[0],
        // coloured by the sign of dataIds[2], and fills the space between neighbouring bars pixel
        // column by pixel column so consecutive bars read as one band. Colour key 1 is used for
        // negative sizes and key 2 for positive ones; key 0 is not read here. Drawing the zero
        // axis does not end this method.
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawDotToLine axisPos == null || axisPos.length <= 0");
            return;
        }

        // 颜色没有赋值完，不进行画线
        String[] colors = desc.getColors();
        // Fewer than three keys, or any empty key, means the colour table is treated as incomplete
        // and nothing is drawn.
        if (colors == null || colors.length < 3) {
            return;
        }
        if (Arrays.asList(colors).contains("")) {
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null) {
            return;
        }

        // Max and min are looked up per class id and scale both the zero axis and every bar.
        TagMaxMin minMax = cp.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            Log.e(TAG, "drawGPDXPrinLine maxMin is null");
            return;
        }

        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();
        double delta = maxValue - minValue;
        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        // The zero axis appears only when the description asks for it and the range really
        // straddles zero; a range of 0..50 or -30..0 gets no axis.
        if (desc.isZeroAxis() && minValue < 0 && maxValue > 0) { // 红绿柱
            p.setColor(ThemeManager.getCurveColor(WHITEKEY));
            // Share of the range above zero times bottom, measured from y 0 and ignoring top.
            // Example: max 30, min -10, delta 40, bottom 200 gives 30/40*200 = 150.
            int zeroLinePosY = (int) ((maxValue / delta) * bottom); // 以0为底的数值，zeroLined 0轴的位置
            if (desc.isZeroLineDotted()) {
                p.setStyle(Style.STROKE);
                p.setPathEffect(DOT_PATHEFFECT);
                PATH.reset();
                PATH.moveTo(0 + 0, zeroLinePosY - OFFSET);
                PATH.lineTo(axisPos[axisPos.length - 1], zeroLinePosY - OFFSET);
                c.drawPath(PATH, p);
                p.setPathEffect(null);

            } else {
                p.setStyle(Style.FILL);// 0 轴线
                c.drawLine(0 + 0, zeroLinePosY - OFFSET, axisPos[axisPos.length - 1],
                        zeroLinePosY - OFFSET, p);
            }
        }

        // A flat range (delta 0) is drawn only when the description allows equal max and min;
        // getAxisXInScreen then puts every in-range value at mid-height.
        if (!desc.isMaxMinEqu() && delta == 0) { // 最大值与最小值相等时是否仍显示
            return;
        }

        if (dataIds == null || dataIds.length <= 0) {
            Log.e(TAG, "drawDotToLine dataIds == null || dataIds.length <= 0");
            return;
        }

        // 找到正确数据，判断是否能画线
        EQCurveItemData isRed2blue =
                cp.getItem(dataIds[0]);// 是否是红转蓝
        EQCurveItemData isblue2Red =
                cp.getItem(dataIds[1]);// 是否是蓝转红
        EQCurveItemData size =
                cp.getItem(dataIds[2]);// 点位大小

        // All three series must exist and share one length, checked just below; any mismatch draws
        // nothing.
        double[] isRed2blues = null;
        double[] isblue2Reds = null;
        double[] sizes = null;
        if (isRed2blue != null) {
            isRed2blues = isRed2blue.getData();
        }
        if (isblue2Red != null) {
            isblue2Reds = isblue2Red.getData();
        }
        if (size != null) {
            sizes = size.getData();
        }

        if (isRed2blues == null || isblue2Reds == null || sizes == null
                || isRed2blues.length != isblue2Reds.length
                || isRed2blues.length != sizes.length) {
            return;
        }

        // Bars with a positive size take key 2, negative ones key 1; zero-size points get no bar.
        int red = ThemeManager.getCurveColor(colors[2]);
        int blue = ThemeManager.getCurveColor(colors[1]);
        // Colour of the previous bar, used for fills when the previous bar lies wholly above the
        // current one; -1 until a non-zero previous size sets it.
        int lastColor = -1;// 上一个点颜色
        float stepH = 0.0f;// 步进长度
        float klineWidth = 0;

        // Bars are mapped into top+1..bottom-1 so they never touch the panel's first and last
        // rows.
        int top_bottom = top + 1;

        int bottomReal = bottom - 1;

        // Stops at the shorter of the data and axisPos; here data index i and axisPos slot i are
        // paired directly, without a start offset.
        for (int i = 0; i < isRed2blues.length; i++) {
            if (i >= axisPos.length) {
                break;
            }

            float sx = axisPos[i];

            // The dataIds[1] value gives the first bar end; an out-of-range value (-1) skips the
            // point entirely.
            int isblue2Redudo = getAxisXInScreen(isblue2Reds[i], maxValue, minValue, top_bottom,
                    bottomReal);
            if (isPositionAvailable(isblue2Redudo)) {

                int isRed2blueudo = getAxisXInScreen(isRed2blues[i], maxValue, minValue,
                        top_bottom,
                        bottomReal);
                // Needs one end at or above 0 and one at or below bottom; the second end may still
                // be -1, and the clamp below then pins it to top+1.
                if (!((isRed2blueudo >= 0 || isblue2Redudo >= 0)
                        && (isRed2blueudo <= bottom
                                                    || isblue2Redudo <= bottom))) {// 最高或最低位置在画线区域
                    continue;
                }

                // Both ends are pinned into top+1..bottom-1 so bars and fills stay inside the
                // band.
                isblue2Redudo = Math.max(Math.min(isblue2Redudo, bottomReal), top_bottom);
                isRed2blueudo = Math.max(Math.min(isRed2blueudo, bottomReal), top_bottom);

                int curColor;
                // Only the sign of the size series matters here, not its magnitude.
                if (sizes[i] > 0) {
                    curColor = red;
                } else if (sizes[i] < 0) {
                    curColor = blue;
                } else {
                    continue;
                }

                // 红绿柱
                p.setColor(curColor);
                // Only the colour changes; the style and stroke the caller set on the Paint are
                // kept.
                c.drawLine(sx, isblue2Redudo, sx, isRed2blueudo, p);

                // 折线 开始点位与上一个点位都存在
                if (i != 0) {
                    int index = i - 1;
                    // A previous point whose two values are both exactly 0 has no bar, so nothing
                    // is filled towards it.
                    if (!(isRed2blues[index] == isblue2Reds[index]
                            && isblue2Reds[index] == 0)) {
                        // A zero previous size leaves lastColor as it was, possibly -1.
                        if (sizes[index] > 0) {
                            lastColor = red;
                        } else if (sizes[index] < 0) {
                            lastColor = blue;
                        }
                        // 计算左侧起点y坐标
                        int lastY = getAxisXInScreen(isblue2Reds[index], maxValue, minValue,
                                top_bottom, bottomReal);
                        int ydo = getAxisXInScreen(isRed2blues[index], maxValue, minValue,
                                top_bottom,
                                bottomReal);
                        lastY = Math.max(Math.min(lastY, bottomReal), top_bottom);
                        ydo = Math.max(Math.min(ydo, bottomReal), top_bottom);
                        // Pixel distance between the two bars; each fill loop draws one vertical
                        // line per column strictly between them, j from 1 to max-1.
                        int max = axisPos[i] - axisPos[index];// 横坐标差值

                        // Previous bar wholly above the current one: a slope runs from the
                        // previous bar's upper end, and each column is filled from that slope to
                        // the previous bar's lower end, in the previous bar's colour. Example:
                        // lastY 50, ydo 40, max 10 gives stepH 1, so column j=3 draws from y 43 to
                        // 50.
                        if (Math.max(lastY, ydo) <= Math.min(isblue2Redudo, isRed2blueudo)) {
                            // 上一个点在当前柱子以上
                            stepH = (float) (lastY - ydo) / max;
                            p.setColor(lastColor);
                            for (int j = 1; j < max; j++) {
                                if (stepH > 0) {
                                    c.drawLine(axisPos[index] + j, j * stepH + ydo,
                                            axisPos[index] + j, lastY, p);
                                } else {
                                    c.drawLine(axisPos[index] + j, lastY - j * stepH,
                                            axisPos[index] + j, ydo, p);
                                }
                            }
                        } else if (Math.min(lastY, ydo) >= Math
                                .max(isblue2Redudo, isRed2blueudo)) {// 上一个点在当前柱子以下
                            // Previous bar wholly below the current one: columns are walked
                            // leftwards from the current bar with a slope between its two ends, in
                            // the current bar's colour, which is still on the Paint.
                            stepH = (float) (isblue2Redudo - isRed2blueudo) / max;
                            for (int j = 1; j < max; j++) {
                                if (stepH > 0) {
                                    c.drawLine(sx - j, isblue2Redudo,
                                            sx - j,
                                            isRed2blueudo + j * stepH, p);
                                } else {
                                    c.drawLine(sx - j, isRed2blueudo,
                                            sx - j,
                                            isblue2Redudo - j * stepH, p);
                                }
                            }
                        } else {
                            // Overlapping bars: both edges are interpolated. When both bars run
                            // the same way from top to bottom, each end of the current bar is
                            // paired with the matching series end of the previous bar; otherwise
                            // the ends are crossed.
                            if ((lastY > ydo && isblue2Redudo > isRed2blueudo)
                                    || (lastY < ydo && isblue2Redudo < isRed2blueudo)) {
                                stepH = (float) (isblue2Redudo - lastY) / max;
                                klineWidth = (float) (isRed2blueudo - ydo) / max;
                            } else if ((lastY > ydo && isblue2Redudo < isRed2blueudo)
                                    || (lastY < ydo && isblue2Redudo > isRed2blueudo)) {
                                stepH = (float) (isblue2Redudo - ydo) / max;
                                klineWidth = (float) (isRed2blueudo - lastY) / max;
                            }
                            // At j = max the edges would reach the previous bar's ends, but the
                            // loop stops one column short of it; the Paint still holds the current
                            // bar's colour.
                            for (int j = 1; j < max; j++) {
                                c.drawLine(sx - j, isblue2Redudo - j * stepH, sx - j,
                                        isRed2blueudo - j * klineWidth, p);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 按照上下限，在与显示区域的交点画虚线 虚线的颜色来自于指标的CurcveDescInfo中的第一个颜色
     */
    public static void drawCostLine(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj obj,
                                    CostLineModel costModel,
                                    int width,
                                    int top,
                                    int bottom) {
        // Draws a dashed horizontal line from x 0 to width at the cost price's y; an absent or
        // hidden model draws nothing.
        if (costModel == null || !costModel.isShowLine) {
            return;
        }

        // -1 covers every failure: empty or unparsable text, a price of 0 or below, a missing
        // max/min, or a price that maps outside the band.
        float costLineY = getCostLineAxisY(costModel.costStr, top + 1, bottom - 1, obj, desc);
        if (costLineY == -1) {
            return;
        }
        // The description's first colour key colours the line; a null or empty key draws nothing.
        String colorKey = desc.getColor(0);
        if (colorKey == null || "".equals(colorKey)) {
            return;
        }
        int color = ThemeManager.getCurveColor(colorKey);

        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(0, costLineY);
        path.lineTo(width, costLineY);
        paint.setColor(color);
        paint.setStrokeWidth(desc.getLineWidth());
        // The effect is cleared right after drawing so later users of the Paint draw solid
        // strokes.
        paint.setPathEffect(DOT_COSTLINE);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
        // reset clears colour, style, stroke width and every other setting, so whoever draws next
        // with this Paint must set it up again.
        paint.reset();

    }

    /**
     * 绘画成本价浮框
     */
    public static void drawCostLineFloat(Canvas c, Paint p,
                                         CostLineModel costModel,
                                         CurveObj cp,
                                         EQCurveLineDesc desc,
                                         int width,
                                         int top,
                                         int bottom) {
        // Draws the cost price as a text tag on a tinted box, centred on the same y that
        // drawCostLine uses and kept inside the panel; uses the same visibility check and y
        // lookup.
        if (costModel == null || !costModel.isShowLine) {
            return;
        }

        // Narrows the band by one pixel on each side, as drawCostLine does, before the y lookup
        // and the overflow checks below.
        top = top + 1;
        bottom = bottom - 1;
        float costLineY = -1.0f;
        String costStr = costModel.costStr;
        costLineY = getCostLineAxisY(costStr, top, bottom, cp, desc);
        if (costLineY == -1) {
            return;
        }
        // The prefix is added only to the displayed text, after the numeric value has been parsed
        // for the y lookup.
        if (costModel.isShowChengben) {
            costStr = "成本 " + costStr;
        }

        // Text size is the adapter table's index 3 minus 3 pixels.
        float srcs = CurveConfig.CURVE_ADAPTER[3] - 3;
        p.setAntiAlias(true); // 消除锯齿
        p.setTextSize(srcs);
        // The baseline computed next centres the text on the line. Example: ascent -12, descent 3
        // gives height 15; with costLineY 100 the baseline is 100-3+7.5 = 104.5 and the box runs
        // from 92.5 to 107.5, centred on 100.
        float textHeight = p.descent() - p.ascent();
        float strWidth = p.measureText(costStr);

        // 文字基线
        float textY = costLineY - p.descent() + textHeight / 2;
        // Right-aligned by default so the tag sits at the right edge; isShowTextLeft moves it to x
        // 0.
        float x = width - strWidth - 0;
        if (costModel.isShowTextLeft) {
            x = 0;
        }

        // The descent doubles as the box's horizontal padding and as the margin in the edge
        // checks.
        float descent = p.descent();

        // 背景顶部
        float y = textY - textHeight;
        // Outside the K-line view the tag moves half a text height down when its box would poke
        // above top, and up when it would pass bottom; in K-line mode it is never moved
        // vertically.
        if (!costModel.isInKLine) {
            if (y + descent < top) {// 判断高度是否会溢出
                y += textHeight / 2;
                textY += textHeight / 2;
            }
            if (textY + descent > bottom) {
                y -= textHeight / 2;
                textY -= textHeight / 2;
            }
        }
        // Keeps the padded box inside 0..width; the right-edge check runs last, so a tag wider
        // than the panel ends up flush right.
        if (x - descent < 0) {// 判断左边是否会溢出
            x += (descent - x);
        }

        if (x + strWidth + descent > width) {// 判断右边是否会溢出
            x -= (x + strWidth + descent - width);
        }
        // 画背景;
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
            // Background with alpha 204 of 255, in a shade chosen by the day or night theme.
            p.setColor(Color.argb(204, 254, 204, 164));
        } else {
            p.setColor(Color.argb(204, 180, 121, 74));

        }
        // The box reaches one descent past the text on the left and right, and runs vertically
        // from y+descent to textY+descent.
        c.drawRect(x - descent, y + descent, x + strWidth + descent, textY + descent, p);
        // Reset before the text so the box colour does not carry over; the Paint is reset again at
        // the end.
        p.reset();
        // 画字
        p.setTextSize(srcs);
        p.setAntiAlias(true);
        p.setTextAlign(Align.LEFT);
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
            p.setColor(Color.rgb(0, 0, 0));
        } else {
            p.setColor(Color.rgb(255, 255, 255));

        }
        c.drawText(costStr, x, textY, p);
        p.reset();

    }

    /**
     * 绘画点到线;坐标点最后
     */
    public static void drawDotToLine(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                     int[] axisPos, int start, int end, int top, int bottom) {
        // Same as the full overload without the last-price dashed line and recolouring.
        drawDotToLine(c, p, desc, cp, axisPos, start, end, top, bottom, false);
    }

    /**
     * 绘画点到线;坐标点最后
     */
    public static void drawDotToLine(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                     int[] axisPos, int start, int end, int top, int bottom,
                                     boolean isShowLast) {
        // Joins consecutive valid points of dataIds[0] over data indices start..end-1 with
        // straight segments, with axisPos slot 0 matching index start; a sentinel value breaks the
        // line. With isShowLast, a dashed line marks the price held by item 6, the range may be
        // widened around it, and the line is coloured by comparing the last value with that price.
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawDotToLine axisPos == null || axisPos.length <= 0");
            return;
        }

        String colorKey = desc.getColor(0);
        if (colorKey == null || "".equals(colorKey)) {
            return;
        }

        // Base colour from the first colour key; it may later give way to the all-zero white or to
        // the last-price comparison.
        int color = ThemeManager.getCurveColor(colorKey); // 颜色
        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        TagMaxMin minMax = cp.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            Log.e(TAG, "drawDotToLine maxMin is null");
            return;
        }

        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();
        double delta = maxValue - minValue;
        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }
        int zeroLinePosY = 0;

        // In zero-axis mode with a range spanning zero, only the zero axis is drawn, in the base
        // colour, and the method returns without drawing the polyline.
        if (desc.isZeroAxis() && minValue < 0 && maxValue > 0) { // 红绿柱
            p.setColor(color);
            // Example: max 30, min -10, delta 40, bottom 200 puts the axis at (30/40)*200 = 150,
            // measured from y 0 rather than from top.
            zeroLinePosY = (int) ((maxValue / delta) * bottom); // 以0为底的数值，zeroLined 0轴的位置
            if (desc.isZeroLineDotted()) {

                p.setStyle(Style.STROKE);
                p.setPathEffect(DOT_PATHEFFECT);
                PATH.reset();
                PATH.moveTo(0 + 0, zeroLinePosY - OFFSET);
                PATH.lineTo(axisPos[axisPos.length - 1], zeroLinePosY - OFFSET);
                c.drawPath(PATH, p);
                p.setPathEffect(null);

            } else {
                p.setStyle(Style.FILL);// 0 轴线
                c.drawLine(0 + 0, zeroLinePosY - OFFSET, axisPos[axisPos.length - 1],
                        zeroLinePosY - OFFSET, p);
            }
            return;
        }

        // A flat range is skipped unless the description allows equal max and min.
        if (!desc.isMaxMinEqu() && delta == 0) { // 最大值与最小值相等时是否仍显示
            return;
        }

        if (dataIds == null || dataIds.length <= 0) {
            Log.e(TAG, "drawDotToLine dataIds == null || dataIds.length <= 0");
            return;
        }

        EQCurveItemData eqCItemData = cp.getItem(dataIds[0]); // 当前点数据
        double[] datas = null; // 数据
        if (eqCItemData != null) {
            datas = eqCItemData.getData();
        }
        if (datas == null) {
            return;
        }

        // When every value of the content is zero the line uses the white theme key instead of the
        // first colour key.
        color = cp.isAllContentZero() ? ThemeManager.getCurveColor(WHITEKEY) : color;
        p.setColor(color);

        if (isShowLast) { // 画最后一个点的价格虚线

            // Item 6 must carry a Double in its extra data; otherwise no dashed line is drawn and
            // the colour stays as set above.
            EQCurveItemData item2 = cp.getItem(6);
            double price = -1;
            if (item2 != null && item2.getExtData() instanceof Double) {
                price = (Double) item2.getExtData();
                // Stays -1 for an empty series, so no comparison colour is chosen further down.
                double last = -1;
                if (datas.length > 0) {
                    last = datas[datas.length - 1];
                }

                if (!isInvalidData(price)) {
                    // Price at or below min: min drops to 10% of delta below the price. All
                    // widening uses the original delta, and the widened bounds also scale the
                    // polyline drawn afterwards.
                    if (price <= minValue) {
                        minValue = price - delta * 0.1f;
                    }
                    // Price inside the range: max grows by 10% of delta when the price lies in the
                    // upper half (delta > 2*(max-price)). dis is min minus price, which is
                    // negative here, so for any positive delta min is lowered by 10% as well.
                    // Example: min 10, max 20, price 18: max-price is 2 and 10 > 4, so max becomes
                    // 21 and min becomes 9.
                    if (price > minValue && price < maxValue) {
                        double dis = minValue - price;
                        double disMaxValue = maxValue - price;

                        if (delta > (disMaxValue * 2)) {
                            maxValue = maxValue + delta * 0.1f;
                        }
                        if (delta > (dis * 2)) {
                            minValue = minValue - delta * 0.1f;
                        }
                    }
                    // Price at or above max: max becomes the price plus 10% of delta, e.g. price
                    // 25 with delta 10 gives 26.
                    if (price >= maxValue) {
                        maxValue = delta * 0.1f + price;
                    }

                    // Mapped into top+1..bottom-1 with the widened bounds, then clamped between
                    // top-1 and bottom-1.
                    int realy = getAxisXInScreen(price, maxValue, minValue, top + 1, bottom - 1);
                    if (isPositionAvailable(realy)) {
                        realy =
                                Math.max(Math.min(realy, bottom - 1), top - 1);
                        float lineWidth;
                        // Stroke width comes from the description, at least 1, scaled by density
                        // on big screens; the dashed line uses 80% of it.
                        if (desc.getLineWidth() <= 0) {
                            lineWidth = 1;
                        } else {
                            lineWidth = desc.getLineWidth();
                        }
                        if (HexinUtils.isBigScreen()) {
                            lineWidth *= EQConstants.DENSITY;
                        }
                        p.setStrokeWidth(0.8f * lineWidth);
                        p.setColor(ThemeManager.getColor(HexinApplication.getHxApplication(),
                                R.color.curve_baseline_grid_color));
                        p.setStyle(Style.STROKE);
                        p.setPathEffect(DOT_PATHEFFECT);

                        PATH.reset();
                        PATH.moveTo(0 + 0, realy);
                        PATH.lineTo(axisPos[axisPos.length - 1], realy);
                        c.drawPath(PATH, p);
                        p.setPathEffect(null);
                        // Restores the full width for the polyline; this happens only when the
                        // dashed line was drawn.
                        p.setStrokeWidth(lineWidth);

                    }

                }
                // A last value above the price colours the polyline with the red theme key; at or
                // below it, and not the -1 marker, with the green key.
                if (last > price) {
                    p.setColor(ThemeManager.getCurveColor("red")); // 红色显示

                } else if (last != -1) {
                    p.setColor(ThemeManager.getCurveColor("green")); // 绿色显示

                }
            }
        }
        // The inner band top+1..bottom-1 keeps segments off the panel edges.
        int top_bottom = top + 1;

        int bottomReal = bottom - 1;
        int coordinatePoint = 0;
        int realY;
        // Cached y of the previous drawable point; -1 means there is none, so it is worked out
        // from the previous value when needed.
        int ydo = -1;
        // j walks the data and coordinatePoint the x slots; both advance every step, so slot k
        // always pairs with index start+k.
        for (int j = start; j < end; j++, coordinatePoint++) {

            if (datas.length > j) {
                // Integer.MAX_VALUE and Integer.MIN_VALUE in the data are gaps; a gap resets ydo
                // so no segment bridges it.
                if (datas[j] != 0x7FFFFFFF && Integer.MIN_VALUE != datas[j]) {
                    // With more data than x slots, the extra points are logged and skipped.
                    if (coordinatePoint > axisPos.length - 1) {
                        Log.e(TAG, "drawDotToLine coordinatePoint > axisPos.length -1");
                        continue;
                    }
                    // 将所有的点放到最大值与最小值上面
                    float x = axisPos[coordinatePoint] + OFFSET;
                    // An out-of-range value returns -1 and is skipped without touching ydo.
                    realY = getAxisXInScreen(datas[j], maxValue, minValue, top_bottom, bottomReal);
                    if (isPositionAvailable(realY)) {

                        // A segment needs a previous value that is not an invalid marker;
                        // otherwise this point only starts the next segment.
                        if (coordinatePoint > 0 && !isInvalidData(datas[j - 1])) {
                            // No cached y (first point or just after a gap): it is derived from
                            // the previous value, and if that one is out of range no segment ends
                            // here.
                            if (ydo < 0) {
                                ydo = getAxisXInScreen(datas[j - 1], maxValue, minValue,
                                        top_bottom,
                                        bottomReal);
                                if (!isPositionAvailable(ydo)) {
                                    continue;
                                }
                            }

                            // After the earlier checks both ends are non-negative; both are
                            // clamped into the inner band when the segment is drawn.
                            if (!((realY >= 0 || ydo >= 0) && (realY <= bottom || ydo <= bottom))) {
                                continue;
                            }
                            // Segment from the previous slot's x plus the half-pixel offset to
                            // this slot's x.
                            c.drawLine(axisPos[coordinatePoint - 1] + OFFSET,
                                    Math.max(Math.min(ydo, bottomReal), top_bottom),
                                    x,
                                    Math.max(
                                            Math.min(realY, bottomReal),
                                            top_bottom), p);
                            // The current y becomes the start of the next segment.
                            ydo = realY;

                        } else {
                            ydo = realY;
                        }

                    }

                } else {
                    // Gap: the previous y is forgotten so the next valid point starts a new line.
                    ydo = -1;

                }
            }

        }
    }

    /**
     * 绘画点到线;坐标点最后;按数值正负着色
     */
    public static void drawDotToLine2(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                      int[] axisPos, int start, int end, int top, int bottom) {
        // Same polyline as drawDotToLine, but each segment takes its colour from the sign of its
        // end point: key 0 for negatives, key 1 for positives, key 2 for zero. It has no zero
        // axis, no all-zero recolouring and no last-price line.
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawDotToLine2 axisPos == null || axisPos.length <= 0");
            return;
        }

        // Any empty colour key stops drawing, as the table is treated as incomplete.
        String[] colors = desc.getColors();
        if (colors == null) {
            return;
        }
        if (Arrays.asList(colors).contains("")) {
            return;
        }

        int color = -1; // 颜色
        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        TagMaxMin minMax = cp.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            Log.e(TAG, "drawDotToLine2 maxMin is null");
            return;
        }

        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();
        double delta = maxValue - minValue;
        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        if (!desc.isMaxMinEqu() && delta == 0) { // 最大值与最小值相等时是否仍显示
            return;
        }

        if (dataIds == null || dataIds.length <= 0) {
            Log.e(TAG, "drawDotToLine2 dataIds == null || dataIds.length <= 0");
            return;
        }

        EQCurveItemData eqCItemData = cp.getItem(dataIds[0]); // 当前点数据
        double[] datas = null; // 数据
        if (eqCItemData != null) {
            datas = eqCItemData.getData();
        }
        if (datas == null) {
            return;
        }

        int top_bottom = top + 1;

        int bottomReal = bottom - 1;
        int coordinatePoint = 0;

        int realY;
        int ydo = -1;
        for (int j = start; j < end; j++, coordinatePoint++) {

            if (datas.length > j) {
                // The colour is set before the gap check, so even a skipped sentinel point changes
                // the Paint's colour.
                double value = datas[j];
                if (value < 0) {
                    color = ThemeManager.getCurveColor(colors[0]); // green
                } else if (value > 0) {
                    color = ThemeManager.getCurveColor(colors[1]); // red
                } else if (value == 0) {
                    color = ThemeManager.getCurveColor(colors[2]); // grey
                } else {
                    // Only NaN gets here, since it fails all three comparisons; -1 as an ARGB int
                    // is opaque white.
                    color = -1;
                }

                p.setColor(color);

                if (datas[j] != 0x7FFFFFFF && Integer.MIN_VALUE != datas[j]) {
                    if (coordinatePoint > axisPos.length - 1) {
                        Log.e(TAG, "drawDotToLine2 coordinatePoint > axisPos.length -1");
                        continue;
                    }
                    // 将所有的点放到最大值与最小值上面
                    float x = axisPos[coordinatePoint] + OFFSET;
                    realY = getAxisXInScreen(datas[j], maxValue, minValue, top_bottom,
                            bottomReal);
                    if (isPositionAvailable(realY)) {

                        if (coordinatePoint > 0 && !isInvalidData(datas[j - 1])) {
                            if (ydo < 0) {
                                ydo =
                                        getAxisXInScreen(datas[j - 1], maxValue, minValue,
                                                top_bottom, bottomReal);
                                if (!isPositionAvailable(ydo)) {
                                    continue;
                                }
                            }

                            if (!((realY >= 0 || ydo >= 0) && (realY <= bottom || ydo <= bottom))) {
                                continue;
                            }
                            c.drawLine(axisPos[coordinatePoint - 1] + OFFSET,
                                    Math.max(Math.min(ydo, bottomReal), top_bottom), x,
                                    Math.max(
                                            Math.min(realY, bottomReal),
                                            top_bottom), p);
                            ydo = realY;

                        } else {
                            ydo = realY;
                        }

                    }

                } else {
                    ydo = -1;
                }
            }
        }
    }

    /**
     * 绘制分段折线，每天的开头不连线
     */
    public static void drawBreakPointLine(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                          int[] axisPos, int start, int end, int top, int bottom) {
        // Polyline like drawDotToLine for multi-day data: the segment into each slot whose index
        // is a multiple of the points-per-day count is left out, so each day starts its own line.
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawDotToLine axisPos == null || axisPos.length <= 0");
            return;
        }

        String colorKey = desc.getColor(0);
        if (colorKey == null || "".equals(colorKey)) {
            return;
        }

        int color = ThemeManager.getCurveColor(colorKey); // 颜色
        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        TagMaxMin minMax = cp.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            Log.e(TAG, "drawDotToLine maxMin is null");
            return;
        }

        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();
        double delta = maxValue - minValue;
        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        if (!desc.isMaxMinEqu() && delta == 0) { // 最大值与最小值相等时是否仍显示
            return;
        }

        if (dataIds == null || dataIds.length <= 0) {
            Log.e(TAG, "drawDotToLine dataIds == null || dataIds.length <= 0");
            return;
        }

        EQCurveItemData eqCItemData = cp.getItem(dataIds[0]); // 当前点数据
        double[] datas = null; // 数据
        if (eqCItemData != null) {
            datas = eqCItemData.getData();
        }
        if (datas == null) {
            return;
        }

        color = cp.isAllContentZero() ? ThemeManager.getCurveColor(WHITEKEY) : color;
        p.setColor(color);

        int top_bottom = top + 1;
        int bottomReal = bottom - 1;
        int coordinatePoint = 0;

        int realY;
        int ydo = -1;
        int[] techParams = desc.getTechParam();
        // Points per day come from the base file when the CurveObj has one, else from the first
        // tech parameter, else 50.
        int everyDayPoint = 50;
        if (cp != null && cp.getBaseFile() != null) {
            everyDayPoint = cp.getBaseFile().getFDFenshiOneDayPoint();
        } else if (techParams != null && techParams.length > 0) {
            everyDayPoint = techParams[0];
        }
        for (int j = start; j < end; j++, coordinatePoint++) {

            if (datas.length > j) {

                if (datas[j] != 0x7FFFFFFF && Integer.MIN_VALUE != datas[j]) {
                    if (coordinatePoint > axisPos.length - 1) {
                        Log.e(TAG, "drawDotToLine coordinatePoint > axisPos.length -1");
                        continue;
                    }
                    // 将所有的点放到最大值与最小值上面
                    float x = axisPos[coordinatePoint] + OFFSET;
                    realY = getAxisXInScreen(datas[j], maxValue, minValue, top_bottom,
                            bottomReal);
                    if (isPositionAvailable(realY)) {

                        if (coordinatePoint > 0 && !isInvalidData(datas[j - 1])) {
                            if (ydo < 0) {
                                ydo =
                                        getAxisXInScreen(datas[j - 1], maxValue, minValue,
                                                top_bottom, bottomReal);
                                if (!isPositionAvailable(ydo)) {
                                    continue;
                                }
                            }

                            if (!((realY >= 0 || ydo >= 0) && (realY <= bottom || ydo <= bottom))) {
                                continue;
                            }
                            // Clamped ends are worked out first so the day-break test can skip
                            // just the draw while ydo still moves forward.
                            float x1 = axisPos[coordinatePoint - 1] + OFFSET;
                            int ydoDeal = Math.max(Math.min(ydo, bottomReal), top_bottom);
                            int realYDeal = Math.max(Math.min(realY, bottomReal), top_bottom);
                            //每天的开头不画线
                            boolean isFull =
                                    everyDayPoint != 0 && ((coordinatePoint) % everyDayPoint == 0);
                            // Counted in slots from start: with 240 points per day, segments
                            // ending at slots 240, 480 and so on are not drawn; a count of 0 turns
                            // breaks off instead of dividing by zero.
                            if (!isFull) {
                                c.drawLine(x1,
                                        ydoDeal, x, realYDeal, p);
                            }
                            ydo = realY;

                        } else {
                            ydo = realY;
                        }

                    }

                } else {
                    ydo = -1;
                }
            }
        }
    }

    /**
     * 绘制红绿柱
     */
    public static void drawRedGreen(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                    int[] axisPos, int start, int end, int top, int bottom) {
        // Draws one vertical column per point from a baseline to the scaled value, with a colour
        // string per point from the data item, so positive values rise above the baseline and
        // negative ones hang below it; zero and invalid values draw nothing.
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawRedGreen axisPos == null || axisPos.length <= 0");
            return;
        }
        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length <= 0) {
            Log.e(TAG, "drawRedGreen dataIds == null || dataIds.length <= 0");
            return;
        }

        TagMaxMin minMax = cp.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }
        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();
        double delta = maxValue - minValue;
        // A zero delta would divide by zero in the height formula, so a flat range always draws
        // nothing here.
        if (delta == 0 || isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        EQCurveItemData eqCItemData = cp.getItem(dataIds[0]); // 当前点数据
        double[] datas = null; // 数据
        String[] colors = null;
        if (eqCItemData != null) {
            datas = eqCItemData.getData();
            colors = eqCItemData.getColor();
        }
        if (datas == null || colors == null) {
            return;
        }
        float axis;
        // Keeps the original bottom-1 as the lowest y a column tip may reach, even after bottom is
        // shrunk below.
        int XDIS = bottom - 1;
        // Tech type 8005 puts the baseline at the middle of top..bottom and then scales heights
        // with a third of bottom, so its columns are shorter than in the default mode.
        if (desc.getTechType() == 8005) {
            axis = (bottom - top - OFFSET * 2) / 2 + top;
            bottom = bottom / 3;
        } else {
            // Default baseline at the zero level. Example: min -10, max 30, bottom 200 gives 200 -
            // 200*10/40 = 150.
            axis = bottom - (int) ((bottom * Math.abs(minValue)) / delta);
        }

        // Mismatched lengths are only logged; the loop below still guards each access.
        if (datas.length != colors.length || datas.length < end || colors.length < end
                || axisPos.length < end - start) {
            Log.d("AM_CURVE", "CurveGraphLine_drawRedGreen data error: value.length:=" + datas.length
                    + ",color.length=" + colors.length + ",start=" + start + ",end=" + end
                    + ", axisPos.length=" + axisPos.length);
        }

        int coordinatePoint = 0;

        // Half-pixel shift of the baseline, applied after either branch.
        axis += OFFSET;

        for (int i = start; i < end; i++, coordinatePoint++) {
            if (i >= datas.length || i >= colors.length) {
                break;
            }
            double value = datas[i];
            if (CurveObj.isInvalidData(value) || value == 0) {
                continue;
            }
            // A missing x slot falls back to x 0.5 instead of stopping the loop.
            float x = axisPos.length > coordinatePoint ? axisPos[coordinatePoint] + OFFSET : OFFSET;
            // Signed height, positive upward. Continuing the example, value 20 gives 200*20/40 =
            // 100, so y = 150.5 - 100 = 50.5.
            float height = (float) ((bottom * value) / delta);
            // Columns under 1 px are forced to exactly 1 px up or down so a small non-zero value
            // stays visible.
            height = (Math.abs(height) < 1)
                             ? (height > 0
                                        ? 1.0f
                                        : -1.0f)
                             : height;
            float y = axis - height;
            // Column tips are clamped to 0..XDIS.
            y = y <= 0 ? 0 : y >= XDIS ? XDIS : y;// 0 <= y <= XDIS

            String color = colors[i];
            // A null colour string draws a transparent column.
            if (colors.length > i && color != null) {
                p.setColor(ThemeManager.getCurveColor(color));
            } else {
                p.setColor(Color.TRANSPARENT);
            }
            c.drawLine(x, axis, x, y, p);
        }

    }

    /**
     * 绘制c强弱图
     */
    public static void drawCQGraph(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                   int[] axisPos, int symbol, int start, int end, int bottom,
                                   Bitmap cqGraph,
                                   List<CfqLocation> cfqList) {
        // Stamps the cqGraph bitmap along the panel bottom at each point whose time matches an
        // entry of the CQStruct time list, and appends CfqLocation records to cfqList. dataIds[0]
        // gives the per-point time values and dataIds[1] must hold a CQStruct in its extra data.
        if (cqGraph == null) {
            Log.e(TAG, "drawCQGraph cqGraph == null");
            return;
        }

        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawCQGraph axisPos == null || axisPos.length <= 0");
            return;
        }
        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length <= 1) {
            Log.e(TAG, "drawCQGraph dataIds == null || dataIds.length <= 1");
            return;
        }

        EQCurveItemData quantityIndex = cp.getItem(dataIds[0]);
        EQCurveItemData contentItemData = cp.getItem(dataIds[1]);

        if (quantityIndex == null || contentItemData == null) {
            return;
        }

        double[] datas = quantityIndex.getData();
        Object extObject = contentItemData.getExtData();
        if (!(extObject instanceof CurveObj.CQStruct)) {
            return;
        }
        // start and end must describe a non-empty slice inside the data array.
        if (datas == null || start >= datas.length || end > datas.length
                || start < 0 || end <= 0) {
            return;
        }

        CurveObj.CQStruct cqStruct = (CurveObj.CQStruct) extObject;
        int[] time = cqStruct.getTime();

        // The first and last times of the visible slice bound the matches.
        double startTime = datas[start];
        double endTime = datas[end - 1];

        int rid = cp.getStockPeriod();
        if (time == null || time.length <= 0) {
            return;
        }
        // Large periods match times exactly; other periods pass the bounds divided by 1e4 to the
        // fuzzy matcher.
        if (HexinUtils.isLargePeroid(rid)) { // 日,周,月，年
            drawCQPointNormal(time, cfqList, startTime, endTime, start, datas, cqGraph, bottom,
                    symbol, end, c, axisPos, p);
        } else {
            // drawCQPointBlur divides these bounds by 10000 again as ints, so its range test works
            // on the raw value divided by 1e8.
            drawCQPointBlur(time, cfqList, (startTime / 1e4), (endTime / 1e4), start, datas,
                    cqGraph, bottom, symbol, end, c, axisPos, p);
        }
    }

    /**
     * 绘制c强弱图 日,周,月，年
     */
    private static void drawCQPointNormal(int[] time, List<CfqLocation> cfqList,
                                          double startTime,
                                          double endTime, int start, double[] datas, Bitmap cqGraph,
                                          int bottom, int symbol,
                                          int end, Canvas c, int[] axisPos, Paint p) {
        // No overlap between the time list and the visible slice means no stamp.
        if (time[0] > endTime || time[time.length - 1] < startTime) {
            return;
        }
        // Top y of each stamp, so that its bottom sits 2 px above the panel bottom.
        float pointBottoMY = bottom - 2.0f - cqGraph.getHeight();
        int cqGraphWidth = cqGraph.getWidth();

        for (int i = 0; i < time.length; i++) {
            double str = time[i];
            CfqLocation cfqLocation = new CfqLocation();
            // A record is appended for every time entry, drawn or not, so cfqList grows by
            // time.length; records of skipped entries keep their defaults.
            cfqList.add(cfqLocation);
            if (str > endTime || str < startTime) {// 只绘制起始点之间的点
                continue;
            }
            // Searches data indices start..end-1 for the time; -1 means no point carries it.
            int pos =
                    CurveUtil.findDataPos(start, end - 1, datas,
                            str); // 时间转换坐标
            if (pos != -1) {
                int index = pos - start;
                // A match past the last x slot ends the whole pass, not just this entry.
                if (index >= axisPos.length) {
                    return;
                }
                // Centres the bitmap on the point's x.
                float pointLeftMX = axisPos[index] - cqGraphWidth / 2.0f; // 计算left
                c.drawBitmap(cqGraph, pointLeftMX, pointBottoMY, p);

                // The recorded left and top describe a box of the nominal marker size, adjusted by
                // the two helpers below, rather than the bitmap's own drawn edges.
                cfqLocation.setCfqLeft(modifiedCQGraphDrawLeft(pointLeftMX, cqGraph));
                cfqLocation.setCfqTop(modifiedCQGraphDrawTop(pointBottoMY, cqGraph));
            }
        }

    }

    /**
     * 绘制c强弱图 分时周期,(模糊查找基础数据中的)
     */
    private static void drawCQPointBlur(int[] time, List<CfqLocation> cfqList, double startTime,
                                        double endTime, int start, double[] datas, Bitmap cqGraph,
                                        int bottom, int symbol, int end, Canvas c, int[] axisPos,
                                        Paint p) {
        // Compares integer quotients after dividing by 10000; the slice bounds were already
        // divided by 1e4 by the caller, the time entries only here.
        int curveBottomDateInt = (int) (endTime) / 10000;
        int curveTopDateInt = (int) (startTime) / 10000;
        int curveTopDate = time[0] / 10000;
        int curveBottomDate = time[time.length - 1] / 10000;
        // No overlap at this coarser scale means no stamp.
        if (curveTopDate > curveBottomDateInt || curveBottomDate < curveTopDateInt) {
            return;
        }
        float pointLeftMX;
        float pointBottoMY = bottom - 2.0f - cqGraph.getHeight();
        int cqGraphWidth = cqGraph.getWidth();
        for (int i = start; i < end; i++) {
            // Each visible point whose scaled time matches a time entry gets a stamp; unlike
            // drawCQPointNormal, records are added only for stamped points.
            boolean isVailedDate = checkVialdDate(time, datas[i]);
            if (isVailedDate && axisPos.length > i - start) {
                CfqLocation cfqLocation = new CfqLocation();
                cfqList.add(cfqLocation);
                pointLeftMX = axisPos[i - start] - cqGraphWidth / 2.0f; // 计算left
                c.drawBitmap(cqGraph, pointLeftMX, pointBottoMY, p);
                cfqLocation.setCfqLeft(modifiedCQGraphDrawLeft(pointLeftMX, cqGraph));
                cfqLocation.setCfqTop(modifiedCQGraphDrawTop(pointBottoMY, cqGraph));
            }
        }
    }

    /**
     * 根据配置项修正c强弱图形绘制的每个图形的left值
     *
     * @param pointLeftMX X坐标值
     * @param cqGraph     图片
     */
    private static float modifiedCQGraphDrawLeft(float pointLeftMX, Bitmap cqGraph) {
        if (cqGraph == null) {
            return 0;
        }
        // Index 11 of the adapter table is the nominal marker size, used for both width and
        // height.
        int defaultWidth = CurveConfig.CURVE_ADAPTER[11];
        if (cqGraph.getWidth() >= defaultWidth) {
            return pointLeftMX;
        }
        // A narrower bitmap reports its left shifted by half the shortfall, halved as an int.
        // Example: nominal 30 and a bitmap 21 wide give (30-21)/2 = 4, so left moves 4 px left.
        return pointLeftMX -= (defaultWidth - cqGraph.getWidth()) / 2;
    }

    /**
     * 修正c强弱图形绘制的每个图形的top值
     *
     * @param pointBottoMY Y坐标值
     * @param cqGraph      图片
     */
    private static float modifiedCQGraphDrawTop(float pointBottoMY, Bitmap cqGraph) {
        if (cqGraph == null) {
            return 0;
        }
        int defaultHeight = CurveConfig.CURVE_ADAPTER[11];
        if (cqGraph.getHeight() >= defaultHeight) {
            return pointBottoMY;
        }
        // A shorter bitmap reports its top raised by the full shortfall, so the recorded box
        // shares the bitmap's bottom edge. Example: nominal 30 and height 20 move the top 10 px
        // up.
        return pointBottoMY -= (defaultHeight - cqGraph.getHeight());

    }

    /**
     * 查找有效数据
     */
    private static boolean checkVialdDate(int[] date, double cDate) {
        // True when cDate divided by 10000 and rounded to a whole number equals any entry of date.
        try {
            if (date != null && date.length > 0) {
                for (int i = 0; i < date.length; i++) {
                    double dis = cDate / 10000;
                    // The quotient does not depend on i. df0 rounds half-even, e.g. 123.6 becomes
                    // 124; any output that does not parse as an int throws and the catch answers
                    // false.
                    int p = Integer.valueOf(df0.format(dis)).intValue();
                    if (p == date[i]) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 绘制顶线与底线
     */
    public static void drawButtomColumn(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                        int[] axisPos, int symbol, int start, int end, int bottom,
                                        int width) {
        // Draws per-point columns from the scaled value down to bottom: outlined or filled
        // rectangles when zoomed in far enough, single centre lines otherwise. Colours come per
        // point from the data item, and a point whose colour equals the description's first colour
        // is drawn hollow.
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawButtomColumn axisPos == null || axisPos.length <= 0");
            return;
        }
        String colorKey = desc.getColor(0);
        if (colorKey == null) {
            return;
        }
        int color = ThemeManager.getCurveColor(colorKey);

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length <= 0) {
            Log.e(TAG, "drawButtomColumn dataIds == null || dataIds.length <= 0");
            return;
        }

        TagMaxMin minMax = cp.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }
        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();
        double delta = maxValue - minValue;
        // A flat range draws nothing, as the scale needs a non-zero delta.
        if (delta == 0 || isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        EQCurveItemData eqCItemData = cp.getItem(dataIds[0]); // 当前点数据
        double[] datas = null; // 数据
        String[] colors = null;
        if (eqCItemData != null) {
            datas = eqCItemData.getData();
            colors = eqCItemData.getColor();
        }
        if (datas == null || colors == null) {
            return;
        }

        // 宽度
        int w_realwidth = KlineWidthUtil.getWidth(symbol, width, cp.getRid());
        // symbol at or above the rectangle zoom index switches from lines to rectangles.
        boolean canUseRect = symbol >= KlineWidthUtil.KLINE_DRAWRECT_ZOOMINDEX;
        int index = 0;// 坐标数据指针
        for (int i = start; i < end; i++, index++) {
            if (i >= datas.length || axisPos.length <= index) {
                break;
            }
            // 起始横坐标
            int pointLeftMX = axisPos[index] - w_realwidth / 2;
            if (!isKlineDataInvalidate(datas[i])) {
                // Mapped over 0..bottom, so column tops stay strictly between 0 and bottom.
                int pointTopMY = getAxisXInScreen(datas[i], maxValue, minValue, 0, bottom);
                if (isPositionAvailable(pointTopMY)) {
                    int realColor = 0;
                    // A missing colour leaves 0, which is fully transparent.
                    if (colors.length > i && colors[i] != null) {
                        realColor = ThemeManager.getCurveColor(colors[i]);
                    }
                    p.setColor(realColor); // 设置颜色

                    if (canUseRect) {
                        // Rectangles whose left edge would fall left of 0 are skipped; centre
                        // lines have no such check.
                        if (pointLeftMX >= 0) {
                            // Hollow column: a 1.5 px outline inset half a pixel by drawRect; any
                            // other colour is filled.
                            if (realColor == color) { // 空心
                                p.setStrokeWidth(1.5f);
                                drawRect(c, p, pointLeftMX, pointTopMY, pointLeftMX + w_realwidth,
                                        bottom);
                            } else {// 实心
                                fillRect(c, p, pointLeftMX, pointTopMY, pointLeftMX + w_realwidth,
                                        bottom);
                            }
                        }
                    } else { // 顶线
                        // Centre x of the column.
                        float pointMX = pointLeftMX + w_realwidth / 2.0f;
                        c.drawLine(pointMX, pointTopMY, pointMX, bottom, p);
                    }
                }
            }

        }
    }

    /**
     * A narrower test than isInvalidData: only CurveObj.isNull is consulted.
     */
    public static boolean isKlineDataInvalidate(double value) {
        if (CurveObj.isNull(value)) {
            return true;
        }
        return false;
    }

    /**
     * 绘制K线
     */
    public static void drawKLine(Canvas c, Paint p, EQCurveLineDesc desc, CurveObj cp,
                                 int[] pd,
                                 int top_width, CurveGraphSharingData data, int start, int end,
                                 int top, int bottom, int DEnsity, boolean drawUpArrowIcon,
                                 boolean isShowKGap) {
        // Draws candlesticks from four series, dataIds[0..3] as open, high, low and close, then
        // optional up/down markers from the sharing data, an optional translucent gap band, and
        // text-tagged arrows at the first candles that touch the range max and min. Candle centre
        // x values come from pd at slot x = i - start.
        if (pd == null) {
            return;
        }
        // Key 0 colours rising candles, key 1 falling ones, key 2 the max/min arrows and their
        // price text.
        String riseColorKey = desc.getColor(0); // 加红
        String downColorKey = desc.getColor(1); // 加绿
        String xiangGColorKey = desc.getColor(2);

        if (riseColorKey == null || downColorKey == null || xiangGColorKey == null) {
            return;
        }

        int riseColor = ThemeManager.getCurveColor(riseColorKey);
        int downColor = ThemeManager.getCurveColor(downColorKey);
        int xiangGColor = ThemeManager.getCurveColor(xiangGColorKey);

        // Integer.MIN_VALUE from the theme lookup counts as no colour and stops drawing.
        if (riseColor == Integer.MIN_VALUE
                || downColor == Integer.MIN_VALUE) {
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length < 4) {
            return;
        }
        TagMaxMin minMax = cp.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }
        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();

        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        // A flat range is drawn only when the description allows it.
        if (maxValue == minValue && !desc.isMaxMinEqu()) {// 最大值与最小值相同
            return;// 不能画线
        }

        // 获取小数点位数
        int dec = desc.useServerDecimal() ? cp.getServerDecimal() : desc.getParamDec();
        // Decimal places for the max/min price text, from the server or from the description; a
        // negative count stops drawing.
        if (dec < 0) {
            return;
        }
        EQCurveItemData kopen = cp.getItem(dataIds[0]); // 开盘
        EQCurveItemData khigh = cp.getItem(dataIds[1]); // 最高
        EQCurveItemData klow = cp.getItem(dataIds[2]); // 最低
        EQCurveItemData kclose = cp.getItem(dataIds[3]); // 收盘
        double[] open = null;
        double[] high = null;
        double[] low = null;
        double[] close = null;

        if (kopen != null) {
            open = kopen.getData();
        }
        if (khigh != null) {
            high = khigh.getData();
        }
        if (klow != null) {
            low = klow.getData();
        }
        if (kclose != null) {
            close = kclose.getData();
        }

        // All four series must exist and the slice must fit the open series; the others are
        // length-checked per candle.
        if (open == null || high == null || low == null || close == null || start >= open.length
                || end > open.length) {
            return;
        }
        // 宽度
        final int k_realwidth = KlineWidthUtil.getWidth(top_width, DEnsity, cp.getRid());
        // Candle width comes from the zoom level, the DEnsity argument and the period id; at or
        // above the rect zoom index bodies are rectangles, below it each candle is a single line.
        boolean canUseRect = top_width >= KlineWidthUtil.KLINE_DRAWRECT_ZOOMINDEX;// 缩放到某一大小采用drawlines
        // Marker head and shaft sizes scale with DENSITYDPI; when the product truncates to 0,
        // fixed 4 and 5 px sizes are used.
        int kLineArrowWidth = (int) (4 * EQConstants.DENSITYDPI);
        if (kLineArrowWidth == 0) {
            kLineArrowWidth = 4;
        }
        int kLineArrowHeight = (int) (5 * EQConstants.DENSITYDPI);
        if (kLineArrowHeight == 0) {
            kLineArrowHeight = 5;
        }

        // Starts at -1 and is pre-incremented, so inside the loop it equals i - start and indexes
        // pd.
        int x = -1;// 坐标数据指针
        int pointLeftMX;// 起始横坐标
        int pointBottoMY;// 开盘纵坐标
        int pointTopMY;// 收盘纵坐标
        int pointFillTopMY;// 最高点纵坐标
        int pointFillBottomMY;// 最低点纵坐标
        // Stroke width on entry; rising candles are drawn 0.5 wider and flat dashes 1 wider than
        // this value.
        float lineWidth = p.getStrokeWidth();
        // 最高最低价标注箭头尺寸
        int arrowHeadLength = (int) (6.0f * EQConstants.DENSITY);
        // Max/min arrow sizes in dp: 6 head length, 3 head half-height, 17 total length.
        int arrowHeadHalfHeight = (int) (EQConstants.DENSITY * 3.0f);
        int arrowTailLength = (int) (EQConstants.DENSITY * 17.0f);

        // Slots of the first candle whose high equals max and whose low equals min; -1 means none,
        // and they are only set when isShowKGap is true.
        int maxX = -1;
        int minX = -1;
        for (int i = start; i < end; i++) {
            // Stops when the x slots run out.
            if (pd.length <= x + 1) {
                break;
            }
            int halfWidth = k_realwidth / 2;
            pointLeftMX = pd[++x] - halfWidth; // 起始横坐标

            if (high.length > i && low.length > i && close.length > i
                    && !isKlineDataInvalidate(open[i])
                    && !isKlineDataInvalidate(high[i])
                    && !isKlineDataInvalidate(low[i])
                    && !isKlineDataInvalidate(close[i])) {
                // y of open, close, high and low; any out-of-range value (-1) skips the whole
                // candle, markers included.
                pointBottoMY = getAxisXInScreen(open[i], maxValue, minValue, top, bottom);
                pointTopMY = getAxisXInScreen(close[i], maxValue, minValue, top, bottom);
                pointFillTopMY = getAxisXInScreen(high[i], maxValue, minValue, top, bottom);
                pointFillBottomMY = getAxisXInScreen(low[i], maxValue, minValue, top, bottom);

                if (!isPositionAvailable(pointBottoMY, pointTopMY, pointFillTopMY,
                        pointFillBottomMY)) {
                    continue;
                }
                float pointMX = pd[x]; // k线的横坐标

                // Exact equality with the range bounds finds the candle that set them; the first
                // match wins.
                if (isShowKGap) {
                    if (maxValue == high[i] && maxX == -1) {
                        maxX = x;
                    }
                    if (minValue == low[i] && minX == -1) {
                        minX = x;
                    }
                }
                // Rising when close is above open, or when flat and not below the previous close;
                // index 0 has no previous close, so a flat first candle takes the other branch.
                if (open[i] < close[i]
                        || (i > 0 && open[i] == close[i] && close[i] >= close[i - 1])) {// 收盘 > 开盘，或平盘且不低于前收
                    p.setStrokeWidth(lineWidth + 0.5f);
                    p.setColor(riseColor);
                    drawRiseKline(c, p, canUseRect, pointBottoMY, pointTopMY,
                            pointFillTopMY, pointFillBottomMY, pointMX, pointLeftMX, lineWidth,
                            k_realwidth);
                } else {// 开盘 > 收盘 //绿

                    // A flat first candle gets its colour from handleXGColor, compared with a
                    // threshold from the base file.
                    if (i == 0 && open[i] == close[i]) {// 开盘=收盘
                        handleXGColor(p, cp, close[i], riseColor, downColor);
                        p.setStrokeWidth(lineWidth);
                        // 绘制
                        drawDownKline(c, p, canUseRect, pointBottoMY, pointTopMY,
                                pointFillTopMY,
                                pointFillBottomMY, pointMX, pointLeftMX, lineWidth, k_realwidth);
                    } else {
                        p.setStrokeWidth(lineWidth);
                        p.setColor(downColor);
                        // 绘制
                        drawDownKline(c, p, canUseRect, pointBottoMY, pointTopMY,
                                pointFillTopMY,
                                pointFillBottomMY, pointMX, pointLeftMX, lineWidth, k_realwidth);
                    }
                }

                // The sharing data's current up-arrow type selects a series; 1.0 draws a
                // rise-coloured up marker and -1.0 a Color.GREEN down marker. The series must be
                // as long as the open item.
                if (data != null) {
                    int upArrowType = data.getCurUpArrowType();
                    if (upArrowType != 0) {
                        HashMap<Integer, EQCurveItemData>
                                data1 = data.getDataMap();
                        if (data1 != null) {
                            EQCurveItemData allData = data1.get(upArrowType);
                            if (allData != null) {
                                double[] uparrowData2 = allData.getData();
                                if (uparrowData2 != null && kopen != null
                                        && kopen.size() == uparrowData2.length
                                        && uparrowData2.length > i) {
                                    if (uparrowData2[i] == 1.0) {// 向上的箭头
                                        Path arrow = new Path();
                                        // The up marker goes under the low with a 3 px gap; when
                                        // less than 3 + head + shaft pixels remain below the low,
                                        // it goes above the high instead, still pointing up.
                                        if (bottom - pointFillBottomMY < 3 + kLineArrowHeight
                                                + kLineArrowWidth) {
                                            // 下方空间不足，画在最高点上方
                                            int arrowBaseY = pointFillTopMY - 3;
                                            arrow.moveTo(pointMX - halfWidth, arrowBaseY);
                                            arrow.lineTo(pointMX + halfWidth, arrowBaseY);
                                            arrow.lineTo(pointMX + halfWidth,
                                                    arrowBaseY - kLineArrowHeight);
                                            arrow.lineTo(pointMX + k_realwidth,
                                                    arrowBaseY - kLineArrowHeight);
                                            arrow.lineTo(pointMX,
                                                    arrowBaseY - kLineArrowHeight
                                                            - kLineArrowWidth);
                                            arrow.lineTo(pointMX - k_realwidth,
                                                    arrowBaseY - kLineArrowHeight);
                                            arrow.lineTo(pointMX - halfWidth,
                                                    arrowBaseY - kLineArrowHeight);
                                            arrow.close();
                                        } else {
                                            // Tip 3 px below the low, head widening to one candle
                                            // width on each side, then a shaft half a candle wide
                                            // on each side below it.
                                            int arrowBaseY = pointFillBottomMY + 3;
                                            arrow.moveTo(pointMX, arrowBaseY);
                                            arrow.lineTo(pointMX - k_realwidth,
                                                    arrowBaseY + kLineArrowWidth);
                                            arrow.lineTo(pointMX - halfWidth,
                                                    arrowBaseY + kLineArrowWidth);
                                            arrow.lineTo(pointMX - halfWidth,
                                                    arrowBaseY + kLineArrowWidth
                                                            + kLineArrowHeight);
                                            arrow.lineTo(pointMX + halfWidth,
                                                    arrowBaseY + kLineArrowWidth
                                                            + kLineArrowHeight);
                                            arrow.lineTo(pointMX + halfWidth,
                                                    arrowBaseY + kLineArrowWidth);
                                            arrow.lineTo(pointMX + k_realwidth,
                                                    arrowBaseY + kLineArrowWidth);
                                            arrow.close();
                                        }

                                        // The Paint keeps FILL after a marker; drawRect and
                                        // fillRect set their own style for the next candle.
                                        p.setColor(riseColor);
                                        p.setStyle(Style.FILL);
                                        c.drawPath(arrow, p);

                                    } else if (uparrowData2[i] == -1.0) {// 向下的箭头
                                        Path arrow = new Path();
                                        // The down marker goes above the high; when the space
                                        // above it is too small it goes below the low, still
                                        // pointing down.
                                        if (pointFillTopMY - top < 3
                                                + kLineArrowHeight + kLineArrowWidth) {
                                            // 上方空间不足，画在最低点下方
                                            int arrowBaseY = pointFillBottomMY + 3;
                                            arrow.moveTo(pointMX - halfWidth, arrowBaseY);
                                            arrow.lineTo(pointMX + halfWidth, arrowBaseY);
                                            arrow.lineTo(pointMX + halfWidth,
                                                    arrowBaseY + kLineArrowHeight);
                                            arrow.lineTo(pointMX + k_realwidth,
                                                    arrowBaseY + kLineArrowHeight);
                                            arrow.lineTo(pointMX,
                                                    arrowBaseY + kLineArrowHeight
                                                            + kLineArrowWidth);
                                            arrow.lineTo(pointMX - k_realwidth,
                                                    arrowBaseY + kLineArrowHeight);
                                            arrow.lineTo(pointMX - halfWidth,
                                                    arrowBaseY + kLineArrowHeight);
                                            arrow.close();
                                        } else {
                                            int arrowBaseY = pointFillTopMY - 3;
                                            arrow.moveTo(pointMX, arrowBaseY);
                                            arrow.lineTo(pointMX - k_realwidth,
                                                    arrowBaseY - kLineArrowWidth);
                                            arrow.lineTo(pointMX - halfWidth,
                                                    arrowBaseY - kLineArrowWidth);
                                            arrow.lineTo(pointMX - halfWidth,
                                                    arrowBaseY - kLineArrowWidth
                                                            - kLineArrowHeight);
                                            arrow.lineTo(pointMX + halfWidth,
                                                    arrowBaseY - kLineArrowWidth
                                                            - kLineArrowHeight);
                                            arrow.lineTo(pointMX + halfWidth,
                                                    arrowBaseY - kLineArrowWidth);
                                            arrow.lineTo(pointMX + k_realwidth,
                                                    arrowBaseY - kLineArrowWidth);
                                            arrow.close();
                                        }

                                        p.setColor(Color.GREEN);
                                        p.setStyle(Style.FILL);
                                        c.drawPath(arrow, p);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        // The gap band needs both the caller's flag and the shared preference turned on.
        if (isShowKGap && isShowKGap()) {
            // Gap data is read from item 36941's extra data as a KLineGapModel.
            EQCurveItemData kGapItemData = cp.getItem(36941);
            KLineGapModel alogicDataGap = null;
            if (kGapItemData != null
                    && kGapItemData.getExtData() != null) {
                alogicDataGap = (KLineGapModel) kGapItemData.getExtData();
            }

            if (alogicDataGap != null) {
                p.setColor(HexinApplication
                        .getHxApplication()
                        .getResources()
                        .getColor(
                                R.color.transparent_gray));
                // Drawn only when the gap starts before end and both gap prices lie inside the
                // range, so neither y maps to -1.
                if (alogicDataGap.getkGapXindex() < end
                        && alogicDataGap.getkGapHigh() <= maxValue
                        && alogicDataGap.getkGapHigh() >= minValue
                        && alogicDataGap.getkGapLow() >= minValue
                        && alogicDataGap.getkGapLow() <= maxValue) {
                    int y1 =
                            getAxisXInScreen(alogicDataGap.getkGapHigh(), maxValue, minValue,
                                    top, bottom);
                    int y2 =
                            getAxisXInScreen(alogicDataGap.getkGapLow(), maxValue, minValue,
                                    top, bottom);
                    // The band is at least 1 px tall.
                    if (y2 - y1 < 1) {
                        y2 = y1 + 1;
                    }

                    // Starts at the gap's x slot, or slot 0 when the gap starts at or before
                    // start, and runs right to x DEnsity, the same argument passed as the width
                    // input of getWidth.
                    fillRect(
                            c,
                            p,
                            pd[alogicDataGap.getkGapXindex() <= start
                                       ? 0
                                       : alogicDataGap.getkGapXindex() - start],
                            y1, DEnsity,
                            y2);
                }
            }
        }

        // Text height from the Paint's current settings, measured before the resets below; it
        // offsets the arrows from the price y.
        float textH = p.descent() - p.ascent();
        int marginWidth = (int) (7.0f * EQConstants.DENSITY);
        // 画最高价格的箭头
        if (maxX != -1) {
            // Candles in the right half get a RIGHT arrow whose tail and text extend to the left,
            // keeping the tag on screen.
            int direction = (maxX >= pd.length / 2) ? Arrow.RIGHT : Arrow.LEFT;
            float sx = pd[maxX];
            // maxX is a slot, so start is added back to reach the data index.
            double price = high[start + maxX];
            StringBuffer strPrice = new StringBuffer();
            HXMath.formatDouble(price, dec, true, strPrice);

            float priceY = getAxisXInScreen(price, maxValue, minValue, top, bottom);
            Arrow.drawArrow(direction, xiangGColor, sx, priceY - textH / 2, arrowHeadLength,
                    arrowHeadHalfHeight, arrowTailLength, c);// 绘制箭头
            // The reset drops the candle settings before the text is drawn at the adapter's index
            // 5 size.
            p.reset();
            p.setColor(xiangGColor);
            p.setAntiAlias(true);
            p.setTextSize(CurveConfig.CURVE_ADAPTER[5]);
            float gapWidth = p.measureText(strPrice.toString());
            // Text sits past the arrow tail plus a 7 dp margin. Example at density 2: tail 34,
            // margin 14; a RIGHT arrow at x 500 with text 40 wide puts the text at 500-34-40-14 =
            // 412.
            float sx2 =
                    (direction == Arrow.LEFT)
                            ? sx + arrowTailLength + marginWidth
                            : sx - arrowTailLength - gapWidth - marginWidth;
            c.drawText(strPrice.toString(), sx2, priceY, p);
        }
        // 画最低价格的箭头
        if (minX != -1) {
            int direction = (minX >= pd.length / 2) ? Arrow.RIGHT : Arrow.LEFT;
            float sx = pd[minX];
            double price = low[minX + start];
            StringBuffer strPrice = new StringBuffer();
            HXMath.formatDouble(price, dec, true, strPrice);
            // The min arrow sits half a text height below the low's y, and its text baseline a
            // further head half-height lower.
            float sy =
                    getAxisXInScreen(price, maxValue, minValue, top, bottom)
                            + textH / 2;
            Arrow.drawArrow(direction, xiangGColor, sx, sy, arrowHeadLength,
                    arrowHeadHalfHeight, arrowTailLength, c);// 绘制箭头
            p.reset();
            p.setColor(xiangGColor);
            p.setAntiAlias(true);
            p.setTextSize(CurveConfig.CURVE_ADAPTER[5]);
            float gapWidth = p.measureText(strPrice.toString());
            float sx2 =
                    (direction == Arrow.LEFT)
                            ? sx + arrowTailLength + marginWidth
                            : sx - arrowTailLength - gapWidth - marginWidth;
            c.drawText(strPrice.toString(), sx2,
                    sy + arrowHeadHalfHeight, p);
        }

    }

    private static void handleXGColor(Paint p, CurveObj cp, double value, int riseColor,
                                      int downColor) {
        // Colours a flat first candle: at or above the base file's ext value 33285 it takes the
        // rise colour, below it the fall colour. With no base file, or a value equal to
        // Integer.MIN_VALUE, the rise colour is used.
        double xiangGuColor = Integer.MIN_VALUE;

        if (cp.getBaseFile() != null) {
            xiangGuColor = cp.getBaseFile().optExtDouble(33285);
        }

        if (xiangGuColor == Integer.MIN_VALUE) {// 未配置分界值
            p.setColor(riseColor);
            return;
        }

        if (value >= xiangGuColor) {
            p.setColor(riseColor);
        } else {
            p.setColor(downColor);
        }

    }

    /**
     * K线上涨，纵坐标依次为开盘、收盘、最高、最低
     */
    private static void drawRiseKline(Canvas c, Paint p, boolean canUseRect, int top_x,
                                      int top_y,
                                      int bottom_x, int bottom_y, float pmx, int pointLeftMX,
                                      float lineWidth,
                                      int klineWidth) {
        // Parameters hold, in order, the y of open, close, high and low despite their names. Line
        // mode draws a single low-to-high line, or a horizontal dash when all four coincide.
        if (!canUseRect) {
            // All four prices at one y: a dash the width of the candle, 1 px thicker than the base
            // stroke.
            if (top_x == top_y && top_x == bottom_x && top_x == bottom_y) {
                p.setStrokeWidth(lineWidth + 1);
                c.drawLine(pointLeftMX, top_x, pointLeftMX + klineWidth, top_x, p);
            } else {
                c.drawLine(pmx, bottom_y, pmx, bottom_x, p);
            }
        } else {
            if (top_x == top_y && top_x == bottom_x && top_x == bottom_y) {
                p.setStrokeWidth(lineWidth + 1);
                c.drawLine(pointLeftMX, top_x, pointLeftMX + klineWidth, top_x, p);
            } else {
                // A body of at most 1 px becomes a horizontal line at the close plus the full
                // wick.
                if (Math.abs(top_x - top_y) <= 1) {
                    p.setStyle(Style.FILL);
                    c.drawLine(pointLeftMX, top_y, pointLeftMX + klineWidth, top_y, p);

                    c.drawLine(pmx, bottom_y, pmx, bottom_x, p);

                } else {
                    // Hollow body from close (top) to open (bottom), outlined by drawRect with a
                    // half-pixel inset.
                    drawRect(c, p, pointLeftMX, top_y, pointLeftMX + klineWidth, top_x);

                    // Upper wick only where the high lies above the body's top edge, so the hollow
                    // body stays empty. Example: close y 40 and high y 30 draw from 30 to 40.5.
                    if (bottom_x < top_y + OFFSET) {// 线覆盖
                        c.drawLine(pmx, bottom_x, pmx, top_y + OFFSET, p);
                    }
                    // Lower wick likewise, from the low up to the body's bottom edge.
                    if (bottom_y > top_x - OFFSET) {
                        c.drawLine(pmx, bottom_y, pmx, top_x - OFFSET, p);
                    }
                }
            }
        }
    }

    /**
     * K线下跌，纵坐标依次为开盘、收盘、最高、最低
     */
    private static void drawDownKline(Canvas c, Paint p, boolean canUseRect, int top_x, int top_y,
                                      int bottom_x,
                                      int bottom_y, float pmx, int pointLeftMX, float lineWidth,
                                      int klineWidth) {
        // Same layout as drawRiseKline, but the body is filled from open (top) to close (bottom)
        // and the full wick is drawn over it in the same colour, so it shows only outside the
        // body.
        if (!canUseRect) {
            if (top_x == top_y && top_x == bottom_x && top_x == bottom_y) {
                p.setStrokeWidth(lineWidth + 1);
                c.drawLine(pointLeftMX, top_x, pointLeftMX + klineWidth, top_x, p);
            } else {
                c.drawLine(pmx, bottom_y, pmx, bottom_x, p);
            }
        } else {
            if (top_x == top_y && top_x == bottom_x && top_x == bottom_y) {
                p.setStrokeWidth(lineWidth + 1);
                c.drawLine(pointLeftMX, top_x, pointLeftMX + klineWidth, top_x, p);
            } else {
                if (Math.abs(top_x - top_y) <= 1) {
                    p.setStyle(Style.FILL);
                    c.drawLine(pointLeftMX, top_y, pointLeftMX + klineWidth, top_y, p);

                    c.drawLine(pmx, bottom_y, pmx, bottom_x, p);
                } else {
                    fillRect(c, p, pointLeftMX, top_x, pointLeftMX + klineWidth, top_y);

                    c.drawLine(pmx, bottom_y, pmx, bottom_x, p);
                }
            }
        }
    }

    /**
     * Maps flags 1, 2 and 3 to the red, grey and green theme keys; any other flag returns
     * Integer.MIN_VALUE.
     */
    public static int getColor(double flag) {
        int color = Integer.MIN_VALUE;
        if (flag == RED) {
            color = ThemeManager.getCurveColor("red");
        } else if (flag == WHITE) {
            color = ThemeManager.getCurveColor("grey");
        } else if (flag == GREEN) {
            color = ThemeManager.getCurveColor("green");
        }
        return color;
    }

    /**
     * Draws vertical bars rising from the canvas bottom, each as tall as its value's distance
     * above min scaled to the canvas height, with a per-point colour string. Values equal to min
     * or zero are skipped, and an all-zero series outside the five-day view gets a white centre
     * line.
     */
    public static void drawHistogram(Canvas canvas, Paint paint, EQCurveLineDesc desc,
                                     CurveObj curveObj,
                                     int[] axisPos, int start, int end, int canvasHeight) {
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawHistogram axisPos == null || axisPos.length <= 0");
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length == 0) {
            Log.e(TAG, "drawHistogram dataIds == null || dataIds.length <= 0");
            return;
        }

        TagMaxMin tagMaxMin = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (tagMaxMin == null) {
            return;
        }

        double max = tagMaxMin.getMaxValue();
        double min = tagMaxMin.getMinValue();
        double delta = max - min;
        if (delta == 0 || isInvalidData(max) || isInvalidData(min)) {
            return;
        }

        EQCurveItemData itemData = curveObj.getItem(dataIds[0]);
        double[] data = null;
        String[] colors = null;
        if (itemData != null) {
            data = itemData.getData();
            colors = itemData.getColor();
        }

        if (data == null || colors == null
                || start >= data.length || end > data.length) {
            return;
        }

        int yAxis = 0;
        // bottom equals canvasHeight, so bars are measured from the very bottom row.
        int bottom = canvasHeight + yAxis;
        float item = 0;
        int x = 0;

        for (int i = start; i < end; x++, i++) {
            if (data[i] == min || data[i] == 0) {
                continue;
            }

            if (axisPos.length > x && colors.length > i) {
                item = axisPos[x] + OFFSET;

                // Example: canvasHeight 100, min 0, max 50, value 20 gives 100*20/50 = 40, so the
                // bar spans y 60 to 100.
                double val = bottom * Math.abs(data[i] - min) / delta;
                float height = (float) val;
                // Bars under 1 px are drawn 1.5 px tall.
                if (height < 1) {
                    height = 1.5f;
                }
                float y = bottom - height;
                // Only values above max give a negative y, and those bars are skipped.
                if (y < 0) {
                    continue;
                }
                // A null colour keeps the previous bar's colour.
                if (colors[i] != null) {
                    paint.setColor(ThemeManager.getCurveColor(colors[i]));
                }
                canvas.drawLine(item, y, item, bottom, paint);

            }
        }

        // 成交量无数据时 居中画线
        if (curveObj.isAllContentZero() && !CurveConfig.isFiveDay(curveObj.getRid())) {
            paint.setColor(ThemeManager.getCurveColor(WHITEKEY));

            // Line from x 0 to the slice's last slot plus offset, at half the canvas height.
            int position = bottom / 2;
            canvas.drawLine(0, position, axisPos[end - start - 1] + OFFSET, position, paint);
        }
    }

    /**
     * 画柱状图
     *
     * @param canvas
     * @param desc
     * @param curveObj 曲线数据模型
     * @param axisPos  x轴坐标
     * @param columnw  柱状宽度 单位px
     * @param start    数据起始指针
     * @param end      数据终点指针
     * @param canvasHeight   画布总高度
     * @param colorFlag 0 正常 1 负数 2 正数
     */
    public static void drawBar(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj curveObj,
                               int[] axisPos, int columnw, int start, int end, int canvasHeight,
                               int colorFlag) {
        // Draws filled bars columnw wide around each x slot, grown up or down from a baseline by
        // the signed value, then a baseline under them. colorFlag filters which values get bars,
        // and per-point colour strings override the description's first colour.
        if (axisPos == null || axisPos.length <= 1) {
            Log.e(TAG, "drawBar axisPos == null || axisPos.length <= 0");
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length <= 0) {
            Log.e(TAG, "drawBar dataIds == null || dataIds.length <= 0");
            return;
        }

        TagMaxMin tagMaxMin = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (tagMaxMin == null) {
            Log.e(TAG, "drawBar maxMin == null");
            return;
        }

        double max = tagMaxMin.getMaxValue();
        double min = tagMaxMin.getMinValue();
        double delta = max - min;
        if (delta == 0 || isInvalidData(max) || isInvalidData(min)) {
            return;
        }

        EQCurveItemData itemData = curveObj.getItem(dataIds[0]);
        double[] data = null;
        String[] colors = null;
        if (itemData != null) {
            data = itemData.getData();
            colors = itemData.getColor();
        }

        if (data == null) {
            return;
        }

        String colorKey = desc.getColor(0);

        int color = ThemeManager.getCurveColor(colorKey);
        // A start beyond the data stops drawing; an end beyond it is shortened instead.
        if (start >= data.length) { // 此处判断防止取数组越界
            return;
        }

        if (end > data.length) {
            end = data.length;
        }
        int yAxis = 0;
        int bottom = canvasHeight + yAxis;
        int bottomreal = canvasHeight - 1; // 柱线实际图像的底部高度
        float activeY = 0; // 基准线纵坐标

        double val = 0.0;
        double dividend = 0.0;

        // Zero-axis mode puts the baseline at the zero level; otherwise it is at mid-height. Both
        // scale a value v to about bottom*v/delta pixels, since bottom/2 over delta/2 keeps the
        // ratio. Example: min -20, max 80, canvas 200 in zero-axis mode: baseline 200 - 200*20/100
        // = 160, and value 50 reaches 100 px up, to y 60.5.
        if (desc.isRelayZeroAxis()) {
            // 以0轴为基准
            activeY = canvasHeight - (int) (bottom * Math.abs(min) / delta);
            val = bottom;
            dividend = delta;
        } else {
            // 以中线为基准
            val = bottom / 2;
            activeY = canvasHeight / 2 + 0;
            dividend = delta / 2.0;

        }
        activeY += OFFSET;

        paint.setStyle(Style.FILL);
        paint.setColor(color);

        int pointLeftMX = -1; // 起始横坐标
        for (int i = start, x = 0; i < end; i++, x++) {

            double value = data[i];

            // colorFlag 1 keeps values that are not negative, 2 keeps values that are not
            // positive, anything else keeps valid non-zero values.
            if (!colorFlag(colorFlag, value)) {
                continue;
            }

            // Left edge centred on the x slot; a missing slot uses x 0, which gives a negative
            // left, and so no bar, when columnw is 2 or more.
            pointLeftMX = (axisPos.length > x ? axisPos[x] : 0) - columnw / 2; // 计算容器的左边距
            float height = (float) (val * value / dividend); // 绘制高度
            // Bars under 1 px are forced to exactly 1 px in their direction; a height of 0 becomes
            // -1.
            height = (Math.abs(height) < 1) ? (height > 0 ? 1.0f : -1.0f) : height;
            float topY = activeY - height;

            // Bar end kept inside the canvas: at or above the top it becomes 1, at or past the
            // bottom canvasHeight-1.
            topY = topY <= 0 ? 1 : topY >= canvasHeight ? bottomreal : topY;

            if (colors != null && colors.length > i && colors[i] != null) {
                paint.setColor(ThemeManager.getCurveColor(colors[i]));
            }

            if (pointLeftMX >= 0) {
                // 绘制柱体
                if (height > 0) {
                    // Positive heights fill from topY down to the baseline; the else branch fills
                    // from the baseline down to topY for negative ones.
                    canvas.drawRect(pointLeftMX, topY, pointLeftMX + columnw, activeY,
                            paint);
                } else {
                    canvas.drawRect(pointLeftMX, activeY, pointLeftMX + columnw, topY,
                            paint);
                }
            }

        }

        // 基准线 若全部数据为0，则画白线
        if (curveObj.isAllContentZero()) {
            paint.setColor(ThemeManager.getCurveColor(WHITEKEY));
        }
        // The baseline runs from 0 to the right edge of the last bar position worked out, in the
        // last colour set, unless every value is zero, which makes it white.
        canvas.drawLine(0, activeY, pointLeftMX + columnw, activeY, paint);

    }

    /**
     * 判断该值是否需要绘制
     *
     * @param colorFlag 0 正常 1 负数 2 正数
     * @param value
     * @return 是否绘制
     */
    private static boolean colorFlag(int colorFlag, double value) {
        // Tells drawBar whether to draw a value; under flags 1 and 2 zero passes too, as only the
        // sign is tested.
        if (colorFlag == 1) {
            return !(value < 0);
        } else if (colorFlag == 2) {
            return !(value > 0);
        } else {
            return !CurveObj.isInvalidData(value) && value != 0;
        }
    }

    /**
     * 绘制SQDB
     *
     * @param canvas
     * @param symbol    k线宽度参考
     * @param axisPos   x轴坐标
     * @param start     数据起始指针
     * @param end       数据终点指针
     * @param height    画布总高度
     */
    public static void drawSQDB(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj curveObj,
                                int[] axisPos, int symbol, int start, int end, int height) {
        // Draws signal strokes from a mid-height baseline: value 1 strokes down to the lower
        // margin, value 2 up to the upper margin, other values nothing. symbol picks one stroke,
        // three stepped strokes, or a V of two strokes. Ends with a fixed-colour baseline up to
        // the last slot plus one spaced candle width.
        float point = KlineWidthUtil.getWidth(symbol) / 2.0f;
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawSQDB axisPos == null || axisPos.length <= 0");
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length == 0) {
            Log.e(TAG, "drawSQDB dataIds == null || dataIds.length <= 0");
            return;
        }

        EQCurveItemData itemData = curveObj.getItem(dataIds[0]);
        double[] data = null;
        String[] colors = null;
        if (itemData != null) {
            data = itemData.getData();
            colors = itemData.getColor();
        }

        if (data == null || colors == null || start >= data.length || end > data.length) {
            return;
        }

        int yAxis = 0;

        // Baseline length: the canvas width, or the last used x slot plus the spaced candle width.
        int canvaswidth = canvas.getWidth() - yAxis;// 配合画最后一根线
        if (axisPos != null) {
            int dis = Math.min(end - start, axisPos.length);
            if (dis > 0) {
                canvaswidth = axisPos[dis - 1] + KlineWidthUtil.getWidthWithSpace(symbol);
            }

        }

        int bottom = height + yAxis;

        double bottomProportion = 0.08;

        // Margins are 8% of the height at top and bottom, and stepped strokes shorten by a sixth
        // of it. Example: height 300 gives margin 24, stroke ends at 24 and 276, step 50 and
        // baseline 150.5.
        int bottomHeight = (int) (bottom * bottomProportion);
        int realHeight = bottom / 6;
        int topReal = yAxis + bottomHeight;
        int bottemReal = height - bottomHeight;

        float lineY = bottom / 2 + OFFSET;

        int coordinatePoint = 0;

        float endY;
        int step;

        int realData;
        for (int i = start; i < end; i++, coordinatePoint++) {
            float item = 0.0f;
            if (axisPos.length > coordinatePoint) {
                item = axisPos[coordinatePoint]; // 横坐标
            }

            // Values are truncated to int before the invalid check and the switch.
            realData = (int) data[i];
            if (CurveObj.isInvalidData(realData)) {
                continue;// 无数据
            }
            int realColor = 0;
            if (colors.length > i && colors[i] != null) {
                realColor = ThemeManager.getCurveColor(colors[i]);
            }

            // Value 1 ends at the lower margin with a negative step so stepped strokes get
            // shorter; value 2 mirrors it upward.
            switch (realData) {
                case 1:
                    if (colors.length > i) {
                        paint.setColor(realColor);
                    }
                    endY = bottemReal;
                    step = -realHeight;
                    break;
                case 2:
                    if (colors.length > i) {
                        paint.setColor(realColor);
                    }
                    endY = topReal;
                    step = realHeight;
                    break;
                default:
                    continue;
            }

            if (symbol == 0) {
                float lineX = item + point;
                canvas.drawLine(lineX, lineY, lineX, endY, paint);
            } else if (symbol == 1) {
                float lineX = item + (point + 1);
                canvas.drawLine(lineX, lineY, lineX, endY, paint);
                lineX -= 1;
                canvas.drawLine(lineX, lineY, lineX, endY + step, paint);
                lineX -= 1;
                canvas.drawLine(lineX, lineY, lineX, endY + step + step, paint);
            } else {
                // A V: two strokes from the baseline at x minus and plus half a candle width,
                // meeting at the slot x on the margin.
                canvas.drawLine(item - point, lineY, item, endY, paint);
                canvas.drawLine(item + point, lineY, item, endY, paint);
            }

        }

        // 基准线
        paint.setColor(0xff3399ff);
        canvas.drawLine(0, lineY, canvaswidth, lineY, paint);
    }

    /**
     * 绘制DPQYB
     *
     * @param canvas
     * @param symbol    k线宽度参考
     * @param axisPos   x轴坐标
     * @param start     数据起始指针
     * @param end       数据终点指针
     * @param height    画布总高度
     */
    public static void drawDPQYB(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj curveObj,
                                 int[] axisPos, int symbol, int start, int end, int height) {
        // Splits the height into three equal rows and, per point, draws a 6 px thick horizontal
        // segment in row 1, 2 or 3 by the point's value, from its x to the next slot's x. When the
        // next value differs, a 1 px vertical connector in colour key 3 joins the two rows at the
        // boundary.
        int columnw = KlineWidthUtil.getWidth(symbol);
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawDPQYB axisPos == null || axisPos.length <= 0");
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length == 0) {
            Log.e(TAG, "drawDPQYB dataIds == null || dataIds.length <= 0");
            return;
        }

        String[] colors = desc.getColors();
        if (colors == null || colors.length == 0) {
            Log.e(TAG, "drawDPQYB colors == null || colors.length == 0");
            return;
        }

        EQCurveItemData itemData = curveObj.getItem(dataIds[0]);
        double[] shoupanArray = null;
        if (itemData != null) {
            shoupanArray = itemData.getData();
        }

        if (shoupanArray == null) {
            return;
        }

        if (start >= shoupanArray.length || end > shoupanArray.length) {
            return;
        }
        int yAxis =
                0;
        int bottom = height + yAxis;

        int lineGridSpace =
                (bottom) / 3;

        // x1 and x2 carry over between points and keep their last values when a slot is missing.
        int x1 = 0, x2 = 0, y1 = 0;

        for (int i = start, j = 0; i < end; i++, j++) {

            int shupan = 0;
            if (shoupanArray.length > i) {
                shupan = (int) shoupanArray[i];
            }

            // Value 0 draws nothing for that point.
            if (shupan == 0) {
                continue;
            }

            if (axisPos.length > j) {
                x1 = axisPos[j]; // 横坐标
            }
            // The last point's segment is one candle width long, as it has no next slot.
            if (i == end - 1) {
                x2 = x1 + columnw;
            } else if (axisPos.length > j + 1) {
                x2 = axisPos[j + 1];
            }

            switch (shupan) {
                case 1:
                    // Row centre is (rowHeight - 6)/2 + row*rowHeight, the formula of
                    // dpqyb_getYDistance. Example: height 90 gives rows 30 px high and y values
                    // 12, 42 and 72.
                    y1 = yAxis + (lineGridSpace - QYB_LINEHEIGHT) / 2;
                    if (colors[0] != null) {
                        paint.setColor(ThemeManager.getCurveColor(colors[0]));
                    }
                    paint.setAntiAlias(true); // 消除锯齿
                    paint.setStyle(Style.FILL);
                    paint.setStrokeWidth(QYB_LINEHEIGHT);
                    canvas.drawLine(x1, y1, x2, y1, paint);
                    break;
                case 2:
                    y1 =
                            yAxis + (lineGridSpace - QYB_LINEHEIGHT) / 2
                                    + lineGridSpace;
                    if (colors.length > 1 && colors[1] != null) {
                        paint.setColor(ThemeManager.getCurveColor(colors[1]));
                    }
                    paint.setAntiAlias(true); // 消除锯齿
                    paint.setStyle(Style.FILL);
                    paint.setStrokeWidth(QYB_LINEHEIGHT);
                    canvas.drawLine(x1, y1, x2, y1, paint);
                    break;
                case 3:
                    y1 =
                            yAxis + (lineGridSpace - QYB_LINEHEIGHT) / 2
                                    + lineGridSpace
                                    * 2;
                    if (colors.length > 2 && colors[2] != null) {
                        paint.setColor(ThemeManager.getCurveColor(colors[2]));
                    }
                    paint.setAntiAlias(true); // 消除锯齿
                    paint.setStyle(Style.FILL);
                    paint.setStrokeWidth(QYB_LINEHEIGHT);
                    canvas.drawLine(x1, y1, x2, y1, paint);
                    break;
            }

            if (i != end - 1) {
                if (shoupanArray.length > i + 1) {
                    double shupan_next = shoupanArray[i + 1];

                    // A connector only when the next value differs and is not Integer.MIN_VALUE;
                    // it runs at x2 from this row to the next row.
                    if (shupan_next != shupan && shupan_next != Integer.MIN_VALUE
                            && colors.length > 3 && colors[3] != null) {
                        paint.setColor(ThemeManager.getCurveColor(colors[3]));
                        paint.setStrokeWidth(1);

                        float y2 = 0;
                        if (shupan_next == 1) {
                            y2 = dpqyb_getYDistance(0, 0, lineGridSpace);
                        } else if (shupan_next == 2) {
                            y2 = dpqyb_getYDistance(0, 1, lineGridSpace);
                        } else if (shupan_next == 3) {
                            y2 = dpqyb_getYDistance(0, 2, lineGridSpace);
                        }
                        canvas.drawLine(x2, y1, x2, y2, paint);
                    }
                }
            }
        }
    }

    /**
     * Row y for row index num: baseDistance + (rowHeight - 6)/2 + num*rowHeight, halved as an int.
     */
    private static float dpqyb_getYDistance(float baseDistance, int num, int lineGridSpace) {
        return baseDistance
                + (lineGridSpace - QYB_LINEHEIGHT) / 2 + num
                * lineGridSpace;
    }

    /**
     * 绘制SAR线
     */
    public static void drawSAR(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj curveObj,
                               int[] axisPos, int symbol, int start, int end, int canvasHeight) {
        // Draws a hollow circle per point at the value of dataIds[2], with a per-point colour
        // string and a radius of half the candle width, moved vertically so the circle stays
        // inside 0..canvasHeight.
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawSAR axisPos == null || axisPos.length <= 0");
            return;
        }
        String colorKey = desc.getColor(0);
        String colorKey1 = desc.getColor(1);
        if (colorKey == null || colorKey1 == null) {
            return;
        }
        int longColor = ThemeManager.getCurveColor(colorKey);
        int shortColor = ThemeManager.getCurveColor(colorKey1);

        if (longColor == Integer.MIN_VALUE
                || shortColor == Integer.MIN_VALUE) {
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        // At least three data ids are required; only dataIds[2] is drawn.
        if (dataIds == null || dataIds.length <= 2) {
            Log.e(TAG, "drawSAR dataIds == null || dataIds.length <= 2");
            return;
        }
        TagMaxMin minMax = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }
        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();

        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        if (!desc.isMaxMinEqu() && maxValue == minValue) {// 最大值与最小值相同
            return;// 不能画线
        }

        int dec = desc.useServerDecimal() ? curveObj.getServerDecimal() : desc.getParamDec();
        if (dec < 0) { // 服务器返回位数异常
            return;
        }

        EQCurveItemData itemData = curveObj.getItem(dataIds[2]);
        double[] data = null;
        if (itemData != null) {
            data = itemData.getData();
        }

        if (data == null) {
            return;
        }

        if (start >= data.length || end > data.length) {
            Log.e(TAG, "drawSAR start >= sar.length || end > sar.length");
            return;
        }

        // 宽度
        float radius = (float) KlineWidthUtil.getWidth(symbol) / 2.0f;

        paint.setStyle(Style.STROKE);
        int x = 0;
        float yPoint = -1.0f;
        for (int i = start, a = 0; i < end; i++, a++) {
            // Integer.MAX_VALUE marks a missing point.
            if (data[i] == 0x7FFFFFFF) {
                continue;
            }

            // Points beyond the colour array are skipped.
            if (itemData.getColor().length > i) {
                paint.setColor(ThemeManager.getCurveColor(itemData.getColor()[i]));

                x = axisPos.length > a ? axisPos[a] : 0;
                yPoint = getAxisXInScreen(data[i], maxValue, minValue, 0, canvasHeight);
                if (isPositionAvailable(yPoint)) {
                    float realy = yPoint;
                    // Edge nudge example: canvas 100, radius 4 and y 98 give (int)(100-4-0.5) =
                    // 95.
                    if (yPoint + radius > canvasHeight) {
                        realy = (int) (canvasHeight - radius - OFFSET);
                    } else if (yPoint - radius < 0) {
                        realy = (int) (0 + radius + OFFSET);
                    }

                    canvas.drawCircle(x, realy, radius, paint);

                }

            }

        }

    }

    /**
     * 绘制柱状图、带有路径
     *
     * @param canvas
     * @param curveObj 曲线数据模型
     * @param axisPos  x轴坐标
     * @param symbol   相位
     * @param start    数据起始指针
     * @param end      数据终点指针
     * @param height   画布总高度
     */
    public static void drawHistogramPath(Canvas canvas, Paint paint, EQCurveLineDesc desc,
                                         CurveObj curveObj,
                                         int[] axisPos, int symbol, int start, int end, int height) {
        // Builds one filled area: from the bottom-left corner up to the first kept bar's height,
        // along each bar top, then down to the bottom under the last kept bar, closing back to the
        // start. Heights use the same scale as drawHistogram.
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawHistogramPath axisPos == null || axisPos.length <= 0");
            return;
        }

        String colorKey = desc.getColor(0); // color
        if (colorKey == null) {
            return;
        }
        int color = ThemeManager.getCurveColor(colorKey);
        if (color == Integer.MIN_VALUE) {
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length == 0) {
            Log.e(TAG, "drawHistogramPath dataIds == null || dataIds.length == 0");
            return;
        }

        TagMaxMin minMax = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }
        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();
        double delta = maxValue - minValue;
        if (delta == 0 || isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        EQCurveItemData item = curveObj.getItem(dataIds[0]);
        double[] data = null;
        if (item != null) {
            data = item.getData();
        }
        if (data == null || data.length == 0) {
            return;
        }
        if (start >= data.length || end > data.length) {
            return;
        }

        paint.setColor(color);

        int yAxis = 0;
        int bottom = height + yAxis;
        int x = 0;
        float pointLeftMX = 0.0f;

        boolean isMoveTo = false;
        int lastXAxisIndex = 0;

        paint.setStyle(Style.FILL);
        Path path = new Path();
        path.reset();
        for (int i = start, a = 0; i < end; i++, a++) {
            // Min and zero values are left out of the outline, so the path goes straight on to the
            // next kept point.
            if (data[i] == minValue || data[i] == 0) {
                continue;
            }

            if (axisPos.length > a) {
                x = a;
                pointLeftMX = axisPos[x] + OFFSET;

                // Value's distance above min scaled to the height; e.g. height 100, min 0, max 50,
                // value 20 gives 40 and y 60.
                double val = bottom * Math.abs(data[i] - minValue) / delta;
                float height2 = (float) val;
                if (height2 < 1) {
                    height2 = 1.5f;
                }
                float y = height - height2;
                // The first kept point opens the path at (0, height) and climbs at x 0 before
                // reaching its own x, so the area starts at the left edge.
                if (isMoveTo) {
                    path.lineTo(pointLeftMX, y);
                } else {
                    path.moveTo(0, height);
                    path.lineTo(0, y);
                    path.lineTo(pointLeftMX, y);
                    isMoveTo = true;
                }
                lastXAxisIndex = x;
            }
        }

        // Drops to the bottom under the last kept point; when that point is slot 0, close() alone
        // returns to the start.
        if (lastXAxisIndex > 0 && isMoveTo) {
            path.lineTo(axisPos[lastXAxisIndex] + OFFSET, height);
        }

        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制bool线
     */
    public static void drawBoolLine(Canvas canvas, Paint paint, EQCurveLineDesc desc,
                                    CurveObj curveObj,
                                    int[] axisPos, int symbol, int start, int end, int height) {
        // Draws one bar per point from four series: a left tick at the first series' y, a right
        // tick at the fourth, and a vertical line between the second and third. Colour key 0 is
        // used when the first value is below the fourth, or equal and the fourth has not fallen
        // since the previous point; otherwise key 1.
        if (desc == null || curveObj == null) {
            return;
        }
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawBoolLine axisPos == null || axisPos.length <= 0");
            return;
        }
        String flagcolorKey = desc.getColor(0);
        String flagcolorKey1 = desc.getColor(1);
        if (flagcolorKey == null || flagcolorKey1 == null) {
            return;
        }

        int flagColor = ThemeManager.getCurveColor(flagcolorKey);
        int flagColor1 = ThemeManager.getCurveColor(flagcolorKey1);

        if (flagColor == Integer.MIN_VALUE
                || flagColor1 == Integer.MIN_VALUE) {
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length < 4) {
            Log.e(TAG, "drawBoolLine dataIds == null || dataIds.length < 4");
            return;
        }
        TagMaxMin minMax = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }
        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();

        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        if (!desc.isMaxMinEqu() && maxValue == minValue) {// 最大值与最小值相同
            return;// 不能画线
        }
        int dec = desc.useServerDecimal() ? curveObj.getServerDecimal() : desc.getParamDec(); // 获取小数点位数
        if (dec < 0) {
            return;
        }

        EQCurveItemData ma1Item = curveObj.getItem(dataIds[0]);
        EQCurveItemData middle1Item = curveObj.getItem(dataIds[1]);
        EQCurveItemData middle2Item = curveObj.getItem(dataIds[2]);
        EQCurveItemData middle3Item = curveObj.getItem(dataIds[3]);
        double[] ma1Data = null;
        double[] middle1Data = null;
        double[] middle2Data = null;
        double[] middle3Data = null;
        if (ma1Item != null) {
            ma1Data = ma1Item.getData();
        }
        if (middle1Item != null) {
            middle1Data = middle1Item.getData();
        }
        if (middle2Item != null) {
            middle2Data = middle2Item.getData();
        }
        if (middle3Item != null) {
            middle3Data = middle3Item.getData();
        }

        if (ma1Data == null || middle1Data == null || middle2Data == null || middle3Data == null) {
            return;
        }

        if (start >= ma1Data.length || end > ma1Data.length) {
            return;
        }

        // 宽度
        float k_realwidth = (float) KlineWidthUtil.getWidth(symbol) / 2.0f;

        // Last known x slot, reused when axisPos runs out.
        int value = 0;
        float pointLeftMX;
        for (int i = start, a = 0; i < end; i++, a++) {
            // 起始横坐标
            if (axisPos.length > a) {
                value = axisPos[a];
            }
            pointLeftMX = value + OFFSET;

            if (middle1Data.length <= i || middle2Data.length <= i
                    || middle3Data.length <= i) {
                continue;
            }

            // Names are shifted by one: middle1Point holds ma1Data's y, middle2Point
            // middle1Data's, and so on.
            int middle1Point = getAxisXInScreen(ma1Data[i], maxValue, minValue, 0, height);
            int middle2Point = getAxisXInScreen(middle1Data[i], maxValue, minValue, 0, height);
            int middle3Point = getAxisXInScreen(middle2Data[i], maxValue, minValue, 0, height);
            int middle4Point = getAxisXInScreen(middle3Data[i], maxValue, minValue, 0, height);

            // Any series value outside the range skips the point.
            if (!isPositionAvailable(middle1Point, middle2Point, middle3Point, middle4Point)) {
                continue;
            }

            if (ma1Data[i] < middle3Data[i]
                    || (i > 0 && ma1Data[i] == middle3Data[i] && middle3Data[i] >= middle3Data[i - 1])) {
                paint.setColor(flagColor);
                // Ticks are half a candle width long; e.g. a width of 10 gives a 5 px tick to the
                // left at the first value and to the right at the fourth.
                canvas.drawLine(pointLeftMX - k_realwidth, middle1Point, pointLeftMX,
                        middle1Point,
                        paint);
                canvas.drawLine(pointLeftMX, middle4Point, pointLeftMX + k_realwidth,
                        middle4Point,
                        paint);
                canvas.drawLine(pointLeftMX, middle3Point, pointLeftMX, middle2Point, paint);

            } else {

                paint.setColor(flagColor1);

                canvas.drawLine(pointLeftMX - k_realwidth, middle1Point, pointLeftMX,
                        middle1Point,
                        paint);
                canvas.drawLine(pointLeftMX, middle4Point, pointLeftMX + k_realwidth,
                        middle4Point,
                        paint);
                canvas.drawLine(pointLeftMX, middle3Point, pointLeftMX, middle2Point, paint);
            }
        }
    }

    /**
     * 绘制icon图标
     *
     * @param canvas
     * @param symbol   相位
     * @param start    数据起始指针
     * @param end      数据终点指针
     * @param top      上边界
     * @param bottom   下边界
     */
    public static void drawIcon(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj curveObj,
                                int[] axisPos, int symbol, int start, int end, int top, int bottom) {
        // Draws a cached bitmap per point, chosen by the icon id series dataIds[1], at the y of a
        // position value, and above that y when the direction series dataIds[0] is 1. Positions
        // come from dataIds[2], or are all 0 in zero-axis mode, which puts the icons on the zero
        // level.
        if (desc == null || curveObj == null) {
            return;
        }
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawIcon axisPos == null || axisPos.length <= 0");
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length < 2) {
            Log.e(TAG, "drawIcon dataIds is null");
            return;
        }

        TagMaxMin minMax = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }

        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();

        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }

        if (!desc.isMaxMinEqu() && maxValue == minValue) {// 最大值与最小值相同
            return;// 不能画线
        }

        // 图标方向
        EQCurveItemData directionItem = curveObj.getItem(dataIds[0]);
        // 图标资源id
        EQCurveItemData iconItem = curveObj.getItem(dataIds[1]);
        double[] iconIds = null;
        if (iconItem != null) {
            iconIds = iconItem.getData();
        }
        double[] directions = null;
        if (directionItem != null) {
            directions = directionItem.getData();
        }
        if (iconIds == null || directions == null) {
            return;
        }

        double[] positions = null; // 位置
        if (desc.isRelayZeroAxis()) { // 0值横线
            positions = new double[iconIds.length];
        } else if (dataIds.length >= 3) {
            EQCurveItemData positionItem = curveObj.getItem(dataIds[2]);
            if (positionItem != null) {
                positions = positionItem.getData();
            }
        }
        if (positions == null) {
            return;
        }

        int length = iconIds.length;

        // All three series must share one length that covers the slice.
        if (directions.length != length || positions.length != length
                || start >= length || end > length) {
            return;
        }

        float minTop = top;
        // The slice's last slot must exist; otherwise nothing is drawn.
        if (end - start - 1 >= axisPos.length) {// 最后一项超出
            Log.e(TAG, "drawIcon last index >= axisPos.length: end=" + end + ", start=" + start
                    + ", axisPOs.length=" + axisPos.length);
            return;
        }

        for (int i = start, coordinatePoint = 0; i < end && axisPos.length > coordinatePoint;
             i++, coordinatePoint++) {

            float x = axisPos[coordinatePoint];
            double pro = positions[i];
            double iconId = iconIds[i];
            double direction = directions[i];
            // Skips ids of 0 or below, ids above Integer.MAX_VALUE that the int cast cannot hold,
            // invalid positions and direction 0.
            if (iconId <= 0
                    || isInvalidData(pro)
                    || direction == 0  // 无数据
                    || iconId > 0x7FFFFFFF) {
                continue;
            }

            float axis = getAxisXInScreen(pro, maxValue, minValue, top, bottom);
            if (!isPositionAvailable(axis)) {
                continue;
            }

            // Bitmaps come from the shared cache; null, recycled or empty ones are skipped.
            Bitmap itext = getIconByResId((int) iconId);

            if (itext == null || itext.isRecycled()) {
                continue;
            }
            int b = itext.getHeight();
            int w = itext.getWidth();

            if (b <= 0 || w <= 0) {
                continue;
            }

            // Centres the bitmap on x, halving its width as an int.
            float tempLeft = x - w / 2;

            // Direction 1 lifts the bitmap by its height so its bottom sits on the position y; any
            // other non-zero direction hangs it below.
            if (direction == 1.0) {// 画在位置上方
                axis -= b;
            }

            // The left edge is kept at 0 or more.
            if (tempLeft > axisPos[coordinatePoint]) {
                tempLeft = axisPos[coordinatePoint];
            } else if (tempLeft < 0) {
                tempLeft = 0;
            }
            float tempTop;
            // The top edge is kept within top..bottom.
            if (axis <= minTop) {
                tempTop = minTop;
            } else {
                tempTop = axis >= bottom ? bottom : axis;
            }

            canvas.drawBitmap(itext, tempLeft, tempTop, paint);

        }

    }

    /**
     * 绘制文字
     *
     * @param canvas
     * @param symbol   相位
     * @param start    数据起始指针
     * @param end      数据终点指针
     * @param height   画布总高度
     * @param top      上边界
     * @param fontsize 字体大小
     */
    public static void drawText(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj curveObj,
                                int[] axisPos, int symbol, int start, int end, int height, int top,
                                float fontsize) {
        // Draws label strings per point: the text series dataIds[0] picks a text model from the
        // theme mapping, dataIds[1] gives a y value (0 in zero-axis mode), and each string of the
        // model is placed around that y, inside the panel and left of the last slot. Can also draw
        // a dot at the y.
        if (desc == null || curveObj == null) {
            return;
        }
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawText axisPos == null || axisPos.length <= 0");
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length < 1) {
            Log.e(TAG, "drawText dataIds is null");
            return;
        }

        TagMaxMin minMax = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象

        if (minMax == null) {
            return;
        }

        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();

        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            return;
        }// 不能画线
        if (!desc.isMaxMinEqu() && maxValue == minValue) {// 最大值与最小值相同
            return;// 不能画线
        }

        EQCurveItemData textItem = curveObj.getItem(dataIds[0]);

        // 定义文字类型
        double[] textDatas = null;
        if (textItem != null) {
            textDatas = textItem.getData();
        }
        if (textDatas == null) {
            return;
        }

        double[] offsetFactors = null; // 偏移
        if (desc.isRelayZeroAxis()) { // 0值横线
            offsetFactors = new double[textDatas.length];
        } else if (dataIds.length >= 2) {
            EQCurveItemData offsetData = curveObj.getItem(dataIds[1]);
            if (offsetData != null) {
                offsetFactors = offsetData.getData();
            }
        }
        if (offsetFactors == null) {
            return;
        }

        if (start >= textDatas.length) {// 越界
            return;
        }
        // An end beyond the data is shortened rather than rejected.
        if (end > textDatas.length) {
            end = textDatas.length;
        }

        // Index of the slice's last x slot, the right limit for text and dots.
        int lastIndex = end - start - 1;
        if (lastIndex >= axisPos.length) {// 最后一项超出
            Log.e(TAG, "drawText last index >= axisPos.length: end=" + end + ", start=" + start
                    + ", axisPOs.length=" + axisPos.length);
            return;
        }

        paint.setStrokeWidth(1.0f);
        paint.setStyle(Style.FILL);
        paint.setTextSize(fontsize);

        // Line height of the chosen font, used to place text below a point and near the top.
        float point = paint.descent() - paint.ascent();
        for (int i = start, x = 0; i < end; i++, x++) {
            double textDataType = textDatas[i]; // 数据种类
            if (textDataType == 0) {
                continue;
            }

            // Type 0 draws nothing; unknown types and models without strings are skipped.
            CurveTextModel textModel =
                    ThemeManager.getCurveTextMapping().get(
                            (int) textDataType);
            if (textModel == null) {
                continue;
            }
            String[] textarray = textModel.getTextArray(); // 需要显示的字符

            if (textarray == null) {
                continue;
            }

            // A theme colour of 0 counts as no colour and skips the point.
            int texttype = ThemeManager.getCurveColor(textModel.getColorKey()); // 显示的颜色
            if (texttype == 0) {
                continue;
            } else {
                paint.setColor(texttype);
            }

            float y = getAxisXInScreen(offsetFactors[i], maxValue, minValue, 0, height);// 坐标实时标识
            if (!isPositionAvailable(y)) {
                continue;
            }

            // 左边
            float pmx = axisPos[x] + OFFSET;
            // textX is not reset between strings of one model, so a leftward shift for one string
            // carries over to the next.
            float textX = pmx;

            String fsContent;

            int length = textarray.length;

            for (int text = 0; text < length; text++) {
                fsContent = textarray[text].trim(); // 首尾去空

                float widthFont = paint.measureText(fsContent);

                // Text that would run past the last slot is moved left to end half a pixel before
                // it.
                if (textX + widthFont > axisPos[lastIndex]) {// 向左偏移
                    textX = axisPos[lastIndex] - widthFont - OFFSET;
                }

                // Known label texts get a vertical shift; any other text keeps y and is handled by
                // the first branch below.
                float textY = getZLLDTextPosY(fsContent, y, paint, textarray);// 文字方向偏移

                // Unshifted text goes below the point, baseline one line height down; if that
                // would cross height, the baseline moves just above the point; at y 0 or less it
                // is set to one line height plus the offset.
                if (textY == y) {
                    float below = textY + point;
                    if (below + paint.getStrokeWidth() > height) {
                        textY = textY - OFFSET - paint.getStrokeWidth(); // 画到上方
                    } else if (!(textY <= 0)) {
                        textY = below;
                    } else { // 到达边界临界值
                        textY = point + OFFSET;
                    }
                } else if (textY >= height) {
                    textY = height - OFFSET;
                } else if (textY <= 0) { // 临界值
                    textY = point + OFFSET;
                }

                canvas.drawText(fsContent, textX, textY, paint);

                if (desc.isDrawPoint()) {

                    // A 4 dp dot, moved half its size away from the bottom and top edges and
                    // halved in width near the right limit.
                    float point2 = EQConstants.DENSITY * 4.0f;
                    float ydot;
                    if (y + point2 > height) {
                        ydot = y - point2 / 2;
                    } else {
                        ydot = y - point2 < top ? point2 / 2 + y : y;
                    }
                    float xdot = point2 / 2;
                    if (pmx + xdot > axisPos[lastIndex]) {
                        point2 = xdot;
                    }
                    // The dot's stroke width stays on the Paint and feeds the below-point overflow
                    // test for the next string.
                    paint.setStrokeWidth(point2);

                    canvas.drawPoint(pmx, ydot, paint);
                }
            }
        }
    }

    /**
     * 根据文字类型计算纵向偏移
     */
    private static float getZLLDTextPosY(String text, float currY, Paint paint,
                                         String[] typeArray) {
        // A null array or a null or empty text keeps y unchanged.
        if (typeArray == null || text == null || "".equals(text)) {
            return currY;
        }

        // Line height plus 2 px spacing.
        float point = paint.descent() - paint.ascent() + 2;
        float besel = 0.0f;
        // One-string model: Top goes 6 px above (OFFSET*2 + 5), Bottom and Up one line below.
        // Two-string model: Bottom two lines below, Up one line below. Example: ascent -12 and
        // descent 3 give 17 per line, so a two-string Bottom lands 34 px below.
        if (typeArray.length == 1) {
            if (Top.equals(text)) {
                besel = OFFSET * 2 + 5;
                return currY - besel;
            } else if (Bottom.equals(text) || Up.equals(text)) {
                return currY + point;
            }
        } else if (typeArray.length == 2) {
            if (Bottom.equals(text)) {
                return currY + point * 2;
            } else if (Up.equals(text)) {
                return currY + point;
            }
        }
        return currY;
    }

    /**
     * Thickness in pixels of each DPQYB row segment, also subtracted when centring the rows.
     */
    private static final int QYB_LINEHEIGHT = 6; // 盈亏比线的宽度

    /**
     * Outline inset by OFFSET on every side so the stroke stays inside the given box; e.g.
     * (10,20)-(30,60) is drawn at (10.5,20.5)-(29.5,59.5). Leaves STROKE on the Paint.
     */
    public static void drawRect(Canvas c, Paint p, int startX, int topY, int endX, int bottomY) {
        float offset = OFFSET;
        p.setStyle(Paint.Style.STROKE);
        c.drawRect(startX + offset, topY + offset, endX - offset, bottomY - offset, p);
    }

    /**
     * 绘制三角形
     *
     * @param canvas
     * @param symbol   相位
     * @param start    数据起始指针
     * @param end      数据终点指针
     * @param top      上边界
     * @param bottom   下边界
     */
    public static void drawTrigon(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj curveObj,
                                  int[] axisPos, int symbol, int start, int end, int top,
                                  int bottom) {
        // Draws a filled equilateral triangle per point with its apex on the value's y and its
        // base below, or above when too close to bottom, in colour key 0.
        if (desc == null || curveObj == null) {
            Log.e(TAG, "curve desc is null or curveObj is null when drawTrigon()");
            return;
        }
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawTrigon axisPos == null || axisPos.length <= 0");
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length <= 0) {
            Log.e(TAG, "drawTrigon dataIds is null or length <= 1");
            return;
        }
        String[] colors = desc.getColors();
        int color = ThemeManager.getCurveColor(colors[0]);

        TagMaxMin minMax = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }

        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();

        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            Log.e(TAG, "maxValue or minValue is a invalidate value when drawTrigon");
            return;
        }

        if (!desc.isMaxMinEqu() && (maxValue == minValue)) {// 最大值与最小值相同
            return;
        }

        EQCurveItemData item = curveObj.getItem(dataIds[0]);

        double[] data = null;
        if (item != null) {
            data = item.getData();
        }

        if (data == null || start >= data.length || end > data.length) {
            Log.e(TAG, "icondata is a unexception value");
            return;
        }

        // Side length 7 scaled by DENSITYDPI, or 7 px when that product is 0.
        float base = 7;
        if (EQConstants.DENSITYDPI * base != 0.0f) {
            base = 7 * EQConstants.DENSITYDPI;
        }

        int yAxis = top;
        int bottomreal = bottom - 1;

        float end_basy;

        Path path = new Path();

        paint.setColor(color);

        paint.setStyle(Style.FILL);
        paint.setPathEffect(DOT_PATHEFFECT);
        for (int i = start, a = 0; i < end; i++, a++) {
            if (data[i] == Integer.MIN_VALUE) {
                continue;
            }

            float half = base / 2.0f;

            // sqrt(base*base - base*base/4) is the height of an equilateral triangle, about 0.866
            // of the side; base 7 gives about 6.06.
            float baseDifference = (float) Math.sqrt(Double.valueOf(base * base - half * base / 2.0f));

            float x = axisPos[a] + OFFSET;

            end_basy =
                    getAxisXInScreen(data[i], maxValue, minValue, yAxis + 1, bottomreal);

            float sx = x - half;
            float ex = x + half;

            float sy;

            // When less than the triangle height is left below the apex, the base goes above it so
            // the shape stays inside.
            if (bottom - end_basy < baseDifference) {
                sy = end_basy - baseDifference;
            } else {
                sy = end_basy + baseDifference;
            }

            // The one Path is reset for each point.
            path.reset();
            path.moveTo(x, end_basy);
            path.lineTo(sx, sy);
            path.lineTo(ex, sy);

            path.close();

            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);

    }

    /**
     * 绘制向下的箭头，向上的箭头
     *
     * @param canvas
     * @param symbol   相位
     * @param start    数据起始指针
     * @param end      数据终点指针
     * @param top      上边界
     * @param bottom   下边界
     */
    public static void drawArrawIcon(Canvas canvas, Paint paint, EQCurveLineDesc desc, CurveObj curveObj,
                                     int[] axisPos, int symbol, int start, int end, int top,
                                     int bottom) {
        // Draws an arrow per point: code 7 in dataIds[0] gives a Color.RED up arrow with its tip 3
        // px below the y of the height series dataIds[1]; codes 8 and 9 give a Color.GREEN down
        // arrow with its tip 3 px above. Arrows near the top or bottom are shortened, and arrows
        // past the last slot are skipped.
        if (desc == null || curveObj == null) {
            Log.e(TAG, "curve desc is null or curveObj is null when drawArrawIcon()");
            return;
        }
        if (axisPos == null || axisPos.length <= 0) {
            Log.e(TAG, "drawArrawIcon axisPos == null || axisPos.length <= 0");
            return;
        }

        int[] dataIds = desc.getDrawDataIds(); // classid对应的表id值集合
        if (dataIds == null || dataIds.length <= 1) {
            Log.e(TAG, "drawArrawIcon dataIds is null or length <= 1");
            return;
        }

        TagMaxMin minMax = curveObj.getMaxMin(desc.getClassId()); // 获取最大最小值对象
        if (minMax == null) {
            return;
        }

        double maxValue = minMax.getMaxValue();
        double minValue = minMax.getMinValue();

        if (isInvalidData(maxValue) || isInvalidData(minValue)) {
            Log.e(TAG, "maxValue or minValue is a invalidate value when drawArrawIcon");
            return;
        }

        if (!desc.isMaxMinEqu() && (maxValue == minValue)) {// 最大值与最小值相同
            return;
        }

        EQCurveItemData item = curveObj.getItem(dataIds[0]);

        double[] data = null;
        if (item != null) {
            data = item.getData();
        }

        if (data == null || start >= data.length || end > data.length) {
            Log.e(TAG, "icondata is a unexception value");
            return;
        }

        // 处理高度数据dataIds是否为空数据
        double[] heightValues = null; // 偏移
        EQCurveItemData itemData = curveObj.getItem(dataIds[1]);
        if (itemData != null) {
            heightValues = itemData.getData();
        }
        if (heightValues == null || heightValues.length <= 0) {
            Log.e(TAG, "heightValues is unException when drawArrawIcon");
            return;
        }

        // The slice's last slot must exist; its x is the right limit.
        int lastIndex = end - start - 1;
        if (lastIndex >= axisPos.length) {// 最后一项超出
            Log.e(TAG, "drawArrawIcon last index >= axisPos.length: end=" + end + ", start="
                    + start + ", axisPOs.length=" + axisPos.length);
            return;
        }
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Style.FILL);

        float x = 0.0f;// 横坐标
        float y = 0.0f;

        // Half width of the head is 2.5 scaled by DENSITYDPI, or 2.5 px when that product is 0;
        // head height 4 and total length 4 + 4.5 follow the same rule. Example at DENSITYDPI 2:
        // half width 5, head 8, total 17.
        float base;
        if (EQConstants.DENSITYDPI * 2.5f == 0.0f) {
            base = 2.5f;
        } else {
            base = 2.5f * EQConstants.DENSITYDPI;// 箭头半宽
        }

        float width;
        if (EQConstants.DENSITYDPI * 4.0f == 0.0f) {
            width = 4.0f;
        } else {
            width = 4.0f * EQConstants.DENSITYDPI; // 箭头头部高度
        }

        // 箭头整体长度
        float allHeight = width
                + (EQConstants.DENSITYDPI * 4.5f != 0.0f ? 4.5f * EQConstants.DENSITYDPI : 4.5f);

        int a = 0;

        for (int i = start; i < end; i++, a++) {

            // Code 0 means no arrow.
            if (data[i] == 0) {
                continue;
            }

            y = getAxisXInScreen(heightValues[i], maxValue, minValue, top, bottom);
            if (!isPositionAvailable(y)) {
                continue;
            }

            x = axisPos[a];

            boolean isShowUp;
            if (data[i] == 7) {
                paint.setColor(Color.RED);
                isShowUp = true;
            } else if (data[i] == 8) {
                paint.setColor(Color.GREEN);
                isShowUp = false;
            } else if (data[i] == 9) {
                paint.setColor(Color.GREEN);
                isShowUp = false;
            } else {
                continue;
            }

            // Skipped when the head would reach past the last slot's x.
            if (x + base > axisPos[lastIndex]) {
                continue;
            }

            Path arrow = new Path();

            if (isShowUp) {
                float mBottom = bottom;
                // Example: y 100, bottom 200, DENSITYDPI 2: tip at 103, head base at 111, shaft
                // from 111 to 120 with half width 2.5.
                float temBottom = y + 3;

                arrow.moveTo(x, temBottom);

                if (temBottom >= mBottom) {
                    continue;
                }
                float arrowBaseY = temBottom + width;// 箭头底边
                // When the head alone would cross bottom, only a triangle ending at bottom is
                // drawn, its width scaled by the height that fits; e.g. y 190 and bottom 200 give
                // (200-3-190)/8*5 = 4.375.
                if (arrowBaseY >= mBottom) {
                    float mBase = (mBottom - 3 - y) / width * base; // 高度缩减
                    arrow.lineTo(x - mBase, mBottom);
                    arrow.lineTo(x + mBase, mBottom);
                } else {
                    // The shaft stops at bottom.
                    float tailY = temBottom + allHeight;
                    if (tailY >= mBottom) {
                        tailY = mBottom;
                    }
                    arrow.lineTo(x - base, arrowBaseY);
                    arrow.lineTo(x - base / 2, arrowBaseY);
                    arrow.lineTo(x - base / 2, tailY);
                    arrow.lineTo(x + base / 2, tailY);
                    arrow.lineTo(x + base / 2, arrowBaseY);
                    arrow.lineTo(x + base, arrowBaseY);
                }
            } else {

                float mTop = top;
                float temTop = y - 3;
                arrow.moveTo(x, temTop);
                if (temTop <= mTop) {
                    continue;
                }
                float arrowBaseY = temTop - width;
                // Mirror case for down arrows against top.
                if (arrowBaseY <= mTop) {
                    float mBase = (y - mTop - 3) / width * base;
                    arrow.lineTo(x + mBase, mTop);
                    arrow.lineTo(x - mBase, mTop);
                } else {
                    float tailY = temTop - allHeight;
                    if (tailY <= mTop) {
                        tailY = mTop;
                    }

                    arrow.lineTo(x + base, arrowBaseY);
                    arrow.lineTo(x + base / 2, arrowBaseY);
                    arrow.lineTo(x + base / 2, tailY);
                    arrow.lineTo(x - base / 2, tailY);
                    arrow.lineTo(x - base / 2, arrowBaseY);
                    arrow.lineTo(x - base, arrowBaseY);
                }
            }

            arrow.close();
            canvas.drawPath(arrow, paint);
        }
    }

    /**
     * Filled rectangle on exactly the given edges, without inset; leaves FILL on the Paint.
     */
    public static void fillRect(Canvas c, Paint p, int startX, int topY, int endX,
                                int bottomY) {
        p.setStyle(Paint.Style.FILL);
        c.drawRect(startX, topY, endX, bottomY, p);
    }

    /**
     * 根据坐标值获取在画布中的坐标位置
     *
     * @param cMaxValue 该曲线最大值
     * @param cMinValue 该曲线最小值
     * @param start     坐标系开始点
     * @param end       坐标系结束点
     * @param value     代画点的原始坐标
     */
    public static int getAxisXInScreen(double value, double cMaxValue, double cMinValue, int start,
                                       int end) {
        // Returns a vertical pixel: larger values sit higher, at smaller y.
        int result;
        // Out-of-range values answer -1; callers drop them with isPositionAvailable or a > 0 test.
        if (value < cMinValue || value > cMaxValue) {
            return -1;
        }
        // Flat range: every in-range value maps to the middle, e.g. start 0 and end 100 give 50.
        if (cMaxValue == cMinValue) { // 最大值与最小值相同,画在中间
            result = start + (end - start) / 2;
        } else {
            // Linear map with min at end and max at start, truncated toward zero. Example: value
            // 15 in 10..20 with start 0 and end 100 gives 100 - 100*0.5 = 50.
            result =
                    (int) (end - (end - start)
                            * ((value - cMinValue) / (cMaxValue - cMinValue)));
            // Results stay strictly inside start..end: max maps to start+1 and min to end-1, i.e.
            // 1 and 99 in the example.
            if (result <= start) {
                result = start + 1;
            } else if (result >= end) {
                result = end - 1;
            }
        }
        return result;
    }

    /**
     * 是否是无效数据
     *
     * @param data
     * @return 是否无效
     */
    private static final boolean isInvalidData(double data) {
        // Plus or minus 2147483647.0 (Integer.MAX_VALUE) and anything CurveObj.isNull rejects
        // count as invalid.
        return data == -2.147483647E9 || data == 2.147483647E9
                || CurveObj.isNull(data);
    }

    /**
     * 坐标位置是否可用
     *
     * @param axis
     * @return 是否可用
     */
    private static boolean isPositionAvailable(float... axis) {
        // Every coordinate must be 0 or more; one -1 from getAxisXInScreen rejects the whole set.
        if (axis == null || axis.length == 0) {
            return false;
        }
        for (float value : axis) {
            if (value < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Icon lookup through the bitmap cache; an id of 0 or below, or no application instance, gives
     * null.
     */
    protected static Bitmap getIconByResId(int iconId) {
        if (iconId <= 0) {
            return null;
        }

        HexinApplication application = HexinApplication.getHxApplication();
        return application != null
                       ? BitmapCacheManager.getInstance().getBitmap(application, 0, iconId)
                       : null;

    }

    /**
     * @param costStr   成本价
     * @param top       上坐标
     * @param bottom    下坐标
     * @param cp        data
     * @param desc      指标item
     *
     * @return 返回-1时标识不能在k线图中绘制
     */
    public static float getCostLineAxisY(String costStr, int top, int bottom, CurveObj cp,
                                         EQCurveLineDesc desc) {
        // Turns the cost price text into a y inside top..bottom, or -1 when it cannot be placed.
        if (TextUtils.isEmpty(costStr)
                || cp == null
                || desc == null) {
            return -1;
        }
        double costPrice = -1;
        try {
            costPrice = Double.parseDouble(costStr);
        } catch (NumberFormatException e) {
            return -1;
        }

        // A price of zero or below counts as absent.
        if (costPrice == -1 || costPrice <= 0) {
            return -1;
        }
        TagMaxMin minMax = cp.getMaxMin(desc.getClassId());

        if (minMax == null) {
            return -1;
        }
        // getAxisXInScreen keeps results strictly between top and bottom, so the check below
        // rejects the -1 of an out-of-range price. Example: cost 12.5 in 10..20 with top 1 and
        // bottom 99 gives (int)(99 - 98*0.25) = 74.
        float costLineY =
                getAxisXInScreen(costPrice, minMax.getMaxValue(), minMax.getMinValue(), top,
                        bottom);
        if (costLineY <= top || costLineY >= bottom) {
            return -1;
        }
        return costLineY;
    }

    /**
     * Gap band setting from shared preferences; only the value 1 turns it on, and the default is
     * 0.
     */
    private static boolean isShowKGap() {
        return SPConfig.getIntSPValue(HexinApplication.getHxApplication(),
                "sp_cfq_setting", "sp_kgap_setting", 0) == 1;
    }

    /**
     * @param canvas
     * @param paint
     * @param curveDesc
     * @param curveObj
     * @param axisX     轴坐标，从左到右
     * @param top       上坐标
     * @param bottom    下坐标
     */
    public static void drawFenshiOpenPriceLine(Canvas canvas, Paint paint,
                                               EQCurveLineDesc curveDesc, CurveObj curveObj,
                                               int[] axisX, int top, int bottom) {
        // Draws one segment on an intraday chart from the yesterdayClosePrice level, half a step
        // left of the first point, to the opening price at the first point, in colour key 0, with
        // a copy of the Paint so the caller's Paint is left as it was.
        if (curveObj == null || axisX == null
                || axisX.length <= 2
                || curveObj.getBaseFile() == null) {
            return;
        }
        // Base-file ext id 36863 must be present; it is read into yesterdayClosePrice below.
        if (curveObj.getBaseFile().getExtData(36863) == null) {
            return;
        }
        TagMaxMin minMax = curveObj.getMaxMin(curveDesc.getClassId());

        if (minMax == null) {
            return;
        }

        double yesterdayClosePrice = (Double) curveObj.getBaseFile().getExtData(36863);
        if (isInvalidData(yesterdayClosePrice)) {
            return;
        }
        double[] openPriceDatas = curveObj.getBaseFile().getData(10);
        if (openPriceDatas == null || openPriceDatas.length == 0) {
            return;
        }
        // Opening price from the first element of data id 10; when it is invalid, ext id 6 is used
        // if it holds a Double.
        double openPrice = openPriceDatas[0];
        if (isInvalidData(openPrice)) {
            Object newPrice = curveObj.getBaseFile().getExtData(6);
            if (newPrice instanceof Double) {
                openPrice = (Double) newPrice;
            }
        }
        //补全半个点
        float temp = axisX[1] - axisX[0];
        // Half the x step, at least 1. Example: first slots at 10 and 16 give 3, so the segment
        // runs from x 7 to 10.5.
        temp = temp / 2;
        if (temp <= 1) {
            temp = 1;
        }
        float startX = axisX[0] - temp;

        double mMaxValue = minMax.getMaxValue();
        double mMinValue = minMax.getMinValue();

        float fenshiOpenPriceY =
                getAxisXInScreen(yesterdayClosePrice, mMaxValue, mMinValue, top + 1,
                        bottom - 1);
        float endX = axisX[0] + OFFSET;
        int kaipanPriceY =
                getAxisXInScreen(openPrice, minMax.getMaxValue(),
                        minMax.getMinValue(), top + 1, bottom - 1);
        Paint p1 = new Paint(paint);
        p1.setColor(ThemeManager.getCurveColor(curveDesc.getColor(0)));
        // A -1 from an out-of-range price at either end skips the segment.
        if (fenshiOpenPriceY > 0 && kaipanPriceY > 0) {
            canvas.drawLine(startX, fenshiOpenPriceY, endX, kaipanPriceY,
                    p1);
        }

    }

    /**
     * @param canvas
     * @param paint
     * @param curveDesc
     * @param curveObj
     * @param axisX     轴坐标，从左到右
     * @param top       上坐标
     * @param bottom    下坐标
     */
    public static void drawFiveDayFenshiOpenPriceLine(Canvas canvas, Paint paint,
                                                      EQCurveLineDesc curveDesc, CurveObj curveObj,
                                                      int[] axisX, int top, int bottom) {
        // Multi-day form: up to five segments, one per day, each from one x step before the day's
        // first point, at the day's opening-price level, to that first point at its data id 10
        // value.
        if (curveObj == null || axisX == null
                || axisX.length <= 2
                || curveObj.getBaseFile() == null) {
            return;
        }
        TagMaxMin minMax = curveObj.getMaxMin(curveDesc.getClassId());

        if (minMax == null) {
            return;
        }

        // Five fixed slots filled by transformOpenPrice; unfilled slots stay 0 and fail the > 0
        // test.
        float[] endXs = new float[5];
        float[] startXs = new float[5];
        float[] startYs = new float[5];
        float[] endYs = new float[5];
        transformOpenPrice(startYs, endYs, startXs, endXs, curveObj, axisX, bottom, top, minMax);
        for (int j = 0; j < startXs.length; j++) {
            // Skips slots holding the float sentinel or a non-positive y, including -1 from
            // out-of-range prices.
            if (endYs[j] != -2.1474836E09F
                    && endYs[j] > 0
                    && startYs[j] != -2.1474836E09F
                    && startYs[j] > 0) {
                canvas.drawLine(startXs[j], startYs[j], endXs[j], endYs[j],
                        paint);
            }
        }
    }

    /**
     * 计算五日分时每天连线的起止坐标
     *
     * @param startYs  起点Y坐标（由分时每日价格计算）
     * @param endYs    终点Y坐标（由每天第一个点的数据计算）
     * @param startXs  起点X坐标
     * @param endXs    终点X坐标（每天第一个点）
     * @param curveObj
     * @param axisX    K线像素值
     * @param bottom   下坐标
     * @param top      上坐标
     * @param minMax
     */
    private static void transformOpenPrice(float[] startYs, float[] endYs,
                                           float[] startXs, float[] endXs,
                                           CurveObj curveObj,
                                           int[] axisX, int bottom, int top,
                                           TagMaxMin minMax) {

        // Per-day values come from ext id 36863 when it is a double array; otherwise five zeros
        // are used.
        double[] fenshiOpenPrice = new double[5];
        Object fenshilist = curveObj.getBaseFile()
                                    .getExtData(36863);
        if ((fenshilist instanceof double[])) {
            fenshiOpenPrice = (double[]) fenshilist;
        }
        int dayEd = 0, dayPoint = 0;
        // dayEd is the number of empty day slots, 5 minus the days present.
        dayEd = 5 - curveObj.getBaseFile().getFDFenshiDays();
        dayPoint = curveObj.getBaseFile().getFDFenshiOneDayPoint();
        double[] closePrices = curveObj.getBaseFile().getData(10);
        // One x step, the distance between the first two slots.
        int mTechSpace = axisX[1] - axisX[0];
        for (int i = 0; i < endXs.length; i++) {
            // Slot i maps to day (4 - i - dayEd) counted from the left, so slot 0 is the last day.
            // Example: 5 days of 240 points put slot 0 at index 960 and slot 4 at 0.
            int firstIndex = (endXs.length - 1 - i - dayEd) * dayPoint;

            // Also limits filling to slots 0..days-1: with 3 days (dayEd 2), slot 3 gives a
            // negative index but fails 5 > 3 + 2.
            if (axisX.length > firstIndex && startXs.length > i + dayEd) {
                endXs[i] = axisX[firstIndex];
                startXs[i] = endXs[i] - mTechSpace;//前一条数据
                if (!isInvalidData(fenshiOpenPrice[i])) {
                    // The opening price is rounded for the market before it is mapped.
                    double newopen = HexinUtils.getRoundByMarketId(fenshiOpenPrice[i],
                            curveObj.getMarketId());

                    startYs[i] =
                            getAxisXInScreen(newopen, minMax.getMaxValue(),
                                    minMax.getMinValue(), top + 1,
                                    bottom - 1);
                    if (closePrices != null && closePrices.length > firstIndex) {
                        // End y from the data id 10 value at the day's first index, or the
                        // sentinel when that value is itself the sentinel.
                        if ((float) closePrices[firstIndex] != -2.1474836E09F) {
                            //根据最大值与最小值确定偏移量
                            endYs[i] =
                                    getAxisXInScreen(closePrices[firstIndex], minMax.getMaxValue(),
                                            minMax.getMinValue(), top + 1,
                                            bottom - 1);
                        } else {
                            endYs[i] = -2.1474836E09F;
                        }
                    }
                } else {
                    // An invalid opening price marks the start with the sentinel, which makes the
                    // drawing loop skip the slot.
                    startYs[i] = -2.1474836E09F;
                }
            }
        }
    }

}
