/*
 * Finishes a hide animation: at its end the layout is set to GONE (8), and when built with
 * toAmount true, focus moves to the page's quantity edit.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqZxSecuritySold;

public class SoldLayoutHideAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final LinearLayout layout;
    final RzrqZxSecuritySold page;
    final boolean toAmount;

    public SoldLayoutHideAnimationListener(RzrqZxSecuritySold page1, LinearLayout linearlayout, boolean flag)
    {
        page = page1;
        layout = linearlayout;
        toAmount = flag;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Hiding at the end rather than at the start keeps the layout visible while the animation
        // plays.
        layout.setVisibility(8);
        if(toAmount)
            RzrqZxSecuritySold.getQuantityEdit(page).requestFocus();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
