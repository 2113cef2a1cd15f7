/*
 * Draws one mark per page and gives the mark at mCurrentIndex the current color, the rest the
 * default color. All sizes come from a unit of 3 dp: round marks have a radius of one unit, bars
 * are four units wide, and marks sit two units apart. draw lays the row out against the whole
 * screen width, not the view's own width. It centers the marks on y = 0.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示：count个点（type为1时为短横条），当前页用currentColor，其余用defaultColor。
 * 由所在的view在自己的draw中平移画布后调用draw画出；水平位置按屏幕宽度，position为
 * 1靠左、2居中、3靠右。
 */
public class PageIndex extends View {

    public static final int TYPE_RECT = 1;
    public static final int TYPE_ROUND = 2;

    public static final int POSITION_LEFT = 1;
    public static final int POSITION_CENTER = 2;
    public static final int POSITION_RIGHT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mType = TYPE_ROUND;
    private int mPosition = POSITION_CENTER;
    private int mCount;
    private int mCurrentIndex;
    private int mCurrentColor = 0xFFFF0000;
    private int mDefaultColor = 0xFF888888;

    public PageIndex(Context context) {
        super(context);
    }

    public PageIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setCount(int count) {
        mCount = count;
        // Moves back to the first page when the current index is outside the new count; a negative
        // index is kept.
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public void setCurrentColor(int color) {
        mCurrentColor = color;
    }

    public void setDefaultColor(int color) {
        mDefaultColor = color;
    }

    /**
     * One unit is 3 dp in pixels; at density 2 it is 6 px.
     */
    private float unit() {
        return getResources().getDisplayMetrics().density * 3;
    }

    /** width of one mark */
    private float markWidth() {
        // Bars are 4 units wide; circles are 2 units, their diameter.
        return mType == TYPE_RECT ? unit() * 4 : unit() * 2;
    }

    private float totalWidth() {
        // Width of the marks plus the gaps between them, each gap 2 units. At a unit of 6, three
        // circles give 3*12 + 2*12 = 60 px; a count of zero or less gives 0.
        return mCount <= 0 ? 0 : mCount * markWidth() + (mCount - 1) * unit() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the 2-unit thickness of a circle; both sizes are rounded up.
        setMeasuredDimension((int) Math.ceil(totalWidth()), (int) Math.ceil(unit() * 2));
    }

    @Override
    public void draw(Canvas canvas) {
        // One page needs no indicator, so 0 or 1 pages draw nothing.
        if (getVisibility() != VISIBLE || mCount <= 1) {
            return;
        }
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float width = totalWidth();
        float startX;
        if (mPosition == POSITION_LEFT) {
            // The left position starts 4 units in from the screen edge; the right position has no
            // margin.
            startX = unit() * 4;
        } else if (mPosition == POSITION_RIGHT) {
            startX = screenWidth - width;
        } else {
            startX = (screenWidth - width) / 2;
        }
        float mark = markWidth();
        float r = unit();
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrentIndex ? mCurrentColor : mDefaultColor);
            // Each mark starts one mark width plus a 2-unit gap after the one before it.
            float left = startX + i * (mark + r * 2);
            if (mType == TYPE_RECT) {
                // Bars are one unit tall, centered on y = 0.
                canvas.drawRect(left, -r / 2, left + mark, r / 2, mPaint);
            } else {
                canvas.drawCircle(left + r, 0, r, mPaint);
            }
        }
    }
}
