package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveDataScaleModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.util.config.EQConstants;

/**
 * The scale of a graph: vertical (values, from the max/min of the graph's data) or horizontal
 * (times). The texts come from a CurveDataScaleModel, top (max) first or right (newest) first.
 */
public class CurveScale extends CurveView {

    public enum ScaleAlign { LEFT, RIGHT }

    public enum ScaleOrientation { HORIZONTAL, VERTICAL }

    private static final int EXT_PRE_CLOSE = 6;
    private static final int TEXT_PADDING = 2;

    private final CurveDataScaleModel scaleModel = new CurveDataScaleModel();
    private final ScaleOrientation orientation;
    /** max/min expanded when max, min and reference are equal */
    private final boolean calculate;
    /** the rise in percent is shown beside the value */
    private final boolean percentage;
    private ScaleAlign scaleAlign = ScaleAlign.LEFT;
    private Paint.Align textAlign = Paint.Align.LEFT;
    private boolean dynamicScale;
    private boolean isKline;
    private boolean onlyShowPercentage;
    private int hiddenScaleIndex = -1;
    private int scaleType;
    private int totalScaleCount;
    private int decimal;
    private int div;
    private double referenceValue;

    public CurveScale(int scaleCount, ScaleOrientation orientation, boolean calculate, boolean percentage) {
        this.totalScaleCount = scaleCount;
        this.orientation = orientation;
        this.calculate = calculate;
        this.percentage = percentage;
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(11 * (EQConstants.DENSITY > 0 ? EQConstants.DENSITY : 1));
    }

    public ScaleOrientation getOrientation() {
        return orientation;
    }

    public ScaleAlign getScaleAlign() {
        return scaleAlign;
    }

