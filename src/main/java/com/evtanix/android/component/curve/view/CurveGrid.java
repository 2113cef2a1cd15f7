/*
 * Draws a chart's background grid inside the padded area given by mParams: solid outer edges,
 * dashed inner lines and, when enabled, the padding bands outside that area. drawGrid sets the
 * base colour and picks one of two layouts. One layout spaces columns evenly from mColumn. The
 * other places them unevenly from a CurveGridModel set through setGridMode. Both layouts use
 * drawRow for the horizontal lines, then draw the columns, then the optional padding bands. Every
 * step draws with the shared mPaint, setting its colour and path effect as it goes, and with one
 * reused Path.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.evtanix.android.component.curve.data.CurveGridModel;

/**
 * 网格
 * 
 */
public class CurveGrid extends CurveView {

    // 画虚线网格
    public static final int GRID_DOTTED = 1;

    // 画虚线的样式
    public static PathEffect pathEffect = new DashPathEffect(new float[] { 4, 4, 4, 4 }, 0);

    // 网格所倚靠的坐标的偏移量
    private static float OFFSET = 0.5f;

    // 是否画行间距
    private boolean isDrawSpace;

    // 是否画左右边界
    private boolean isDrawVerticalEdge = true;

    // 是否画上下边界
    private boolean isDrawHorizontalEdge = true;

    // 分割线颜色
    private int mDividerColor;

    /**
     * Number of horizontal bands. It must be above zero for either layout to draw, since drawRow
     * divides the content height by it.
     */
    private int mRow;

    /**
     * Number of equal columns, used only by the dotted layout. The grid-model layout takes its
     * column positions from the model instead.
     */
    private int mColumn;

    // 网格列分配模型
    private CurveGridModel mGridModel;

    /**
     * Created lazily and shared by every drawing step through getPath.
     */
    private Path mPath;

    /**
     * A stroke width of 1 combined with the 0.5 offset on each coordinate centres every line on a
     * single pixel row or column.
     */
    public CurveGrid(int row, int column) {
        init(row, column);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(1);
    }

    private void init(int row, int column) {
        mRow = row;
        mColumn = column;
    }

    /**
     * The colour becomes the base colour for all lines. drawRow restores it after drawing the
     * edges in the divider colour.
     */
    protected void drawGrid(int paintFlag, int selectIndex, Canvas canvas, int color) {
        mPaint.setColor(color);
        paintGrid(canvas);
    }

    private void paintGrid(Canvas canvas) {
        // A null model selects equal columns; once setGridMode supplies a model, column positions
        // come from it.
        if (mGridModel == null) {
            paintDottedGrid(canvas);
        } else {
            paintGridWithGridMode(canvas);
        }
    }

    private void paintGridWithGridMode(Canvas canvas) {
        // mColumn is not checked here because the model supplies the columns.
        if (mGridModel != null && mRow > 0 && mParams != null) {
            // Coordinates are shifted inward by half a pixel. For example, leftPadding 10, width
            // 320 and rightPadding 10 give startX 10.5 and endX 309.5.
            float startX = mParams.leftPadding + OFFSET;
            float startY = mParams.topPadding + OFFSET;
            float endX = mWidth - mParams.rightPadding - OFFSET;
            float endY = mHeight - mParams.bottomPadding - OFFSET;
            // Rows go first because drawRow leaves the path effect cleared, so the vertical edges
            // drawn next come out solid.
            drawRow(startX, startY, endX, endY, canvas);
            drawColumnWithMode(startX, startY, endX, endY, canvas);
            if (isDrawSpace) {
                drawDividerSpace(startX, startY, endX, endY, canvas);
            }
        }
    }

    private void paintDottedGrid(Canvas canvas) {
        if (mRow > 0 && mColumn > 0 && mParams != null) {
            float startX = mParams.leftPadding + OFFSET;
            float startY = mParams.topPadding + OFFSET;
            float endX = mWidth - mParams.rightPadding - OFFSET;
            float endY = mHeight - mParams.bottomPadding - OFFSET;
            drawRow(startX, startY, endX, endY, canvas);
            drawColumn(startX, startY, endX, endY, canvas);
            if (isDrawSpace) {
                drawDividerSpace(startX, startY, endX, endY, canvas);
            }
        }
    }

    /**
     * 画横线的
     */
    private void drawRow(float startX, float startY, float endX, float endY, Canvas canvas) {
        // The colour is saved so the divider colour used for the edges does not leak into the
        // inner lines or later steps.
        int color = mPaint.getColor();
        if (isDrawSpace) {
            mPaint.setColor(mDividerColor);
        }
        mPaint.setPathEffect(null);
        if (isDrawHorizontalEdge) {
            canvas.drawLine(startX, startY, endX, startY, mPaint);
            canvas.drawLine(startX, endY, endX, endY, mPaint);
        }
        // startY 0.5, endY 100.5 and mRow 4 give a step of 25 and dashed lines at 25.5, 50.5 and
        // 75.5; mRow 1 draws only the edges.
        float mStep = (endY - startY) / mRow;
        for (int i = 1; i <= mRow - 1; i++) {
            float y = startY + i * mStep;
            // The base colour and dash effect are set on each pass because the edges may have been
            // drawn in the divider colour. The effect is cleared afterwards so the next step
            // starts solid.
            mPaint.setColor(color);
            mPaint.setPathEffect(pathEffect);
            Path path = getPath();
            path.moveTo(startX, y);
            path.lineTo(endX, y);
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
        }

        mPaint.setColor(color);
    }

