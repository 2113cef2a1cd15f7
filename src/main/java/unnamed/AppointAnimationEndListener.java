/*
 * Hides a layout when its animation finishes and, if the creator asked for it, then moves focus to
 * the amount input of the owning appointment securities screen. Start and repeat events are
 * ignored, so all work happens at the end of the animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointAnimationEndListener implements Animation.AnimationListener {

    final RzrqZrtYyjrAppointSecurities securities;
    final LinearLayout layout;
    /**
     * True makes the end callback hand focus to the amount input after the layout is gone.
     */
    final boolean requestFocusOnEnd;

    public AppointAnimationEndListener(RzrqZrtYyjrAppointSecurities securities, LinearLayout layout, boolean requestFocusOnEnd) {
        this.securities = securities;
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
            RzrqZrtYyjrAppointSecurities.getAmountInput(securities).requestFocus();
    }
}
