/*
 * Draws a chart grid inside the view's insets: solid top and bottom lines and dashed horizontal
 * dividers that split the height into rowCount equal bands. Vertical dividers are either spaced
 * evenly by columnCount or placed by the step widths of a scale model. drawWithColor sets the base
 * color, then uses the scaled layout when a scale model is set and the plain one otherwise. With
 * the border on, the top and bottom lines use the highlight color, and extra segments join them to
 * the view's outer edges.
 */
package unnamed;

import com.evtanix.android.component.curve.view.CurveView;
import com.evtanix.android.component.curve.data.CurveGridModel;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

/**
 * A painter for drawing grid lines with optional custom scale ranges
 */
public class GridPainter extends CurveView {
    /**
     * Number of equal bands the height is split into; rowCount - 1 dashed lines are drawn between
     * them.
     */
    private int rowCount;
    /**
     * Used only by the plain layout; the scaled layout ignores it.
     */
    private int columnCount;
    /**
     * Single path that obtainPath reuses for every dashed line and border piece.
     */
    private Path cachedPath;
    /**
     * Switches the outer horizontal lines to highlightColor and adds the segments drawn by
     * drawBorder.
     */
    private boolean showBorder;
    private int highlightColor;

    // Visibility flags
    private boolean showVerticalLines = true;
    private boolean showHorizontalLines = true;

    /**
     * When non-null, vertical lines follow its steps and range instead of columnCount.
     */
    private CurveGridModel scaleInfo;

    /**
     * Dashes of 4 units on and 4 off, shared by all instances because the field is static.
     */
    public static PathEffect dashEffect = new DashPathEffect(new float[]{4, 4, 4, 4}, 0);

    /**
     * Each edge is moved half a unit inward from the inset edge.
     */
    private static float padding = 0.5f;

    public GridPainter(int rowCount, int columnCount) {
        setSize(rowCount, columnCount);
        paint.setAntiAlias(true);
        // Stroke style makes the single-segment paths drawn later appear as lines.
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
    }