    /**
     * 画竖线的
     */
    private void drawColumnWithMode(float startX, float startY, float endX, float endY, Canvas canvas) {
        // The edges use whatever effect drawRow left, which is none, so they are solid.
        if (isDrawVerticalEdge) {
            canvas.drawLine(startX, startY, startX, endY, mPaint);
            canvas.drawLine(endX, startY, endX, endY, mPaint);
        }
        // Accumulation starts at the half-pixel offset, not at startX, so the left padding does
        // not shift these lines.
        float offSetX = OFFSET;
        int[] columnAllocationPer = mGridModel.getColumnAllocationPer();
        int signColumn = mGridModel.getSignColumn();
        int size = columnAllocationPer.length;
        // colWidth splits endX into getColStep units. For example, endX 300 with a step count of
        // 10 gives 30, and allocations {2, 3, 5} put lines at 60.5 and 150.5.
        float colWidth = endX / mGridModel.getColStep();
        // The last allocation gets no line after it because the right edge closes the grid. An
        // array with fewer than two entries draws no inner lines.
        for (int i = 0; i < size - 1; i++) {
            offSetX += columnAllocationPer[i] * colWidth;
            // The divider whose index equals getSignColumn is drawn solid; every other divider is
            // dashed.
            if (i == signColumn) {
                mPaint.setPathEffect(null);
            } else {
                mPaint.setPathEffect(pathEffect);
            }
            Path path = getPath();
            path.moveTo(offSetX, startY);
            path.lineTo(offSetX, endY);
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * 画竖线的
     */
    private void drawColumn(float startX, float startY, float endX, float endY, Canvas canvas) {
        mPaint.setPathEffect(null);
        if (isDrawVerticalEdge) {
            canvas.drawLine(startX, startY, startX, endY, mPaint);
            canvas.drawLine(endX, startY, endX, endY, mPaint);
        }
        // startX 0.5, endX 300.5 and mColumn 3 give a step of 100 and lines at 100.5 and 200.5.
        float step = (endX - startX) / mColumn;
        // mColumn 1 draws only the edges.
        for (int i = 1; i <= mColumn - 1; i++) {
            float x = startX + i * step;
            mPaint.setPathEffect(pathEffect);
            Path path = getPath();
            path.moveTo(x, startY);
            path.lineTo(x, endY);
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
        }
    }

    /**
     * 画行间距
     */
    private void drawDividerSpace(float startX, float startY, float endX, float endY, Canvas canvas) {
        // Draws with the current paint colour and a solid stroke. Each shape is an open
        // three-sided path from the content edge out to the view edge, outlining the top and
        // bottom padding bands.
        mPaint.setPathEffect(null);
        Path path = getPath();
        // 画上行间距
        path.moveTo(startX, startY);
        path.lineTo(startX, OFFSET);
        path.lineTo(endX, OFFSET);
        path.lineTo(endX, startY);
        canvas.drawPath(path, mPaint);

        // Reset before the second shape so the top band is not drawn again with it.
        path.reset();
        // 画下行间距
        path.moveTo(startX, endY);
        path.lineTo(startX, mHeight - OFFSET);
        path.lineTo(endX, mHeight - OFFSET);
        path.lineTo(endX, endY);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Returns the single shared Path, emptied, so a caller must finish drawing it before asking
     * for it again.
     */
    private Path getPath() {

        if (mPath == null) {
            mPath = new Path();
        } else {
            mPath.reset();
        }

        return mPath;
    }

    /**
     * @param isDrawSpace the isDrawSpace to set
     */
    public void setDrawSpace(boolean isDrawSpace) {
        this.isDrawSpace = isDrawSpace;
    }

    /**
     * @param isDrawVerticalEdge the isDrawVerticalEdge to set
     */
    public void setDrawVerticalEdge(boolean isDrawVerticalEdge) {
        this.isDrawVerticalEdge = isDrawVerticalEdge;
    }

    /**
     * @param isDrawHorizontalEdge the isDrawHorizontalEdge to set
     */
    public void setDrawHorizontalEdge(boolean isDrawHorizontalEdge) {
        this.isDrawHorizontalEdge = isDrawHorizontalEdge;
    }

    /**
     * @param dividerColor the dividerColor to set
     */
    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
    }

    public void setGridMode(CurveGridModel gridModel) {
        mGridModel = gridModel;
    }
}
