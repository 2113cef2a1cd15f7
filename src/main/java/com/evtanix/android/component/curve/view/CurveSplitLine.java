/*
 * Draws a horizontal separator band in the theme's global background color, as thick as the dp_8
 * dimension.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/*
 * 曲线分割线
 */
public class CurveSplitLine extends CurveView {

    private Paint mLinePaint = new Paint();
    private int mStockWidth = 0;


    CurveSplitLine(Context context) {

        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(ThemeManager.getColor(context, R.color.global_bg));
        mStockWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        mLinePaint.setStrokeWidth(mStockWidth);
    }

    /**
     * The stroke is centered at half its width, so the band fills from the view's top down to
     * mStockWidth; an 8-pixel stroke sits at y=4 and covers 0 to 8.
     */
    @Override
    protected void draw(int x, int y, Canvas canvas) {
        super.draw(x, y, canvas);

        canvas.save();
        canvas.translate(mLeft, mTop);
        canvas.drawLine(0, mStockWidth / 2, mWidth, mStockWidth / 2, mLinePaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int maxX, int maxY) {
        // Height is then forced to the stroke width, whatever the base measure set.
        super.onMeasure(maxX, maxY);
        mHeight = mStockWidth;
    }
}
