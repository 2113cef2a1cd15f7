/*
 * If the page held by the rotate listener is still the current frame, moves that page's root view
 * into the page container, replacing whatever it held, and starts a 500 ms 3D rotation about the
 * container's centre. Change type 1 turns from 270 to 360 degrees and type 2 from 90 to 0, so both
 * end face-on; any other type swaps the view with no animation.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.evtanix.plat.android.Hexin;

/**
 * Runnable that executes the card flip animation between tab pages.
 * Creates a Rotate3dAnimation for horizontal flip effect based on
 * the target tab index.
 */
public class ViewFlipRunnable implements Runnable {

    final Hexin.FrameRotateListener tabHolder;

    public ViewFlipRunnable(Hexin.FrameRotateListener tabHolder) {
        this.tabHolder = tabHolder;
    }

    @Override
    public void run() {
        // Pivot is the container centre, for example 540 and 960 for a 1080 by 1920 container.
        float pivotX = tabHolder.hexin.getPageContainer().getWidth() / 2.0F;
        float pivotY = tabHolder.hexin.getPageContainer().getHeight() / 2.0F;
        View frameView = Hexin.FrameRotateListener.getPage(tabHolder).getRootView();
        int frameId = Hexin.FrameRotateListener.getPage(tabHolder).getId();
        // If another frame became current meanwhile, nothing is moved or animated.
        if (Hexin.callIsCurrentFrame(tabHolder.hexin, frameId)) {
            // Detached from its old parent first, because addView throws for a view that already
            // has one.
            ViewGroup viewParent = (ViewGroup) frameView.getParent();
            if (viewParent != null) {
                viewParent.removeView(frameView);
            }
            View currentView = Hexin.FrameRotateListener.getPage(tabHolder).getRootView();
            if (currentView != null && tabHolder.hexin.getPageContainer() != null) {
                // Cleared so the container holds only this page, sized to fill it in both
                // directions.
                tabHolder.hexin.getPageContainer().removeAllViews();
                tabHolder.hexin.getPageContainer().addView(currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            Rotate3dAnimation viewFlip3dAnimation = null;
            if (Hexin.FrameRotateListener.getChangeType(tabHolder) == 1) {
                viewFlip3dAnimation = new Rotate3dAnimation(270.0F, 360.0F, pivotX, pivotY, 0.0F, false);
            } else if (Hexin.FrameRotateListener.getChangeType(tabHolder) == 2) {
                viewFlip3dAnimation = new Rotate3dAnimation(90.0F, 0.0F, pivotX, pivotY, 0.0F, false);
            }
            if (viewFlip3dAnimation != null) {
                viewFlip3dAnimation.setDuration(500L);
                // Keeps the final 360 or 0 degree state after the animation ends.
                viewFlip3dAnimation.setFillAfter(true);
                viewFlip3dAnimation.setInterpolator(new DecelerateInterpolator());
                tabHolder.hexin.getPageContainer().startAnimation(viewFlip3dAnimation);
            }
        }
    }
}
