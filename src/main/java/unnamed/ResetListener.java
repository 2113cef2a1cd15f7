/*
 * Links the bounce to its reset: the left and center chips become visible as the bounce starts,
 * and when it ends the right chip is hidden and the reset set is started.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

class ResetListener implements Animator.AnimatorListener {

    final JetonAnimator animator;

    final AnimatorSet resetSet;

    ResetListener(JetonAnimator animator, AnimatorSet resetSet) {
        this.animator = animator;
        this.resetSet = resetSet;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animator.rightImage.setVisibility(View.INVISIBLE);

        // Starting the reset only after the bounce ends keeps the two sets from animating
        // translationY on the same views at once.
        this.resetSet.start();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.leftImage.setVisibility(View.VISIBLE);
        this.animator.centerImage.setVisibility(View.VISIBLE);
    }

}
