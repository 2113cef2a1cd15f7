/*
 * Moves a floating window along one axis with a rebound spring. translateX or translateY stores
 * the window manager, layout params and view, then springTranslationLen records the start position
 * and springs toward the requested offset. Each spring update queues a Handler task that writes
 * start plus the current spring value into the layout params through scrollTo. A task skips itself
 * if this instance has been ended or the shared static reset flag is set when it runs.
 */
package com.evtanix.android.component.pip.animation;

import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class AnimationManager {

    private static final String TAG = "AnimationManager";
    // 延时时间
    private static final int DELAYED_TIME = 5;

    /**
     * 是否终止动画
     */
    private boolean mIsEndAnimation = false;
    /**
     * Grows by DELAYED_TIME on every spring update and is reset when a new translation starts, so
     * each queued move runs 5 ms after the one before it, in update order.
     */
    private int mDeladeyTime = 0;
    private WindowManager mWindowManager;
    private View mCurretView;

    /**
     * Static, so one setResetAnimation(true) call cancels the pending moves of every
     * AnimationManager, and the next translation on any instance clears it again.
     */
    private static boolean mIsResetAnimation;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * X轴移动动画类型
     */
    private static final int TYPE_TRANSLATE_X = 1;
    /**
     * Y轴移动动画类型
     */
    private static final int TYPE_TRANSLATE_Y = 2;

    /**
     * @param deltaX 距离
     */
    public void translateX(int deltaX, WindowManager wm, WindowManager.LayoutParams layoutParams,
                             View v) {
        // These fields are overwritten on each call, and queued tasks read them when they run, so
        // tasks left from an earlier translation act on the most recent view and params.
        this.mWindowManager = wm;
        this.mLayoutParams = layoutParams;
        this.mCurretView = v;
        springTranslationLen(deltaX, TYPE_TRANSLATE_X);
    }


    public void translateY(int deltaY, WindowManager wm, WindowManager.LayoutParams layoutParams,
                             View v) {
        this.mWindowManager = wm;
        this.mLayoutParams = layoutParams;
        this.mCurretView = v;
        springTranslationLen(deltaY, TYPE_TRANSLATE_Y);
    }

    private void scrollTo(int xValue, int yValue) {
        if (mLayoutParams != null && mWindowManager != null) {
            // Both coordinates are written, so the axis not being animated is reassigned the value
            // it already has.
            mLayoutParams.x = xValue;
            mLayoutParams.y = yValue;
            mWindowManager.updateViewLayout(mCurretView, mLayoutParams);
        }
    }

    private float springTranslationLen(float endValue, final int type) {
        // Clears the shared reset flag so this translation's tasks can run; the end flag from
        // setAnimationEnd is not cleared here and keeps blocking them.
        setResetAnimation(false);
        mDeladeyTime = 0;
        Spring scrollXSpring = SpringSystem.create().createSpring();
        scrollXSpring.setSpringConfig(new SpringConfig(70, 7));
        scrollXSpring.setEndValue(endValue);
        // The start position is read once and the spring value is an offset added to it. Example:
        // x=20 and deltaX=100 with a current value of 50 gives toX=70, and the move ends near 120.
        final int beforePosX = mLayoutParams.x;
        final int beforePosY = mLayoutParams.y;
        final Handler handler = new Handler();
        scrollXSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                // Both targets are computed, but only the one matching type is applied.
                final int toX = (int) (beforePosX + spring.getCurrentValue());
                final int toY = (int) (beforePosY + spring.getCurrentValue());
                mDeladeyTime += DELAYED_TIME;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flags are checked when the task runs, not when it is posted, so
                        // setting either one stops tasks that are already queued.
                        if(mIsEndAnimation) {
                            return ;
                        }
                        if(mIsResetAnimation) {
                            return ;
                        }
                        if (type == TYPE_TRANSLATE_X) {
                            scrollTo(toX, mLayoutParams.y);
                        } else if (type == TYPE_TRANSLATE_Y) {
                            scrollTo(mLayoutParams.x, toY);
                        }
                    }
                }, mDeladeyTime);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
            }
        });
        return 0.0f;
    }

    /**
     * Each call returns a separate instance with its own end flag and delay counter.
     */
    public static AnimationManager createAnimation() {
        return new AnimationManager();
    }

    /**
     * 设置是否终止动画，终止后不再执行尚未执行的延时任务
     */
    public void setAnimationEnd(boolean state) {
        mIsEndAnimation = state;
    }

    public static void setResetAnimation(boolean isResetAnimation) {
        mIsResetAnimation = isResetAnimation;
    }

}
