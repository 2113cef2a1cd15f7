/*
 * First step of the chip animation chain. As the slide-in starts, it hides the left and center
 * chips and the title and shows the right chip; when it ends, it starts playBounce.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class SlideInListener implements Animator.AnimatorListener {

    final JetonAnimator animator;

    SlideInListener(JetonAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animator.playBounce();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Left and center start hidden so that ResetListener can reveal them when the bounce
        // begins.
        this.animator.leftImage.setVisibility(View.INVISIBLE);
        this.animator.centerImage.setVisibility(View.INVISIBLE);
        this.animator.rightImage.setVisibility(View.VISIBLE);
        if (this.animator.titleText != null) {
            this.animator.titleText.setVisibility(View.INVISIBLE);
        }
    }

}
