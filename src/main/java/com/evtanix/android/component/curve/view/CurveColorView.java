/*
 * Draws a row of coloured indicator text outside the chart as an ordinary View, and hands all
 * painting to one CurveColorText. setTextViewModel gives the text its CurveColorTextModel and
 * registers this view as the model's change listener. A data change or a cursor show/hide then
 * posts an invalidate, and onDraw paints only while a model is set.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import java.util.List;

/**
 * 分时头部的指标文字（价格、均价、涨跌等），曲线外的一个普通View，用 {@link CurveColorText} 绘制分时单元给出的文字Model，
 * 游标显示时画数据，游标隐藏时画指标参数。
 */
public class CurveColorView extends View implements CurveUnit.OnCursorVisibleListener,
        CurveColorTextModel.onDataChangerListener {

    private final CurveColorText colorText = new CurveColorText();
    private EQBasicStockInfo stockInfo;

    public CurveColorView(Context context) {
        super(context);
        // Both constructors give the text a fresh layout params object, so it has params whichever
        // constructor the view is built with.
        colorText.setParams(new CurveViewGroup.CurveLayoutParams());
    }

    public CurveColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorText.setParams(new CurveViewGroup.CurveLayoutParams());
    }

    public void setTextViewModel(CurveColorTextModel model) {
        colorText.setTextViewModel(model);
        // 数据变化时由本View重绘
        if (model != null) {
            model.setOnChangerListener(this);
        }
    }

    public void setStockInfo(EQBasicStockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    public EQBasicStockInfo getStockInfo() {
        return stockInfo;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped, so the text keeps the last non-zero size it was
        // given.
        if (w > 0 && h > 0) {
            colorText.setCanvasSize(w, h);
            colorText.mWidth = w;
            colorText.mHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorText.getTextViewModel() != null) {
            colorText.drawText(canvas);
        }
    }

    @Override
    public void onCursorVisible(boolean isVisible) {
        colorText.onCursorVisible(isVisible);
        // postInvalidate is used rather than invalidate, so this listener may be called from a
        // thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void onDataSetChange(List<ColorTextItem> items) {
        // The items are not read here, because onDraw reads them again through the text's model.
        postInvalidate();
    }
}
