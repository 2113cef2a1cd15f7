/*
 * TextView that briefly pulses its text size each time it gets non-empty text. The text grows from
 * the base size to 1.3 times over a zoom-in, then shrinks by 0.77 of that over a zoom-out. At the
 * end the exact base size is restored and the optional HXAnimationListener is told. A new setText
 * cancels the running pulse and starts again. The two animators share mNeedChangeSize, which
 * alternates on every update, so the size changes only on every other frame.
 */
package com.evtanix.android.component.hangqing;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ZoomInAndOutText extends TextView {
    /**
     * Durations in milliseconds, multiplied by mScaling: at 1.0 the zoom-in takes 10 ms and the
     * zoom-out 30 ms.
     */
    private static final int STOCK_PRICE_ZOOMIN_TIME = 10;
    private static final int STOCK_PRICE_ZOOMOUT_TIME = 30;

    private float mStockPriceTextSize;
    private ValueAnimator mZoomInAnimator;
    private ValueAnimator mZoomOutAnimator;

    private HXAnimationListener mAnimationListener;
    private boolean mNeedRunAnimator = true;
    private boolean mNeedChangeSize = false;
    private double mScaling = 1.0d;
    
    public static final int DATA_TYPE_DIGTAL = 1;

    public ZoomInAndOutText(Context context) {
        super(context);
    }

    public ZoomInAndOutText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomInAndOutText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The size from the layout becomes the base before any pulse changes it.
        mStockPriceTextSize = getTextSize();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A call made from TextView's own constructor sees mNeedRunAnimator as false, because
        // field initializers run only after super returns, so text set there does not animate.
        super.setText(text, type);
        // 监听到刷新数据后需要动画效果缩放效果
        if (text != null && !TextUtils.isEmpty(text.toString()) && mNeedRunAnimator) {
            runStockPriceZoomInAnimation();
        }
    }
    
    /**
     * 运行股票各个价格的变化动画
     */
    public void runStockPriceZoomInAnimation() {
        // A view created in code gets no onFinishInflate, so the base size is taken here instead.
        if (mStockPriceTextSize == 0) {
            mStockPriceTextSize = getTextSize();
        }
        // Cancelling still ends the animator, and a zoom-in's end handler starts a zoom-out.
        // Checking the zoom-out next cancels that one too, and its end handler restores the base
        // size.
        if (mZoomInAnimator != null && mZoomInAnimator.isRunning()) {
            mZoomInAnimator.cancel();
        }

        if (mZoomOutAnimator != null && mZoomOutAnimator.isRunning()) {
            mZoomOutAnimator.cancel();
        }

        mZoomInAnimator = ValueAnimator.ofFloat(1F, 1.3F);
        mZoomInAnimator.setDuration((long) (mScaling * STOCK_PRICE_ZOOMIN_TIME));
        mZoomInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 根据回调的动画进度值变动控件，实行放大，时间控制在30ms以内
                if (mNeedChangeSize) {
                    float value = (float) animation.getAnimatedValue();
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, value * mStockPriceTextSize);
                }
                // Each update flips the flag, so a change is skipped on every other frame; the
                // flag carries over into the zoom-out.
                mNeedChangeSize = !mNeedChangeSize;
            }
        });

        mZoomInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束时候，需要再次恢复
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.3F * mStockPriceTextSize);
                runStockPriceZoomOutAnimator();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mZoomInAnimator.start();
    }

    private void runStockPriceZoomOutAnimator() {
        mZoomOutAnimator = ValueAnimator.ofFloat(1F, 0.77F);
        // Captured once, after the zoom-in set 1.3 times base. Example: base 40 px gives 52 px,
        // and 0.77 * 52 = 40.04 px at the last frame.
        final float textSize = getTextSize();
        mZoomOutAnimator.setDuration((long) (mScaling * STOCK_PRICE_ZOOMOUT_TIME));
        mZoomOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mNeedChangeSize) {
                    float value = (float) animation.getAnimatedValue();
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, value * textSize);
                }
                mNeedChangeSize = !mNeedChangeSize;
            }
        });
        mZoomOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact base size, dropping the small excess left by 0.77 * 1.3 = 1.001.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mStockPriceTextSize);
                // Cleared so the next pulse skips its first update.
                mNeedChangeSize = false;
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mZoomOutAnimator.start();
    }
        
    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    public void setHXAnimationListener(HXAnimationListener listener) {
        this.mAnimationListener = listener;
    }


    /**
     * 此类作用：当动画结束的时候用来回调
     */
    public interface HXAnimationListener {
        /**
         * Called from the zoom-out's end handler, after the base size is restored.
         */
        void onAnimationEnd();
    }

}
