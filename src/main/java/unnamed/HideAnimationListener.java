package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fade-out of the search history block on the share-transfer query pages (zxgzGPGPQuery,
 * zxgzYXDCX): the block is gone once the animation ends.
 */
public class HideAnimationListener implements Animation.AnimationListener {
    final View target;

    public HideAnimationListener(View page, View target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        target.setVisibility(View.GONE);
    }
}
