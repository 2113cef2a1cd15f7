package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.evtanix.plat.android.Hexin;

/**
 * Runnable that executes the card flip animation between tab pages.
 * Creates a ViewFlip3dAnimation for horizontal flip effect based on
 * the target tab index.
 */
public class ViewFlipRunnable implements Runnable {

    final Hexin.FrameAnimationListener tabHolder;

    public ViewFlipRunnable(Hexin.FrameAnimationListener tabHolder) {
        this.tabHolder = tabHolder;
    }

    @Override
    public void run() {
        // Flip around the container's centre; for example, a 1080x1920 container pivots at (540,
        // 960).
        float pivotX = tabHolder.hexin.pageContainer.getWidth() / 2.0F;
        float pivotY = tabHolder.hexin.pageContainer.getHeight() / 2.0F;
        View frameView = Hexin.FrameAnimationListener.getFrameOf(tabHolder).getPageView();
        int frameId = Hexin.FrameAnimationListener.getFrameOf(tabHolder).getFrameId();
        // A frame that fails the check is neither swapped in nor animated.
        if (Hexin.checkFrameAllowed(tabHolder.hexin, frameId)) {
            // Detach the page view from its old parent first, because addView throws if the child
            // already has one.
            ViewGroup viewParent = (ViewGroup) frameView.getParent();
            if (viewParent != null) {
                viewParent.removeView(frameView);
            }
            View currentView = Hexin.FrameAnimationListener.getFrameOf(tabHolder).getPageView();
            if (currentView != null && tabHolder.hexin.pageContainer != null) {
                tabHolder.hexin.pageContainer.removeAllViews();
                tabHolder.hexin.pageContainer.addView(currentView, new ViewGroup.LayoutParams(-1, -1));
            }
            ViewFlip3dAnimation viewFlip3dAnimation = null;
            // Index 1 turns from 270 to 360 degrees, index 2 from 90 back to 0; any other index
            // swaps without animating.
            if (Hexin.FrameAnimationListener.getTargetIndexOf(tabHolder) == 1) {
                viewFlip3dAnimation = new ViewFlip3dAnimation(270.0F, 360.0F, pivotX, pivotY, 0.0F, false);
            } else if (Hexin.FrameAnimationListener.getTargetIndexOf(tabHolder) == 2) {
                viewFlip3dAnimation = new ViewFlip3dAnimation(90.0F, 0.0F, pivotX, pivotY, 0.0F, false);
            }
            if (viewFlip3dAnimation != null) {
                viewFlip3dAnimation.setDuration(500L);
                // Fill-after keeps the final rotation applied once the 500 ms run ends.
                viewFlip3dAnimation.setFillAfter(true);
                viewFlip3dAnimation.setInterpolator(new DecelerateInterpolator());
                tabHolder.hexin.pageContainer.startAnimation(viewFlip3dAnimation);
            }
        }
    }
}
