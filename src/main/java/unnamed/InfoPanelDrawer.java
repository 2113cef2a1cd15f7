/*
 * Draws a header panel of quote values and, while drawing, builds a plain-text version of it that
 * getDisplayText returns. Items are looked up in the data source by the ids in drawIds. The first
 * three fill a left column: the latest value in a large number font, with two values beneath it.
 * The fourth is a time shown only while the cursor is visible, and the rest are label and value
 * pairs stacked two to a column. Text wider than its space is shrunk in small steps, and onMeasure
 * derives the height from the same font metrics that onDraw uses.
 */
package unnamed;

import com.evtanix.android.component.curve.view.CurveView;
import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveHeadTextModel;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

/**
 * Painter that draws the quote information panel of the curve view
 */
public class InfoPanelDrawer extends CurveView implements CurveUnit.OnCursorVisibleListener {
    /**
     * Static, so the spacing that the most recently built instance reads from resources applies to
     * all instances.
     */
    private static float spacing = 5;
    private float valueTextSize = 20;
    private float titleTextSize = 30;
    private boolean showLogo = true;
    private boolean showExtraRow = true;

    /**
     * The paint's typeface as it was when onDraw started; labels and the date use it, and numbers
     * use numberTypeface.
     */
    private Typeface savedTypeface;
    private Typeface numberTypeface;

    /**
     * Ids of the items to show, in layout order; onDraw throws unless there are at least 7.
     */
    private int[] drawIds;
    CurveHeadTextModel dataSource;
    /**
     * Plain text of the last draw, rebuilt from empty on each onDraw.
     */
    private String text = "";
    private boolean cursorVisible;
    /**
     * Reused rectangle for the date background
     */
    private RectF rectCache;
    private int columnLimit = 4;

    /**
     * Number of value columns to the right of the latest price
     */
    protected int rowDivisor = 3;

    public InfoPanelDrawer(Context context) {
        paint.setAntiAlias(true);
        spacing = context.getResources().getDimensionPixelSize(R.dimen.info_dram_spacing);
        numberTypeface = ((HexinApplication) context.getApplicationContext()).getTypefaceMain();
        // The number font is loaded from assets once and stored on the application object, so
        // later instances reuse it.
        if (numberTypeface == null) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/digital.ttf");
            ((HexinApplication) context.getApplicationContext()).setTypefaceMain(typeface);
            numberTypeface = typeface;
        }

