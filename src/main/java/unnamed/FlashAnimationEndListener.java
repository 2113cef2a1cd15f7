package unnamed;

import com.nineoldandroids.animation.Animator;

/**
 * Closes the animation dialog whenever the animation stops. Only when it ends is the value it
 * carried taken as the picked price, never when it is cancelled.
 */
class FlashAnimationEndListener implements Animator.AnimatorListener {

    final FlashOrderManager manager;

    final String tipMessage;

    FlashAnimationEndListener(FlashOrderManager manager, String tipMessage) {
        this.manager = manager;
        this.tipMessage = tipMessage;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        manager.dismissDialog(manager.animationDialog);
        manager.notifySelectPrice(tipMessage);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        manager.dismissDialog(manager.animationDialog);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
