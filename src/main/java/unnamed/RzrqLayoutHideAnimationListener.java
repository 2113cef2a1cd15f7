/*
 * Animation listener that sets the given LinearLayout to GONE when a hide animation ends. If it
 * was built with focus true, it then moves focus to the transaction's quantity input. The start
 * and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqLayoutHideAnimationListener implements Animation.AnimationListener {
    final RzrqTransaction transaction;
    final LinearLayout layout;
    final boolean focus;

    public RzrqLayoutHideAnimationListener(RzrqTransaction transaction, LinearLayout layout, boolean focus) {
        this.transaction = transaction;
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
        // GONE is set only at the end so the animation stays visible throughout. GONE also
        // frees the panel's space.
        this.layout.setVisibility(View.GONE);
        // The focus flag is fixed per instance. A caller that wants focus after some hides but not
        // others needs a separate listener for each.
        if (this.focus) {
            RzrqTransaction.getQuantityInput(this.transaction).requestFocus();
        }
    }
}
