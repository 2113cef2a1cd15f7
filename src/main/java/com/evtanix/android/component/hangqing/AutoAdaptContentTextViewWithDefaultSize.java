/*
 * A DigitalTextView that fits its text to the width inside the padding on every draw. It first
 * grows the text to the default size when it fits and the size is smaller. It then shrinks the
 * size one pixel at a time until the text fits. Last, it raises the size back to the minimum even
 * if the text then overflows. The one-argument constructor skips initData, so both limits stay 0
 * and only the shrink step has any effect.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.evtanix.plat.android.R;

/**
 * 自适应文字大小，文字有最小值限制，如果自适应后文字大小小于最小值，则会保持最小
 * 值大小
 *
 */
public class AutoAdaptContentTextViewWithDefaultSize extends DigitalTextView {
    private float mMinTextSize;         //最小只能缩小到最小值
    private float mDefaultTextSize;         //以默认的文字大小为优先
    private final String TAG = "AutoAdaptContentTextViewWithDefaultSize";
    private float mTextSize;
    private Paint mTextPaint;

    public AutoAdaptContentTextViewWithDefaultSize(Context context) {
        super(context);
    }

    public AutoAdaptContentTextViewWithDefaultSize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context, attrs);
    }

    public AutoAdaptContentTextViewWithDefaultSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    private void initData(Context context, AttributeSet attrs) {
        mTextPaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AutoAdaptContentTextViewWithDefaultSize);
        // 属性下标：1 为最小文字大小，0 为默认文字大小
        mMinTextSize = typedArray.getDimension(1, 0);
        mDefaultTextSize = typedArray.getDimension(0, 0);
        typedArray.recycle();

    }

    /**
     * 根据需要显示的内容，设定textview的文字大小，使文字内容能完整显示
     *
     * @param text             需要显示的文字内容
     * @param textViewWidth    整个textview的宽度
     */
    private void refitText(String text, int textViewWidth) {
        if (textViewWidth <= 0 || text == null)
            return;
        // The measuring copy takes the view's current paint, so widths are measured with the live
        // size and typeface without touching what is drawn.
        mTextPaint = new Paint();
        mTextPaint.set(this.getPaint());
        int targetWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();
        int textWidth = (int) mTextPaint.measureText(text);
        mTextSize = this.getTextSize();

        // Growing happens only when the text fits. If the default size then overflows, the loop
        // below shrinks it again.
        if (textWidth < targetWidth) {
            if (mTextSize < mDefaultTextSize) {
                mTextPaint.setTextSize(mDefaultTextSize);
                textWidth = (int) mTextPaint.measureText(text);
                mTextSize = mDefaultTextSize;
            }
        }
        // For example, with a target of 200 px and text measuring 250 px at size 40, each pass
        // drops the size by 1 px and measures again until the width is 200 or less.
        while (textWidth > targetWidth) {
            mTextSize--;
            mTextPaint.setTextSize(mTextSize);
            textWidth = (int) mTextPaint.measureText(text);
        }
        if (mTextSize < mMinTextSize) {
            mTextSize = mMinTextSize;
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Runs on each draw with the current width, so new text or a new width is fitted without a
        // separate call.
        refitText(this.getText().toString(), this.getWidth());
        super.onDraw(canvas);
    }

}
