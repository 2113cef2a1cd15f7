package unnamed;

import com.nineoldandroids.animation.Animator;

/**
 * Closes the animation dialog whenever the animation stops. Only when it ends is the value it
 * carried taken as the picked price, never when it is cancelled.
 */
class FlashAnimationEndListener implements Animator.AnimatorListener {

    final FlashOrderManager manager;

    final String tipMessage;

    private boolean cancelled;

    FlashAnimationEndListener(FlashOrderManager manager, String tipMessage) {
        this.manager = manager;
        this.tipMessage = tipMessage;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        manager.dismissDialog(manager.animationDialog);
        if (!cancelled) {
            manager.notifySelectPrice(tipMessage);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
        manager.dismissDialog(manager.animationDialog);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
