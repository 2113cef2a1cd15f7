/*
 * Hides the given layout when its animation ends and, if the creator asked for it, then moves
 * focus to the screen's quantity input. Start and repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqZjhk;

public class RzrqZjhkAnimationEndListener implements Animation.AnimationListener {

    final RzrqZjhk zjhk;
    final LinearLayout layout;
    /**
     * When true, focus goes to the quantity input only after the layout has been set to GONE.
     */
    final boolean requestFocusOnEnd;

    public RzrqZjhkAnimationEndListener(RzrqZjhk zjhk, LinearLayout layout, boolean requestFocusOnEnd) {
        this.zjhk = zjhk;
        this.layout = layout;
        this.requestFocusOnEnd = requestFocusOnEnd;
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        layout.setVisibility(View.GONE);
        if(requestFocusOnEnd)
            RzrqZjhk.getQuantityInput(zjhk).requestFocus();
    }
}
