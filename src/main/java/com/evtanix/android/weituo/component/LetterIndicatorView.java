/*
 * Draws a vertical column of letters, one per equal-height row, and reports which letter a finger
 * selects. onDraw splits the padded height evenly among the letters and stores that row height in
 * itemHeight. getLetterIndex later uses that value to map touch coordinates back to a row, so hit
 * testing follows the last drawn layout. onTouchEvent tracks the row under the finger in
 * selectedIndex and redraws so that row gets a highlight when the view is clickable. It calls the
 * listener when the finger moves onto a new row or is lifted on the selected one.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class LetterIndicatorView extends View {

    /**
     * Created in initPaint during onFinishInflate; setTextSize and setTextColor write into it, so
     * they need inflation to have run first.
     */
    private Paint paint;
    private int textColor;
    private float textSize;
    /**
     * Row height from the last onDraw; it stays 0 until the first draw, so touches before then
     * find no row.
     */
    private float itemHeight;
    private String[] letters;
    //触摸时选择的条目
    private int selectedIndex = -1;
    private int highlightColor;
    /**
     * True only between a DOWN that landed on a row and the next UP or CANCEL; MOVE reports
     * letters only while it is set.
     */
    private boolean pressed = false;
    private OnLetterClickListener listener;
    /**
     * When true, onDraw outlines the whole view with a 2.5px stroke before drawing the letters.
     */
    private boolean drawBorder;

    public LetterIndicatorView(Context context) {
        super(context);
    }

    public LetterIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the text size, both colors and the default letter array from resources, then builds
     * the paint; views created only through the constructors skip this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textSize = getResources().getDimension(R.dimen.letterbar_textsize);
        textColor = ThemeManager.getColor(getContext(), R.color.letterbar_textcolor);
        highlightColor = ThemeManager.getColor(getContext(), R.color.list_dlbg);
        letters = this.getResources().getStringArray(R.array.stockbar);
        initPaint();

    }

    private void initPaint() {

        paint = new Paint();
        //打开抗锯齿
        paint.setAntiAlias(true);
        //画笔样式
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    /**
     * postInvalidate allows calls from outside the UI thread; itemHeight is recomputed for the new
     * letter count on the next draw.
     */
    public void setData(String[] letters) {
        this.letters = letters;
        postInvalidate();
    }

    /**
     * Only the paint changes; the new size shows on the next redraw, which this method does not
     * request.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(this.textSize);

    }

    /**
     * As with the size, the new color appears only when something else triggers a redraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(this.textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no letters nothing is drawn, not even the border.
        if (this.letters == null || this.letters.length <= 0) {
            return;
        }
        // 获取控件的边距
        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();


        // 获取数据的个数
        int count = this.letters.length;
        // 绘制区域的宽度
        int width = getWidth();
        // 绘制区域的高度
        int height = getHeight();
        if (needDrawBorder()) {
            Rect borderRect = new Rect(0, 0, width, height);
            // The previous stroke width is restored after the border so later strokes keep their
            // width.
            float oStokeSize = paint.getStrokeWidth();
            paint.setStrokeWidth(2.5f);
            canvas.drawRect(borderRect, paint);
            paint.setStrokeWidth(oStokeSize);
        }
        int textWidth = width - paddingStart - paddingEnd;
        // Integer division drops the remainder: 480px of content over 27 letters gives rows of
        // 17px, leaving 21px unused at the bottom.
        int itemHeight = (height - paddingTop - paddingBottom) / count;
        this.itemHeight = itemHeight;
        // 绘制文字
        drawLetters(paint, itemHeight, textWidth, canvas);
    }

    private void drawLetters(Paint paint, int itemHeight, int textWidth, Canvas canvas) {

        if (paint == null || this.letters == null || this.letters.length <= 0)
            return;


        // 计算单元格中居中位置
        float x = -1;
        // The padding and font-height terms cancel, so the first baseline is at itemHeight (17 in
        // the example above) and each row adds itemHeight, putting each baseline at the bottom
        // edge of its row measured from the view's top.
        float y = (itemHeight - getPaddingTop() - getFontHeight()) + getPaddingTop() + getFontHeight();

        int count = this.letters.length;
        for (int i = 0; i < count; i++) {
            // The highlight is drawn only for a clickable view with a row under the finger, and
            // before that row's text so the text stays on top.
            if (isClickable() && this.selectedIndex != -1) {
                if (i == selectedIndex) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(highlightColor);
                    // Example: row 2, itemHeight 17, paddingTop 10 and font height 14 give top =
                    // 34 + (17 - 10 - 14) / 2 = 30.5; the rectangle is one row tall and inset
                    // 1.5px on each side.
                    float top = i * itemHeight + (itemHeight - getPaddingTop() - getFontHeight()) / 2;
                    RectF oval = new RectF(1.5f, top, getWidth() - 1.5f, top + itemHeight);

                    canvas.drawRect(oval, paint);
                }
            }
            // 计算绘制文字的X坐标
            if (x == -1) {
                // x is set once from the first letter's width and reused, so every letter starts
                // at the same left edge instead of being centered by its own width.
                x = (textWidth - measureLetterWidth(this.letters[i])) / 2;
            }
            // Style and color are reset for each letter because the highlight switches the shared
            // paint to FILL with highlightColor.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(textColor);

            canvas.drawText(this.letters[i], x, y, paint);

            y += itemHeight;
        }

    }

    /**
     * Descent minus ascent of the current paint, so it follows any setTextSize call.
     */
    private float getFontHeight() {
        return paint.descent() - paint.ascent();
    }


    private float measureLetterWidth(String letter) {
        return paint.measureText(letter);
    }

    /**
     * Returns true for every event so the view keeps receiving the rest of the gesture. DOWN only
     * selects and highlights; the listener fires on MOVE when the row changes and on UP or CANCEL
     * when the finger ends on the selected row, after which the selection is cleared.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedIndex = getLetterIndex(event.getX(), event.getY());
                if (selectedIndex != -1) {
                    pressed = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int currIndex = getLetterIndex(event.getX(), event.getY());
                // Requiring a different row keeps a finger resting inside one row from reporting
                // the same letter again and again.
                if (pressed && currIndex != -1 && currIndex != selectedIndex) {
                    selectedIndex = currIndex;
                    if (listener != null && this.letters != null && this.letters.length > 0) {
                        String letter = this.letters[selectedIndex];
                        listener.onLetterClick(currIndex, letter);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currIndex = getLetterIndex(event.getX(), event.getY());
                // A tap without movement reports once here; a drag from row 1 to row 3 reports row
                // 3 on MOVE and again here if lifted on row 3.
                if (pressed && currIndex != -1 && currIndex == selectedIndex) {

                    if (listener != null && this.letters != null && this.letters.length > 0) {
                        String letter = this.letters[selectedIndex];
                        listener.onLetterClick(currIndex, letter);
                    }
                }
                pressed = false;
                selectedIndex = -1;

                invalidate();

                break;
        }
        return true;
    }

    /**
     * Scans rows top to bottom: row i spans paddingTop + i*itemHeight up to, but not including,
     * one itemHeight further, and the last row also takes the bottom padding; x must lie strictly
     * between 0 and the width. With paddingTop 10 and itemHeight 17, y = 30 falls in row 1 (27 to
     * 44). Touches in the top padding return -1.
     */
    private int getLetterIndex(float x, float y) {
        if (this.letters == null || this.letters.length <= 0)
            return -1;

        int result = -1;

        int count = this.letters.length;
        for (int i = 0; i < count; i++) {
            // 获取单元格区域
            float itemTop = i * this.itemHeight + getPaddingTop();
            float itemBottom = itemTop + this.itemHeight;
            if (i == count - 1) {
                itemBottom += getPaddingBottom();
            }

            if (x > 0 && x < getWidth()) {
                if (y >= itemTop && y < itemBottom) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    public void setOnItemLetterClickListener(OnLetterClickListener listener) {
        this.listener = listener;
    }

    public interface OnLetterClickListener {
        void onLetterClick(int index, String letter);
    }

    public boolean needDrawBorder() {
        return drawBorder;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }
}
