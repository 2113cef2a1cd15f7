/*
 * Draws one cell of a quote table row as a custom View: either the fixed first column or the
 * remaining content columns, chosen by displayMode, with the exact layout chosen by fontType and
 * layoutType. Callers supply data through one of the setData overloads, either a text/color array
 * pair indexed by column or value/color maps read through two key-index arrays, and tune drawing
 * with setFontType, setOption and setColumnAlignPattern; onDraw then dispatches to one drawing
 * routine. Text too wide for its column is shrunk in fixed size steps, abbreviated as a number, or
 * ellipsized, depending on drawOption bits. The paints are shared fields whose size and color each
 * routine resets before use.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import unnamed.LogUtils;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * 行情列表中一个单元格的 view，支持固定列和内容列的绘制，根据设置的样式绘制不同的内容
 */
public class HangQingTableItem extends View {

    /**
     * Drawn wherever a cell has no value; getStockInfo also treats a name equal to it as no stock.
     */
    public final static String DEFAULTVALUE = "--";
    /**
     * Pixels removed from the text size per shrink step, so a size of 36 becomes 30 after three
     * steps.
     */
    private final static int TEXTSIZE_STEP = 2;
    /**
     * 居中对齐
     */
    public final static byte ALIGN_CENTER = 1;
    /**
     * 文字超出列宽时，改为从边距处开始绘制
     */
    public final static byte DRAW_OPTION_UNCOVER = 1;
    /**
     * 文字过长时，使用省略号方式绘制
     */
    public final static byte DRAW_OPTION_ELIPSIS = 2;
    /**
     * 固定列
     */
    public final static int FIX_VIEW = 1;
    /**
     * 内容列
     */
    public final static int CONTENT_VIEW = 2;

    /**
     * Paint for the stock name in drawTitleRow; subTextPaint is its smaller fallback for names
     * that do not fit.
     */
    private Paint namePaint;
    private Paint subTextPaint;
    /**
     * Draws all numeric content; init gives it the application-wide typeface, which the other
     * paints do not get.
     */
    private Paint textPaint;
    private float iconHeight;
    private float nameTextSize = 19;
    private float primaryTextSize = 18;
    protected float smallTextSize;
    private float secondaryTextSize = 16;
    /**
     * Set by shortenNumberText to whichever paint the returned text fits, and read right after
     * that call by drawTitleRow; null until the first such call.
     */
    private Paint currentPaint = null;
    /**
     * Index 0 holds the fixed-column text and indices from 1 the content columns; cellColors is
     * indexed the same way and must have the same length or onDraw draws nothing outside fontType
     * 3.
     */
    private String[] cellTexts;
    private int[] cellColors;
    /**
     * Used in fontType 3: values and colors are keyed by field id, and keyIndices1[i] and
     * keyIndices2[i] give the keys for the upper and lower text of column i.
     */
    private HashMap<Integer, String> valueMap;
    private HashMap<Integer, Integer> colorMap;
    private int[] keyIndices1;
    private int[] keyIndices2;
    /**
     * One width shared by every column; columnWidths below holds per-column widths and is read
     * only by onDrawWithWeiTuo and sumColumnWidths.
     */
    private int columnWidth;

    private int[] columnWidths;
    private int displayMode = CONTENT_VIEW;
    /**
     * Bit mask of DRAW_OPTION_UNCOVER and DRAW_OPTION_ELIPSIS; with the ellipsis bit clear,
     * overwide text is shrunk or abbreviated instead.
     */
    private byte drawOption;

    /**
     * Content column indices to skip; each hidden column before a visible one moves that column
     * one slot to the left.
     */
    private ArrayList<Integer> hiddenColumns;
    /**
     * Compared in drawTitleRow against 2, 4, 8, 16, 32, 64, 128 and 256; any other value draws no
     * tag icon.
     */
    private int iconType = 1;

    private int verticalOffset = 10;// 上下两行文字之间的间距

    private int leftPadding = 30;// 首列文字或图标的左边距

    protected int columnPadding = 30;

    protected int smallColumnPadding = 10;

    /**
     * 图标与文字之间的间距
     */
    private int iconSpacing = 4;

    private String extraText;

    /**
     * Read only for the fixed column: 2 draws the title row (or two-row column in fontType 3), 3
     * and 4 draw an icon before the text, anything else draws plain text.
     */
    private float layoutType = 2.0F;

    private String marketId;

    /**
     * Selects the content layout in onDraw: 1 is a single row from cellTexts, 3 is two rows from
     * the maps, and any other value uses onDrawWithWeiTuo; value 2 also shrinks every size by
     * indentWidth.
     */
    private int fontType = 1;
    private float indentWidth = 5;
    /**
     * Created on the first setColumnAlignPattern call; zero entries mean right alignment.
     */
    private byte[] columnAlignPatterns;

    public HangQingTableItem(Context context) {
        super(context);
        init();
    }

    /**
     * The row yields a stock only when its name is non-empty and not "--" after trimming; with
     * more than two cellTexts the code is cellTexts[0] and the name extraText, otherwise only
     * fontType 3 reads code and name from valueMap keys 55 and 4, and any other case returns null.
     */
    public EQBasicStockInfo getStockInfo() {
        EQBasicStockInfo stockInfo = null;
        if (cellTexts != null && cellTexts.length > 2) {
            String stockCode = cellTexts[0];
            String stockName = this.extraText;
            if (!TextUtils.isEmpty(stockName) && !"--".equals(stockName.trim())) {
                stockInfo = new EQBasicStockInfo(stockCode, stockName, marketId);
            }
        } else if (valueMap != null) {
            if (fontType == 3) {
                String stockCode = valueMap.get(55);
                String stockName = valueMap.get(4);
                if (!TextUtils.isEmpty(stockName) && !"--".equals(stockName.trim())) {
                    stockInfo = new EQBasicStockInfo(stockCode, stockName, marketId);
                }

            }
        }
        return stockInfo;
    }

