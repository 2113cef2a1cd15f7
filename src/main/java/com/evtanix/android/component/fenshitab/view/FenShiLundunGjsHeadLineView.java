/*
 * Draws a three-column quote header. It shows a large first value with an optional type icon, then
 * the second and third values side by side on the line beneath it, a grid of name and value pairs
 * to the right, any items past index 6 in a smaller bottom row, and a divider along the bottom
 * edge. onMeasure sizes the height for one primary-size line, two secondary-size lines and two
 * spacings. onDraw recomputes columnWidth as it goes: the left block's width, widened to fit the
 * icon when needed, decides where the right-hand grid starts and how wide its two columns are.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.fenshitab.data.FenShiHeadLineData;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class FenShiLundunGjsHeadLineView extends FenShiHeadLineView {

    public FenShiLundunGjsHeadLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenShiLundunGjsHeadLineView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the spec size in any mode, and height comes only from text metrics; for
        // example, primary ascent 40, secondary ascent 20 and spacing 10 give 100 plus vertical
        // padding.
        int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        Paint paint = getPaint();
        paint.setTextSize(primaryTextSize);
        float largeHeight = -paint.ascent();
        paint.setTextSize(secondaryTextSize);
        float middleHeight = -paint.ascent();
        int mHeight = getPaddingTop() + getPaddingBottom() + (int) (middleHeight * 2 + largeHeight + columnSpacing * 2);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final FenShiHeadLineData headLineData = this.headLineData;
        if (headLineData == null) {
            return;
        }
        columnCount = 3;
        Bitmap bg = ThemeManager.getBitmap(HexinApplication.getHxApplication(), 0, R.drawable.bg_kline_title);
        // The nine-patch background is stretched over the whole view in portrait only, and is
        // skipped when the theme has no bitmap.
        if (!HexinUtils.isLandscape() && bg != null) {
            byte[] chunk = bg.getNinePatchChunk();
            NinePatch ninePatch = new NinePatch(bg, chunk, null);
            RectF rectf = new RectF(0, 0, getWidth(), getHeight());
            ninePatch.draw(canvas, rectf);
        }
        int findStartPosX = getPaddingLeft();    //画数据起始x位置，根据padding改变
        int findendPosX = getPaddingRight();
        int findStartPosY = getPaddingTop();
        int findendPosY = getPaddingBottom();
        // Landscape adds extra left, top and bottom offsets; the right edge is unchanged.
        if (HexinUtils.isLandscape()) { //横屏时修改x，y偏移
            findStartPosX = findStartPosX + landscapePaddingLeft;
            findStartPosY = findStartPosY + landscapePaddingTop;
            findendPosY += +landscapePaddingBottom;
        }
        int gjsWidth = getWidth() - findStartPosX - findendPosX;
        int height = getHeight() - findStartPosY - findendPosY;
        // The left column is 10% wider than an even third; for example, 300 px of usable width
        // gives 110 px.
        this.columnWidth = gjsWidth * 1.1f / columnCount;
        float startPosX = findStartPosX;
        float startPosY = findStartPosY;

        String[][] dataValues = headLineData.getDataValues();
        int[][] dataColors = headLineData.getDataColors();
        String[] datanames = headLineData.getDatanames();
        int dataNum = datanames.length;
        int valueNum = dataValues.length;
        int colorNum = dataColors.length;
        // The names decide how many items are drawn, so values and colors must cover every name or
        // nothing is drawn after the background.
        if (dataNum > valueNum || dataNum > colorNum) {
            return;
        }
        Paint paint = getPaint();
        Typeface typeface = paint.getTypeface();
        float jiange = columnSpacing;
        int i = 0;
        float width = this.columnWidth;
        for (i = 0; i < 3; i++) {   //前三项数据
            int[] dataColorItem = dataColors[i];
            if (dataColorItem == null) {
                // A missing color row falls back to -1 before theme transformation.
                dataColorItem = new int[]{-1};
            }
            String data = getColumnValue(dataValues, i);
            int color = dataColorItem[0];
            color = HexinUtils.getTransformedColor(color, getContext());
            paint.setColor(color);
            paint.setTypeface(digitalTypeface);
            if (i == 0) { //价格单独处理，缩放字体
                String drawData = truncateText(data);
                float textSize = HexinUtils.isLandscape() ? landscapeTextSize : primaryTextSize;
                paint.setTextSize(textSize);
                // Moving the baseline down by the ascent puts the top of the text at the top
                // offset.
                startPosY = startPosY - paint.ascent();
                fitTextSize(drawData, this.columnWidth, paint);
                canvas.drawText(drawData, startPosX, startPosY, paint);
                //单独处理index的图片数据,图片和大价格相关
                Bitmap typeDrawableBitmap = headLineData.getTypeDrawableRes();
                if (typeDrawableBitmap != null && !typeDrawableBitmap.isRecycled()) {
                    float xComputeMagicNumber = 5.0f;
                    float measureTextWidth = paint.measureText(drawData);
                    // Space needed for the price, a 5 px gap, the icon and one spacing; when this
                    // exceeds columnWidth, it becomes the left block width used below.
                    float dx = measureTextWidth + xComputeMagicNumber + typeDrawableBitmap.getWidth() + jiange;
                    if (dx >= this.columnWidth) {
                        width = dx;
                    } else {
                        width = this.columnWidth;
                    }
                    //竖屏下的图片数据
                    if (!HexinUtils.isLandscape()) {
                        // In portrait, the icon is drawn at full size with its bottom on the price
                        // baseline.
                        canvas.drawBitmap(typeDrawableBitmap, startPosX + measureTextWidth + xComputeMagicNumber, startPosY - typeDrawableBitmap.getHeight(), paint);
                    } else {
                        Rect src = new Rect(0, 0, typeDrawableBitmap.getWidth(), typeDrawableBitmap.getHeight());
                        float left = startPosX + measureTextWidth + xComputeMagicNumber;
                        // Landscape scales the icon to 4/5 with integer math, so a 48 px tall icon
                        // becomes 38 px, with its bottom still on the baseline.
                        float top = startPosY - typeDrawableBitmap.getHeight() * 4 / 5;
                        float right = left + typeDrawableBitmap.getWidth() * 4 / 5;
                        float bottom = top + typeDrawableBitmap.getHeight() * 4 / 5;
                        RectF dstF = new RectF(left, top, right, bottom);
                        canvas.drawBitmap(typeDrawableBitmap, src, dstF, paint);
                    }
                }
                startPosY = startPosY + jiange;
            } else if (i == 1) {
                paint.setTextSize(secondaryTextSize);
                // The baseline moves down by one secondary-size line height.
                startPosY = startPosY - paint.ascent() + paint.descent();
                // Items 1 and 2 share this line, so item 1 is fitted to half the left block less
                // half a spacing.
                float fixWidth = width / 2 - jiange / 2;
                fitTextSize(data, fixWidth, paint);
                canvas.drawText(data, startPosX, startPosY, paint);
                // Item 2 starts right after item 1's measured text, on the same baseline.
                startPosX += measureTextWidth(paint, data) + jiange;
            } else if (i == 2) { //涨幅处理，无需单独处理，正常显示就好
                // Item 2 keeps the text size left on the paint by item 1.
                canvas.drawText(data, startPosX, startPosY, paint);
            }
        }
        int textNum = 4;
        paint.setTextSize(secondaryTextSize);
        // The remaining width is split into two columns; for example, 300 - 110 gives 95 px each.
        columnWidth = (gjsWidth - width) / (columnCount - 1);
        startPosX = findStartPosX + width;
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // The baseline of the first grid row is one secondary-size line below the top offset.
        float textY = findStartPosY - paint.ascent() + paint.descent();
        float textX = startPosX;
        for (i = 3; i < dataNum; i++) {
            int[] dataColorItem = dataColors[i];
            if (dataColorItem == null) {
                // A missing color row draws the value in the name color.
                dataColorItem = new int[]{textColor};
            }
            String data = getColumnValue(dataValues, i);
            String drawData = truncateText(data);
            int fontColor = dataColorItem[0];
            paint.setColor(textColor);
            paint.setTypeface(typeface);
            canvas.drawText(datanames[i], textX, textY, paint);

            fontColor = HexinUtils.getTransformedColor(fontColor, getContext());
            paint.setColor(fontColor);
            paint.setTypeface(digitalTypeface);
            // The value follows its name after one spacing.
            canvas.drawText(drawData, textX + paint.measureText(datanames[i]) + jiange, textY, paint);
            textX += this.columnWidth;
            // Items 3 and 4 fill the first grid row; after item 4, the grid wraps to a second row
            // two spacings and one line lower for items 5 and 6.
            if (i == textNum) {
                textX = startPosX;
                textY = textY + jiange * 2 - paint.ascent() + paint.descent();
            }
            // Items after 6 go to a bottom row starting at the left edge, 3 px above the bottom
            // offset line, in a smaller font with three even columns.
            if (i == 6) {
                textX = findStartPosX;
                textY = findStartPosY + height - paint.descent() - 3;
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weituo_font_size_small));
                this.columnWidth = gjsWidth / columnCount;
            }
        }
        // The divider is drawn along the view's bottom edge in the grid color.
        paint.setColor(ThemeManager.getColor(getContext(), R.color.curve_grid));
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
    }

}
