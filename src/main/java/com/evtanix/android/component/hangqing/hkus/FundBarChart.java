/*
 * Draws a simple bar chart in which each bar grows up or down from a horizontal axis at the
 * vertical centre of the plot area. Callers store a list of BarEntity with setEntities; onDraw
 * then builds the plot rectangle, draws the axis line and, for each entity, draws a bar scaled
 * against the largest absolute value, a value label on the far side of the axis and an x label in
 * a strip under the plot. One shared Paint serves every step, so each step sets its own colour,
 * size and typeface before drawing. setEntities only stores the list, so new bars appear on the
 * next draw pass.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 用一个简单的柱状图来绘制资金流向(大中小单)
 */

public class FundBarChart extends View {
    public static final String TAG = "FundBarChart";

    /**
     * Kept by reference, not copied, so later changes to the caller's list show on the next draw.
     */
    private List<BarEntity> mEntities;
    /**
     * Gap in pixels between the axis line and the nearest edge of a value label.
     */
    private float mPaddingYDescription;
    /**
     * Requested bar width. drawBarChart lowers it for good when a section is narrower, so it never
     * grows back on later draws.
     */
    private float mBarWidth;
    private Paint mPaint;
    /**
     * Plot area, rebuilt on every onDraw. Its centerY is the axis that all bar and label positions
     * are measured from.
     */
    private RectF mBarGraphRect = new RectF();

    /**
     * Height in pixels given to non-zero bars whose scaled height is under one pixel, so they stay
     * visible.
     */
    public static final float MIN_BAR_HEIGHT = 1.0f;

    public FundBarChart(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public FundBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public FundBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }
    private void initAttrs(Context context, AttributeSet attrs) {
        // Reads the first two entries of the FundBarChart styleable as dimensions, each defaulting
        // to 0 when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FundBarChart);
        mBarWidth = typedArray.getDimension(0, 0);
        mPaddingYDescription = typedArray.getDimension(1, 0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views built through the attribute constructors get their paint here, not in the
        // constructor.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Resources resources = getResources();
        // With no entities nothing is drawn, not even the axis.
        if (mEntities == null || mEntities.isEmpty() || resources == null) {
            Log.e(TAG, "Bar list is empty!");
            return;
        }
        // The text size is set before getTextHeight so the reserved bottom strip matches the dp_12
        // x labels.
        mPaint.setTextSize(resources.getDimension(R.dimen.dp_12));
        float mRightEdge = getWidth() - getPaddingRight();
        // Leaves one text line plus a dp_5 gap under the plot; drawXDescription places its labels
        // in exactly that strip.
        float mBottomEdge = getHeight() - getPaddingBottom() - getTextHeight() - resources.getDimension(R.dimen.dp_5);
        mBarGraphRect.set(getPaddingLeft(), getPaddingTop(), mRightEdge, mBottomEdge);

        drawAxis(canvas);

        drawBarChart(canvas);
    }

    /**
     * 获取度量文字高(绘制及布局)
     */
    private float getTextHeight() {
        float textHeight = 0;
        if (mPaint != null) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // ascent is negative, so descent minus ascent is the glyph height, and leading adds
            // the line spacing.
            textHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        }
        return textHeight;
    }

    private void drawAxis(Canvas canvas) {
        if (canvas == null || mPaint == null || mBarGraphRect == null) {
            return;
        }
        // A stroke width of 0 draws a one-pixel hairline whatever the scale.
        mPaint.setStrokeWidth(0);
        mPaint.setColor(ThemeManager.getColor(getContext(), R.color.fenshi_tab_border_color));
        // Positive bars rise above this line and negative ones hang below it.
        float y= mBarGraphRect.centerY();
        canvas.drawLine(mBarGraphRect.left, y, mBarGraphRect.right, y, mPaint);
    }

