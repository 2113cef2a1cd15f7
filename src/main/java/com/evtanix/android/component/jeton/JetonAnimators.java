/*
 * Plays a short entrance animation on views supplied by LandScapeJetonAccess, as a chain of
 * animator sets where each one is started from the previous one's end callback. First the
 * background and close button shift translationY from 40 to 20 over 70 ms. Then the three image
 * views rise and scale together over 100 ms with deceleration. Next the close and jeton views
 * return to translation 0 over 30 ms, and finally the background scale is reset to 1 over 10 ms.
 * The font view is optional: it is hidden during the motion and shown again before the last step.
 */
package com.evtanix.android.component.jeton;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 筹码动画管理类
 */
public class JetonAnimators {

    private static final String SCALE_X = "scaleX";
    private static final String SCALE_Y = "scaleY";
    private static final String TRANSLATE_Y = "translationY";

    private ImageView mIvClose = null;
    private ImageView mIvJeton = null;
    private ImageView mAnimBackground = null;
    private TextView mJetonFont = null;

    /**
     * The views are read once here, so views the access object provides later are not used. The
     * three image views must be non-null; the font may be null.
     */
    public JetonAnimators(LandScapeJetonAccess access) {
        init(access);
    }

    /**
     * 获取相应的控件，进行赋值
     *
     * @param access
     */
    private void init(LandScapeJetonAccess access) {
        mJetonFont = access.getJetonFont();
        mIvJeton = access.getIvJeton();
        mIvClose = access.getIvClose();
        mAnimBackground = access.getAnimBackground();
    }


    /**
     * 开始动画
     */
    public void startAnimator() {

        // Made visible before starting so the first slide is seen. The start listener sets it
        // again for the same reason.
        mAnimBackground.setVisibility(View.VISIBLE);
        ObjectAnimator animatorbgDown = ObjectAnimator.ofFloat(this.mAnimBackground, TRANSLATE_Y, 40f, 20f);
        ObjectAnimator animatorcloseDown = ObjectAnimator.ofFloat(this.mIvClose, TRANSLATE_Y, 40f, 20f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorbgDown).with(animatorcloseDown);
        // The duration applies to both child animators of the set.
        animatorSet.setDuration(70);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only the background shows in the first phase; the close, jeton and font views
                // stay hidden until the rising phase starts.
                mIvClose.setVisibility(View.INVISIBLE);
                mIvJeton.setVisibility(View.INVISIBLE);
                mAnimBackground.setVisibility(View.VISIBLE);
                if (mJetonFont != null) {
                    mJetonFont.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also ends the animation, so a cancelled first phase still moves
                // on to the rising phase.
                startAllUpTrans();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    /**
     * 整体向上运动动画
     */
    private void startAllUpTrans() {
        //关闭按钮 Y 向上移动 并 放大
        ObjectAnimator animatorcloseUp = ObjectAnimator.ofFloat(this.mIvClose, TRANSLATE_Y, 20f, -15f);
        // The close button grows from 0.1 to full scale while its translationY goes from 20 to
        // -15, picking up where the first phase left it.
        ObjectAnimator scaleYanim = ObjectAnimator.ofFloat(this.mIvClose, SCALE_Y, 0.1f, 1f);
        ObjectAnimator scaleXanim = ObjectAnimator.ofFloat(this.mIvClose, SCALE_X, 0.1f, 1f);
        //控件 Y 向上移动
        ObjectAnimator animatorJetonUp = ObjectAnimator.ofFloat(this.mIvJeton, TRANSLATE_Y, 30f, -30f);
        // The jeton grows from 0.27 to full scale while moving from 30 to -30.
        ObjectAnimator scaleYanim1 = ObjectAnimator.ofFloat(this.mIvJeton, SCALE_Y, 0.27f, 1f);
        ObjectAnimator scaleXanim1 = ObjectAnimator.ofFloat(this.mIvJeton, SCALE_X, 0.27f, 1f);
        //背景图 Y 向上移动
        ObjectAnimator animatorbgUp = ObjectAnimator.ofFloat(this.mAnimBackground, TRANSLATE_Y, 20f, -15f);
        // The background enlarges to 1.5 times while moving from 20 to -15, continuing from the
        // first phase's end value of 20.
        ObjectAnimator scaleYanim2 = ObjectAnimator.ofFloat(this.mAnimBackground, SCALE_Y, 1f, 1.5f);
        ObjectAnimator scaleXanim2 = ObjectAnimator.ofFloat(this.mAnimBackground, SCALE_X, 1f, 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorcloseUp, scaleYanim, scaleXanim, animatorJetonUp, scaleYanim1
                , scaleXanim1, animatorbgUp, scaleYanim2, scaleXanim2);
        // An interpolator set on the AnimatorSet applies to all of its children.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(100);

        //控件 Y 向下回原位置
        final ObjectAnimator animatorJetonBack = ObjectAnimator.ofFloat(this.mIvJeton, TRANSLATE_Y, 0f);
        final ObjectAnimator animatorCloseBack = ObjectAnimator.ofFloat(this.mIvClose, TRANSLATE_Y, 0f);
        // Built before the rising set starts, so the rising set's end listener can start it.
        final AnimatorSet animatorSetBack = new AnimatorSet();
        animatorSetBack.play(animatorCloseBack).with(animatorJetonBack);
        animatorSetBack.setDuration(30);
        animatorSetBack.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //背景图缩放回原始大小
                if (mJetonFont != null) {
                    // The font is shown only once the close and jeton views are back at rest.
                    mJetonFont.setVisibility(View.VISIBLE);
                }
                // Scales the background from its current 1.5 back to 1. It is already invisible by
                // now, so this only restores its size for the next run.
                ObjectAnimator scaleXanim3 = ObjectAnimator.ofFloat(mAnimBackground, SCALE_X, 1f);
                ObjectAnimator scaleYanim3 = ObjectAnimator.ofFloat(mAnimBackground, SCALE_Y, 1f);

                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.setDuration(10);
                animatorSet2.play(scaleXanim3).with(scaleYanim3);
                animatorSet2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet2.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The close and jeton views appear as they begin growing from their small starting
                // scales.
                mIvClose.setVisibility(View.VISIBLE);
                mIvJeton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The background is hidden as soon as the rise ends, before the drop-back phase
                // starts.
                mAnimBackground.setVisibility(View.INVISIBLE);
                animatorSetBack.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }
}
