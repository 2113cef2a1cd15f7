/*
 * Finishes the chip bounce sequence. When the reset animation ends, it reveals the title if there
 * is one and snaps the right image's scale back to 1 over 10 ms, then hands off to
 * ScaleEndListener.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class BounceListener implements Animator.AnimatorListener {

    final JetonAnimator animator;

    BounceListener(JetonAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.animator.titleText != null) {
            this.animator.titleText.setVisibility(View.VISIBLE);
        }

        // A single-value ofFloat animates from the current scale back to 1.0; playBounce left that
        // scale at 1.5.
        ObjectAnimator reduceProY1 = ObjectAnimator.ofFloat(this.animator.rightImage, "scaleY", 1.0f);
        ObjectAnimator reduceProX1 = ObjectAnimator.ofFloat(this.animator.rightImage, "scaleX", 1.0f);

        AnimatorSet endAnim = new AnimatorSet();
        endAnim.setDuration(10);
        endAnim.play(reduceProX1).with(reduceProY1);
        endAnim.addListener(new ScaleEndListener(this));
        endAnim.start();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

}
