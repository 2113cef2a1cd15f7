/*
 * When the history panel's hide animation ends, removes the panel from the layout and, if asked at
 * construction, moves focus to the amount input of the RzrqZxMqhq page.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class MqhqHistoryHideAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final LinearLayout layout;
    final RzrqZxMqhq page;
    final boolean toAmount;

    public MqhqHistoryHideAnimationListener(RzrqZxMqhq page1, LinearLayout linearlayout, boolean flag)
    {
        page = page1;
        layout = linearlayout;
        toAmount = flag;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Hiding only at the end keeps the panel visible while it animates, and GONE also frees
        // its space in the layout.
        layout.setVisibility(View.GONE);
        if(toAmount)
            RzrqZxMqhq.getAmountInput(page).requestFocus();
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
