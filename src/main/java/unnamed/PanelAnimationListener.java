package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

/**
 * Slide-out of the search log list of the margin financing buy page: the list is gone once the
 * animation ends, and the amount field takes the focus when asked to.
 */
public class PanelAnimationListener implements Animation.AnimationListener {
    final RzrqZxFinancingBuy page;
    final LinearLayout layout;
    final boolean focus;

    public PanelAnimationListener(RzrqZxFinancingBuy page, LinearLayout layout, boolean focus) {
        this.page = page;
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
        layout.setVisibility(View.GONE);
        if (focus) {
            RzrqZxFinancingBuy.getAmountEdit(page).requestFocus();
        }
    }
}