    /**
     * @param f 原始字号
     * @return 按字体类型调整后的字号
     */
    private float adjustForFontType(float f) {
        // With indentWidth at 3, a fontType 2 size of 36 becomes 33; every other fontType returns
        // the size unchanged.
        if (fontType == 2) {
            f -= indentWidth;
        }
        return f;
    }

    private void init() {
        // The field initializers are replaced here by dimension resources, so all sizes and
        // paddings follow screen density.
        primaryTextSize = getContext().getResources().getDimension(R.dimen.dp_18);
        nameTextSize = getContext().getResources().getDimension(R.dimen.dp_17);
        smallTextSize = getContext().getResources().getDimension(R.dimen.dp_16);
        secondaryTextSize = getContext().getResources().getDimension(R.dimen.dp_9);

        columnPadding = (int) this.getResources().getDimension(R.dimen.dp_8);
        smallColumnPadding = (int) this.getResources().getDimension(R.dimen.dp_5);

        leftPadding = (int) this.getResources().getDimension(R.dimen.dp_8);
        iconHeight = this.getResources().getDimension(R.dimen.dp_10);
        verticalOffset = (int) this.getResources().getDimension(R.dimen.dp_6);
        iconSpacing = (int) this.getResources().getDimension(R.dimen.dp_2);
        indentWidth = this.getResources().getDimension(R.dimen.dp_1_5);
        namePaint = new Paint();
        namePaint.setAntiAlias(true);

        subTextPaint = new Paint();
        subTextPaint.setAntiAlias(true);

        // The typeface is cached on the application, so the asset font is read once and then
        // shared by every cell; the cast requires the application context to be a
        // HexinApplication.
        HexinApplication hxApp = (HexinApplication) getContext().getApplicationContext();
        Typeface typeface = hxApp.getTypefaceMain();
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/digital.ttf");
            hxApp.setTypefaceMain(typeface);
        }
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }

    /**
     * @return 右对齐时文字左侧剩余的宽度
     */
    private float getRightAlignOffset(String str, Paint paint, int columnWidth) {
        // A negative result means the text is wider than the width; null text counts as zero wide,
        // so the whole width is returned.
        return (columnWidth - (str != null ? paint.measureText(str) : 0));
    }

    /**
     * 文字过宽时先换用备用画笔，仍然过宽则进行缩写
     *
     * @param textForDraw 要绘制的文字内容
     * @param mainPainter 绘制时的画笔，用于判断文字内容是否宽度过宽
     * @param backup      对于过宽的文字内容，专门准备的缩减画笔
     * @param width       可用的宽度
     * @param useElipsis  缩写时使用的方式：是否使用省略号，否则使用数字截短
     */
    private String shortenNumberText(String textForDraw, Paint mainPainter, Paint backup, int width,
            boolean useElipsis) {
        // currentPaint is set before every return, so the caller can always draw the result with
        // the paint it was fitted to.
        currentPaint = mainPainter;

        // Null text, or text that fits with the main paint, comes back unchanged.
        if (textForDraw == null || (textForDraw != null ? mainPainter.measureText(textForDraw) : 0) <= width) {
            return textForDraw;
        }
        // From here currentPaint stays on the backup paint, even when the text still has to be
        // abbreviated below.
        currentPaint = backup;
        if (backup.measureText(textForDraw) <= width) {
            return textForDraw;
        }
        int firstLength = textForDraw.length();

        // Ellipsis mode fits characters directly against the backup paint, without the "." reserve
        // that fitNumberText uses.
        if (useElipsis) {
            return truncateWithEllipsis(textForDraw, backup, width, false);
        }

        // Number abbreviation needs a decimal point after the first character; text without one is
        // returned unchanged even though it is still too wide.
        int pointIndex = textForDraw.indexOf(".");
        if (pointIndex > 0) {
            char lastchar = textForDraw.charAt(firstLength - 1);
            // A value ending in 万 or 亿 keeps its integer part and the unit: "12.34万" becomes
            // "12万".
            if ("万".equals("" + lastchar) || "亿".equals("" + lastchar)) {
                textForDraw = textForDraw.substring(0, pointIndex) + lastchar;
            } else {
                String regEx = "[\\d.]+";
                Pattern pattern = Pattern.compile(regEx);
                boolean isMatch = pattern.matcher(textForDraw).matches();
                // Only text made purely of digits and dots is rounded to at most two decimals,
                // e.g. "3.14159" becomes "3.14"; the result is returned without being measured
                // again.
                if (isMatch) {
                    textForDraw = new DecimalFormat("#.##").format(Double.valueOf(textForDraw));
                }
            }
        }
        return textForDraw;
    }

    /**
     * @param str   要绘制的文字
     * @param paint 画笔
     * @param limit 限制的最大宽度
     * @return 缩写后的文字形式
     */
    private String fitNumberText(String str, Paint paint, float limit) {
        // Null text, null paint or a negative limit returns the input unchanged.
        if (str == null || paint == null || limit < 0) {
            return str;
        }
        if (paint.measureText(str) <= limit) {
            return str;
        }
        int firstLength = str.length();
        int pointIndex = str.indexOf(".");
        if (pointIndex > 0) {
            char lastchar = str.charAt(firstLength - 1);
            // 含有万亿的 字符串
            if ("万".equals("" + lastchar) || "亿".equals("" + lastchar)) {
                return str;
            } else {
                String regEx = "[\\d.]+";
                Pattern pattern = Pattern.compile(regEx);
                boolean isMatch = pattern.matcher(str).matches();
                if (isMatch) {
                    // A plain decimal number is rounded, e.g. "1.23456" becomes "1.23", and
                    // returned without further measuring.
                    str = new DecimalFormat("#.##").format(Double.valueOf(str));
                    return str;
                }
            }
        }
        byte drawOption = this.drawOption;

        // All other overwide text, including text without a decimal point, is cut only when the
        // ellipsis bit is set.
        if ((drawOption & DRAW_OPTION_ELIPSIS) == DRAW_OPTION_ELIPSIS) {
            // Passing true makes each candidate prefix be measured with a "." added, reserving
            // about one character of room for the ellipsis.
            return truncateWithEllipsis(str, paint, limit, true);
        } else {
            return str;
        }
    }

    /**
     * @param str 要截短操作的文字内容
     * @param p   画笔对象
     * @param w   最长的绘制宽度
     * @return 截短后的文字内容
     */
    private String truncateWithEllipsis(String str, Paint p, float w, boolean doPoint) {
        // Tries prefixes from length-1 characters down and keeps the first that fits: for "ABCDE"
        // it tests "ABCD", then "ABC", and so on, then returns that prefix plus "…". If none fits,
        // which happens when w is negative, the input is returned unchanged.
        for (int i = str.length() - 1; i >= 0; --i) {
            /**
             * 文字先去掉尾数，再以省略号代替
             */
            String substr = str.substring(0, i);
            if (doPoint) {
                substr += ".";
            }
            float width = p.measureText(substr);
            if (width > w) {
                continue;
            }
            str = str.substring(0, i) + "\u2026";
            break;
        }
        return str;
    }

    /**
     * 单行文字的内容列绘制
     *
     * @param c
     * @param columnSize
     * @param offsetX
     */
    private void drawTextRow(Canvas c, int columnSize, float offsetX) {
        // Each visible content column gets its cellTexts entry, right aligned in its slot; the
        // baseline centers the text vertically because ascent is negative, e.g. height 100 and
        // ascent -30 give baseline 65.
        textPaint.setTextSize(primaryTextSize);
        int offset = 0;
        float offsetY = (int) ((getHeight() - textPaint.ascent()) / 2);
        // Index 0 belongs to the fixed column, which a separate FIX_VIEW cell draws.
        for (int i = 1; i < columnSize; i++) {
            if (hiddenColumns != null && hiddenColumns.contains(i)) {
                // offset counts hidden columns passed so far, so i - offset is the visible slot
                // used for both padding and x position.
                offset += 1;
                continue;
            }
            String s = cellTexts[i];
            if (s == null) {
                continue;
            }
            // Padding depends on the visible slot: with columnWidth 200, columnPadding 16 and
            // smallColumnPadding 10, slot 1 gets 190, slot 3 gets 174 and the others 184.
            int currentColumnWidth = columnWidth - columnPadding;
            if (i - offset == 1) {
                currentColumnWidth = columnWidth - smallColumnPadding;
            } else if (i - offset == 3) {
                currentColumnWidth = columnWidth - smallColumnPadding - columnPadding;
            }

            float rightAlignedXOffset = getRightAlignOffset(s, textPaint, currentColumnWidth);
            if (rightAlignedXOffset < 0) {
                // 文字超出列宽
                if ((this.drawOption & DRAW_OPTION_ELIPSIS) == DRAW_OPTION_ELIPSIS) {
                    // The text may be rounded or ellipsized, and the gap is measured again; it can
                    // still be negative, e.g. for a value ending in 万.
                    s = fitNumberText(s, textPaint, currentColumnWidth);
                    rightAlignedXOffset = getRightAlignOffset(s, textPaint, currentColumnWidth);
                } else {
                    // 缩减文字
                    String temp = shortenNumberText(s, textPaint, textPaint, currentColumnWidth, false);
                    if (temp.equals(s)) {
                        drawShrunkText(c, s, currentColumnWidth, i, offset, offsetY, textPaint);
                    } else {
                        drawShrunkText(c, temp, currentColumnWidth, i, offset, offsetY, textPaint);
                    }
                    continue;
                }
            }
            // Colors are looked up by i, not by slot, so cellColors stays aligned with cellTexts
            // including hidden entries.
            int color = cellColors[i];
            int transformedColor = HexinUtils.getTransformedColor(color, getContext());
            textPaint.setColor(transformedColor);

            textPaint.ascent();
            float currentRowOffset = rightAlignedXOffset;

            // 超出列宽时从边距处开始绘制
            if (rightAlignedXOffset < 0 && ((this.drawOption & DRAW_OPTION_UNCOVER) == DRAW_OPTION_UNCOVER)) {
                currentRowOffset = columnPadding;
            }
            // 居中对齐
            if (columnAlignPatterns != null && columnAlignPatterns[i] == ALIGN_CENTER) {
                c.drawText(s, currentRowOffset / 2 + columnWidth * (i - offset - 1),
                        offsetY, textPaint);
            } else {
                // Right alignment: x is the full gap plus columnWidth times the slot index less
                // one.
                c.drawText(s, currentRowOffset + (columnWidth) * (i - offset - 1), offsetY, textPaint);
            }

        }
    }

    /**
     * 逐步缩小字号（最多5次）直到文字放得下，然后绘制
     */
    private void drawShrunkText(Canvas c, String forDrawStr, int currentColumnWidth, int i, int offset, float offsetY,
            Paint tp) {
        // Tries at most five sizes, each TEXTSIZE_STEP * step below the start (36 gives 34, 32,
        // 30, 28, 26), stopping at the first strictly narrower than the column; after five tries
        // the smallest is used even if still too wide.
        float textSize = tp.getTextSize();
        float new_textSize = textSize;
        int step = 0;
        while (step < 5) {
            step++;
            new_textSize = textSize - TEXTSIZE_STEP * step;
            tp.setTextSize(new_textSize);
            if (tp.measureText(forDrawStr) < currentColumnWidth) {
                break;
            }
        }
        int color = cellColors[i];
        int transformedColor = HexinUtils.getTransformedColor(color, getContext());
        tp.setColor(transformedColor);
        tp.ascent();
        float left = currentColumnWidth - tp.measureText(forDrawStr);
        if (left < 0 && ((this.drawOption & DRAW_OPTION_UNCOVER) == DRAW_OPTION_UNCOVER)) {
            left = columnPadding;
        }
        if (columnAlignPatterns != null && columnAlignPatterns[i] == ALIGN_CENTER) {
            c.drawText(forDrawStr, left / 2 + columnWidth * (i - offset - 1), offsetY,
                    textPaint);
        } else {
            c.drawText(forDrawStr, left + (columnWidth) * (i - offset - 1), offsetY, textPaint);
        }
        // The original size is restored because tp is the shared textPaint that later columns
        // reuse.
        tp.setTextSize(textSize);
    }

    /**
     * 双行文字的内容列绘制
     *
     * @param c
     * @param columnSize
     * @param f
     */
    private void drawTwoRowText(Canvas c, int columnSize, final float f) {
        LogUtils.logDebug("dddd", "onDrowWidthZiChanTwoRows:getHeight:" + getHeight());

        // Both rows of a column share this width: the column width less smallColumnPadding on each
        // side.
        int cWidth = columnWidth - smallColumnPadding * 2;
        textPaint.setTextSize(adjustForFontType(smallTextSize));

        // The upper baseline sits verticalOffset/2 above the middle and the lower one ascent
        // height plus verticalOffset below it: height 100, verticalOffset 12 and ascent -20 give
        // 44 and 76.
        float yOffset = getHeight() / 2 - verticalOffset / 2;
        float yOffsetBelow = yOffset - textPaint.ascent() + verticalOffset;
        // onDraw passes keyIndices1.length as columnSize; index 0 is skipped because the fixed
        // column shows it.
        for (int i = 1; i < columnSize; i++) {
            // 没有数据时显示--
            String textAbove = DEFAULTVALUE;
            String textBelow = DEFAULTVALUE;
            int colorAbove = -1;
            int colorBelow = -1;
            // A column absent from a key array keeps "--" with color -1; a key absent from
            // valueMap gives null, which drawCellText also draws as "--".
            if (keyIndices1.length > i) {
                int index_above = keyIndices1[i];
                textAbove = this.valueMap.get(index_above);
                Integer colorAbove_temp = colorMap.get(index_above);
                colorAbove = colorAbove_temp == null ? -1 : colorAbove_temp;
            }
            if (keyIndices2.length > i) {
                int index_below = keyIndices2[i];
                textBelow = this.valueMap.get(index_below);
                Integer colorBelow_temp = colorMap.get(index_below);
                colorBelow = colorBelow_temp == null ? -1 : colorBelow_temp;
            }
            // Hidden columns are not considered in this mode, so column i always takes slot i - 1.
            int drawOffsetX = (i - 1) * (columnWidth);
            drawCellText(c, drawOffsetX, yOffset, cWidth, textAbove, colorAbove, false);
            drawCellText(c, drawOffsetX, yOffsetBelow, cWidth, textBelow, colorBelow, false);
        }

    }

    /**
     * @param xOffset        单元格的横向起点
     * @param forceLeftAlign 是否左对齐，否则右对齐
     */
    private void drawCellText(Canvas c, float xOffset, float yOffset, int width, String cellText, int color,
            boolean forceLeftAlign) {
        // A null value is drawn as the "--" placeholder.
        if (cellText == null) {
            cellText = "--";
        }
        // The size is reset on every call because an earlier cell may have left textPaint shrunk.
        float textSize = adjustForFontType(smallTextSize);
        textPaint.setTextSize(textSize);
        int transformedColor = HexinUtils.getTransformedColor(color, getContext());
        textPaint.setColor(transformedColor);
        float rightAlignedXOffset = getRightAlignOffset(cellText, textPaint, width);
        // 文字放不下时逐步缩小字号
        int minWidth = 1;
        int step = 0;
        // Each step is measured on a fresh paint via measureShrunkWidth until at least 1 px of gap
        // remains; a gap of -5 at size 30 is measured next at 28, then 26, and the final size is
        // applied only afterwards.
        while (rightAlignedXOffset < minWidth) {
            rightAlignedXOffset = measureShrunkWidth(cellText, textPaint, width, ++step, TEXTSIZE_STEP);
        }
        if (step > 0) {
            textPaint.setTextSize(textSize - step * TEXTSIZE_STEP);
        }
        // Left-aligned text starts smallColumnPadding into the cell; otherwise the right-aligned
        // gap is used.
        c.drawText(cellText, (forceLeftAlign ? smallColumnPadding : rightAlignedXOffset) + xOffset, yOffset, textPaint);
    }

    /**
     * 委托类型的内容列绘制，每列宽度由 columnWidths 决定；文字过长时缩小字号，
     * 缩小超过5次时改为最多三行绘制，文字在列内居中
     */
    public void onDrawWithWeiTuo(Canvas canvas, int columnSize, float f) {
        // shiftOffset counts hidden columns passed, so i - shiftOffset is the visible slot used
        // for the padding rule.
        int shiftOffset = 0;

        float offsetY;
        for (int i = 1; i < columnSize; i++) {
            // Reset for every column because an earlier column may have left textPaint shrunk.
            textPaint.setTextSize(adjustForFontType(primaryTextSize));

            if (hiddenColumns != null && hiddenColumns.contains(i)) {
                shiftOffset += 1;
                continue;
            }
            String s = cellTexts[i];
            if (s == null ) {
                continue;
            }
            // Without per-column widths from the matching setData overload nothing in this mode is
            // drawn.
            if (columnWidths == null) {
                continue;
            }
            // Same slot-based padding as drawTextRow, but applied to this column's own width.
            int currentColumnWidth = columnWidths[i] - columnPadding;
            if (i - shiftOffset == 1) {
                currentColumnWidth = columnWidths[i] - smallColumnPadding;
            } else if (i - shiftOffset == 3) {
                currentColumnWidth = columnWidths[i] - smallColumnPadding - columnPadding;
            }

            float rightAlignedXOffset = getRightAlignOffset(s, textPaint, currentColumnWidth);
            int temp = 0;
            // 文字放不下时逐步缩小字号
            while (rightAlignedXOffset < 1) {
                rightAlignedXOffset = measureShrunkWidth(s, textPaint, currentColumnWidth, ++temp, TEXTSIZE_STEP);
            }
            // More than five steps switches to a fixed size five steps below the base and wraps
            // the text; only the first three lines are drawn.
            if (temp > 5) {
                // 使用较小字号，最多分三行绘制
                Paint miniPaint = new Paint();
                float miniTextSize = adjustForFontType(primaryTextSize) - 5 * TEXTSIZE_STEP;

                miniPaint.setTextSize(miniTextSize);
                int countLines = countLines(s, currentColumnWidth, miniPaint);
                countLines = Math.min(3, countLines);
                for (int i2 = 1; i2 <= countLines; i2++) {
                    String line = getLine(s, i2, currentColumnWidth, miniPaint);
                    int transformedColor = HexinUtils.getTransformedColor(cellColors[i], getContext());
                    miniPaint.setColor(transformedColor);
                    miniPaint.ascent();
                    rightAlignedXOffset = currentColumnWidth - miniPaint.measureText(line);

                    // 每行占高度的 1/countLines，在该区域内垂直居中
                    offsetY = getHeight() / countLines * (i2 - 1)
                            + (getHeight() / countLines - miniPaint.ascent()) / 2;
                    // x is half the gap, centering the line, plus the summed widths of the visible
                    // columns before column i.
                    canvas.drawText(line, rightAlignedXOffset / 2 + sumColumnWidths(i),
                            offsetY, miniPaint);
                }
            } else {
                if (temp > 0) {
                    textPaint.setTextSize(adjustForFontType(primaryTextSize) - temp * TEXTSIZE_STEP);
                }
                int transformedColor = HexinUtils.getTransformedColor(cellColors[i], getContext());
                textPaint.setColor(transformedColor);
                textPaint.ascent();
                // Baseline centers the shrunk text vertically, as in drawTextRow.
                offsetY = (int) ((getHeight() - textPaint.ascent()) / 2);
                canvas.drawText(s, rightAlignedXOffset / 2 + sumColumnWidths(i),
                        offsetY, textPaint);

            }

        }
    }

    /**
     * @param endIndex 不包含该列
     * @return 第1列到 endIndex 之前各可见列宽度之和
     */
    private int sumColumnWidths(int endIndex) {
        // Column 0 and hidden columns are skipped: widths 100, 80, 120 at indices 1 to 3 with
        // index 2 hidden and endIndex 3 give 100.
        int sumResult = 0;
        for (int i = 1; i < endIndex; i++) {
            if (hiddenColumns != null && hiddenColumns.contains(i)) {
                continue;
            }
            sumResult += columnWidths[i];
        }
        return sumResult;
    }

    /**
     * A substring grows from startIndex one character at a time; when it overflows, a new line
     * starts at the overflowing character. The result is at least 1, even for empty text.
     */
    private int countLines(String totalText, int columnWidth, Paint p) {
        int countLines = 1;
        int startIndex = 0;
        int length = totalText.length();
        for (int i = 1; i <= length; i++) {
            String myString = totalText.substring(startIndex, i);
            float myLength = p.measureText(myString);
            if (myLength > columnWidth) {
                countLines++;
                startIndex = i - 1;
            }
        }
        return countLines;
    }

    /**
     * Walks the same break points as countLines with the same width and paint, so line numbers
     * agree, and returns the text of line accessLine.
     */
    private String getLine(String totalText, int accessLine, int columnWidth, Paint p) {
        int countLines = 1;
        int startIndex = 0;
        int stopIndex = 0;
        int length = totalText.length();
        for (int i = 1; i <= length; i++) {
            String myString = totalText.substring(startIndex, i);
            float myLength = p.measureText(myString);
            if (myLength > columnWidth) {
                if (countLines == accessLine) {
                    stopIndex = i - 1;
                    break;
                }
                countLines++;

                startIndex = i - 1;
            }
        }
        // stopIndex stays 0 when no break follows the requested line, so that line runs to the end
        // of the text.
        if (stopIndex == 0) {
            return totalText.substring(startIndex);
        }
        return totalText.substring(startIndex, stopIndex);
    }

    /**
     * 绘制双行文本数据的固定列，也就是首列
     *
     * @param c
     * @param f
     */
    private void drawFirstColumnTwoRows(Canvas c, float f) {

        // Reads index 0 of both key arrays and draws both values left aligned, with the same two
        // baselines as drawTwoRowText.
        float textSize = adjustForFontType(smallTextSize);
        textPaint.setTextSize(textSize);
        int cWidth = columnWidth - smallColumnPadding * 2;

        float yOffset = getHeight() / 2 - verticalOffset / 2;
        float yOffsetBelow = yOffset - textPaint.ascent() + verticalOffset;
        // 没有数据时显示--
        String textAbove = DEFAULTVALUE;
        String textBelow = DEFAULTVALUE;
        int colorAbove = -1;
        int colorBelow = -1;
        if (keyIndices1.length > 0) {
            int index_above = keyIndices1[0];
            textAbove = this.valueMap.get(index_above);
            Integer colorAbove_temp = colorMap.get(index_above);
            colorAbove = colorAbove_temp == null ? -1 : colorAbove_temp;
        }
        if (keyIndices2.length > 0) {
            int index_below = this.keyIndices2[0];
            textBelow = this.valueMap.get(index_below);
            Integer colorBelow_temp = colorMap.get(index_below);
            colorBelow = colorBelow_temp == null ? -1 : colorBelow_temp;
        }
        // The first column always starts at x 0.
        int drawOffsetX = 0 * (columnWidth);

        drawCellText(c, drawOffsetX, yOffset, cWidth, textAbove, colorAbove, true);
        drawCellText(c, drawOffsetX, yOffsetBelow, cWidth, textBelow, colorBelow, true);
    }

    /**
     * draw title in one line, or in two lines with icon and extra text when has extra text
     *
     * @param c
     * @param offset
     */
    private void drawTitleRow(Canvas c, float offset) {
        String s = cellTexts[0];
        namePaint.setTextSize(adjustForFontType(nameTextSize));
        textPaint.setTextSize(adjustForFontType(primaryTextSize));
        subTextPaint.setTextSize(adjustForFontType(smallTextSize));
        // The name is fitted to the column less leftPadding: kept with namePaint if it fits, else
        // with subTextPaint, else ellipsized; currentPaint then holds the paint to draw it with.
        s = shortenNumberText(s, namePaint, subTextPaint, columnWidth - leftPadding, true);
        if (TextUtils.isEmpty(s)) {
            s = HangQingTableItem.DEFAULTVALUE;
        }
        float offsetY;
        float xOffset;
        // Without extra text one line is centered: height 100, size 34 and ascent -32 give
        // baseline (100 - 34) / 2 + 32 = 65.
        if (TextUtils.isEmpty(extraText)) {
            // 没有其他内容时垂直居中绘制
            offsetY = (int) ((getHeight() - currentPaint.getTextSize()) / 2 - currentPaint.ascent());
            currentPaint.setColor(HexinUtils.getTransformedColor(cellColors[0], getContext()));
            currentPaint.ascent();
            c.drawText(s, leftPadding, offsetY, currentPaint);
        } else {
            // With extra text the name's baseline is the vertical middle, and the tag icon and
            // extra text go on a second line below it.
            offsetY = (getHeight() / 2);
            int iconWidth = 0;
            float namePaintWidth = 0;
            currentPaint.setColor(HexinUtils.getTransformedColor(cellColors[0], getContext()));
            currentPaint.ascent();

            c.drawText(s, leftPadding, offsetY, currentPaint);
            // textPaint is switched to the secondary size for the extra text, and its ascent also
            // sets the second baseline.
            textPaint.setTextSize(adjustForFontType(secondaryTextSize));
            Bitmap b = null;
            // Each listed iconType draws its themed tag bitmap scaled to iconHeight, its top
            // verticalOffset below the middle, and reserves the bitmap width plus iconSpacing;
            // other values leave both at zero, so the extra text starts at leftPadding.
            switch (iconType) {
                case 2:
                    b = scaleBitmapToHeight(ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.rank_tag_thread),
                            iconHeight);
                    c.drawBitmap(b, leftPadding, verticalOffset + offsetY, namePaint);
                    iconWidth = b.getWidth();
                    namePaintWidth = iconSpacing;
                    break;
                case 4:
                    b = scaleBitmapToHeight(
                            ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.rank_tag_dividend), iconHeight);
                    c.drawBitmap(b, leftPadding, verticalOffset + offsetY, namePaint);
                    iconWidth = b.getWidth();
                    namePaintWidth = iconSpacing;
                    break;
                case 8:
                    b = scaleBitmapToHeight(
                            ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.rank_tag_dividend_year),
                            iconHeight);
                    c.drawBitmap(b, leftPadding, verticalOffset + offsetY, namePaint);
                    iconWidth = b.getWidth();
                    namePaintWidth = iconSpacing;
                    break;
                case 16:
                    b = scaleBitmapToHeight(
                            ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.rank_tag_management_high),
                            iconHeight);
                    c.drawBitmap(b, leftPadding, verticalOffset + offsetY, namePaint);
                    iconWidth = b.getWidth();
                    namePaintWidth = iconSpacing;
                    break;
                case 32:
                    b = scaleBitmapToHeight(
                            ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.rank_tag_asset),
                            iconHeight);
                    c.drawBitmap(b, leftPadding, verticalOffset + offsetY, namePaint);
                    iconWidth = b.getWidth();
                    namePaintWidth = iconSpacing;
                    break;
                case 64:
                    b = scaleBitmapToHeight(
                            ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.rank_tag_profit),
                            iconHeight);
                    c.drawBitmap(b, leftPadding, verticalOffset + offsetY, namePaint);
                    iconWidth = b.getWidth();
                    namePaintWidth = iconSpacing;
                    break;
                case 128:
                    b = scaleBitmapToHeight(
                            ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.rank_tag_refer), iconHeight);
                    c.drawBitmap(b, leftPadding, verticalOffset + offsetY, namePaint);
                    iconWidth = b.getWidth();
                    namePaintWidth = iconSpacing;
                    break;
                case 256:
                    b = scaleBitmapToHeight(
                            ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.rank_tag_stump), iconHeight);
                    c.drawBitmap(b, leftPadding, verticalOffset + offsetY, namePaint);
                    iconWidth = b.getWidth();
                    namePaintWidth = iconSpacing;
                    break;
            }

            // Second-line baseline: one ascent height plus verticalOffset below the name's
            // baseline.
            offsetY = offsetY - textPaint.ascent() + verticalOffset;
            xOffset = iconWidth + leftPadding + namePaintWidth;
            textPaint.setColor(ThemeManager.getColor(getContext(), R.color.text_details_color));
            c.drawText(extraText, xOffset, offsetY, textPaint);

        }

    }

    /**
     * Draws an icon scaled to the dp_16_5 height at leftPadding and the first-column text after
     * it; onDraw passes iswt true for layoutType 3 and false for layoutType 4, which choose the
     * drawable.
     */
    private void drawWithIcon(Canvas c, boolean iswt) {
        String s = cellTexts[0];
        float textSize = adjustForFontType(primaryTextSize);
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        Bitmap b = null;
        if (iswt) {
            b = scaleBitmapToHeight(ThemeManager.getTransformedBitmap(getContext(), -2,
                    R.drawable.icon_quotation_list_dark_red), getResources().getDimension(R.dimen.dp_16_5));
        } else {
            b = scaleBitmapToHeight(ThemeManager.getTransformedBitmap(getContext(), -2,
                    R.drawable.icon_quotation_list_red), getResources().getDimension(R.dimen.dp_16_5));
        }
        int bWidth = b.getWidth();
        // The text may use the column width less leftPadding and the icon's scaled width.
        float limitWidth = columnWidth - leftPadding - bWidth;
        if ((this.drawOption & DRAW_OPTION_ELIPSIS) == DRAW_OPTION_ELIPSIS) {
            s = fitNumberText(s, paint, limitWidth);
        } else {
            // 逐步缩小字号直到文字放得下
            float textWidth = paint.measureText(s);
            int temp = 0;
            // Without the ellipsis bit the size drops by TEXTSIZE_STEP until the text fits, with
            // no lower bound on the size.
            while (textWidth > limitWidth) {
                temp++;
                paint.setTextSize(textSize - temp * TEXTSIZE_STEP);
                textWidth = paint.measureText(s);
            }
        }
        float offsetY = (int) ((getHeight() - paint.ascent()) / 2);
        // The icon's top centers it vertically and moves it 2 px down.
        float offset = (getHeight() - b.getHeight()) / 2 + 2;
        int transformedColor = HexinUtils.getTransformedColor(cellColors[0], getContext());
        paint.setColor(transformedColor);
        c.drawBitmap(b, leftPadding, offset, paint);
        // 文字与图标间隔 3 px
        float xOffset = bWidth + leftPadding + 3;
        c.drawText(s, xOffset, offsetY, paint);
    }

    /**
     * Same fitting as drawWithIcon, without an icon: the text starts at leftPadding and may use
     * the rest of the column.
     */
    private void drawSingleText(Canvas c) {
        String s = cellTexts[0];
        float textSize = adjustForFontType(primaryTextSize);
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        float limitWidth = columnWidth - leftPadding;
        if ((this.drawOption & DRAW_OPTION_ELIPSIS) == DRAW_OPTION_ELIPSIS) {
            s = fitNumberText(s, paint, limitWidth);
        } else {
            // 逐步缩小字号直到文字放得下
            float textWidth = paint.measureText(s);
            int temp = 0;
            while (textWidth > limitWidth) {
                temp++;
                paint.setTextSize(textSize - temp * TEXTSIZE_STEP);
                textWidth = paint.measureText(s);
            }
        }
        float offsetY = (int) ((getHeight() - paint.ascent()) / 2);
        int transformedColor = HexinUtils.getTransformedColor(cellColors[0], getContext());
        paint.setColor(transformedColor);
        c.drawText(s, leftPadding, offsetY, paint);
    }

    /**
     * Returns the width left after measuring at a size reduced by step * ratio. For example, size
     * 40, step 3 and ratio 2 measure at 34. A fresh Paint carries only that size and the typeface.
     */
    private float measureShrunkWidth(String str, Paint paint, int columnWidth, int step, float ratio) {
        Paint tp = new Paint();
        tp.setTypeface(paint.getTypeface());
        tp.setTextSize((paint.getTextSize() - step * ratio));
        // Callers raise step until this gap reaches at least 1; null text counts as zero wide.
        return (columnWidth - (str != null ? tp.measureText(str) : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outside fontType 3 nothing is drawn unless cellTexts and cellColors are set, equally
        // long and hold at least two entries.
        super.onDraw(canvas);
        if (fontType != 3
                && (cellTexts == null || cellColors == null || cellTexts.length < 2 || cellTexts.length != cellColors.length)) {
            return;
        }
        int columnSize = cellTexts != null ? cellTexts.length : 0;
        if (displayMode == FIX_VIEW) {
            // layoutType is compared exactly against whole float values, since the setters store
            // int values.
            if (layoutType == 2.0F) {
                if (fontType == 3) {
                    if (isDataValid(valueMap, colorMap, keyIndices1, keyIndices2)) {
                        drawFirstColumnTwoRows(canvas, 0);
                    }
                } else {
                    drawTitleRow(canvas, 0);
                }
            } else if (layoutType == 3.0F) {
                drawWithIcon(canvas, true);
            } else if (layoutType == 4.0F) {
                drawWithIcon(canvas, false);
            } else {
                drawSingleText(canvas);
            }

        } else if (displayMode == CONTENT_VIEW) {
            // Content columns: fontType 1 draws one row, 3 draws two rows from the maps, and any
            // other value uses per-column widths.
            if (fontType == 1) {
                drawTextRow(canvas, columnSize, 0);
            } else if (fontType == 3) {
                if (isDataValid(valueMap, colorMap, keyIndices1, keyIndices2)) {
                    // In two-row mode the column count comes from keyIndices1, not from cellTexts.
                    drawTwoRowText(canvas, keyIndices1.length, 0);
                }
            } else {
                onDrawWithWeiTuo(canvas, columnSize, 0);
            }
        }
    }

    private boolean isDataValid(HashMap<Integer, String> mapValues, HashMap<Integer, Integer> mapColors, int[] indics1,
            int[] indics2) {
        // All four arguments must be non-null, and both maps must hold the same, non-zero number
        // of entries; the key arrays may be empty.
        if (mapColors == null || mapValues == null || indics1 == null || indics2 == null
                || mapValues.size() <= 0 || mapColors.size() != mapValues.size()) {
            return false;
        }
        return true;
    }

    /**
     * @param originHeight 期望缩放到的高度
     */
    private Bitmap scaleBitmapToHeight(Bitmap input, float originHeight) {
        // Scales both sides by the same factor so the height becomes the target: a 40 px tall icon
        // scaled to 20 halves its width too. A new bitmap is created on every call.
        final int width = input.getWidth();
        final int height = input.getHeight();
        final float targetHeight = originHeight;
        float factor = targetHeight / height;
        // 按比例缩放图片
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        Bitmap resizedImage = Bitmap.createBitmap(input, 0, 0, width, height, matrix, true);
        return resizedImage;
    }

    /**
     * @param cellTexts  当前列的内容显示
     * @param cellColors 当前列的颜色显示
     */
    public void setData(String[] cellTexts, int[] cellColors, int columnWidth, int displayMode,
            ArrayList<Integer> hiddenColumns) {
        // Null arrays leave all earlier state untouched; the arrays are kept by reference, not
        // copied.
        if (cellTexts == null || cellColors == null) {
            return;
        }
        this.cellTexts = cellTexts;
        this.cellColors = cellColors;
        this.columnWidth = columnWidth;
        this.displayMode = displayMode;
        this.hiddenColumns = hiddenColumns;

    }

    /**
     * For the per-column-width layout; columnWidth is left as it was, and columnWidths is read by
     * onDrawWithWeiTuo.
     */
    public void setData(String[] cellTexts, int[] cellColors, int[] columnWidth, int displayMode,
            ArrayList<Integer> hiddenColumns) {
        if (cellTexts == null || cellColors == null) {
            return;
        }
        this.cellTexts = cellTexts;
        this.cellColors = cellColors;
        // 每列单独的宽度
        this.columnWidths = columnWidth;
        this.displayMode = displayMode;
        this.hiddenColumns = hiddenColumns;
    }

    public void setData(HashMap<Integer, String> valueMap, HashMap<Integer, Integer> colorMap, int[] index1, int[] index2,
            int columnWidth, int displayMode) {
        // Data failing isDataValid is ignored and the earlier maps and indices stay in use.
        if (!isDataValid(valueMap, colorMap, index1, index2)) {// 忽略
            return;
        }
        this.valueMap = valueMap;
        this.colorMap = colorMap;
        this.keyIndices1 = index1;
        this.keyIndices2 = index2;
        this.columnWidth = columnWidth;
        this.displayMode = displayMode;
    }

    /**
     * 设置带个股标签的显示
     *
     * @param cellTexts  当前列的内容显示
     * @param cellColors 当前列的颜色显示
     */
    public void setData(String[] cellTexts, int[] cellColors, int columnWidth, int displayMode, String stockNameText,
            int tagType, int layoutType, String marketId) {
        // Besides the cell data this stores extraText, iconType, layoutType and marketId, which
        // drawTitleRow and getStockInfo read; hiddenColumns keeps its earlier value.
        if (cellTexts == null || cellColors == null) {
            return;
        }
        this.cellTexts = cellTexts;
        this.cellColors = cellColors;
        this.columnWidth = columnWidth;
        this.displayMode = displayMode;
        // 股票名称和个股标签
        this.extraText = stockNameText;
        this.iconType = tagType;
        this.layoutType = layoutType;
        this.marketId = marketId;
    }

    /**
     * 设置带个股标签的显示
     */
    public void setData(HashMap<Integer, String> valueMap, HashMap<Integer, Integer> colorMap, int[] index1, int[] index2,
            int columnWidth, int displayMode, String stockNameText, int tagType, int layoutType) {
        // Same as the map overload above, plus title text, tag type and layout; marketId is not
        // changed here.
        if (!isDataValid(valueMap, colorMap, index1, index2)) {
            return;
        }
        this.valueMap = valueMap;
        this.colorMap = colorMap;
        this.keyIndices1 = index1;
        this.keyIndices2 = index2;
        this.columnWidth = columnWidth;
        this.displayMode = displayMode;
        // 股票名称和个股标签
        this.extraText = stockNameText;
        this.iconType = tagType;
        this.layoutType = layoutType;
    }

    public void setFontType(int typeface) {
        // Takes effect on the next draw; this setter does not request a redraw itself.
        this.fontType = typeface;
    }

    /**
     * @param drawOption 绘制方式，在onDraw时用于处理放不下的文字
     */
    public void setOption(byte drawOption) {
        // Read during each draw, so it applies from the next onDraw on.
        this.drawOption = drawOption;
    }

    /**
     * 设置某一列文字的对齐方式
     *
     * @param col_index 对应列，越界时直接忽略
     */
    public void setColumnAlignPattern(int col_index, Byte pattern) {
        // cellTexts must be set first, since the array is sized from it once on the first call and
        // never resized; pattern must not be null because it is unboxed when stored.
        if (cellTexts == null) {
            return;
        }
        if (columnAlignPatterns == null) {
            // New entries start at 0, which draws right aligned; only ALIGN_CENTER changes
            // drawing.
            columnAlignPatterns = new byte[cellTexts.length];
        }
        if (col_index < 0 || col_index >= columnAlignPatterns.length) {
            return;
        }
        columnAlignPatterns[col_index] = pattern;
    }

    /**
     * @param marketId the marketId to set
     */
    public void setMarketId(String marketId) {
        // Only getStockInfo reads this value.
        this.marketId = marketId;
    }
}
