/*
 * Keeps single-line text within the view's width by stepping the font size down from a maximum
 * until the text fits or a floor of 8 sp is reached. refitText does the work on each text change,
 * on each width change and on setSizeToFit, measuring with a copy of the view's paint.
 */
package com.evtanix.android.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行文本：文字超出宽度时缩小字号直到放下，最大字号为XML或setPrecision给出的字号。
 */
public class AutoFitTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    private float mMaxTextSize;
    private final float mMinTextSize;
    private final Paint mTestPaint = new Paint();

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The size from XML or style becomes the starting maximum.
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        setSingleLine();
    }

    /**
     * 设置最大字号（像素），随后由setSizeToFit按宽度缩小
     */
    public void setPrecision(float maxTextSize) {
        // Only stores the value; setSizeToFit or a later text or width change applies it.
        mMaxTextSize = maxTextSize;
    }

    /**
     * 按当前宽度重新计算字号
     */
    public void setSizeToFit() {
        refitText(getText().toString(), getWidth());
    }

    private void refitText(String text, int viewWidth) {
        // TextView's constructor sets the text before this class's fields are set
        if (mMaxTextSize <= 0) {
            return;
        }
        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so the text gets the full maximum until onSizeChanged
        // refits it.
        if (availableWidth <= 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
            return;
        }
        float size = mMaxTextSize;
        mTestPaint.set(getPaint());
        mTestPaint.setTextSize(size);
        // Steps down 1 px at a time: with a 40 px maximum and text 350 px wide in 300 px, the size
        // falls until the measured width is 300 or less.
        while (size > mMinTextSize && mTestPaint.measureText(text) > availableWidth) {
            size -= 1;
            mTestPaint.setTextSize(size);
        }
        // The loop can step below a fractional floor, so the floor bounds the result from below.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, mMinTextSize));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of height alone doesn't refit.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
