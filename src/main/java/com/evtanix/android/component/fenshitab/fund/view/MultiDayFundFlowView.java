/*
 * Draws a four-column bar chart of multi-day fund flow. Each data entry gets a bar rising above a
 * horizontal zero axis when positive (red) or hanging below it otherwise (green), its formatted
 * value on the opposite side of the axis, and a period label from TEXT_ARRAY at the bottom. The
 * paint and an empty data model are created in onFinishInflate, and onDraw uses mPaint without a
 * null check, so the view expects to be inflated from a layout. setMultiDayFundFlowData swaps the
 * model and requests a redraw, and bar heights are scaled against the model's maximum value.
 * Columns missing from the data are still labelled, with a 0 value and no bar.
 */
package com.evtanix.android.component.fenshitab.fund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.fenshitab.fund.model.MultiDayFundFlowData;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class MultiDayFundFlowView extends View {

    /**
     * Pixel margin reused in label placement and, counted four times, in the bar height budget.
     */
    private static final float OFFSET = 10.0F;
    private static final String ZERO = "0";
    private static final String[] TEXT_ARRAY = {"3日", "5日", "10日", "20日"};

    /**
     * Single paint shared by the axis, the texts and the bars, so each use resets the color,
     * typeface, size or alignment it needs.
     */
    private Paint mPaint;

    private float mFontSize;

    private MultiDayFundFlowData multiDayFundFlowData;

    public MultiDayFundFlowView(Context context) {
        super(context);
    }

    public MultiDayFundFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiDayFundFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        // Created after init so onDraw has a model until setMultiDayFundFlowData replaces it.
        multiDayFundFlowData = new MultiDayFundFlowData();
    }

    private void init() {
        mFontSize = getResources().getDimensionPixelSize(R.dimen.fenshi_fund_text_size);
        mPaint = new Paint();
        mPaint.setTextSize(mFontSize);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null model, for example after setMultiDayFundFlowData(null), leaves the view blank.
        if (multiDayFundFlowData == null) {
            return;
        }
        int textColor = ThemeManager.getColor(getContext(), R.color.hexin_common_text_black);
        int lineColor = ThemeManager.getColor(getContext(), R.color.lgt_list_divider);
        int measuredHeight = getHeight();
        int measuredWidth = getWidth();
        float fontHeight = getFontHeight();
        // The zero axis sits half a text line above the vertical middle; positive bars grow up
        // from it and negative ones grow down.
        float centerY = (measuredHeight - fontHeight) / 2;
        float startX = 0;
        mPaint.setColor(lineColor);
        canvas.drawLine(startX, centerY, measuredWidth, centerY, mPaint);
        String[] dataWithUnit = multiDayFundFlowData.getDataWithUnit();
        double[] fundFlowData = multiDayFundFlowData.getFundFlowData();
        startX = getResources().getDimensionPixelOffset(R.dimen.fenshi_fund_multi_rect_margin);
        // Four bars plus three equal gaps make seven column widths; for example, width 760 and
        // margin 30 give 100 px columns starting at x 30, 230, 430 and 630.
        float columnWidth = (measuredWidth - startX * 2) / 7;
        // The entries drawn come from dataWithUnit, and fundFlowData is indexed with the same i,
        // so it must be at least as long.
        int length = dataWithUnit.length;
        for (int i = 0; i < length; i++) {
            mPaint.setColor(textColor);
            mPaint.setTypeface(getTypeFace());
            mPaint.setTextSize(mFontSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            String textData = dataWithUnit[i];
            float x = startX + columnWidth / 2;
            // The value text goes on the far side of the axis from its bar, as chosen by
            // getTextYCoordinate.
            canvas.drawText(textData, x, getTextYCoordinate(centerY, fundFlowData[i]), mPaint);
            mPaint.setTypeface(Typeface.DEFAULT);
            // The period label baseline sits OFFSET plus the text dimen above the bottom edge.
            canvas.drawText(TEXT_ARRAY[i], x, measuredHeight - getResources().getDimensionPixelOffset(R.dimen.fenshi_fund_multi_rect_text) - OFFSET, mPaint);
            // A zero value takes the else branch and draws a zero-height rect below the axis in
            // the green color.
            if (fundFlowData[i] > 0) {
                mPaint.setColor(getColor(fundFlowData[i]));
                canvas.drawRect(startX, centerY - getRectHeight(fundFlowData[i]), startX + columnWidth, centerY,
                        mPaint);
            } else {
                mPaint.setColor(getColor(fundFlowData[i]));
                canvas.drawRect(startX, centerY, startX + columnWidth, centerY + getRectHeight(fundFlowData[i]), mPaint);
            }
            startX += columnWidth * 2;
        }
        // Pads the chart to four columns: with two entries, 10日 and 20日 are still drawn with a 0
        // value and no bar, since TEXT_ARRAY holds four labels.
        int offset = 4 - length;
        for (int i = 0; i < offset; i++) {
            mPaint.setColor(textColor);
            mPaint.setTypeface(getTypeFace());
            mPaint.setTextSize(mFontSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float x = startX + columnWidth / 2;
            canvas.drawText(ZERO, x, getTextYCoordinate(centerY, 0), mPaint);
            mPaint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(TEXT_ARRAY[length + i], x, measuredHeight - getResources().getDimensionPixelOffset(R.dimen.fenshi_fund_multi_rect_text) - OFFSET, mPaint);
            startX += columnWidth * 2;
        }
    }


    /**
     * Replaces the model with the given object and schedules onDraw.
     */
    public void setMultiDayFundFlowData(MultiDayFundFlowData bean) {
        multiDayFundFlowData = bean;
        invalidate();
    }

    /**
     * @return 获取 TypeFace
     */
    private Typeface getTypeFace() {
        return HexinUtils.getTypeFace(getContext(), "fonts/THSMoneyfont-Medium.otf");
    }

    /**
     * Bar length is abs(value) / maxValue times the half-height left after padding, font, two
     * label dimens and four OFFSETs; for example, half-height 120, max 60 and value -30 give 60
     * px. A zero maximum or a null model gives 0.
     */
    private float getRectHeight(double value) {
        if (multiDayFundFlowData != null) {
            double maxValue = multiDayFundFlowData.getMaxValue();
            if (maxValue != 0) {
                float height = (getHeight() - OFFSET * 4 - getFontHeight() - getPaddingBottom() - getPaddingTop() - getResources().getDimensionPixelOffset(R.dimen.fenshi_fund_multi_rect_text) * 2) / 2;
                return (float) (Math.abs(value) / maxValue * height);
            }
        }
        return 0f;
    }

    /**
     * 获取字体高度
     *
     * @return float
     */
    private float getFontHeight() {
        return mPaint.descent() - mPaint.ascent();
    }

    /**
     * Positive flows are red; zero and negative flows are green.
     */
    private int getColor(double value) {
        return value > 0 ? ThemeManager.getColor(getContext(), R.color.fundflow_red_color) : ThemeManager.getColor(getContext(), R.color.fundflow_green_color);
    }

    /**
     * Puts the value below the axis for positive values (their bar is above) and above it
     * otherwise, nudged down 20 px.
     */
    private float getTextYCoordinate(float y, double value) {
        if (value > 0) {
            return y + getResources().getDimensionPixelOffset(R.dimen.fenshi_fund_multi_rect_text) + getFontHeight();
        } else {
            return y - getResources().getDimensionPixelOffset(R.dimen.fenshi_fund_multi_rect_text) - getFontHeight() + 20.0F;
        }
    }

    /**
     * Resets the current model in place without calling invalidate, so the cleared values appear
     * on the next redraw.
     */
    public void clearData() {
        if (multiDayFundFlowData != null) {
            multiDayFundFlowData.reset();
        }
    }

}