    /**
     * 按给定的宽度排布柱形图
     * x 轴等距排列
     * y 轴为绝对差值排列 以x轴中线为轴线
     */
    private void drawBarChart(Canvas canvas) {
        Resources resources = getResources();
        if (canvas == null || mPaint == null || mBarGraphRect == null || resources == null) {
            return;
        }
        int barCount = mEntities.size();
        // Each bar gets an equal slot. For example, a 300-pixel plot with 3 bars gives 100-pixel
        // slots centred at 50, 150 and 250.
        float sectionWidth = mBarGraphRect.width() / barCount;
        if (sectionWidth < mBarWidth) {
            Log.w(TAG, "Width is not enough for setting width, setting width :" + mBarWidth + "barCount:" + barCount + "total width:" + mBarGraphRect.width() + "resize width");
            mBarWidth = sectionWidth;
        }
        RectF bar = new RectF();
        Rect descriptionRect = new Rect();
        for (int i = 0; i < barCount; i++ ) {
            final BarEntity entity = mEntities.get(i);
            if (entity == null) {
                Log.e(TAG, i + " entity at list is null!");
                continue;
            }
            // The bar is centred in its slot. With slot 100, plot left 10 and bar width 40, bar 1
            // gets left = 1.5*100 + 10 - 20 = 140 and right 180.
            bar.left = (i + 0.5f) * sectionWidth + mBarGraphRect.left - mBarWidth / 2;
            bar.right = bar.left + mBarWidth;
            // Starts as a flat bar on the axis. The helper below moves top or bottom out according
            // to the value.
            bar.top = mBarGraphRect.centerY();
            bar.bottom = mBarGraphRect.centerY();

            //设置rect.top, rect.bottom 同时获取y坐标描述的位置
            boolean isDescriptionUp = isYDescriptionUpToXAndSetBarY(bar, entity.mValue);

            mPaint.setColor(entity.getBarColor(getContext()));
            canvas.drawRect(bar, mPaint);

            // descriptionRect is scratch space shared by both label calls and by every bar.
            drawYDescription(canvas, entity.mYDescription, descriptionRect, bar, resources, isDescriptionUp);
            drawXDescription(canvas, entity.mXDescription, descriptionRect, bar, resources);
        }
    }

    /**
     * Rescans the whole list on each call, skipping null entities and values. Returns 0 when every
     * value is null or zero.
     */
    private BigDecimal getMaxAbsValue() {
        BigDecimal max = new BigDecimal(0);
        if (mEntities != null) {
            for (BarEntity entity : mEntities) {
                if (entity != null && entity.mValue != null && entity.mValue.abs().compareTo(max) > 0) {
                    max = entity.mValue.abs();
                }
            }
        }
        return max;
    }
    /**
     * 设置实体
     */
    public void setEntities(List<BarEntity> entities) {
        mEntities = entities;
    }

