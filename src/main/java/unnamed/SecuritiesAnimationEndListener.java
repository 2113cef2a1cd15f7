/*
 * Hides the given layout when its animation finishes and, if the creator asked for it, then moves
 * focus to the bookable securities screen's bottom panel. Start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjeBookableSecurities;

public class SecuritiesAnimationEndListener implements Animation.AnimationListener {

    final RzrqZrtYyjeBookableSecurities securities;
    final LinearLayout layout;
    /**
     * True makes the end callback focus the bottom panel, and it does so only after the layout is
     * set to GONE.
     */
    final boolean requestFocusOnEnd;

    public SecuritiesAnimationEndListener(RzrqZrtYyjeBookableSecurities securities, LinearLayout layout, boolean requestFocusOnEnd) {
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
            RzrqZrtYyjeBookableSecurities.getBottomPanel(securities).requestFocus();
    }
}
