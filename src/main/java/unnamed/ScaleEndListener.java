package unnamed;

import com.nineoldandroids.animation.Animator;

/**
 * Listens to the last 10 ms stage, which returns the right image to normal size. That stage ends
 * the chain, so nothing follows it (as in JetonAnimators, whose last stage has the same listener).
 */
class ScaleEndListener implements Animator.AnimatorListener {

    final BounceListener listener;

    ScaleEndListener(BounceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

}
