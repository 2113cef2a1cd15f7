/*
 * Finishes a page switch when its animation ends: the image view and page container are passed to
 * Hexin's recycling, and if the UI controller's page is still the current frame, the target view
 * becomes the container's only child. If another frame took over during the animation, only the
 * recycling happens.
 */
package unnamed;

import com.evtanix.android.ui.framework.UIController;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.evtanix.plat.android.Hexin;

/**
 * Animation listener used for view switching with recycling.
 */
public class ViewSwitchAnimationListener implements Animation.AnimationListener {

    final Hexin hexin;
    final UIController pageHolder;
    final ImageView imageView;
    final View targetView;

    public ViewSwitchAnimationListener(Hexin hexin, UIController pageHolder, ImageView imageView, View targetView) {
        this.hexin = hexin;
        this.pageHolder = pageHolder;
        this.imageView = imageView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Checked at the end rather than the start, so a frame change during the animation is
        // seen.
        int frameId = pageHolder.getId();
        if (!Hexin.callIsCurrentFrame(hexin, frameId)) {
            // Both branches recycle the same two views; only the current-frame branch then
            // installs the target view.
            Hexin.invokeRecycleViews(hexin, new View[]{imageView, hexin.getPageContainer()});
            return;
        }
        Hexin.invokeRecycleViews(hexin, new View[]{imageView, hexin.getPageContainer()});
        // Clear first so the container holds only the target view, filling it in both directions.
        hexin.getPageContainer().removeAllViews();
        // targetView must have no parent here, otherwise addView throws.
        hexin.getPageContainer().addView(targetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