    /**
     * Sets the bar's vertical extent and returns true only for negative values, so
     * drawYDescription puts the label above the axis when the bar hangs below it. Null or zero
     * values leave a flat bar and return false.
     */
    private boolean isYDescriptionUpToXAndSetBarY(RectF rectF, BigDecimal value) {
        //条形图尺寸计算
        if (value != null && rectF != null) {
            //A zero Barchart show like a line
            if (value.compareTo(new BigDecimal(0)) == 0) {
                rectF.bottom = mBarGraphRect.centerY();
                rectF.top = mBarGraphRect.centerY();
            } else {
                BigDecimal maxAbsValue = getMaxAbsValue();
                BigDecimal percent = new BigDecimal(0);
                if (maxAbsValue.compareTo(percent) != 0) {
                    // The ratio is cut to two decimals toward zero. For example, value -30 against
                    // max 120 gives -0.25.
                    percent = value.divide(maxAbsValue, 2, RoundingMode.DOWN);
                }
                // A full-scale bar spans half the plot height and reaches the top or bottom edge.
                // With ratio -0.25 and a 200-pixel plot, halfY is -25.
                float halfY = (percent).floatValue() * mBarGraphRect.height() / 2f;
                if (value.compareTo(new BigDecimal(0)) < 0) {
                    //负值过小时保持最小高度
                    if (Math.abs(halfY) < 1) {
                        // A ratio truncated to 0.00 (for example, 1 against a max of 1000) would
                        // draw nothing, so the bar is forced one pixel below the axis.
                        halfY = -1.0f * MIN_BAR_HEIGHT;
                    }
                    rectF.top = mBarGraphRect.centerY();
                    // halfY is negative here, so subtracting it moves bottom down. With halfY -25,
                    // bottom = centre + 25.
                    rectF.bottom = mBarGraphRect.centerY() - halfY;
                    return true;
                } else {
                    //正值过小时保持最小高度
                    if (Math.abs(halfY) < 1) {
                        halfY = MIN_BAR_HEIGHT;
                    }
                    // A positive value moves top up by halfY, so the bar rises from the axis.
                    rectF.top = mBarGraphRect.centerY() - halfY;
                    rectF.bottom = mBarGraphRect.centerY();
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * The value label sits on the opposite side of the axis from its bar, centred on the bar.
     */
    private void drawYDescription(Canvas canvas, String description, Rect descriptionRect, RectF bar, Resources resources, boolean isUp) {
        if (TextUtils.isEmpty(description) || canvas == null || bar == null || resources == null) {
            return;
        }
        if (descriptionRect == null) {
            descriptionRect = new Rect();
        }
        mPaint.setTextSize(resources.getDimension(R.dimen.dp_12));
        mPaint.setColor(ThemeManager.getColor(getContext(), R.color.weituo_hkustrade_churujin_texttip));
        // Value labels use the application's digital typeface. drawXDescription resets it to the
        // default.
        mPaint.setTypeface(HexinApplication.getHxApplication().getDigitalTypeFace());
        mPaint.getTextBounds(description, 0, description.length(), descriptionRect);
        // Rect.width() is an int, so halving it drops any half pixel.
        float startX = bar.centerX() - descriptionRect.width() / 2;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float startY;
        if (isUp) {
            // Puts the baseline so the text's descent ends mPaddingYDescription above the axis.
            startY = mBarGraphRect.centerY() - mPaddingYDescription - fontMetrics.descent;
        } else {
            // Subtracting the negative ascent puts the top of the text mPaddingYDescription below
            // the axis.
            startY = mBarGraphRect.centerY() + mPaddingYDescription - fontMetrics.ascent;
        }
        canvas.drawText(description, startX, startY, mPaint);
    }

    private void drawXDescription(Canvas canvas, String description, Rect descriptionRect, RectF bar, Resources resources) {
        if (TextUtils.isEmpty(description) || canvas == null || bar == null || resources == null) {
            return;
        }
        if (descriptionRect == null) {
            descriptionRect = new Rect();
        }
        mPaint.setTextSize(resources.getDimension(R.dimen.dp_12));
        mPaint.setColor(ThemeManager.getColor(getContext(), R.color.gzngh_index_head_textright));
        mPaint.setTypeface(null);
        mPaint.getTextBounds(description, 0, description.length(), descriptionRect);
        float startX = bar.centerX() - descriptionRect.width() / 2;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Puts the top of the text dp_5 under the plot bottom, inside the strip reserved in
        // onDraw.
        float startY = mBarGraphRect.bottom - fontMetrics.ascent + resources.getDimension(R.dimen.dp_5);
        canvas.drawText(description, startX, startY, mPaint);
    }

    /**
     * One bar's data. The fields are public and HkFundDataHandler rescales mValue and rewrites
     * mYDescription in place.
     */
    public static class BarEntity {
        public String mXDescription;
        public String mYDescription;
        public BigDecimal mValue;

        public BarEntity(String xDescription, String yDescription, BigDecimal value) {
            mXDescription = xDescription;
            mYDescription = yDescription;
            mValue = value;
        }

        /**
         * mYDescription stays null, so no value label is drawn until setYDescriptionByValue fills
         * it.
         */
        public BarEntity(String xDescription, BigDecimal value) {
            mXDescription = xDescription;
            mValue = value;
        }
        /**
         * Positive values get the red colour, while zero, negative and null values get the green
         * one. A null context gives 0, which Android treats as fully transparent.
         */
        private int getBarColor(Context context) {
            if (context == null) {
                return 0;
            }
            if (mValue != null && mValue.compareTo(new BigDecimal(0)) > 0) {
                return ThemeManager.getColor(context, R.color.fenshi_fund_flow_red);
            } else {
                return ThemeManager.getColor(context, R.color.fenshi_fund_flow_block_green);
            }
        }

        public void setYDescriptionByValue() {
            mYDescription = buildTextByDecimal(mValue);
        }

        public static String buildTextByDecimal(BigDecimal decimal) {
            if (decimal != null) {
                return decimal.toPlainString();
            }
            // Null values show as a dash pair instead of a number.
            return "--";
        }

        @Override
        public String toString() {
            String tValue = "null";
            if (mValue != null) {
                tValue = mValue.toPlainString();
            }
            return "mXDescription :" + mXDescription + "\r\n" + "mYDescription :" +mYDescription + "\r\n" + "value :" +  tValue + "\r\n";
        }
    }
}
