/*
 * Before each draw, shrinks the text size one pixel at a time until the current text fits the
 * view's width minus padding, then draws as the parent does. Trial sizes are measured on a
 * separate Paint copied from the view's. The view is only changed once, when the final size is
 * applied.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 自适应文字大小：内容放不下时缩小文字，使内容能完整显示在一行内。
 */
public class AutoAdaptContentTextView extends DigitalTextView {

    private Paint mTextPaint = new Paint();

    public AutoAdaptContentTextView(Context context) {
        super(context);
    }

    public AutoAdaptContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdaptContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 根据需要显示的内容缩小文字，直到内容宽度不超过 textview 去掉内边距的宽度。
     */
    private void refitText(String text, int textViewWidth) {
        if (textViewWidth <= 0 || text == null) {
            return;
        }
        mTextPaint.set(this.getPaint());
        int targetWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();
        float textSize = this.getTextSize();
        float originalSize = textSize;
        // The loop stops at 1 px even if the text still does not fit. For example, text 130 px
        // wide at size 14 in a 100 px target steps down until measureText is at most 100.
        while (textSize > 1 && mTextPaint.measureText(text) > targetWidth) {
            textSize--;
            mTextPaint.setTextSize(textSize);
        }
        // The size is only set when it changed, because setTextSize triggers layout and redraw.
        // The size is never raised again here when the text later gets shorter.
        if (textSize != originalSize) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The current text and full width are used on every draw, so text changes are refitted
        // before they are drawn.
        refitText(this.getText().toString(), this.getWidth());
        super.onDraw(canvas);
    }
}