    private void setSize(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * Sets the color every line uses unless the border highlight overrides the outer horizontal
     * lines.
     */
    protected void drawWithColor(int originX, int originY, Canvas canvas, int color) {
        paint.setColor(color);
        drawGrid(canvas);
    }

    /**
     * Draw the entire grid system
     */
    private void drawGrid(Canvas canvas) {
        if (scaleInfo == null) {
            drawPlainGrid(canvas);
        } else {
            drawScaledGrid(canvas);
        }
    }

    /**
     * Draw grid with custom scaling
     */
    private void drawScaledGrid(Canvas canvas) {
        // Only rowCount is checked here, so the scaled layout still draws when columnCount is 0.
        if ((scaleInfo == null) || (rowCount <= 0) || (insets == null)) {
            return;
        }

        // For example, insets of 10 on every side in a 200 by 100 view give edges at 10.5, 10.5,
        // 189.5 and 89.5.
        final float topY = insets.top + padding;
        final float leftX = insets.left + padding;
        final float rightX = width - insets.right - padding;
        final float bottomY = height - insets.bottom - padding;

        drawHorizontalLines(leftX, topY, rightX, bottomY, canvas);
        drawScaledVerticalLines(leftX, topY, rightX, bottomY, canvas);

        if (showBorder) {
            drawBorder(leftX, topY, rightX, bottomY, canvas);
        }
    }

    /**
     * Draw simple grid without scaling
     */
    private void drawPlainGrid(Canvas canvas) {
        if ((rowCount <= 0) || (columnCount <= 0) || (insets == null)) {
            return;
        }

        final float topY = insets.top + padding;
        final float leftX = insets.left + padding;
        final float rightX = width - insets.right - padding;
        final float bottomY = height - insets.bottom - padding;

        drawHorizontalLines(leftX, topY, rightX, bottomY, canvas);
        drawPlainVerticalLines(leftX, topY, rightX, bottomY, canvas);

        if (showBorder) {
            drawBorder(leftX, topY, rightX, bottomY, canvas);
        }
    }

    /**
     * Draw horizontal grid lines
     */
    private void drawHorizontalLines(float left, float top, float right, float bottom, Canvas canvas) {
        final int savedColor = paint.getColor();

        if (showBorder) {
            paint.setColor(highlightColor);
        }
        // Clears any dash left from an earlier call so the outer lines are solid.
        paint.setPathEffect(null);

        if (showHorizontalLines) {
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }

        // With top 10.5, bottom 89.5 and rowCount 4, stepY is 19.75 and dashed lines fall at
        // 30.25, 50 and 69.75.
        float stepY = (bottom - top) / rowCount;

        for (int i = 1; i <= (rowCount - 1); i++) {
            float currentY = i * stepY + top;
            // The base color is restored inside the loop because the outer lines may have used the
            // highlight color.
            paint.setColor(savedColor);
            paint.setPathEffect(dashEffect);

            Path linePath = obtainPath();
            linePath.moveTo(left, currentY);
            linePath.lineTo(right, currentY);
            canvas.drawPath(linePath, paint);

            paint.setPathEffect(null);
        }

        paint.setColor(savedColor);
    }

    /**
     * Draw vertical lines with scale
     */
    private void drawScaledVerticalLines(float left, float top, float right, float bottom, Canvas canvas) {
        if (showVerticalLines) {
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(right, top, right, bottom, paint);
        }

        // Each line's x is padding plus the sum of the step widths so far.
        float currentX = padding;
        int[] gridSteps = scaleInfo.getSteps();
        final int highlightIndex = scaleInfo.getHighlightIndex();
        final int stepCount = gridSteps.length;

        // The range maps onto the right edge's x: right 300 and range 240 give 1.25 per point, so
        // steps of 60 and 120 put lines at 75.5 and 225.5.
        float pixelsPerPoint = (right) / scaleInfo.getRange();
        float stepWidth;

        // With n steps, n - 1 dividers are drawn; the last step gets no line.
        for (int i = 0; i < (stepCount - 1); i++) {
            stepWidth = gridSteps[i] * pixelsPerPoint;
            currentX += stepWidth;

            // The line at highlightIndex is solid; every other line is dashed.
            if (i == highlightIndex) {
                paint.setPathEffect(null);
            } else {
                paint.setPathEffect(dashEffect);
            }

            Path linePath = obtainPath();
            linePath.moveTo(currentX, top);
            linePath.lineTo(currentX, bottom);
            canvas.drawPath(linePath, paint);
        }
    }

    /**
     * Draw plain vertical lines
     */
    private void drawPlainVerticalLines(float left, float top, float right, float bottom, Canvas canvas) {
        paint.setPathEffect(null);
        if (showVerticalLines) {
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(right, top, right, bottom, paint);
        }

        // For example, left 0.5, right 300.5 and columnCount 3 give stepX 100 and
        // lines at 100.5 and 200.5.
        float stepX = (right - left) / columnCount;

        for (int i = 1; i <= (columnCount - 1); i++) {
            float currentX = i * stepX + left;
            paint.setPathEffect(dashEffect);

            Path linePath = obtainPath();
            linePath.moveTo(currentX, top);
            linePath.lineTo(currentX, bottom);
            canvas.drawPath(linePath, paint);

            paint.setPathEffect(null);
        }
    }

    /**
     * Draw border highlights
     */
    private void drawBorder(float left, float top, float right, float bottom, Canvas canvas) {
        // Each inner edge is joined to the view's outer edge, from top up to y = padding and from
        // bottom down to height - padding, as open three-sided shapes.
        paint.setPathEffect(null);
        Path borderPath = obtainPath();

        // Top border
        borderPath.moveTo(left, top);
        borderPath.lineTo(left, padding);
        borderPath.lineTo(right, padding);
        borderPath.lineTo(right, top);
        canvas.drawPath(borderPath, paint);

        // Bottom border
        borderPath.reset();
        borderPath.moveTo(left, bottom);
        borderPath.lineTo(left, height - padding);
        borderPath.lineTo(right, height - padding);
        borderPath.lineTo(right, bottom);
        canvas.drawPath(borderPath, paint);
    }

    /**
     * Returns the same cleared path every time, so a caller must draw it before asking again.
     */
    private Path obtainPath() {
        if (cachedPath == null) {
            cachedPath = new Path();
        } else {
            cachedPath.reset();
        }
        return cachedPath;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setScaleInfo(CurveGridModel scaleInfo) {
        this.scaleInfo = scaleInfo;
    }
}
