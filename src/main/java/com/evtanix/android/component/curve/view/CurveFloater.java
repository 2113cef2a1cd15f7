package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.data.CurveDataBean;

/**
 * The floating box that shows the value under the cursor: type 0 at the left side of the graph
 * and type 2 at the right side (price at the cursor's y, from the unit's left float model), type
 * 1 at the cursor's x (time, from the unit's down float model).
 */
public class CurveFloater extends CurveView {

    public enum FloaterAlign { LEFT, RIGHT }

    public static final int TYPE_LEFT = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_RIGHT = 2;

    private static final int PADDING = 4;

    private int type;
    private int position = -1;
    private boolean dynamicDirection;
    private FloaterAlign floaterAlign = FloaterAlign.LEFT;
    private boolean showing;
    private final RectF box = new RectF();
    private final Paint borderPaint = new Paint();

    public CurveFloater(int type) {
        this.type = type;
        mPaint.setAntiAlias(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** the data index the floater shows, -1 none */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** whether a price floater goes to the other side when the cursor comes near its side */
    public boolean isDynamicDirection() {
        return dynamicDirection;
    }

    public void setDynamicDirection(boolean dynamicDirection) {
        this.dynamicDirection = dynamicDirection;
    }

    public void setFloaterAlign(FloaterAlign floaterAlign) {
        this.floaterAlign = floaterAlign;
    }

    /** whether the floater was drawn with a text the last time */
    public boolean isShowing() {
        return showing;
    }

    /**
     * @param x the cursor x of the parent (graph left included)
     * @param y the cursor y of the parent
     */
    public void drawFloater(Canvas canvas, float x, float y, int bgColor, int borderColor) {
        showing = false;
        CurveColorTextModel model = getModel();
        String text = getText(model);
        if (text == null || text.length() == 0) {
            return;
        }
        // the graph moves the canvas to its own corner: the cursor is taken to that corner too
        float[] matrix = new float[9];
        canvas.getMatrix().getValues(matrix);
        float graphLeft = matrix[Matrix.MTRANS_X];
        float graphTop = matrix[Matrix.MTRANS_Y];
        float cx = x - graphLeft;
        float cy = y - graphTop;
        int graphWidth = canvas.getWidth() - (int) graphLeft;
        CurveView unit = getParent();
        if (unit != null && unit.getWidth() > 0) {
            graphWidth = unit.getWidth();
        }

        float textWidth = mPaint.measureText(text);
        float boxWidth = textWidth + PADDING * 2;
        float boxHeight = getFontHeight() + PADDING;
        float left;
        float top;
        if (type == TYPE_TIME) {
            left = Math.max(0, Math.min(cx - boxWidth / 2, graphWidth - boxWidth));
            top = 0;
        } else {
            left = type == TYPE_RIGHT ? graphWidth - boxWidth : 0;
            top = cy - boxHeight / 2;
            int graphHeight = canvas.getHeight() - (int) graphTop;
            if (unit != null && unit.getHeight() > 0) {
                graphHeight = unit.getHeight();
            }
            if (top + boxHeight > graphHeight) {
                top = graphHeight - boxHeight;
            }
            if (top < 0) {
                top = 0;
            }
        }
        box.set(left, top, left + boxWidth, top + boxHeight);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(bgColor);
        canvas.drawRect(box, mPaint);
        borderPaint.setColor(borderColor);
        canvas.drawRect(box, borderPaint);

        ColorTextItem first = model.getItem(0);
        mPaint.setColor(first != null ? first.getValueColor() : borderColor);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textX = floaterAlign == FloaterAlign.RIGHT ? box.right - PADDING - textWidth : box.left + PADDING;
        float textY = box.top + PADDING / 2f - fm.ascent;
        canvas.drawText(text, textX, textY, mPaint);
        showing = true;
    }

    private CurveColorTextModel getModel() {
        CurveView parent = getParent();
        while (parent != null && !(parent instanceof CurveUnit)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return null;
        }
        CurveDataBean bean = ((CurveUnit) parent).getDataModel();
        if (bean == null) {
            return null;
        }
        return type == TYPE_TIME ? bean.getDownFloatButtonModel() : bean.getLeftFloatButtonModel();
    }

    private static String getText(CurveColorTextModel model) {
        if (model == null || model.getItemCount() <= 0) {
            return null;
        }
        ColorTextItem item = model.getItem(0);
        return item != null ? item.getValue() : null;
    }
}