    public void setScaleAlign(ScaleAlign scaleAlign) {
        this.scaleAlign = scaleAlign;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    public boolean isDynamicScale() {
        return dynamicScale;
    }

    public void setDynamicScale(boolean dynamicScale) {
        this.dynamicScale = dynamicScale;
    }

    public void setKline(boolean kline) {
        this.isKline = kline;
    }

    public void setOnlyShowPercentage(boolean onlyShowPercentage) {
        this.onlyShowPercentage = onlyShowPercentage;
    }

    /** The index of the text not drawn (-1: all drawn). */
    public void setHiddenScaleIndex(int hiddenScaleIndex) {
        this.hiddenScaleIndex = hiddenScaleIndex;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setTotalSacleCount(int count) {
        this.totalScaleCount = count;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public void setDiv(int div) {
        this.div = div;
    }

    public void clearItemList() {
        scaleModel.clear();
    }

    /**
     * Builds the texts from the graph's data: times for a horizontal scale, the scale max/min of
     * the data for a vertical one (around the close before for fenshi prices).
     */
    public void initScale(CurveDataGraphModel graphModel) {
        if (graphModel == null) {
            return;
        }
        CurveObj curveObj = graphModel.getCurveObj();
        if (curveObj == null) {
            return;
        }
        // the texts take the theme's scale colours
        scaleModel.updateScaleColor();
        if (orientation == ScaleOrientation.HORIZONTAL) {
            if (isKline) {
                scaleModel.initKlineTimeScale(curveObj, graphModel);
            } else if (CurveConfig.isFiveDay(curveObj.getRid())) {
                scaleModel.initFiveDayFenshiTimeScale(curveObj, graphModel);
            } else {
                scaleModel.initFenshiTimeScale(curveObj);
            }
            return;
        }
        CurveObj.TagMaxMin tag = curveObj.getSacleTag();
        if (tag == null) {
            return;
        }
        double ref = (tag.getMaxValue() + tag.getMinValue()) / 2;
        // a price scale of the time-share lies around the close before, which a new max/min keeps; a K-line's or a
        // volume (dynamic) scale around its middle
        referenceValue = 0;
        if (CurveConfig.isFenshi(curveObj.getRid()) && !dynamicScale && curveObj.getBaseFile() != null) {
            double preClose = curveObj.getBaseFile().optExtDouble(EXT_PRE_CLOSE);
            if (preClose != Integer.MIN_VALUE && preClose > 0) {
                ref = preClose;
                referenceValue = ref;
            }
        }
        generate(tag.getMaxValue(), tag.getMinValue(), ref);
    }

    /**
     * A new max/min (the graph added its top and bottom gap).
     */
    public void updatePriceScale(CurveObj.TagMaxMin tag) {
        if (tag == null) {
            return;
        }
        double ref = referenceValue;
        if (ref > tag.getMaxValue() || ref < tag.getMinValue() || ref == 0) {
            ref = (tag.getMaxValue() + tag.getMinValue()) / 2;
        }
        scaleModel.setNeedCalculate(true);
        generate(tag.getMaxValue(), tag.getMinValue(), ref);
    }

    private void generate(double max, double min, double ref) {
        scaleModel.setScaleCount(totalScaleCount);
        scaleModel.setDecimal(decimal);
        if (div > 0) {
            scaleModel.setDiv(div);
        }
        scaleModel.setSubScale(percentage);
        // a scale of percentages only has no second (percentage) line
        scaleModel.setDupScale(percentage && !onlyShowPercentage);
        scaleModel.setOnlyShowPercentage(onlyShowPercentage);
        scaleModel.generate(max, min, ref, calculate, percentage || onlyShowPercentage);
    }

    /**
     * Draws the texts: a vertical scale from its top to its bottom, a horizontal one from its
     * left to its right, the first and last inside the scale. mLeft/mTop are canvas coordinates.
     */
    public void drawScale(Canvas canvas) {
        if (mVisibleablity != View.VISIBLE) {
            return;
        }
        int count = scaleModel.getItemCount();
        if (count <= 0) {
            return;
        }
        float fontHeight = getFontHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // the graph draws its scales on a canvas moved to its own corner; the scale's place is
        // kept in canvas coordinates, so the move is taken back
        float[] matrix = new float[9];
        canvas.getMatrix().getValues(matrix);
        float offsetX = -matrix[android.graphics.Matrix.MTRANS_X];
        float offsetY = -matrix[android.graphics.Matrix.MTRANS_Y];
        for (int i = 0; i < count; i++) {
            if (i == hiddenScaleIndex) {
                continue;
            }
            String text = scaleModel.getText(i);
            if (text == null || text.length() == 0) {
                continue;
            }
            mPaint.setColor(scaleModel.getTextColor(i));
            float textWidth = mPaint.measureText(text);
            float x;
            float y;
            if (orientation == ScaleOrientation.VERTICAL) {
                float lineY = count > 1 ? mHeight * i / (float) (count - 1) : 0;
                // the text sits below the top line, above the bottom line, centred on the others
                if (i == 0) {
                    y = lineY - fm.ascent;
                } else if (i == count - 1) {
                    y = lineY - fm.descent;
                } else {
                    y = lineY + fontHeight / 2 - fm.descent;
                }
                y += mTop + offsetY;
                // a scale on the graph's right ends its texts there
                boolean right = textAlign == Paint.Align.RIGHT || scaleAlign == ScaleAlign.RIGHT;
                x = offsetX + (right ? mLeft + mWidth - textWidth - TEXT_PADDING : mLeft + TEXT_PADDING);
            } else {
                // the times come newest first: the first at the right end
                float lineX = count > 1 ? mWidth * (count - 1 - i) / (float) (count - 1) : 0;
                if (i == count - 1) {
                    x = lineX;
                } else if (i == 0) {
                    x = lineX - textWidth;
                } else {
                    x = lineX - textWidth / 2;
                }
                x += mLeft + offsetX;
                y = mTop + offsetY - fm.ascent;
            }
            canvas.drawText(text, x, y, mPaint);
        }
    }
}
