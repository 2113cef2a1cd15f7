package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The cursor of a graph: a vertical line at the touched point, with a horizontal line through it
 * in mode Cursor (cross) or alone in mode Line. The graph sets its size.
 */
public class CurveCursor extends CurveView {

    public enum Mode { Cursor, Line }

    private Mode cursorMode = Mode.Cursor;
    private float lineWidth = 1;

    public CurveCursor() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public Mode getCursorMode() {
        return cursorMode;
    }

    public void setCursorMode(Mode mode) {
        if (mode != null) {
            this.cursorMode = mode;
        }
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * @param top  the graph's top (y is given with it)
     * @param left the graph's left
     * @param x    the cursor x in the graph (the canvas is moved to the graph's corner)
     * @param y    the touched y, including top
     */
    public void drawCursor(int top, int left, Canvas canvas, float x, float y, int color) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(lineWidth);
        if (x < 0 || x > mWidth) {
            return;
        }
        canvas.drawLine(x, 0, x, mHeight, mPaint);
        if (cursorMode == Mode.Cursor) {
            float cy = y - top;
            if (cy >= 0 && cy <= mHeight) {
                canvas.drawLine(0, cy, mWidth, cy, mPaint);
            }
        }
    }
}
