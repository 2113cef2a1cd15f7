/*
 * Animation callback for RzrqJcYxWeituo that hides a layout once the animation ends and can then
 * move focus. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

public class YxAnimationEndListener implements Animation.AnimationListener {
    final RzrqJcYxWeituo weituo;
    final LinearLayout layout;
    final boolean clearFocus;

    public YxAnimationEndListener(RzrqJcYxWeituo weituo, LinearLayout layout, boolean clearFocus) {
        this.weituo = weituo;
        this.layout = layout;
        this.clearFocus = clearFocus;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Hiding waits for the animation to end so the layout stays visible while it plays.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
        // When the flag is true, focus goes to the price input after the layout is gone.
        if (clearFocus) {
            RzrqJcYxWeituo.getPriceInput(weituo).requestFocus();
        }
    }
}
