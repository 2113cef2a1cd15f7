package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * Animation listener that hides the layout when the animation ends
 */
public class AnimationEndListener implements Animation.AnimationListener
{
    final RzrqZxZjhq owner;
    final LinearLayout layout;
    /**
     * When true, focus moves to the amount input only after the layout is gone, never while the
     * animation runs.
     */
    final boolean focusOnEnd;

    public AnimationEndListener(RzrqZxZjhq owner, LinearLayout layout, boolean focusOnEnd)
    {
        this.owner = owner;
        this.layout = layout;
        this.focusOnEnd = focusOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // No action needed on start
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        // No repeat actions needed
    }

    /**
     * Hide layout and optionally focus amount input
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Hide the layout after animation
        layout.setVisibility(View.GONE);

        // Setting GONE at the end keeps the layout visible for the whole animation, then frees its
        // space.
        if (focusOnEnd)
        {
            // Move focus to amount input
            RzrqZxZjhq.getAmountInput(owner).requestFocus();
        }
    }
}
