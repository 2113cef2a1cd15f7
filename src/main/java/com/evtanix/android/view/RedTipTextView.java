/*
 * Draws a small red dot after the text of a TextView while its visibility is VISIBLE; onDraw puts
 * the dot one diameter past the measured text, held a radius inside the right padding, at the top
 * or the vertical middle.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带红点提示的文字：红点画在文字右侧，默认在右上角，setDrawMid(true)时在垂直居中处。
 */
public class RedTipTextView extends TextView {

    private static final int RED = 0xFFE93030;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts hidden, so no dot shows until VISIBLE is set.
     */
    private int mRedTipVisibility = INVISIBLE;
    private boolean mDrawMid;

    public RedTipTextView(Context context) {
        super(context);
        mPaint.setColor(RED);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(RED);
    }

    /**
     * @param visibility View.VISIBLE显示红点，其他值不显示
     */
    public void setRedTipVisibility(int visibility) {
        // Skips the redraw when the value is unchanged.
        if (mRedTipVisibility != visibility) {
            mRedTipVisibility = visibility;
            invalidate();
        }
    }

    public void setDrawMid(boolean drawMid) {
        mDrawMid = drawMid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRedTipVisibility != VISIBLE) {
            return;
        }
        // Radius is 3dp in pixels, e.g. 6px at density 2.
        float radius = getResources().getDisplayMetrics().density * 3;
        float textWidth = getPaint().measureText(getText().toString());
        // E.g. left compound padding 10, text width 50 and radius 6 give 72; in a 70px-wide view
        // with no right padding the limit 64 wins.
        float x = Math.min(getWidth() - getPaddingRight() - radius,
                getCompoundPaddingLeft() + textWidth + radius * 2);
        float y = mDrawMid ? getHeight() / 2f : getPaddingTop() + radius;
        canvas.drawCircle(x, y, radius, mPaint);
    }
}
