/*
 * Animation listener for the xgsg screen that sets the layout to GONE when a hide animation ends.
 * If built with focus true, it then moves focus to the amount input. Start and repeat are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgHideAnimationListener implements Animation.AnimationListener {
    final RzrqXgsg xgsg;
    final LinearLayout layout;
    final boolean focus;

    public RzrqXgsgHideAnimationListener(RzrqXgsg xgsg, LinearLayout layout, boolean focus) {
        this.xgsg = xgsg;
        this.layout = layout;
        this.focus = focus;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is applied only at the end so the layout stays visible while it animates. Setting
        // GONE also frees the layout's space.
        this.layout.setVisibility(View.GONE);
        if (this.focus) {
            RzrqXgsg.getAmountInput(this.xgsg).requestFocus();
        }
    }
}