        baseSize = 26;
    }

    @Override
    protected void onDraw(int parentX, int parentY, Canvas canvas) {
        super.onDraw(parentX, parentY, canvas);
        text = "";//重置
        if (dataSource != null) {
        	 rowDivisor = 3;
            if (drawIds == null || drawIds.length <= 6) {
                throw new IllegalArgumentException("drawIds is wrong!");
            }
            if (drawIds.length == 8) {//8个数据项时只分两列
                rowDivisor = 2;
            }

            canvas.save();
            canvas.translate(offsetX, offsetY);
            final float offY = insets.top;
            final float offX = insets.left;
            savedTypeface = paint.getTypeface();
            paint.setTextSize(valueTextSize);
            float textH = getTextHeight();
            paint.setTextSize(titleTextSize);
            float titleH = getTextHeight();
            // hb is the gap above the first row: the font's top-to-ascent room at title size, or
            // an eighth of the title height when that room is 0.
            float titleGap = getFontHeight();
            float hb = (titleGap == 0 ? titleH / 8 : titleGap);
            // Width of the left column, 1.1 times an equal share of rowDivisor + 1 columns: width
            // 400 with rowDivisor 3 gives 110.
            float hr = width * 1.1f / (rowDivisor + 1);
            //第一列：最新价及上下值
            float w3 = hr;
            // y1 and y2 are the baselines of the two rows, one spacing plus one text height apart.
            float y1 = offY + hb + textH;
            float y2 = y1 + spacing + textH;
            ColorTextItem latestItem = getQuoteItem(drawIds[0]);
            paint.setColor(latestItem.getColor());
            paint.setTypeface(numberTypeface);
            String latest = getItemText(latestItem);
            // Shrinks the paint until the latest value fits the column. The size stays reduced,
            // which is why valueTextSize is set again afterwards.
            fitTextSize(latest, w3, paint);
            // y2 - textH equals y1 + spacing, so the latest value sits just below the first row's
            // baseline.
            canvas.drawText(latest, offX, y2 - textH, paint);
            text = text + HexinApplication.getInstance().getString(R.string.infoDram_txt_newValue) + latest;
            paint.setTextSize(valueTextSize);//恢复
            if (showExtraRow) {
                ColorTextItem upItem = getQuoteItem(drawIds[1]);
                ColorTextItem downItem = getQuoteItem(drawIds[2]);
                String topText = getItemText(upItem);
                String downText = getItemText(downItem);
                // Both values are fitted together into the column width, less the gap placed
                // between them.
                fitTextSize(topText + downText, w3 - spacing * 2, paint);
                paint.setColor(upItem.getColor());
                canvas.drawText(topText, offX, y2, paint);
                paint.setColor(downItem.getColor());
                // The width is measured at the fitted size, so the second value starts right after
                // the first plus a gap of 2 * spacing.
                canvas.drawText(downText, offX + measureTextWidth(topText) + spacing * 2, y2, paint);
                text = text + HexinApplication.getInstance().getString(R.string.infoDram_txt_upValue) + topText + HexinApplication.getInstance().getString(R.string.infoDram_txt_downValue) + downText;
            }
            //日期栏
            paint.setTypeface(savedTypeface);
            ColorTextItem timeItem = getQuoteItem(drawIds[3]);
            paint.setTextSize(valueTextSize * 0.8f);
            if (cursorVisible) {
                String time = getItemText(timeItem);
                float dateGap = getFontHeight();
                float left = offX - 1;//1为间隙
                // The background runs from below the second row down to 1 unit above the view's
                // bottom, and is only as wide as the time text.
                float top = (dateGap == 0 ? getTextHeight() / 8 : dateGap) + y2;
                float right = measureTextWidth(time) + offX;
                float bottom = height - 1;//1为间隙
                int c = ThemeManager.getColor(
                        HexinApplication.getInstance(), R.color.date_background_color);
                paint.setColor(c);
                canvas.drawRect(updateRect(left, top, right, bottom), paint);
                paint.setColor(timeItem.getColor());
                canvas.drawText(time, offX, height - 3, paint);
            }
            // This local shadows the inherited offsetX, which is already applied by the translate.
            // The remaining columns share the width to the right: width 400, offX 0, w3 110 and
            // spacing 5 give (400 - 110 - 5) / 3 = 95 each.
            float offsetX = offX + w3;
            float w3_1 = (width - offsetX - spacing) / rowDivisor;
            offsetX += spacing;
            drawItem(canvas, getQuoteItem(drawIds[4]), offsetX, y1, w3_1);
            drawItem(canvas, getQuoteItem(drawIds[5]), offsetX, y2, w3_1);
            int offset = 6;
            // Later ids fill further columns two at a time, first row then second; an odd last id
            // leaves the second row of its column empty.
            while (offset < drawIds.length) {
                offsetX += w3_1;
                int id1 = drawIds[offset++];
                drawItem(canvas, getQuoteItem(id1), offsetX, y1, w3_1);
                if (offset < drawIds.length) {
                    int id2 = drawIds[offset++];
                    drawItem(canvas, getQuoteItem(id2), offsetX, y2, w3_1);
                }
            }
            paint.setTypeface(savedTypeface);
            if (showLogo) {
                // The logo sits in the bottom-right corner, inset from both edges by the same
                // dimension.
                Context applicationContext = MiddlewareProxy.getUiManager().getActivity();
                int drawableId = ThemeManager.getDrawableRes(applicationContext, R.drawable.kline_jet_bg);
                Bitmap logo = BitmapCacheManager.getInstance().getBitmap(applicationContext, drawableId);
                int logoMarginValue =
                        applicationContext.getResources().getDimensionPixelSize(R.dimen.floating_window_height);
                canvas.drawBitmap(logo, getWidth() - logo.getWidth() - logoMarginValue, getHeight()
                        - logo.getHeight() - logoMarginValue, paint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int parentWidth, int parentHeight) {
        super.onMeasure(parentWidth, parentHeight);
        paint.setTextSize(titleTextSize);
        float titleH = getTextHeight();
        float titleGap = getFontHeight();
        float hb = (titleGap == 0 ? titleH / 8 : titleGap);
        paint.setTextSize(valueTextSize);
        float ht = getTextHeight();
        paint.setTextSize(valueTextSize * 0.8f);
        float hbDate = getTextHeight();
        float dateGap = getFontHeight();
        float hbDateTmp = (dateGap == 0 ? getTextHeight() / 8 : dateGap);
        // Height adds the top gap, two value rows, a date row and 1.5 spacings, then subtracts the
        // date font's own top gap.
        height = (int) (hb + ((ht) * 2 + hbDate) + spacing * 1.5 - hbDateTmp);

    }

    /**
     * Draws the label in the saved typeface, then the value in the number font right after it. The
     * value is shrunk to fit what remains of availableWidth after the label and one spacing. A
     * null label or value prints as --, and both are appended to the display text.
     */
    private void drawItem(Canvas canvas, ColorTextItem item, float offsetX, float offsetY, float availableWidth) {
        if (item == null) {
        	return;
        }
        paint.setTextSize(valueTextSize);
        paint.setColor(item.getTopColor());
        String top;
        if (item.getTopText() == null) {
            top = "--";
        } else {
            top = item.getTopText();
        }
        String bottom;
        if (item.getText() == null) {
            bottom = "--";
        } else {
            bottom = item.getText();
        }
        paint.setTypeface(savedTypeface);
        canvas.drawText(top, offsetX, offsetY, paint);
        //按左侧文字宽度缩放右侧文字
        float w1 = measureTextWidth(top);
        fitTextSize(bottom, availableWidth - w1 - spacing, paint);
        paint.setColor(item.getColor());
        paint.setTypeface(numberTypeface);
        canvas.drawText(bottom, offsetX + w1 + spacing, offsetY, paint);
        text = text + top + bottom;
    }

    private RectF updateRect(float left, float top, float right, float bottom) {
        if (rectCache == null) {
            rectCache = new RectF();
        }
        rectCache.set(left, top, right, bottom);
        return rectCache;
    }

    /**
     * Lowers the size by 0.2 until the text is narrower than width. A size-20 text measuring 110
     * against width 100 ends at about 18, assuming width scales with size. Null or empty text, or
     * a width of 0 or less, leaves the size unchanged.
     */
    private void fitTextSize(String text, float width, Paint paint) {
        if (text == null || "".equals(text) || width <= 0) {
            return;
        }
        float textSize = paint.getTextSize();
        while (paint.measureText(text) >= width) {
            paint.setTextSize(textSize -= 0.2f);
        }
    }

    /**
     * Missing items become a placeholder showing -- in the color from getTransformedColor(-1), so
     * this never returns null.
     */
    private ColorTextItem getQuoteItem(int id) {
        ColorTextItem item = dataSource.getItem(id);
        if (item == null) {
            int color = HexinUtils.getTransformedColor(-1, HexinApplication.getInstance());
            item = new ColorTextItem("--", color, "--", color);
        }
        return item;
    }

    /**
     * A null item gives an empty string, and a null text gives --.
     */
    private String getItemText(ColorTextItem item) {
        if (item == null) {
            return "";
        }
        String text = item.getText();
        return text == null ? "--" : text;
    }

    private float measureTextWidth(String text) {
        if (text == null || "".equals(text)) {
            return 0;
        }
        return paint.measureText(text);
    }

    /**
     * Ascent minus top is the room the font reserves above the ascent; since top is at or above
     * ascent, it is 0 or more, and callers treat 0 specially.
     */
    private float getFontHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.ascent - fm.top;
    }

    @Override
    public void setValueTextSize(float textSize) {
        valueTextSize = textSize;
    }

    public void setTitleTextSize(float textSize) {
        titleTextSize = textSize;
    }

    public void setDataSource(CurveHeadTextModel dataSource) {
        this.dataSource = dataSource;
    }

    public CurveHeadTextModel getDataSource() {
        return dataSource;
    }

    public void setDrawIds(int[] ids) {
        this.drawIds = ids;
    }

    /**
     * Only stores the flag; the date box appears or disappears on the next onDraw.
     */
    @Override
    public void onCursorVisible(boolean visible) {
        cursorVisible = visible;
    }

    /**
     * Returns the text of the last draw, which is empty if no data source was set when it ran.
     */
    @Override
    public String getDisplayText() {
        return text;
    }

    public void setShowLogo(boolean show) {
        this.showLogo = show;
    }
}
