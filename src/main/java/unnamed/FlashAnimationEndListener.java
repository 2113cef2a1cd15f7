package unnamed;

import com.nineoldandroids.animation.Animator;

/**
 * Closes the order dialog whenever the animation stops. The tip is shown only when it ends, never
 * when it is cancelled.
 */
class FlashAnimationEndListener implements Animator.AnimatorListener {

    final TradeDialogManager manager;

    final String tipMessage;

    FlashAnimationEndListener(TradeDialogManager manager, String tipMessage) {
        this.manager = manager;
        this.tipMessage = tipMessage;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        manager.dismissDialog(manager.orderDialog);
        manager.showTip(tipMessage);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        manager.dismissDialog(manager.orderDialog);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
